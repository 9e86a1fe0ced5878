/*
 * Fetches and shows a store's introduction. initView calls the overridden http(), which posts the
 * store id. On a 200 answer it reads store_info from the reply, and Gson maps it onto a
 * StoreIntroduce. The four fields then fill four labels through setText, with fixed prefixes on
 * address and phone. A non-200 code and a reply without a readable store_info both end in the same
 * API error display.
 */
package cn.ct61.shop.app.ui.store;

import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.StoreIntroduce;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;

/** A store's introduction (extra store_id): name, address, phone and its own words. */
public class StoreIntroduceActivity extends BaseActivity {

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_store_introduce, null);
    }

    @Override
    protected void initTitile() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("店铺介绍");
    }

    @Override
    protected void initView() {
        // The base class never calls http(), so this screen calls it once its views exist.
        http();
    }

    @Override
    protected void http() {
        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", getIntent().getStringExtra("store_id"));
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/mobile/index.php?act=store&op=store_intro", params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() != 200) {
                            ShopHelper.showApiError(StoreIntroduceActivity.this, data.getJson());
                            return;
                        }
                        try {
                            // new JSONObject throws JSONException on a reply that is not an
                            // object, and getString does when store_info is missing; the catch
                            // below handles both.
                            StoreIntroduce info = new Gson().fromJson(new JSONObject(data.getJson()).getString("store_info"),
                                    StoreIntroduce.class);
                            setText(R.id.store_name, info.getStore_name());
                            // A null address still prints, as the prefix followed by the text
                            // null.
                            setText(R.id.store_address, "地址：" + info.getStore_address());
                            setText(R.id.store_phone, "电话：" + info.getStore_phone());
                            setText(R.id.store_introduction, info.getStore_introduction());
                        } catch (JSONException e) {
                            // Labels set before a failure are kept; here the failure comes before
                            // any of them.
                            ShopHelper.showApiError(StoreIntroduceActivity.this, data.getJson());
                        }
                    }
                });
    }

    /**
     * Shorthand for the label lookups above; the id must name a TextView in this layout.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(text);
    }
}
