/*
 * initView shows the loading dialog and calls http, which posts the store key and order id. The
 * callback closes the dialog and, on code 200, hands order_info to show, which fills the screen's
 * text views. A missing field makes show throw JSONException, and the callback turns that into the
 * load error message.
 */
package cn.ct61.shop.app.ui.merchants;

import android.view.View;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.StringUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情: the order given by the extra "order_id" (act=seller_order&op=order_info).
 */
public class ShangjiaOrderDetailsActivity extends BaseActivity {

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_shangjia_order_details, null);
    }

    @Override
    protected void initTitile() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("订单详情");
    }

    @Override
    protected void initView() {
        ToastUtil.showLodingDialog(this, "请稍后~~~");
        http();
    }

    @Override
    protected void http() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("key", SpUtils.getSpString(this, "store_merchants_key"));
        // A missing extra puts a null value, which RemoteDataHandler sends as an empty field.
        params.put("order_id", getIntent().getStringExtra("order_id"));
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=seller_order&op=order_info",
                params, (MyShopApplication) getApplicationContext(), new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // Closed first, so the dialog goes away on errors as well.
                        ToastUtil.dissMissDialog();
                        if (data.getCode() != 200) {
                            ShopHelper.showApiError(ShangjiaOrderDetailsActivity.this, data.getJson());
                            return;
                        }
                        try {
                            // show runs inside the try, so a missing field stops filling partway
                            // and shows the load error; texts set before that point stay.
                            show(new JSONObject(data.getJson()).getJSONObject("order_info"));
                        } catch (JSONException e) {
                            ShopHelper.showMessage(ShangjiaOrderDetailsActivity.this, getString(R.string.load_error));
                        }
                    }
                });
    }

    private void show(JSONObject order) throws JSONException {
        setText(R.id.order_sn, "订单编号 : " + order.getString("order_sn"));
        setText(R.id.order_state, "订单状态 : " + order.getString("state_desc"));
        setText(R.id.buyer_name, "买家 : " + order.getString("buyer_name"));
        setText(R.id.add_time, "下单时间 : " + StringUtils.getStrTime(order.getString("add_time")));
        StringBuilder goods = new StringBuilder();
        JSONArray list = order.getJSONArray("goods_list");
        for (int i = 0; i < list.length(); i++) {
            JSONObject g = list.getJSONObject(i);
            // One line per item, separated by newlines, e.g. two items give "A  ￥10 ×2" then "B
            // ￥5 ×1".
            goods.append(i == 0 ? "" : "\n").append(g.getString("goods_name")).append("  ￥")
                    .append(g.getString("goods_price")).append(" ×").append(g.getString("goods_num"));
        }
        setText(R.id.goods_list, goods.toString());
        setText(R.id.goods_amount, "商品金额 : ￥" + order.getString("goods_amount"));
        setText(R.id.shipping_fee, "运费 : ￥" + order.getString("shipping_fee"));
        setText(R.id.order_amount, "实付款 : ￥" + order.getString("order_amount"));
        // optString gives "" for a missing shipping_code, so an order without one hides the
        // shipping row.
        String code = order.optString("shipping_code");
        TextView shipping = (TextView) findViewById(R.id.shipping);
        shipping.setVisibility(code.isEmpty() ? View.GONE : View.VISIBLE);
        shipping.setText("物流 : " + order.optString("express_name") + " " + code);
    }

    /**
     * Every id passed here must name a TextView in the inflated layout.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
