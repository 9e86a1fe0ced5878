/*
 * Shows the member's vouchers in a paged XListView with three tabs that send voucher_state 1, 2 or
 * 3. Tab clicks, onResume and onRefresh reload from page 1, and onLoadMore requests the next page.
 * loadingListData posts the key, state, page and page size. On a 200 reply it replaces
 * voucherLists for page 1 or appends for later pages, and it turns load-more on only when the
 * reply holds at least 10 vouchers.
 */
package cn.ct61.shop.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.ct61.shop.app.BaseActivity;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.VoucherListViewAdapter;
import cn.ct61.shop.app.bean.VoucherList;
import cn.ct61.shop.app.common.MyExceptionHandler;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.custom.XListView;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VoucherListActivity extends BaseActivity implements
		XListView.IXListViewListener {

	/**
	 * The tab in type and the page in pageno decide each request. As in the red packet list, the
	 * loaded pages accumulate in voucherLists.
	 */
	private XListView listViewID;
	private VoucherListViewAdapter adapter;
	private ArrayList<VoucherList> voucherLists = new ArrayList<VoucherList>();
	private int pageno = 1;
	/**
	 * Sent as voucher_state in decimal form. Its starting value 1 is the one the first tab sets.
	 */
	private int type = 1;
	private Handler mXLHandler;
	private MyShopApplication myApplication;

	private TextView p1;
	private TextView p2;
	private TextView p3;

	private View view1;
	private View view2;
	private View view3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_voucher_list);
		MyExceptionHandler.getInstance().setContext(this);
		setCommonHeader("");
		setTabButton();
		myApplication = (MyShopApplication) getApplicationContext();
		initView();
		listViewID = (XListView) findViewById(R.id.listViewID);
		adapter = new VoucherListViewAdapter(this);
		mXLHandler = new Handler();
		listViewID.setAdapter(adapter);
		listViewID.setXListViewListener(this);
		// Load-more starts off here, and only a reply of 10 or more vouchers switches it on.
		listViewID.setPullLoadEnable(false);
	}

	/**
	 * Each tab highlights its own label and underline, sets type and reloads from page 1. The
	 * three listeners differ only in which pair is red or visible and in the number.
	 */
	private void initView() {
		p1 = (TextView) findViewById(R.id.p1);
		p2 = (TextView) findViewById(R.id.p2);
		p3 = (TextView) findViewById(R.id.p3);

		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		view3 = findViewById(R.id.view3);
		p1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				p1.setTextColor(getResources().getColor(R.color.nc_red));
				p2.setTextColor(getResources().getColor(R.color.text_color));
				p3.setTextColor(getResources().getColor(R.color.text_color));
				view1.setVisibility(View.VISIBLE);
				view2.setVisibility(View.INVISIBLE);
				view3.setVisibility(View.INVISIBLE);

				type = 1;
				pageno = 1;
				loadingListData();
			}
		});
		p2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				p1.setTextColor(getResources().getColor(R.color.text_color));
				p2.setTextColor(getResources().getColor(R.color.nc_red));
				p3.setTextColor(getResources().getColor(R.color.text_color));
				view1.setVisibility(View.INVISIBLE);
				view2.setVisibility(View.VISIBLE);
				view3.setVisibility(View.INVISIBLE);

				type = 2;
				pageno = 1;
				loadingListData();
			}
		});
		p3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				p1.setTextColor(getResources().getColor(R.color.text_color));
				p2.setTextColor(getResources().getColor(R.color.text_color));
				p3.setTextColor(getResources().getColor(R.color.nc_red));
				view1.setVisibility(View.INVISIBLE);
				view2.setVisibility(View.INVISIBLE);
				view3.setVisibility(View.VISIBLE);

				type = 3;
				pageno = 1;
				loadingListData();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, from the first page. onCreate starts no request, so this is also the first load.
		pageno = 1;
		loadingListData();
	}

	/**
	 * The list button is marked active. The other button opens VoucherPasswordAddActivity and
	 * finishes this screen, so it is not left on the back stack.
	 */
	private void setTabButton() {
		Button btnVoucherList = (Button) findViewById(R.id.btnVoucherList);
		Button btnVoucherPasswordAdd = (Button) findViewById(R.id.btnVoucherPasswordAdd);
		btnVoucherList.setActivated(true);

		btnVoucherPasswordAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(VoucherListActivity.this,
						VoucherPasswordAddActivity.class));
				finish();
			}
		});
	}

	/**
	 * 加载列表数据
	 */
	public void loadingListData() {
		// The loading dialog is dismissed in the callback for any reply code.
		ToastUtil.showLodingDialog(VoucherListActivity.this, "");
		String url = "https://mall.example/mobile/index.php?act=member_voucher&op=voucher_list";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", myApplication.getLoginKey());
		// Concatenation gives "1", "2" or "3" as the posted value.
		map.put("voucher_state", "" + type);
		// curpage is 1-based. page is the size of 10 that the reply handler compares against.
		map.put("curpage", pageno + "");
		map.put("page", "10");
		// 下面是利用时间戳转换的格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String updataTime = sdf.format(new Date(System.currentTimeMillis()));
		// The refresh time is stamped with today's date when the request starts.
		listViewID.setRefreshTime(updataTime);
		RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						// The header and dialog close before the code check, so they also close on
						// failed replies.
						listViewID.stopRefresh();
						ToastUtil.dissMissDialog();
						if (data.getCode() == 200) {
							String json = data.getJson();
							try {
								String objJson = new JSONObject(json)
										.getString("voucher_list");
								// A missing voucher_list key throws JSONException, which is
								// printed while the list stays as it was. Example: a 10-item page
								// keeps load-more on, and a 7-item page turns it off.
								ArrayList<VoucherList> voucherList = VoucherList
										.newInstanceList(objJson);
								// 假如下一页的数量小于page的分页数据的话，进行隐藏加载更多
								if (voucherList.size() >= 10) {
									listViewID.setPullLoadEnable(true);
								} else {
									listViewID.setPullLoadEnable(false);
								}
								// An empty page-1 reply leaves an empty list. This activity calls
								// no empty-state view.
								if (pageno == 1) {
									voucherLists.clear();
								}
								voucherLists.addAll(voucherList);
								// The same accumulated list instance is handed to the adapter
								// after each successful reply.
								adapter.setVoucherLists(voucherLists);
								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							// On a non-200 code the shown vouchers stay unchanged and only a short
							// toast appears.
							Toast.makeText(VoucherListActivity.this,
									R.string.load_error, Toast.LENGTH_SHORT)
									.show();
						}
					}
				});
	}

	@Override
	public void onRefresh() {
		// The reset to page 1 runs in the runnable, 1000 ms after the pull.
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageno = 1;
				loadingListData();
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {
		// The runnable is posted with the same 1000 ms delay as refresh.
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The page number advances before the request. The response then appends that
				// page to the shown list.
				pageno = pageno + 1;
				loadingListData();
			}
		}, 1000);
	}

}
