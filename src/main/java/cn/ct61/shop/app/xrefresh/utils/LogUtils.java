/*
 * Writes info messages to the Android log under one fixed tag; null prints as "null".
 */
package cn.ct61.shop.app.xrefresh.utils;

import android.util.Log;

public class LogUtils {

    public static void i(String message) {
        Log.i("shop", String.valueOf(message));
    }
}
