/*
 * Lets a seller change the shipping fee of one order. The screen shows the buyer name and order
 * number from the launching Intent, reads a new fee, and posts it with the order id to the seller
 * order operation. onCreate prepares the application object that every request needs. initView
 * reads the order_sn, buyer_name and order_id extras and wires the save button. saveHttp sends the
 * request, then closes the screen on HTTP 200 or shows the server error otherwise.
 */
package cn.ct61.shop.app.ui.merchants;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 修改运费
 */
public class AlterFreightActivity extends BaseActivity {
    private TextView name, order_sn;
    // 买家账号,订单编号，订单ID
    private String my_buyer_name, my_order_sn, my_order_id;
    private View save;
    private EditText shipping_fee;
    private Gson gson;
    private MyShopApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化
        gson = new Gson();
        // The application object is handed to RemoteDataHandler with each request. The cast
        // requires the app's application class to be MyShopApplication, or a ClassCastException is
        // thrown here.
        myApplication = (MyShopApplication) getApplicationContext();
    }

    @Override
    protected void initView() {
        // 获取订单编号，买家账号
        Intent intent = getIntent();
        // Extras are read as strings, so a missing extra yields null.
        my_order_sn = intent.getStringExtra("order_sn");
        my_buyer_name = intent.getStringExtra("buyer_name");
        my_order_id = intent.getStringExtra("order_id");

        name = (TextView) findViewById(R.id.name);
        order_sn = (TextView) findViewById(R.id.order_sn);
        name.setText(my_buyer_name);
        order_sn.setText(my_order_sn);
        shipping_fee = (EditText) findViewById(R.id.shipping_fee);

        save = findViewById(R.id.save);
        // 保存按钮
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it is rejected with a
                // toast before any request. Any other text is sent exactly as typed.
                String my_shipping_fee = shipping_fee.getText().toString().trim();
                if (TextUtils.isEmpty(my_shipping_fee)) {
                    ToastUtil.showSystemToast(AlterFreightActivity.this, "运费不能为空!");
                } else {
                  saveHttp(my_shipping_fee);
                }
            }
        });
    }
//保存修改请求的http
    protected void saveHttp(String my_shipping_fee) {
        // The seller session key saved under store_merchants_key rides in the query string. The
        // fee and the order id travel as POST parameters.
        String url = "https://www.shop.example/mobile/index.php?act=seller_order&op=order_ship_price&key=" + SpUtils.getSpString(AlterFreightActivity.this, "store_merchants_key");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("shipping_fee", my_shipping_fee);
        params.put("order_id", my_order_id);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String json = data.getJson();
                // Only code 200 counts as success: a toast is shown and the screen finishes. Any
                // other code hands the raw response body to ShopHelper.showApiError, and the
                // screen stays open so the fee can be retried.
                if (data.getCode() == 200) {
                    ToastUtil.showSystemToast(AlterFreightActivity.this, "修改成功!");
                    finish();
                } else {
                    ShopHelper.showApiError(AlterFreightActivity.this, json);
                }
            }
        });
    }

    @Override
    protected void initTitile() {
        View btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Applies the right-slide animations to the closing transition of the back button.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tvCommonTitle);
        tvTitle.setText("修改运费");

    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_alterfreight, null);
    }
}
