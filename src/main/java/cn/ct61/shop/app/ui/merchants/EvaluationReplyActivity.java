/*
 * Lets the merchant write an explanation for an evaluation and submit it. initView reads geval_id,
 * explain and type from the intent extras, shows explain in the maijia view, and wires the enter
 * button to check the typed text and call http(String). type chooses both the endpoint and the
 * parameter name: 1 sends geval_explain to the first-explanation save, and 2 sends
 * geval_explain_again to the follow-up save. A 200 reply closes the screen and toasts the raw
 * response; other codes go to ShopHelper.showApiError.
 */
package cn.ct61.shop.app.ui.merchants;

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
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 评价解释
 */
public class EvaluationReplyActivity extends BaseActivity {
    private MyShopApplication myApplication;
    private Gson gson;
    private String geval_id, explain;
    private TextView maijia;
    private EditText content;
    private View enter;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyShopApplication) getApplicationContext();
        gson = new Gson();

    }

    @Override
    protected void initView() {
        // getExtras is null when the activity is started without extras;
        // EvaluationManagementActivity always passes a bundle with all three keys.
        Bundle bundle = getIntent().getExtras();
        geval_id = bundle.getString("geval_id");
        explain = bundle.getString("explain");
        // getInt returns 0 when the key is absent, and 0 matches neither branch in http.
        type = bundle.getInt("type");
        maijia = (TextView) findViewById(R.id.maijia);
        maijia.setText(explain);
        content = (EditText) findViewById(R.id.content);
        enter = findViewById(R.id.enter);
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String geval_explain = content.getText().toString().trim();
                // Text that is empty after trimming is rejected before any request is sent.
                if (TextUtils.isEmpty(geval_explain)) {
                    ToastUtil.showSystemToast(EvaluationReplyActivity.this, "解释不能为空!");
                    return;
                }
                http(geval_explain);
            }
        });
    }

    protected void http(String content) {
        super.http();
        // When type is neither 1 nor 2, url stays empty and no explanation parameter is added.
        String url = "";
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (type == 1) {
            url = "https://www.shop.example/mobile/index.php?act=seller_store&op=explain_save";
            hashMap.put("geval_explain", content);
        } else if (type == 2) {
            url = "https://www.shop.example/mobile/index.php?act=seller_store&op=explain_again_save";
            hashMap.put("geval_explain_again", content);
        }
        // The merchant key and evaluation id are sent for both types.
        hashMap.put("key", SpUtils.getSpString(this, "store_merchants_key"));
        hashMap.put("geval_id", geval_id);
        DebugUtils.printLogD("url---" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, hashMap, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The dialog is dismissed for every response, success or error.
                ToastUtil.dissMissDialog();
                String json = data.getJson();
                if (data.getCode() == 200) {
                    finish();
                    ToastUtil.showSystemToast(EvaluationReplyActivity.this, json);
                } else {
                    ShopHelper.showApiError(EvaluationReplyActivity.this, json);
                }

            }
        });
    }

    @Override
    protected void initTitile() {
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // The back button closes the screen with a slide-right transition.
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_evaluation_reply, null);
    }
}
