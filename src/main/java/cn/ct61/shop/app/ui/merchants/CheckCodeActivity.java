/*
 * Verifies an order's pickup or exchange codes with the server, for either the seller side or the
 * member side. initView reads a QuitGoodsInfos and a type string from the Intent extras, fills the
 * goods summary and the optional code label, and wires the confirm button. enterHttp chooses the
 * endpoint and session key from the type, posts both entered codes with the order number, and
 * reads the first element of the returned JSON array. The type string drives every branch: 1 is
 * seller and 2 is member for physical goods, 3 is member and 4 is seller for virtual exchange,
 * where the goods block is hidden. The screen closes only when the server's first message equals
 * the expected success text.
 */
package cn.ct61.shop.app.ui.merchants;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.QuitGoodsInfos;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 校验订单
 */
public class CheckCodeActivity extends BaseActivity {
    private ImageView goods_image;
    private TextView goods_name, refund_amount, goods_num, total_price;
    private TextView order_sn, return_type, my_checkcode, validation_order_sn;
    private QuitGoodsInfos info;
    private EditText consumption_code, merchants_code;
    private View enter;
    private MyShopApplication myApplication;
    // 图片加载工具
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Rounded display options with radius 100, built once per activity. They are applied with
     * animateFirstListener when the goods thumbnail loads.
     */
    private DisplayImageOptions options = SystemHelper
            .getRoundedBitmapDisplayImageOptions(100);
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    /**
     * Verification type from the Intent. It is read in initView and checked again in enterHttp to
     * choose the endpoint and key.
     */
    private String xianshitype;

