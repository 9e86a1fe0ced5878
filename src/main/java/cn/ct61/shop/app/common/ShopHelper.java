/*
 * Toast helpers and a shortcut that opens a goods item's details screen.
 */
package cn.ct61.shop.app.common;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ct61.shop.app.ui.type.GoodsDetailsActivity;

public class ShopHelper {

    /** Shows the "error" of an API answer's payload, or the payload itself when it has none. */
    public static void showApiError(Context context, String json) {
        // Example: {"error":"bad key"} shows "bad key". Plain text, or JSON without an error key,
        // is logged and shown as is; a null answer lands in the same catch.
        String message = json;
        try {
            message = new JSONObject(json).getString("error");
        } catch (JSONException | NullPointerException e) {
            LogHelper.e("ShopHelper", "no error text in: " + json);
        }
        showMessage(context, message);
    }

    /** Opens a goods item's details. */
    public static void showGoods(Context context, String goodsId) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        intent.putExtra("goods_id", goodsId);
        context.startActivity(intent);
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
