/*
 * Collects a withdrawal request (amount, receiving bank, account number, account holder name and
 * password) and posts it to the server. On creation it fetches a text value from the server and
 * shows it in the str label. One shared TextWatcher re-checks all five inputs on every edit and
 * sets the submit button's activated state, and onClick submits only while that state is set. On
 * success a dialog leads to PredepositActivity and closes this screen, while non-200 replies go to
 * ShopHelper.showApiError.
 */
package cn.ct61.shop.app.ui.mine;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceWithdrawals2Activity extends BaseActivity implements View.OnClickListener {
	private ImageButton btnBack;
	private TextView tvCommonTitle;
	private EditText money;
	private EditText collection_yh;
	private EditText collection_zh;
	private EditText open_an_account;
	private EditText password;
	private Button btnSubmit;
	private MyShopApplication myApplication;
	/**
	 * Filled asynchronously by getMoney's callback, not from any local input.
	 */
	private TextView str;
	/**
	 * Tip labels; tapping one opens an explanatory dialog for the matching input.
	 */
	private TextView collection_yh_ts;
	private TextView collection_zh_ts;
	private TextView open_an_account_ts;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be assigned before getMoney, which reads the login key from it.
		myApplication = (MyShopApplication) getApplication();
		// The callback writes into str, so initView must have assigned str before the response
		// arrives.
		getMoney();
	}
	@Override
	protected void initView() {
		str = (TextView) findViewById(R.id.str);
		money = (EditText) findViewById(R.id.money);
		collection_yh = (EditText) findViewById(R.id.collection_yh);
		collection_zh = (EditText) findViewById(R.id.collection_zh);
		open_an_account = (EditText) findViewById(R.id.open_an_account);
		password = (EditText) findViewById(R.id.password);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setOnClickListener(this);
		// A single instance serves all five inputs because it ignores which field changed and
		// always re-evaluates every field through showButton.
		EditChangedListener changedListener = new EditChangedListener();
		money.addTextChangedListener(changedListener);
		collection_yh.addTextChangedListener(changedListener);
		collection_zh.addTextChangedListener(changedListener);
		open_an_account.addTextChangedListener(changedListener);
		password.addTextChangedListener(changedListener);
		collection_yh_ts = (TextView) findViewById(R.id.collection_yh_ts);
		collection_zh_ts = (TextView) findViewById(R.id.collection_zh_ts);
		open_an_account_ts = (TextView) findViewById(R.id.open_an_account_ts);
		collection_yh_ts.setOnClickListener(this);
		collection_zh_ts.setOnClickListener(this);
		open_an_account_ts.setOnClickListener(this);
	}
	@Override
	protected void initTitile() {
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		tvCommonTitle = (TextView) findViewById(R.id.tvCommonTitle);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// Applies the slide-out animation for the screen being closed by finish.
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		tvCommonTitle.setText("提现申请");
	}
	
	@Override
	protected View getView() {
		return View.inflate(this, R.layout.activity_balance_withdrawals2, null);
	}
	
	private void getMoney() { 
		// The loading dialog stays up until the callback dismisses it, on both the success and the
		// error branch.
		ToastUtil.showLodingDialog(this, "");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		RemoteDataHandler.asyncPostDataString("https://www.shop.example/mobile/index.php?act=index&op=yck&key="
				+myApplication.getLoginKey(), params, new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						ToastUtil.dissMissDialog();
						String json = data.getJson();
						if (data.getCode() == 200) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								String str_m = jsonObject.optString("str");
								// Appends "元)" to whatever the server sent; a missing "str" key
								// makes optString return an empty string, so the label then shows
								// only the suffix.
								str.setText(str_m+"元)");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							ShopHelper.showApiError(BalanceWithdrawals2Activity.this, data.getJson());
						}
					}
		});
	}
	/**
	 * 提交申请
	 */
	private void submit() {
		// The loading dialog is dismissed in the callback, whatever the outcome.
		ToastUtil.showLodingDialog(this, "");
		// Values are trimmed but otherwise sent as typed; money travels as a string and is never
		// parsed here.
		String str_money = money.getText().toString().trim();
		String str_collection_yh = collection_yh.getText().toString().trim();
		String str_collection_zh = collection_zh.getText().toString().trim();
		String str_open_an_account = open_an_account.getText().toString().trim();
		String str_password = password.getText().toString().trim();
		HashMap<String, String> params = new HashMap<String, String>();
		// Form keys map to inputs as follows: bank is the collection_yh text, user is
		// collection_zh and name is open_an_account.
		params.put("key", myApplication.getLoginKey());
		params.put("money", str_money);
		params.put("bank", str_collection_yh);
		params.put("user", str_collection_zh);
		params.put("name", str_open_an_account);
		params.put("password", str_password);
		RemoteDataHandler.asyncPostDataString("https://www.shop.example/mobile/index.php?act=index&op=send2&key="
				+myApplication.getLoginKey(), params, new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						ToastUtil.dissMissDialog();
						if (data.getCode() == 200) {
							// Only the positive button leaves the screen; until it is tapped the
							// user stays on the filled form.
							AlertDialog.Builder dialog = new AlertDialog.Builder(BalanceWithdrawals2Activity.this);
							dialog.setTitle("提示");
							dialog.setMessage("申请提现成功");
							dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Opens PredepositActivity and then finishes, so pressing back
									// does not return to the submitted form.
									startActivity(new Intent(BalanceWithdrawals2Activity.this, PredepositActivity.class));
									finish();
								}
							});
							dialog.create().show();
						} else {
							ShopHelper.showApiError(BalanceWithdrawals2Activity.this, data.getJson());
						}
					}
		});
	}

	/**
	 * 提交申请按钮是否可 点击 
	 */
	public void showButton () {
		String str_money = money.getText().toString().trim();
		String str_collection_yh = collection_yh.getText().toString().trim();
		String str_collection_zh = collection_zh.getText().toString().trim();
		String str_open_an_account = open_an_account.getText().toString().trim();
		String str_password = password.getText().toString().trim();
		// The button is marked activated rather than disabled, so it still receives taps and
		// onClick decides by isActivated. For example, four filled fields and a password of only
		// spaces trim to one empty value, so the button stays inactive and a tap does nothing.
		if (!TextUtils.isEmpty(str_money) && !TextUtils.isEmpty(str_collection_yh) 
				&& !TextUtils.isEmpty(str_collection_zh) && !TextUtils.isEmpty(str_open_an_account) 
				&& !TextUtils.isEmpty(str_password)) {
			btnSubmit.setActivated(true);
		} else {
			btnSubmit.setActivated(false);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The three tip dialogs give their button an empty listener, so tapping it only dismisses
		// the dialog.
		case R.id.collection_yh_ts://收款银行信息
			AlertDialog.Builder dialog1 = new AlertDialog.Builder(BalanceWithdrawals2Activity.this);
			dialog1.setTitle("友情提示");
			dialog1.setMessage("强烈建议优先填写国有4大银行(中国银行、中国建设银行、中国工商银行和中国农业银行)请填写详细的开户银行分行名称,提现资金将于1-3个工作日内到帐。");
			dialog1.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
				
				}
			});
			dialog1.create().show();
			break;
		case R.id.collection_zh_ts://收款账号信息
			AlertDialog.Builder dialog2 = new AlertDialog.Builder(BalanceWithdrawals2Activity.this);
			dialog2.setTitle("友情提示");
			dialog2.setMessage("银行账号。");
			dialog2.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			dialog2.create().show();
			break;
		case R.id.open_an_account_ts://开户人信息
			AlertDialog.Builder dialog3 = new AlertDialog.Builder(BalanceWithdrawals2Activity.this);
			dialog3.setTitle("友情提示");
			dialog3.setMessage("收款账号的开户人姓名。");
			dialog3.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			dialog3.create().show();
			break;
		case R.id.btnSubmit:
			// Submits only when showButton last found all five inputs non-empty.
			if (btnSubmit.isActivated()) { //申请提现
				submit();
			}
			break;

		default:
			break;
		}
	}
	/**
	 * Only onTextChanged acts; it re-runs the full five-field check after each keystroke in any
	 * watched input.
	 */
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
}
