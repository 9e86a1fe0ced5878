/*
 * Runs the first step of a withdrawal: it shows the account's bound mobile number, loads an image
 * captcha, sends an SMS code and verifies it before opening BalanceWithdrawals2Activity. The
 * captcha request stores codeKey, and sendPhoneCode posts it together with the typed captcha. A
 * successful SMS send sets time from the server and starts runnable, which counts the link label
 * down once per second through handler. onClick sends a new SMS only while the label reads exactly
 * the idle text, so a running countdown blocks repeat sends. A TextWatcher marks submit activated
 * only when both the captcha and SMS inputs are non-empty, and onDestroy removes any pending
 * countdown tick.
 */
package cn.ct61.shop.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceWithdrawalsActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnBack;
	private TextView tvCommonTitle;
	private TextView phone;
	private EditText Verification_Code;
	private ImageView Verification_Code_img;
	private EditText phone_code;
	private TextView phone_code_onClick;
	private Button btnRegSubmit;
	private MyShopApplication myApplication;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Display options and the fade-in listener are reused for every captcha image load.
	 */
	private DisplayImageOptions options= SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * Set by loadSeccodeCode's callback and replaced on each refresh; it pairs the typed captcha
	 * with the image currently shown.
	 */
	private String codeKey;
	private Handler handler = new Handler();
	/**
	 * Seconds left in the SMS countdown; the initial 60 is overwritten by the server's sms_time
	 * before the countdown starts.
	 */
	private int time = 60;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApplication = (MyShopApplication) getApplication();
		// This request and the captcha request below run independently, and their callbacks may
		// arrive in either order.
		getPhone();
		loadSeccodeCode();
	}
	@Override
	protected void onDestroy() {
		// Drops a pending tick so runnable never touches the label after the screen is gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	@Override
	protected void initView() {
		phone = (TextView) findViewById(R.id.phone);
		Verification_Code = (EditText) findViewById(R.id.Verification_Code);
		Verification_Code_img = (ImageView) findViewById(R.id.Verification_Code_img);
		phone_code = (EditText) findViewById(R.id.phone_code);
		phone_code_onClick = (TextView) findViewById(R.id.phone_code_onClick);
		btnRegSubmit = (Button) findViewById(R.id.btnRegSubmit);
		EditChangedListener editChangedListener = new EditChangedListener();
		Verification_Code.addTextChangedListener(editChangedListener);
		phone_code.addTextChangedListener(editChangedListener);
		btnRegSubmit.setOnClickListener(this);
		phone_code_onClick.setOnClickListener(this);
		Verification_Code_img.setOnClickListener(this);
	}
	
	@Override
	protected void initTitile() {
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		tvCommonTitle = (TextView) findViewById(R.id.tvCommonTitle);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		tvCommonTitle.setText("申请提现");
	}
	
	@Override
	protected View getView() {
		return View.inflate(this, R.layout.activity_balance_withdrawals, null);
	}
	/**
	 * 获取绑定的手机号码
	 */
	public void getPhone() {
		ToastUtil.showLodingDialog(this, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=member_account&op=get_mobile_info&key="
				+myApplication.getLoginKey(), params, myApplication, new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						ToastUtil.dissMissDialog();
						String json = data.getJson();
						if (data.getCode() == 200) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								String mobile = jsonObject.optString("mobile");
								phone.setText(mobile);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							try {
								JSONObject data2 = new JSONObject(json);
								// getString throws when the "error" key is absent; the catch only
								// logs it, and no toast is shown.
								String error = data2.getString("error");
								if (error != null) {
									Toast.makeText(BalanceWithdrawalsActivity.this, error, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Any non-200 reply closes the screen, whether or not an error text
							// could be shown.
							finish();
						}
					}
		});
	}
	/**
	 * 获取验证码
	 */
	private void loadSeccodeCode() {
		// Clears the old answer, because each new image comes with a new codekey.
		Verification_Code.setText("");
		RemoteDataHandler.asyncDataStringGet("https://www.shop.example/mobile/index.php?act=seccode&op=makecodekey", new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();
				DebugUtils.printLogD(json);
				if (data.getCode() == 200) {
					try {
						JSONObject jsonObject = new JSONObject(json);
						codeKey = jsonObject.getString("codekey");
						// The random t parameter makes every image URL distinct, so the image
						// loader fetches a fresh captcha instead of serving a cached one.
						imageLoader.displayImage("https://www.shop.example/mobile/index.php?act=seccode&op=makecode&k="+codeKey+"&t="+Math.random(),
								Verification_Code_img, options, animateFirstListener);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ShopHelper.showApiError(BalanceWithdrawalsActivity.this, json);
				}
			}
		});
	}
	/**
	 * 提交短信
	 */
	private void submit() {
		ToastUtil.showLodingDialog(this, "");
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the SMS code and login key are posted; the captcha was already consumed by
		// sendPhoneCode.
		params.put("auth_code", phone_code.getText().toString().trim());
		params.put("key", myApplication.getLoginKey());
		RemoteDataHandler.asyncPostDataString("https://www.shop.example/mobile/index.php?act=member_account&op=modify_tx"
				, params, new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						ToastUtil.dissMissDialog();
						String json = data.getJson();
						DebugUtils.printLogD(json);
						if (data.getCode() == 200) {
							// On success it moves to the form step and finishes, so back skips
							// this verification screen.
							Intent intent = new Intent(BalanceWithdrawalsActivity.this, BalanceWithdrawals2Activity.class);
							startActivity(intent);
							finish();
						} else {
							ShopHelper.showApiError(BalanceWithdrawalsActivity.this, json);
						}
					}
		});
	}
	/**
	 * 发送短信
	 */
	private void sendPhoneCode() {
		ToastUtil.showLodingDialog(this, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("captcha", Verification_Code.getText().toString().trim());
		// The server checks the typed captcha against this key; tapping the image replaces both
		// the key and the picture.
		params.put("codekey", codeKey);
		params.put("key", myApplication.getLoginKey());
		RemoteDataHandler.asyncPostDataString("https://www.shop.example/mobile/index.php?act=member_account&op=modify_mobile_step2"
				, params, new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						ToastUtil.dissMissDialog();
						String json = data.getJson();
						if (data.getCode() == 200) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								ToastUtil.showSystemToast(BalanceWithdrawalsActivity.this, "短信已发送");
								// optInt returns 0 when sms_time is missing, so the first tick
								// then restores the idle label at once and no countdown runs.
								time = jsonObject.optInt("sms_time");
								// post runs the first tick right away, so the number appears
								// without a one-second delay.
								handler.post(runnable);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ShopHelper.showApiError(BalanceWithdrawalsActivity.this, json);
						}
					}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Verification_Code_img:
			loadSeccodeCode();
			break;
		case R.id.phone_code_onClick:
			String text = phone_code_onClick.getText().toString().trim();
			// The label equals the idle text only when no countdown is running, which stops a
			// second send mid-countdown.
			if ("获取短信验证码".equals(text)) {
				sendPhoneCode();
			}
			break;
		case R.id.btnRegSubmit:
			// Submits only when showButton last found both codes non-empty.
			if (btnRegSubmit.isActivated()) {
				submit();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 提交按钮是否可 点击 
	 */
	public void showButton () {
		// Both inputs must hold non-blank text, e.g. a captcha with an empty SMS code leaves the
		// button inactive.
		if (TextUtils.isEmpty(Verification_Code.getText().toString().trim()) 
				|| TextUtils.isEmpty(phone_code.getText().toString().trim())) {
			btnRegSubmit.setActivated(false);
		} else {
			btnRegSubmit.setActivated(true);
		}
	}
	class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {}

        @Override  
        public void onTextChanged(CharSequence s, int start, int before, int count) {
			showButton();
        }

        @Override  
        public void afterTextChanged(Editable s) {}

    }
	/**
	 * Each run shows the current count and schedules itself one second later. With time 3, the
	 * label reads (3), (2) and (1) a second apart, and the fourth run restores the idle text,
	 * which makes sending possible again.
	 */
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Removes any queued copy first, so a fresh post cannot leave two chains running that
			// would tick twice a second.
			handler.removeCallbacks(this);
			if (time > 0) {
				phone_code_onClick.setText("获取短信验证码("+time+")");
				// The decrement follows the display, so the shown value counts from sms_time down
				// to 1, never 0.
				time--;
				handler.postDelayed(runnable, 1000);
			} else {
				phone_code_onClick.setText("获取短信验证码");
			}
		}
	};
}
