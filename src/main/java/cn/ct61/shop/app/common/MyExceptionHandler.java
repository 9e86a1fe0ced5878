package cn.ct61.shop.app.common;

import android.content.Context;
import android.util.Log;

/** Logs an uncaught exception with the screen it happened on, then hands it to the previous handler. */
public class MyExceptionHandler implements Thread.UncaughtExceptionHandler {

    /**
     * A single shared handler; setContext installs it as the process-wide default and remembers
     * the handler it replaced.
     */
    private static final MyExceptionHandler instance = new MyExceptionHandler();

    private Thread.UncaughtExceptionHandler previous;
    private Context context;

    public static MyExceptionHandler getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
        // The check makes repeated calls only update the screen. Without it, a second call would
        // record this handler as previous, and uncaughtException would then call itself without
        // end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // The context's toString names the screen in the log line before the crash goes on to the
        // previous handler.
        LogHelper.e("MyExceptionHandler", context + ": " + Log.getStackTraceString(throwable));
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
