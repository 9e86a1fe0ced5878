/*
 * Lets the member pick consume codes of a virtual order and submit a refund request with a
 * message. init reads the order id and a JSON array of codes from the launching Intent and keeps
 * only entries whose vr_state is "0". MyBaseAdapter shows one checkbox row per kept entry and
 * writes each checkbox change back into that entry. On the enter click, the message and the
 * comma-joined rec_id values of the checked entries are posted, and a 200 reply closes the screen.
 */
package cn.ct61.shop.app.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.VirtualRefundInfo;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.custom.MyListView;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 虚拟订单申请退款
 */
public class VirtualRefundInfoActivity extends BaseActivity {

	private EditText msg;
	private View enter;
	private MyListView consume_code;
	private String order_id;

	private ArrayList<VirtualRefundInfo> infos;
	private Gson gson;
	private MyShopApplication myApplication;

	public VirtualRefundInfoActivity() {
		infos = new ArrayList<VirtualRefundInfo>();
	}

	@Override
	protected void initView() {
		// init runs first, so infos and order_id are filled before the adapter is attached and
		// reads them.
		init();
		gson = new Gson();
		myApplication = (MyShopApplication) getApplicationContext();

		DebugUtils.printLogD(infos.toString());
		consume_code = (MyListView) findViewById(R.id.consume_code);
		enter = findViewById(R.id.enter);
		msg = (EditText) findViewById(R.id.msg);

		MyBaseAdapter baseAdapter = new MyBaseAdapter();
		consume_code.setAdapter(baseAdapter);

		enter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The message is trimmed, so a message of only whitespace counts as empty and is
				// rejected.
				String message = msg.getText().toString().trim();
				if (TextUtils.isEmpty(message)) {
					ToastUtil.showSystemToast(VirtualRefundInfoActivity.this,"留言不能为空!");
				} else {
					String rec_id = "";
					// Example: with checked entries holding rec_id 5 and 8 and an unchecked 6
					// between them, rec_id becomes "5,8". With none checked it stays "".
					for (int i = 0; i < infos.size(); i++) {
						if (infos.get(i).isType()) {
							if (TextUtils.isEmpty(rec_id)) {
								rec_id += infos.get(i).getRec_id();
							} else {
								rec_id += ("," + infos.get(i).getRec_id());
							}
						}
					}
					myhttp(rec_id, message);
				}
			}
		});
	}

	/*
	 * 提交数据
	 */
	private void myhttp(final String rec_id, final String message) {
		// The dialog stays up until the callback dismisses it, whatever the reply code.
		ToastUtil.showLodingDialog(this, "请稍后~~~");
		String url = "https://mall.example/mobile/index.php?act=member_vr_order&op=add_refund";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", myApplication.getLoginKey());
		map.put("order_id", order_id);
		map.put("rec_id", rec_id);
		map.put("buyer_message", message);

		DebugUtils.printLogD("url----" + url);
		DebugUtils.printLogD("order_id----" + order_id);
		DebugUtils.printLogD("rec_id----" + rec_id);
		DebugUtils.printLogD("buyer_message----" + message);
		RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						ToastUtil.dissMissDialog();
						String json = data.getJson();
						// A 200 reply closes the screen. Any other reply shows the server's error
						// field, or a generic failure toast when the body has no such field or
						// cannot be parsed.
						if (data.getCode() == 200) {
							ToastUtil.showSystemToast(VirtualRefundInfoActivity.this, "提交成功!");
							finish();
						} else {
							try {
								String error = new JSONObject(json).getString("error");
								ToastUtil.showSystemToast(
										VirtualRefundInfoActivity.this, error);
							} catch (JSONException e) {
								ToastUtil.showSystemToast(
										VirtualRefundInfoActivity.this, "提交失败!");
							}
						}
					}
				});
	}

	/**
	 * The row count comes from infos. getView inflates a fresh row on every call without reusing
	 * convertView.
	 */
	private class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return infos == null ? 0 : infos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			VirtualRefundInfo info = infos.get(position);

			View view = View.inflate(VirtualRefundInfoActivity.this,
					R.layout.virtual_refundinfo_item, null);
			CheckBox type = (CheckBox) view.findViewById(R.id.type);
			TextView code = (TextView) view.findViewById(R.id.code);

			code.setText("虚拟订单码 : " + info.getVr_code());
			// The box is checked before the listener is attached, so restoring the saved state
			// does not trigger the write-back.
			type.setChecked(info.isType());
			type.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The position captured by the row picks the entry to update. The enter
					// handler reads these flags to build rec_id.
					infos.get(position).setType(isChecked);
				}
			});
			return view;
		}
	}

	/**
	 * codeList must be a JSON array string. On a parse error a toast is shown and finish() is
	 * called. optString returns "" for a missing vr_state, so such entries are skipped like any
	 * other state than "0".
	 */
	private void init() {
		Intent intent = getIntent();
		String codeList = intent.getStringExtra("codeList");

		try {
			JSONArray codeArray = new JSONArray(codeList);
			if (codeArray == null) {
				ToastUtil.showSystemToast(this, "出现错误!");
				finish();
			}
			int size = codeArray.length();
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					JSONObject codeInfo = codeArray.getJSONObject(i);
					if (codeInfo.optString("vr_state").equals("0")) {
						VirtualRefundInfo info = new VirtualRefundInfo();
						info.setVr_code(codeInfo.optString("vr_code"));
						info.setRec_id(codeInfo.optString("rec_id"));
						infos.add(info);
					}
				}
			}
		} catch (JSONException e) {
			ToastUtil.showSystemToast(this, "出现错误!");
			finish();
		}
		// order_id is read after the try block, so it is set on both the success path and the
		// error path.
		order_id = intent.getStringExtra("order_id");
	}

	@Override
	protected void initTitile() {
		View back = findViewById(R.id.back);
		// The back view finishes the screen with the slide-right animation pair.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	@Override
	protected View getView() {
		return View.inflate(VirtualRefundInfoActivity.this,
				R.layout.activity_virtual_refundinfo, null);
	}

}