    @Override
    protected void initView() {
        // Launch precondition: the Intent extras must hold a QuitGoodsInfos under this key,
        // because every later use of info dereferences it.
        info = (QuitGoodsInfos) getIntent().getExtras().getSerializable(
                "QuitGoodsInfos");
        // 校验类型：1商家，2会员，3虚拟兑换/刮刮乐会员，4虚拟兑换/刮刮乐商家
        xianshitype = (String) getIntent().getExtras().getSerializable(
                "xianshitype");
        myApplication = (MyShopApplication) getApplicationContext();
        order_sn = (TextView) findViewById(R.id.order_sn);
        return_type = (TextView) findViewById(R.id.return_type);
        goods_image = (ImageView) findViewById(R.id.goods_image);
        goods_name = (TextView) findViewById(R.id.goods_name);
        refund_amount = (TextView) findViewById(R.id.refund_amount);
        goods_num = (TextView) findViewById(R.id.goods_num);
        total_price = (TextView) findViewById(R.id.total_price);
        validation_order_sn = (TextView) findViewById(R.id.validation_order_sn);
        consumption_code = (EditText) findViewById(R.id.consumption_code);
        merchants_code = (EditText) findViewById(R.id.merchants_code);
        enter = findViewById(R.id.enter);
        my_checkcode = (TextView) findViewById(R.id.my_checkcode);
        View goods_info = findViewById(R.id.goods_info);
        // 如果存在自提码，就是实物线下到店：1商家，2会员
        if (TextUtils.isEmpty(info.getMerchant_code())) {
            my_checkcode.setVisibility(View.GONE);
        } else {
            my_checkcode.setVisibility(View.VISIBLE);
            // The same merchant code is labelled as the seller code or the member code depending
            // on the type. For example, type 2 with code 8842 shows the member label followed by
            // 8842.
            if (xianshitype != null && xianshitype.equals("1")) {
                my_checkcode
                        .setText("商家验证码 : " + info.getMerchant_code());
            } else if (xianshitype != null && xianshitype.equals("2")) {
                my_checkcode
                        .setText("会员验证码 : " + info.getMerchant_code());
            }
        }
        // 判断是否是虚拟兑换刮刮乐校验，如果是，商品信息隐藏,虚拟兑换/刮刮乐:3会员，4商家
        if ((xianshitype != null && xianshitype.equals("3"))
                || (xianshitype != null && xianshitype.equals("4"))) {
            goods_info.setVisibility(View.GONE);
        } else {
            // For every type other than 3 and 4, the refund summary is filled from info. Return
            // type 1 maps to refund, 2 to express return or exchange, and 3 to on-site return or
            // exchange; any other value leaves the label as it is in the layout.
            order_sn.setText("订单编号 : " + info.getOrder_sn());
            if (info.getReturn_type().equals("1")) {
                return_type.setText("退款");
            } else if (info.getReturn_type().equals("2")) {
                return_type.setText("快递退换货");
            } else if (info.getReturn_type().equals("3")) {
                return_type.setText("上门退换货");
            }
            imageLoader.displayImage(info.getGoods_image(), goods_image,
                    options, animateFirstListener);
            goods_name.setText(info.getGoods_name());
            refund_amount.setText("￥" + info.getRefund_amount());
            goods_num.setText("×" + info.getGoods_num());
            total_price.setText("￥" + info.getRefund_amount());
        }
        // 订单编号
        validation_order_sn.setText(info.getOrder_sn());
        // 输入后确认
        enter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_code = consumption_code.getText().toString()
                        .trim();
                String merchant_code = merchants_code.getText().toString()
                        .trim();
                // The request goes ahead when at least one of the two codes is filled. For
                // example, entering only the member code sends merchant_code as an empty string.
                if (TextUtils.isEmpty(user_code)
                        && TextUtils.isEmpty(merchant_code)) {
                    ToastUtil.showSystemToast(CheckCodeActivity.this, "您还没有输入!");
                } else {
                    // This loading dialog is dismissed at the start of enterHttp's callback,
                    // before the response is examined.
                    ToastUtil.showLodingDialog(CheckCodeActivity.this,
                            "请稍后~~~");
                    enterHttp(user_code, merchant_code);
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
                // Applies the right-slide animations to the closing transition.
                overridePendingTransition(R.anim.push_right_in,
                        R.anim.push_right_out);
            }
        });
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_checkcode, null);
    }

    /**
     * Builds the request from xianshitype. Types 1 and 4 use seller operations with the stored
     * store_merchants_key; types 2 and 3 use member operations with the application login key.
     * Types 1 and 2 call checkout, types 3 and 4 call checkout2. Both codes and the order number
     * are always added, whatever the type.
     */
    protected void enterHttp(String user_code, String merchant_code) {
        String url = "";
        HashMap<String, String> params = new HashMap<String, String>();
        // 普通商品校验
        if (xianshitype != null && xianshitype.equals("1")) {
            url = "https://www.shop.example/mobile/index.php?act=seller_order&op=checkout";
            params.put("key", SpUtils.getSpString(CheckCodeActivity.this,
                    "store_merchants_key"));
        }
        // 普通商品会员校验
        else if (xianshitype != null && xianshitype.equals("2")) {
            url = "https://www.shop.example/mobile/index.php?act=member_order&op=checkout";
            params.put("key", myApplication.getLoginKey());
        }
        // 虚拟兑换/刮刮乐校验会员
        else if (xianshitype != null && xianshitype.equals("3")) {
            url = "https://www.shop.example/mobile/index.php?act=member_order&op=checkout2";
            params.put("key", myApplication.getLoginKey());
        }
        // 虚拟兑换/刮刮乐校验商家
        else if (xianshitype != null && xianshitype.equals("4")) {
            url = "https://www.shop.example/mobile/index.php?act=seller_order&op=checkout2";
            params.put("key", SpUtils.getSpString(CheckCodeActivity.this,
                    "store_merchants_key"));
        }
        params.put("merchant_code", merchant_code);
        params.put("user_code", user_code);
        params.put("order_sn", info.getOrder_sn());
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // Dismissed first so the loading dialog closes on every outcome, including
                        // error responses.
                        ToastUtil.dissMissDialog();
                        String json = data.getJson();
                        DebugUtils.printLogD(json);
                        if (data.getCode() == 200) {
                            JSONArray array;
                            try {
                                // A 200 body must be a JSON array whose first element is a status
                                // message. For example, a one-element array holding the success
                                // text finishes the screen, while any other text shows a failure
                                // toast.
                                array = new JSONArray(json);
                                // A malformed body, a body that is not an array, or an empty array
                                // raises JSONException, which is reported with the same failure
                                // toast.
                                String content = (String) array.get(0);
                                DebugUtils.printLogD(content);
                                if (content.equals("校验成功")) {
                                    ToastUtil.showSystemToast(
                                            CheckCodeActivity.this, "校验成功!");
                                    finish();
                                } else {
                                    ToastUtil.showSystemToast(
                                            CheckCodeActivity.this, "校验失败!");
                                }
                            } catch (JSONException e) {
                                ToastUtil.showSystemToast(
                                        CheckCodeActivity.this, "校验失败!");
                            }
                        } else {
                            // Any code other than 200 hands the raw body to
                            // ShopHelper.showApiError, and the screen stays open for another try.
                            ShopHelper.showApiError(CheckCodeActivity.this,
                                    json);
                        }
                    }
                });
    }
}
