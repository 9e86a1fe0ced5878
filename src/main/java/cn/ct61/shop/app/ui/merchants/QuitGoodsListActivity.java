/*
 * Lists the seller's return and exchange records from the order_list2 operation of the
 * seller_return endpoint in a pull-to-refresh list. The list is reloaded from page 1 every time
 * the screen resumes. Resume, pull-down, pull-up and the search button all drive http() through
 * the shared page and hasmore fields. A response for page 1 replaces the infos list and later
 * pages are appended. Unlike the applications screen, it sends no page-size parameter, and its
 * adapter has no row-removal callback.
 */
package cn.ct61.shop.app.ui.merchants;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.QuitGoodsListAdapter;
import cn.ct61.shop.app.bean.QuitGoodsInfos;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuitGoodsListActivity extends BaseActivity {
	/**
	 * 1-based page number. It is reset to 1 on resume, on pull-down and on search, and raised by
	 * one on each pull-up.
	 */
	private int page = 1;
	private PullToRefreshListView pulllv;
	/**
	 * While this is false, http() skips the request and only ends the refresh and shows a toast.
	 */
	private boolean hasmore = true;
	private Gson gson;
	private QuitGoodsListAdapter quitGoodsListAdapter;
	private MyShopApplication myApplication;
	private EditText etOrderSearch;// 搜索文本
	private View search; // 搜索按钮
	/**
	 * Rows across all loaded pages. The adapter receives this same list after each response.
	 */
	private ArrayList<QuitGoodsInfos> infos = new ArrayList<QuitGoodsInfos>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * cn.ct61.shop.app.ui.newstore.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gson = new Gson();
		// Only setup happens here. The first load is left to onResume, which Android also calls
		// right after creation.
		myApplication = (MyShopApplication) getApplicationContext();
	}
	@Override
	protected void onResume() {
		super.onResume();
		ToastUtil.showLodingDialog(this, "请稍后~~~");
		// Because page and hasmore are reset on every resume, returning from another screen always
		// reloads page 1 and discards any later pages loaded earlier.
		page=1;
		hasmore = true;
		http();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.ct61.shop.app.ui.newstore.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		pulllv = (PullToRefreshListView) findViewById(R.id.pulllv);
		quitGoodsListAdapter = new QuitGoodsListAdapter(this,1);
		pulllv.setAdapter(quitGoodsListAdapter);
		pulllv.setMode(PullToRefreshBase.Mode.BOTH);
		pulllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 下拉刷新操作
				String label = DateUtils.formatDateTime(
						QuitGoodsListActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + label);
				// Resetting hasmore lets a reload go through after the last page was reached.
				page = 1;
				hasmore = true;
				http();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 上拉加载更多
				String label = DateUtils.formatDateTime(
						QuitGoodsListActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// 更新显示的label
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + label);
				// Example: after page 1, this requests page 2, and the callback appends the result
				// because page is no longer 1.
				page++;
				http();
			}
		});
		etOrderSearch = (EditText) findViewById(R.id.etOrderSearch);
		search = findViewById(R.id.search);
		search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A search restarts from page 1, so its results replace the current rows.
				page = 1;
				hasmore = true;
				http();
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.ct61.shop.app.ui.newstore.BaseActivity#initTitile()
	 */
	@Override
	protected void initTitile() {
		View back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		// This screen inflates the same layout as the applications screen, so the title text is
		// set here in code.
		TextView title=(TextView) findViewById(R.id.title);
		title.setText("退换货列表");
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.ct61.shop.app.ui.newstore.BaseActivity#getView()
	 */
	@Override
	protected View getView() {
		return View.inflate(this, R.layout.activity_quitdoods, null);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see cn.ct61.shop.app.ui.newstore.BaseActivity#http()
	 */
	@Override
	protected void http() {
		super.http();
		// Example: once a response has reported no more data, another pull-up ends here, and the
		// server is not called until a reload or search resets hasmore.
		if (!hasmore) {
			pulllv.onRefreshComplete();
			ToastUtil.showSystemToast(this, "没有更多的数据了!");
			ToastUtil.dissMissDialog();
			return;
		}
		String url = "https://www.shop.example/mobile/index.php?act=seller_return&op=order_list2";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", SpUtils.getSpString(this, "store_merchants_key"));
		// Only key, page and an optional keyword are sent; unlike the applications screen there is
		// no pageNum.
		params.put("page", "" + page);
		// 其他条件
		String search = etOrderSearch.getText().toString().trim();
		// An empty or all-space search field sends no keyword.
		if (!TextUtils.isEmpty(search)) {
			params.put("keyword", "" + search);
		}
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData value) {
						// The refresh animation and dialog are stopped before the branches below,
						// so they end on success and on error alike.
						pulllv.onRefreshComplete();
						ToastUtil.dissMissDialog();
						String json = value.getJson();
						DebugUtils.printLogD(json);
						if (value.getCode() == 200) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								// hasmore comes from the response wrapper and is updated only on a
								// 200 response.
								hasmore = value.isHasMore();
								String msg = jsonObject.getString("model");
								Type type = new TypeToken<List<QuitGoodsInfos>>() {
								}.getType();
								ArrayList<QuitGoodsInfos> quitGoodsInfos = gson
										.fromJson(msg, type);
								// Page 1 is a fresh load, so earlier rows are cleared before the
								// new ones are added.
								if (page == 1) {
									infos.clear();
								}
								infos.addAll(quitGoodsInfos);
								DebugUtils.printLogD(infos.toString());
								quitGoodsListAdapter.setInfos(infos);
								quitGoodsListAdapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// On a non-200 response, infos and hasmore stay as they were and the
							// raw body goes to the shared error display.
							ShopHelper.showApiError(
									QuitGoodsListActivity.this, json);
						}
					}
				});
	}

}
