package cn.ct61.shop.app.common;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopHelper {

    /** Shows the "error" of an API answer's payload, or the payload itself when it has none. */
    public static void showApiError(Context context, String json) {
        String message = json;
        try {
            message = new JSONObject(json).getString("error");
        } catch (JSONException | NullPointerException e) {
            LogHelper.e("ShopHelper", "no error text in: " + json);
        }
        showMessage(context, message);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
