/*
 * Writes a debug line to the log under the shop tag.
 */
package cn.ct61.shop.app.utils;

import android.util.Log;

public class DebugUtils {

    public static void printLogD(String message) {
        // String.valueOf makes a null message log as the text null.
        Log.d("shop", String.valueOf(message));
    }
}
