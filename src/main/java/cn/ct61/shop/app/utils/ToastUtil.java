/*
 * Shows short system toasts and keeps at most one indeterminate, cancelable progress dialog in a
 * static field, so one call can close a dialog that another screen opened.
 */
package cn.ct61.shop.app.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    private static ProgressDialog loadingDialog;

    public static void showSystemToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, String message) {
        showSystemToast(context, message);
    }

    public static void showLodingDialog(Context context, String message) {
        // Closing the previous dialog first keeps only one on screen.
        dissMissDialog();
        loadingDialog = ProgressDialog.show(context, null, message, true, true);
    }

    public static void dissMissDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                try {
                    loadingDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // its screen has already gone
                }
            }
            // The field is cleared even when the dialog was no longer showing, so a stale dialog
            // is never dismissed twice.
            loadingDialog = null;
        }
    }
}
