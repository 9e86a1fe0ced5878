/*
 * Logs a merchant in by sending the typed account and password to the seller login endpoint. On
 * success the returned key and store name are saved in shared preferences, and
 * MerchantsIndexActivity opens with the store name. onResume refills the fields from the same
 * preferences, and onNewIntent lets a later intent either close this screen or blank the saved
 * key. The index screen and its exit entry later clear the key and account stored here.
 */
package cn.ct61.shop.app.ui.merchants;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.MD5Util;
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家登陆
 */
public class MerchantsLoginActivity extends BaseActivity implements View.OnClickListener {
    /** 账号 */
    private EditText account;
    /** 密码 */
    private EditText password;
    /** 登陆 */
    private View landing;
    /** 全局变量 */
    private MyShopApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application is kept as the context for the request and for the preference writes in
        // the callback, which use it rather than this activity.
        myApplication = (MyShopApplication) getApplicationContext();
    }

    @Override
    protected void initView() {
        account = (EditText) findViewById(R.id.account);
        password = (EditText) findViewById(R.id.password);
        landing = findViewById(R.id.landing);
        landing.setOnClickListener(this);
    }

    @Override
    protected void initTitile() {
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Plays the right-slide exit animation after finish when leaving by the title back
                // button.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Type "1" closes the screen and type "2" blanks the saved merchant key; a missing or
        // other type does nothing.
        String type = intent.getStringExtra("type");
        if ("1".equals(type)) {
            finish();
        } else if ("2".equals(type)) {
            SpUtils.writeSp(this, "store_merchants_key", "");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the screen. After a successful login, which saves the
        // account with an empty password, the account stays filled and the password field comes
        // back empty. After the index screen's exit entry, both fields come back empty.
        account.setText(SpUtils.getSpString(this, "store_zhanghao"));
        password.setText(SpUtils.getSpString(this, "store_password"));
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_merchants_login, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.landing:
            final String my_account = account.getText().toString().trim();
            final String my_password = password.getText().toString().trim();
            // Both trimmed values must be non-empty; for example, a password of only spaces trims
            // to empty and shows the toast instead of sending a request.
            if (!TextUtils.isEmpty(my_account) && !TextUtils.isEmpty(my_password)) {
                String url = "https://shop.example/mobile/index.php?act=seller_login&op=index2";
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("seller_name", my_account);
                // The password goes out as its MD5 digest from MD5Util, not as typed.
                params.put("password", MD5Util.string2MD5(my_password));
                params.put("client", "android");
                RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        String json = data.getJson();
                        // Only code 200 counts as success; any other code hands the raw body to
                        // ShopHelper.showApiError.
                        if (data.getCode() == 200) {
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // getString throws if store_name or key is missing. All writes
                                // come after both reads, so in that case nothing is saved, the
                                // index screen does not open and the exception is only printed.
                                String store_name = jsonObject.getString("store_name");
                                String store_key = jsonObject.getString("key");
                                SpUtils.writeSp(myApplication, "store_merchants_key", store_key);
                                SpUtils.writeSp(myApplication, "store_merchants_name", store_name);
                                SpUtils.writeSp(myApplication, "store_zhanghao", my_account);
                                // The password is stored empty rather than as typed, so onResume
                                // refills only the account.
                                SpUtils.writeSp(myApplication, "store_password", "");
                                Bundle bundle = new Bundle();
                                bundle.putString("store_name", store_name);
                                goTo(MerchantsIndexActivity.class, bundle);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            ShopHelper.showApiError(MerchantsLoginActivity.this, json);
                        }
                    }
                });
            } else {
                ToastUtil.showSystemToast(this, "输入不能为空!");
            }

            break;
        }
    }
}
