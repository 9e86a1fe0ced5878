/*
 * Stand-in for the Sina Weibo SDK's com.sina.weibo.sdk.utils.LogUtil (the SDK that
 * Maven Central serves has no such class):
 * only the member the app calls, writing to the Android log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
