/*
 * Loads the member's pre-deposit once, while the screen is being built. initView posts the login
 * key. The callback fills the two balance labels and a SimpleAdapter list from the same answer.
 * Before binding, each log row's add time is rewritten to display text. The row's description,
 * amount and time keys then map, in order, onto the three views of an item.
 */
package cn.ct61.shop.app.ui.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.StringUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预存款: the member's available and frozen pre-deposit and the log of its changes, newest first.
 */
public class PredepositActivity extends BaseActivity {

	@Override
	protected View getView() {
		return View.inflate(this, R.layout.activity_predeposit, null);
	}

	@Override
	protected void initTitile() {
		((TextView) findViewById(R.id.tvCommonTitle)).setText("预存款");
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	@Override
	protected void initView() {
		MyShopApplication myApplication = (MyShopApplication) getApplication();
		HashMap<String, String> params = new HashMap<String, String>();
		// The login key from the application object identifies the member to the server.
		params.put("key", myApplication.getLoginKey());
		ToastUtil.showLodingDialog(this, "");
		RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=member_fund&op=predepositlog",
				params, myApplication, new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						ToastUtil.dissMissDialog();
						// On a non-200 answer the labels and list keep whatever the layout gives
						// them.
						if (data.getCode() != 200) {
							ShopHelper.showApiError(PredepositActivity.this, data.getJson());
							return;
						}
						try {
							JSONObject json = new JSONObject(data.getJson());
							((TextView) findViewById(R.id.tvAvailable)).setText(json.getString("available_predeposit") + "元");
							((TextView) findViewById(R.id.tvFreeze)).setText(json.getString("freeze_predeposit") + "元");
							// The list field is turned into maps, one per log entry, that
							// SimpleAdapter can bind by key.
							List<Map<String, Object>> log = StringUtils.getlistForJson(json.getString("list"));
							for (Map<String, Object> row : log) {
								// Each timestamp is replaced in place with getStrTime's text.
								// String.valueOf makes a missing field the text null instead of a
								// crash at this point.
								row.put("lg_add_time", StringUtils.getStrTime(String.valueOf(row.get("lg_add_time"))));
							}
							((ListView) findViewById(R.id.lvLog)).setAdapter(new SimpleAdapter(PredepositActivity.this, log,
									R.layout.item_predeposit_log, new String[]{"lg_desc", "lg_av_amount", "lg_add_time"},
									new int[]{R.id.tvDesc, R.id.tvAmount, R.id.tvTime}));
						} catch (JSONException e) {
							// A missing field or malformed answer ends here. Only the stack trace
							// is printed, and anything set before the failure, such as the
							// balances, stays shown.
							e.printStackTrace();
						}
					}
				});
	}
}
