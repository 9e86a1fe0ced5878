/*
 * Asks the platform resources whether the device shows a navigation bar.
 */
package cn.ct61.shop.app.utils;

import android.content.Context;
import android.content.res.Resources;

public class DensityUtil {

    /** Whether the device shows an on-screen navigation bar, which a bottom popup must clear. */
    public static boolean checkDeviceHasNavigationBar(Context context) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        // The flag is looked up by name in the android package. An id of 0 means the device lacks
        // it, and false is returned without reading it.
        return id > 0 && resources.getBoolean(id);
    }
}
