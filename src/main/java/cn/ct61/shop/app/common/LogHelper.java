/*
 * Writes debug and error log lines; String.valueOf turns a null message into the text "null".
 */
package cn.ct61.shop.app.common;

import android.util.Log;

public class LogHelper {

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
