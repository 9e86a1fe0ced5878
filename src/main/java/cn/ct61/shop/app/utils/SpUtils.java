/*
 * Keeps string settings in one private preferences file.
 */
package cn.ct61.shop.app.utils;

import android.content.Context;

/** Settings kept across starts, by name. */
public class SpUtils {

    private static final String NAME = "config";

    public static String getSpString(Context context, String key) {
        // A missing key reads as an empty string, never null.
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void writeSp(Context context, String key, String value) {
        // apply() writes in the background, but reads made right after it already see the new
        // value.
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
