/*
 * Fetches one goods and fills its screen. initView calls the overridden http(), which posts
 * goods_id and reads goods_info from the reply. That object fills the picture, name, price and
 * store labels. The picture loads asynchronously through the shared ImageLoader with the app's
 * display options. A missing field or malformed reply leads to the API error display, as a non-200
 * code does.
 */
package cn.ct61.shop.app.ui.type;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;

/** One goods (extra goods_id): picture, name, price and its store. */
public class GoodsDetailsActivity extends BaseActivity {

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_goods_details, null);
    }

    @Override
    protected void initTitile() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.title)).setText("商品详情");
    }

    @Override
    protected void initView() {
        // The base class never calls http(), so this screen calls it once its views exist.
        http();
    }

    @Override
    protected void http() {
        HashMap<String, String> params = new HashMap<>();
        params.put("goods_id", getIntent().getStringExtra("goods_id"));
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/mobile/index.php?act=goods&op=goods_detail", params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() != 200) {
                            ShopHelper.showApiError(GoodsDetailsActivity.this, data.getJson());
                            return;
                        }
                        try {
                            // getJSONObject throws when goods_info is absent or not an object,
                            // which sends control to the catch.
                            JSONObject goods = new JSONObject(data.getJson()).getJSONObject("goods_info");
                            // displayImage returns at once, and the picture appears once it has
                            // loaded.
                            ImageLoader.getInstance().displayImage(goods.getString("goods_image_url"),
                                    (ImageView) findViewById(R.id.goods_image), SystemHelper.getDisplayImageOptions());
                            ((TextView) findViewById(R.id.goods_name)).setText(goods.getString("goods_name"));
                            ((TextView) findViewById(R.id.goods_price)).setText("￥" + goods.getString("goods_price"));
                            ((TextView) findViewById(R.id.store_name)).setText("店铺：" + goods.getString("store_name"));
                        } catch (JSONException e) {
                            // Fields set before the failing one stay shown, so a missing
                            // store_name still leaves the name and price filled in.
                            ShopHelper.showApiError(GoodsDetailsActivity.this, data.getJson());
                        }
                    }
                });
    }
}
