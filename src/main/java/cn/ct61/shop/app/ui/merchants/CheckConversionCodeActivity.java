/*
 * Lets a seller redeem a virtual exchange code. The entered code is checked for emptiness, then
 * sent with the seller key to the exchange operation, and the screen finishes on success. onCreate
 * prepares the application object used by the request. initView wires the save button to saveHttp,
 * which shows a loading dialog that its callback dismisses before reporting the result.
 */
package cn.ct61.shop.app.ui.merchants;

import android.net.Uri;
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
 *校验兑换码
 */
public class CheckConversionCodeActivity extends BaseActivity {
private View save;
private EditText code;
    private Gson gson;
    private MyShopApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化
        gson = new Gson();
        // Passed to RemoteDataHandler with the request; the cast requires MyShopApplication as the
        // app's application class.
        myApplication = (MyShopApplication) getApplicationContext();
    }

    @Override
    protected void initView() {
        code = (EditText) findViewById(R.id.code);
        save = findViewById(R.id.save);
        // 保存按钮
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, so it is rejected before
                // any dialog or request.
                String conversion_code = code.getText().toString().trim();
                if (TextUtils.isEmpty(conversion_code)) {
                    ToastUtil.showSystemToast(CheckConversionCodeActivity.this, "兑换码不能为空!");
                } else {
                     saveHttp(conversion_code);
                }
            }
        });
    }

    protected void saveHttp(String conversion_code) {
        // Loading dialog with an empty message. It is closed first thing in the callback, so it
        // closes on success and on error alike.
        ToastUtil.showLodingDialog(this,"");
        // Both the key and the code go in the query string rather than the POST body. Uri.encode
        // percent-encodes the code, so a space becomes %20 and an ampersand becomes %26 and cannot
        // split the query.
        String url = "https://www.shop.example/mobile/index.php?act=seller_order&op=exchange&key="+ SpUtils.getSpString(CheckConversionCodeActivity.this, "store_merchants_key")+"&vr_code="+Uri.encode(conversion_code);
        // The parameter map stays empty, yet the request still goes through the POST helper.
        HashMap<String, String> params = new HashMap<String, String>();
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                ToastUtil.dissMissDialog();
                String json = data.getJson();
                // Code 200 means the code was redeemed. Any other code passes the raw body to
                // ShopHelper.showApiError and keeps the screen open.
                if (data.getCode() == 200) {
                    ToastUtil.showSystemToast(CheckConversionCodeActivity.this, "兑换成功!");
                    finishActivity();
                } else {
                    ShopHelper.showApiError(CheckConversionCodeActivity.this, json);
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
                // Applies the right-slide animations to the closing transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tvCommonTitle);
        tvTitle.setText("校验兑换码");

    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_checkconversion_code, null);
    }
}
