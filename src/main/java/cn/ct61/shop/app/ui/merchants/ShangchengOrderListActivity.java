/*
 * onResume and pull-down reset to page 1 and call http(), and pull-up asks for the next page. http
 * posts the store key and page. Its callback appends the order_list objects to orders, clearing
 * them first on page 1, then refreshes OrderAdapter. page and hasmore are the shared paging state:
 * hasmore comes from the last answer, and once it is false, http stops before making any request.
 * Each row's button and target screen come from action(), which reads order_state and is_ziti.
 */
package cn.ct61.shop.app.ui.merchants;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理: the seller's orders, paged (act=seller_order&op=order_list). A row opens the order's
 * details; its button opens what the order's state calls for: the freight change (unpaid), the
 * pick-up code check (pick-up order, paid) or shipping (paid).
 */
public class ShangchengOrderListActivity extends BaseActivity {
	/**
	 * The page to request next, starting at 1.
	 */
	private int page = 1;
	/**
	 * False once an answer reports no more pages; only onResume and pull-down set it back to true.
	 */
	private boolean hasmore = true;
	private PullToRefreshListView pulllv;
	private ArrayList<JSONObject> orders = new ArrayList<JSONObject>();
	private OrderAdapter adapter = new OrderAdapter();

	@Override
	protected View getView() {
		return View.inflate(this, R.layout.activity_shangcheng_order_list, null);
	}

	@Override
	protected void initTitile() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		((TextView) findViewById(R.id.title)).setText("订单管理");
	}

	@Override
	protected void initView() {
		pulllv = (PullToRefreshListView) findViewById(R.id.pulllv);
		pulllv.setAdapter(adapter);
		pulllv.setMode(PullToRefreshBase.Mode.BOTH);
		pulllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				hasmore = true;
				http();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				http();
			}
		});
		pulllv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShangchengOrderListActivity.this, ShangjiaOrderDetailsActivity.class);
				// Uses the id, which getItemId makes equal to the row's index in orders, rather
				// than the position, which the list may offset by header rows.
				intent.putExtra("order_id", orders.get((int) id).optString("order_id"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		ToastUtil.showLodingDialog(this, "请稍后~~~");
		// Reloads from the first page each time the screen comes back, e.g. after a freight change
		// or shipping, so the rows show each order's new state.
		page = 1;
		hasmore = true;
		http();
	}

	@Override
	protected void http() {
		// No request follows, so the pull spinner and loading dialog are ended here instead of in
		// a callback.
		if (!hasmore) {
			pulllv.onRefreshComplete();
			ToastUtil.showSystemToast(this, "没有更多的数据了!");
			ToastUtil.dissMissDialog();
			return;
		}
		HashMap<String, String> params = new HashMap<String, String>();
		// The seller's key, saved under store_merchants_key, travels among the params.
		params.put("key", SpUtils.getSpString(this, "store_merchants_key"));
		params.put("page", "" + page);
		RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=seller_order&op=order_list",
				params, (MyShopApplication) getApplicationContext(), new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						// Ends the pull and the dialog before any check, so both close on errors
						// too.
						pulllv.onRefreshComplete();
						ToastUtil.dissMissDialog();
						if (data.getCode() != 200) {
							ShopHelper.showApiError(ShangchengOrderListActivity.this, data.getJson());
							return;
						}
						try {
							JSONArray list = new JSONObject(data.getJson()).getJSONArray("order_list");
							// Read only after order_list has parsed, so a failed parse leaves
							// hasmore as it was.
							hasmore = data.isHasMore();
							// Page 1 replaces the list and later pages append, e.g. page 2's
							// orders follow page 1's.
							if (page == 1) {
								orders.clear();
							}
							for (int i = 0; i < list.length(); i++) {
								orders.add(list.getJSONObject(i));
							}
							adapter.notifyDataSetChanged();
						} catch (JSONException e) {
							ShopHelper.showMessage(ShangchengOrderListActivity.this, getString(R.string.load_error));
						}
					}
				});
	}

	/** The screen that the order's button opens (the button named after it), or null when its state calls for none. */
	private Intent action(JSONObject order, TextView button) {
		String state = order.optString("order_state");
		Intent intent = null;
		// State 10 opens the freight change, which takes the order's sn, buyer name and id.
		if ("10".equals(state)) {
			button.setText("修改运费");
			intent = new Intent(this, AlterFreightActivity.class);
			intent.putExtra("order_sn", order.optString("order_sn"));
			intent.putExtra("buyer_name", order.optString("buyer_name"));
			intent.putExtra("order_id", order.optString("order_id"));
		} else if ("20".equals(state) && "1".equals(order.optString("is_ziti"))) {
			button.setText("自提校验");
			intent = new Intent(this, CheckTakeTheirCodeActivity.class);
			intent.putExtra("order_sn", order.optString("order_sn"));
		} else if ("20".equals(state)) {
			button.setText("发货");
			intent = new Intent(this, ShangjiaOrderExchangeSendGoodsActivity.class);
			// The shipping screen takes the order id under the key "id", not "order_id".
			intent.putExtra("id", order.optString("order_id"));
		}
		return intent;
	}

	private class OrderAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return orders.size();
		}

		@Override
		public Object getItem(int position) {
			return orders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(ShangchengOrderListActivity.this, R.layout.shangcheng_order_item, null);
			}
			JSONObject order = orders.get(position);
			((TextView) convertView.findViewById(R.id.order_sn)).setText("订单号 : " + order.optString("order_sn"));
			((TextView) convertView.findViewById(R.id.buyer_name)).setText("买家 : " + order.optString("buyer_name"));
			((TextView) convertView.findViewById(R.id.order_state)).setText(order.optString("state_desc"));
			((TextView) convertView.findViewById(R.id.order_amount)).setText("￥" + order.optString("order_amount"));
			TextView button = (TextView) convertView.findViewById(R.id.action);
			// Computed on every bind because rows are recycled, so a reused view's button gets its
			// visibility and click target set afresh.
			final Intent intent = action(order, button);
			// When no state matches, the button is hidden, so its listener, which holds a null
			// intent, cannot be tapped.
			button.setVisibility(intent == null ? View.GONE : View.VISIBLE);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
