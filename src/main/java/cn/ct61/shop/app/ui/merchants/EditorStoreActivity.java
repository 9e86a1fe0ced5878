/*
 * Loads one product's details by goods_commonid into editable fields and posts the edited values
 * back. onCreate shows the loading dialog and calls http at once; http sends goods_commonid, which
 * initView reads from the launching intent, so initView must already have run. A successful load
 * fills the seven EditTexts and stores gc_id, which saveHttp later sends as cate_id. A failed load
 * shows the server's error text and closes the screen. Tapping save runs saveHttp, which checks
 * the required fields and posts every value with the merchant key.
 */
package cn.ct61.shop.app.ui.merchants;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  修改商品
 */
public class EditorStoreActivity extends BaseActivity implements View.OnClickListener {
    private MyShopApplication myApplication;
    private EditText goods_name,goods_price,goods_marketprice,goods_costprice,goods_storage,goods_storage_alarm,goods_barcode;
    private View save;
    /**
     * goods_commonid comes from the intent; gc_id is set only by a successful load and stays null
     * until then.
     */
    private String goods_commonid,gc_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyShopApplication) getApplicationContext();
        // The dialog is dismissed in the http callback, whether the load succeeds or not.
        ToastUtil.showLodingDialog(this,"请稍后~~~");
        http();
    }

    @Override
    protected void initView() {
        // This is null if the launching intent has no such extra.
        goods_commonid = getIntent().getStringExtra("goods_commonid");
        DebugUtils.printLogD(goods_commonid);
        goods_name = (EditText) findViewById(R.id.goods_name);
        goods_price = (EditText) findViewById(R.id.goods_price);
        goods_marketprice = (EditText) findViewById(R.id.goods_marketprice);
        goods_costprice = (EditText) findViewById(R.id.goods_costprice);
        goods_storage = (EditText) findViewById(R.id.goods_storage);
        goods_storage_alarm = (EditText) findViewById(R.id.goods_storage_alarm);
        goods_barcode = (EditText) findViewById(R.id.goods_barcode);
        save = findViewById(R.id.save);
        save.setOnClickListener(this);
    }

    @Override
    protected void initTitile() {
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_editgoods,null);
    }

    @Override
    protected void http() {
        super.http();
        String url ="https://www.shop.example/mobile/index.php?act=seller_goods&op=goods_info";
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("goods_commonid",goods_commonid);
        DebugUtils.printLogD("goods_commonid---"+goods_commonid);
        DebugUtils.printLogD("url --- "+url);
        hashMap.put("key",SpUtils.getSpString(this,"store_merchants_key"));
        RemoteDataHandler.asyncLoginPostDataString(url, hashMap, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {

                ToastUtil.dissMissDialog();
                String json = data.getJson();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    DebugUtils.printLogD(data.getJson());
                    if (data.getCode() == 200){
                        // goodscommon_info is read as a string and then parsed again as its own
                        // JSON object.
                        String goodscommon_info = jsonObject.getString("goodscommon_info");
                        JSONObject obj = new JSONObject(goodscommon_info);
                        goods_name.setText(obj.getString("goods_name"));
                        goods_price.setText(obj.getString("goods_price"));
                        goods_marketprice.setText(obj.getString("goods_marketprice"));
                        goods_costprice.setText(obj.getString("goods_costprice"));
                        // The stock value comes from the g_storage key, while the other fields use
                        // keys named like the fields themselves.
                        goods_storage.setText(obj.getString("g_storage"));
                        goods_storage_alarm.setText(obj.getString("goods_storage_alarm"));
                        goods_barcode.setText(obj.getString("goods_barcode"));
                        DebugUtils.printLogD("goods_barcode----"+obj.getString("goods_barcode"));
                        // Kept only so that saveHttp can send it back as cate_id.
                        gc_id = obj.getString("gc_id");
                    }else {
                        // The error body must contain an "error" key; if it does not, getString
                        // throws, the catch only logs it, and the screen stays open with empty
                        // fields.
                        Toast.makeText(EditorStoreActivity.this,jsonObject.getString("error"),Toast.LENGTH_SHORT).show();
                        // Closing here leaves the user with no form for a product that could not
                        // be loaded.
                        finish();
                    }
                } catch (JSONException e) {
                    // A parse failure leaves the fields unchanged and the screen open.
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Posts the edited values. The request keys use a g_ prefix, which differs from the keys used
     * by the load response.
     */
    private void saveHttp() {
        String url = "https://www.shop.example/mobile/index.php?act=seller_goods&op=goods_edit";
        String my_good_name = goods_name.getText().toString().trim();
        String my_goods_price = goods_price.getText().toString().trim();
        String my_goods_marketprice = goods_marketprice.getText().toString().trim();
        String my_goods_costprice = goods_costprice.getText().toString().trim();
        String my_goods_storage = goods_storage.getText().toString().trim();
        String my_goods_storage_alarm = goods_storage_alarm.getText().toString().trim();
        String my_goods_barcode = goods_barcode.getText().toString().trim();

        // Only name, market price, price and stock are required; cost price, stock alarm and
        // barcode may be blank and are then sent as empty strings.
        if (TextUtils.isEmpty(my_good_name) //
                || TextUtils.isEmpty(my_goods_marketprice) //
                || TextUtils.isEmpty(my_goods_price) //
                || TextUtils.isEmpty(my_goods_storage)){
            ToastUtil.showSystemToast(this,"必填项输入不能为空!");
            return;
        }
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("key", SpUtils.getSpString(this,"store_merchants_key"));
        hashMap.put("commonid", goods_commonid);
        hashMap.put("g_name", my_good_name);
        hashMap.put("g_price", my_goods_price);
        hashMap.put("g_marketprice", my_goods_marketprice);
        hashMap.put("g_costprice", my_goods_costprice);
        hashMap.put("g_storage", my_goods_storage);
        hashMap.put("g_alarm", my_goods_storage_alarm);
        hashMap.put("g_barcode", my_goods_barcode);
        // This is the category id saved by http, so it is null if the load never succeeded.
        hashMap.put("cate_id", gc_id);
        DebugUtils.printLogD("goods_barcode----" + my_goods_barcode);
        RemoteDataHandler.asyncLoginPostDataString(url, hashMap, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                ToastUtil.dissMissDialog();
                String json = data.getJson();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    DebugUtils.printLogD(data.getJson());
                    // On success only a toast is shown, and the screen stays open for further
                    // edits.
                    if (data.getCode() == 200){
                        Toast.makeText(EditorStoreActivity.this,"修改成功!",Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(EditorStoreActivity.this,jsonObject.getString("error"),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // save is the only view registered with this listener in initView.
            case R.id.save:
                saveHttp();

                break;
        }
    }
}
