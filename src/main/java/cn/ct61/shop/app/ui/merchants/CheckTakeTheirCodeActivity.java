/*
 * Lets a seller confirm a customer's self-pickup code for one order. The order number comes from
 * the Intent, the entered code is posted with the seller key and that order number, and the first
 * message of the returned JSON array decides the outcome. initView wires the confirm button, which
 * rejects empty input before calling enterHttp. The screen finishes only when the server reports
 * pickup success.
 */
package cn.ct61.shop.app.ui.merchants;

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

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 校验自提码
 */
public class CheckTakeTheirCodeActivity extends BaseActivity {
	private EditText consumption_code;
	/**
	 * Taken from the order_sn extra. It is both shown on screen and sent as the order_sn
	 * parameter.
	 */
	private String order_sn;
	private MyShopApplication myApplication;

	@Override
	protected void initView() {
		order_sn = getIntent().getStringExtra("order_sn");
		// Passed to RemoteDataHandler with the request; the cast requires MyShopApplication as the
		// app's application class.
		myApplication = (MyShopApplication) getApplicationContext();
		TextView  validation_order_sn = (TextView) findViewById(R.id.validation_order_sn);
		consumption_code = (EditText) findViewById(R.id.consumption_code);
		TextView enter = (TextView) findViewById(R.id.enter);
		// 订单编号
		validation_order_sn.setText(order_sn);
		// 输入后确认
		enter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes whitespace-only input count as empty, so it is rejected with a
				// toast and no request is made.
				String code = consumption_code.getText().toString().trim();
				if (TextUtils.isEmpty(code)) {
					ToastUtil.showSystemToast(CheckTakeTheirCodeActivity.this,
							"自提码输入不能为空!");
				} else {
				enterHttp(code);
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
		return View.inflate(this, R.layout.activity_checktaketheircode, null);
	}

	protected void enterHttp(String code) {
		String url = "https://www.shop.example/mobile/index.php?act=seller_order&op=ziticheck";
		HashMap<String, String> params = new HashMap<String, String>();
		// Uses the seller session key stored under store_merchants_key, and the entered pickup
		// code travels as chain_code. All three values are POST parameters.
		params.put("key",SpUtils.getSpString(CheckTakeTheirCodeActivity.this, "store_merchants_key"));
		params.put("order_sn",order_sn);
		params.put("chain_code",code);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						ToastUtil.dissMissDialog();
						String json = data.getJson();
						DebugUtils.printLogD(json);
						if (data.getCode() == 200) {
							JSONArray array;
							try {
								// A 200 body must be a JSON array whose first element is compared
								// with the exact pickup-success message. For example, a
								// one-element array with that message finishes the screen. Any
								// other message, an empty array or malformed JSON shows the
								// failure toast instead.
								array = new JSONArray(json);
								String content = (String) array.get(0);
								DebugUtils.printLogD(content);
								if (content.equals("提货成功")) {
									ToastUtil.showSystemToast(CheckTakeTheirCodeActivity.this, "提货成功!");
									finish();
								} else {
									ToastUtil.showSystemToast(CheckTakeTheirCodeActivity.this, "校验失败!");
								}
							} catch (JSONException e) {
								ToastUtil.showSystemToast(CheckTakeTheirCodeActivity.this, "校验失败!");
							}
						} else {
							// Any code other than 200 hands the raw body to
							// ShopHelper.showApiError, and the screen stays open for another try.
							ShopHelper.showApiError(CheckTakeTheirCodeActivity.this, json);
						}
					}
				});
	}
}
