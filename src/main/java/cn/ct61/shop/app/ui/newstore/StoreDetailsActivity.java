/*
 * Shows one store's page: banner, rolling images, address, phone, distance and ratings, a goods
 * grid that switches between two ranked lists, and category sections that are built from the
 * server response. The store id comes from the launching intent in initView, and http() sends it,
 * so setup has to happen before the first request. The first response fills infos_head,
 * infos_collection and infos_commend; setHead, setCollection and setCollection2 then render them.
 * Later, scHttp pages in more goods and httpItem replaces the collection list. The click handlers
 * open the goods, search, introduction, map, chat and voucher screens, all keyed by store_id.
 */
package cn.ct61.shop.app.ui.newstore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.StoreDetailsAdapter;
import cn.ct61.shop.app.bean.StoreDatailsInfos;
import cn.ct61.shop.app.bean.StoreIntroduce;
import cn.ct61.shop.app.bean.StoreVoucher;
import cn.ct61.shop.app.bean.Storelist;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.JsonFastUtil;
import cn.ct61.shop.app.common.LogHelper;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.OkHttpUtil;
import cn.ct61.shop.app.common.OkHttpUtil.Param;
import cn.ct61.shop.app.common.OkHttpUtil.ResultCallback;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.custom.AutoRollLayout;
import cn.ct61.shop.app.custom.MyGridView;
import cn.ct61.shop.app.custom.NCNewStoreVoucherPopupWindow;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.RemoteDataHandler.Callback;
import cn.ct61.shop.app.http.ResponseData;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import cn.ct61.shop.app.ui.mine.LoginActivity;
import cn.ct61.shop.app.ui.store.StoreGoodsListFragmentManager;
import cn.ct61.shop.app.ui.store.StoreIntroduceActivity;
import cn.ct61.shop.app.ui.store.StoreSearchActivity;
import cn.ct61.shop.app.ui.type.GoodsDetailsActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.StringUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.utils.LogUtil;
import com.squareup.okhttp.Request;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺详情活动类
 * 
 */
public class StoreDetailsActivity extends BaseActivity implements OnCheckedChangeListener, OnClickListener {

	/**
	 * Map entry view; its click handler does nothing until the first load has filled infos_head.
	 */
	private View ditu;
	/**
	 * Two ranking tabs. Which one is checked decides whether the shared grid shows
	 * infos_collection or infos_commend, both for display and for item clicks.
	 */
	private RadioButton collection_ranking, sales_ranking;

	private AutoRollLayout arl;

	private RadioButton btnactivity;
	private RadioButton btnnew;
	private RadioButton btnall;
	private RadioButton btnHomeID;
	private TextView store_address;
	private TextView store_phone;
	private MyGridView myGridView1;
	private StoreDetailsAdapter storeDetailsAdapter;
	private Gson gson;
	/**
	 * Header records from the first response; only element 0 is ever read, by setHead and the map
	 * link.
	 */
	private ArrayList<Storelist> infos_head;
	/**
	 * Collection-ranked goods. httpItem replaces this list, and scHttp appends to it; grid
	 * positions index into it while collection_ranking is checked.
	 */
	private ArrayList<StoreDatailsInfos> infos_collection;
	/**
	 * Commend-ranked goods, used when sales_ranking is checked; scHttp appends to it as well.
	 */
	private ArrayList<StoreDatailsInfos> infos_commend;
	private ImageView store_banner;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	private TextView store_score;
	private TextView store_desccredit;
	private TextView store_servicecredit;
	private TextView store_deliverycredit;
	private RadioButton new_message;
	private PullToRefreshScrollView sc;
	/**
	 * Page number sent by scHttp. It starts at 1 and is raised only after each request is issued,
	 * so the first paged request asks for page 1.
	 */
	private int curpage = 1;
	private String store_id;
	/**
	 * Container for the category sections; setCollection2 appends one inflated view per category
	 * and never removes earlier ones.
	 */
	private LinearLayout fenlan;
	private MyShopApplication myApplication;
	/**
	 * Voucher popup, rebuilt each time initStoreVoucher runs.
	 */
	private NCNewStoreVoucherPopupWindow pwVoucher;
	private View textIntroduce;
	private View textGetQuan;
	private View textCall;
	private LinearLayout content_H;
	private int type;
	private TextView distance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The loading dialog shown next is dismissed in http()'s callback, whether the result is
		// success or error.
		super.onCreate(savedInstanceState);
		myApplication = (MyShopApplication) getApplicationContext();
		ToastUtil.showLodingDialog(this, "请稍后~~~");
		http();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the home tab each time the screen comes back to the front, so returning from a
		// sub-screen leaves home selected.
		btnHomeID.setChecked(true);
	}

	@Override
	protected void initView() {
		fenlan = (LinearLayout) findViewById(R.id.fenlan);
		sc = (PullToRefreshScrollView) findViewById(R.id.sc);
		// Pull gestures are turned off, so the refresh listener below runs only if the mode is
		// changed.
		sc.setMode(Mode.DISABLED);
		sc.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Stamps the current time on the refresh header before loading the next page.
				String label = DateUtils.formatDateTime(StoreDetailsActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
				scHttp();
				// Incremented after scHttp has already built its URL, so each refresh requests the
				// current page and then advances the counter.
				curpage++;
			}
		});
		// The store id read here is sent with every request and forwarded to every sub-screen this
		// activity opens.
		store_id = getIntent().getStringExtra("store_id");
		gson = new Gson();
		store_score = (TextView) findViewById(R.id.store_score);
		store_desccredit = (TextView) findViewById(R.id.store_desccredit);
		store_servicecredit = (TextView) findViewById(R.id.store_servicecredit);
		store_deliverycredit = (TextView) findViewById(R.id.store_deliverycredit);
		btnHomeID = (RadioButton) findViewById(R.id.btnHomeID);
		btnall = (RadioButton) findViewById(R.id.btnall);
		btnnew = (RadioButton) findViewById(R.id.btnnew);
		btnactivity = (RadioButton) findViewById(R.id.btnactivity);
		btnHomeID.setOnClickListener(this);
		btnall.setOnClickListener(this);
		btnnew.setOnClickListener(this);
		btnactivity.setOnClickListener(this);
		store_banner = (ImageView) findViewById(R.id.store_banner);

		content_H = (LinearLayout) findViewById(R.id.content_H);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		// Sizes the image area from the screen width. For example, 1080 px wide gives 1080 / 1.96
		// = 551 px tall after truncation.
		content_H.setLayoutParams(new LayoutParams(screenWidth, (int) (screenWidth / 1.96)));

		// Banner height is width / 6.2, so 1080 px gives 174 px.
		store_banner.setLayoutParams(new LayoutParams(screenWidth, (int) (screenWidth / 6.2)));
		arl = (AutoRollLayout) findViewById(R.id.arl);
		store_address = (TextView) findViewById(R.id.store_address);
		store_phone = (TextView) findViewById(R.id.store_phone);
		distance = (TextView) findViewById(R.id.distance);
		myGridView1 = (MyGridView) findViewById(R.id.myGridView1);

		storeDetailsAdapter = new StoreDetailsAdapter(getApplicationContext());
		myGridView1.setAdapter(storeDetailsAdapter);
		// Keeps the grid from taking focus; with a non-focusable grid the enclosing scroll view is
		// not pulled down to the grid when it fills.
		myGridView1.setFocusable(false);
		myGridView1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(StoreDetailsActivity.this, GoodsDetailsActivity.class);
				// Chooses the list by the same tab state that onCheckedChanged uses to feed the
				// adapter, so position matches the item the user tapped.
				if (collection_ranking.isChecked()) {
					intent.putExtra("goods_id", infos_collection.get(position).getGoods_id());
				} else {
					intent.putExtra("goods_id", infos_commend.get(position).getGoods_id());
				}
				startActivity(intent);
			}
		});

		collection_ranking = (RadioButton) findViewById(R.id.collection_ranking);// 收藏排行
		sales_ranking = (RadioButton) findViewById(R.id.sales_ranking);// 销量排行

		collection_ranking.setOnCheckedChangeListener(this);
		sales_ranking.setOnCheckedChangeListener(this);

		textIntroduce = findViewById(R.id.textIntroduce);
		textGetQuan = findViewById(R.id.textGetQuan);
		textCall = findViewById(R.id.textCall);
		textIntroduce.setOnClickListener(this);
		textGetQuan.setOnClickListener(this);
		textCall.setOnClickListener(this);
		ditu = findViewById(R.id.ditu);
		ditu.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (infos_head == null) {
					return;
				}
				Intent intent = new Intent(StoreDetailsActivity.this, NewWebViewActivity.class);
				Bundle bundle=new Bundle();
				// Builds the map page URL from the store's coordinates, its name (URL-encoded so
				// spaces and Chinese characters survive the query string) and the user's saved
				// longitude and latitude.
				bundle.putString("url", "https://www.shop.example/wap/tmpl/map.php?x="+infos_head.get(0).getCoordinateX()+"&y="+infos_head.get(0).getCoordinateY()+"&name="+Uri.encode(infos_head.get(0).getStore_name())+"&my_x="+SpUtils.getSpString(myApplication, "longitude")+"&my_y="+SpUtils.getSpString(myApplication, "latitude")+"&ak=YOUR_MAP_AK");
				bundle.putString("title", "地图");
				intent.putExtras(bundle);
				startActivity(intent);
  
			}
		});
		new_message = (RadioButton) findViewById(R.id.new_message);
		new_message.setOnClickListener(this);
	}

	@Override
	protected void initTitile() {
		View back = findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The matching slide-out animation plays as the screen closes.
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		TextView title = (TextView) findViewById(R.id.title);
		title.setVisibility(View.GONE);
		View search = findViewById(R.id.search);
		search.setVisibility(View.VISIBLE);
		search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(StoreDetailsActivity.this, StoreSearchActivity.class);
				intent.putExtra("store_id", store_id);
				startActivity(intent);
			}
		});

	}

	@Override
	protected View getView() {
		return View.inflate(this, R.layout.activity_store_details, null);
	}

	@Override
	protected void http() {
		String url = "https://www.shop.example/mobile/index.php?act=storenew&op=store_list_data2";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("store_id", store_id);// 店铺
		map.put("longitude", SpUtils.getSpString(StoreDetailsActivity.this, "longitude"));// 经度
		map.put("latitude", SpUtils.getSpString(StoreDetailsActivity.this, "latitude"));// 纬度
		DebugUtils.printLogD(url);
		DebugUtils.printLogD("store_id---" + store_id);
		DebugUtils.printLogD("longitude---" + SpUtils.getSpString(StoreDetailsActivity.this, "longitude"));
		DebugUtils.printLogD("latitude---" + SpUtils.getSpString(StoreDetailsActivity.this, "latitude"));
		LogUtil.d("tazzz",url);
		
		RemoteDataHandler.asyncPostDataString(url, map, new Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				// Dismisses the dialog opened in onCreate before any result is checked, so it also
				// closes on failure.
				ToastUtil.dissMissDialog();
				DebugUtils.printLogD(data.getJson());
				if (data.getCode() == 200) {
					String content = data.getJson();
					try {
						JSONObject jsonObject = new JSONObject(content);
						// getString throws when a key is absent, so a response missing any of
						// these four fields skips all rendering and shows the load-error toast.
						String string_store_goods_collection = jsonObject.getString("store_goods_collection");
						String string_store_goods_commend = jsonObject.getString("store_goods_commend");
						String string_store_list_head = jsonObject.getString("store_list_head");
						// This value is kept as a raw string because setCollection2 parses its
						// nested structure itself.
						String store_goods_collection2 = jsonObject.getString("store_goods_collection2");
						Type listType1 = new TypeToken<List<Storelist>>() {
						}.getType();

						infos_head = gson.fromJson(string_store_list_head, listType1);

						Type listType2 = new TypeToken<List<StoreDatailsInfos>>() {
						}.getType();
						infos_collection = gson.fromJson(string_store_goods_collection, listType2);
						Type listType3 = new TypeToken<List<StoreDatailsInfos>>() {
						}.getType();
						infos_commend = gson.fromJson(string_store_goods_commend, listType3);
						// Assumes the header list has at least one element; only the first is
						// shown.
						setHead(infos_head.get(0));
						// The grid starts with the collection list whichever ranking tab is
						// checked; switching tabs later swaps lists through onCheckedChanged.
						setCollection(infos_collection);
						setCollection2(store_goods_collection2);

					} catch (JSONException e) {
						e.printStackTrace();
						Toast.makeText(StoreDetailsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(StoreDetailsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Builds one section per store category. Only element 0 of the array is used; it is itself
	 * converted by StringUtils.getlistForJson into maps that carry "id", "name" and "data" keys.
	 * An empty array adds nothing, and a parse error is swallowed, so the page simply shows no
	 * sections.
	 */
	private void setCollection2(String store_goods_collection2) {
		try {

			JSONArray jsonArray = new JSONArray(store_goods_collection2);

			if (jsonArray.length() > 0) {

				String collection2 = jsonArray.getString(0);
				final List<Map<String, Object>> collection2List = StringUtils.getlistForJson(collection2);
				for (int i = 0; i < collection2List.size(); i++) {
					View fenl = View.inflate(this, R.layout.item_storedetails_fenlan, null);
					TextView name = (TextView) fenl.findViewById(R.id.name);
					MyGridView mgv = (MyGridView) fenl.findViewById(R.id.mgv);
					View gengduo = fenl.findViewById(R.id.gengduo);
					// Final copy so the "more" click handler keeps this iteration's category
					// rather than the loop's last one.
					final Map<String, Object> c = collection2List.get(i);
					gengduo.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(StoreDetailsActivity.this, StoreGoodsListFragmentManager.class);
							intent.putExtra("store_id", store_id);
							// The category id and name go to the goods-list screen as stc_id and
							// gc_name, filtering it to this section.
							intent.putExtra("stc_id", c.get("id").toString());
							intent.putExtra("gc_name", c.get("name").toString());
							startActivity(intent);
						}
					});
					name.setText(collection2List.get(i).get("name").toString());
					Type listType2 = new TypeToken<List<StoreDatailsInfos>>() {
					}.getType();
					// Each section's "data" value is turned back into JSON text via toString and
					// parsed into goods; the click handler below indexes this same list.
					final ArrayList<StoreDatailsInfos> data = gson
							.fromJson(collection2List.get(i).get("data").toString(), listType2);
					mgv.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							Intent intent = new Intent(StoreDetailsActivity.this, GoodsDetailsActivity.class);
							intent.putExtra("goods_id", data.get(position).getGoods_id());
							startActivity(intent);
						}
					});

					// Each section gets its own adapter, so the sections' lists are independent of
					// the main grid's adapter.
					StoreDetailsAdapter storeDetailsAdapter = new StoreDetailsAdapter(this);
					mgv.setAdapter(storeDetailsAdapter);
					storeDetailsAdapter.setInfos(data);

					fenlan.addView(fenl);

				}

			} 

		} catch (JSONException e1) {
		}
	}

	/**
	 * Fetches the next page of goods, with page and store id passed in the query string and an
	 * empty form body. It goes through the login-aware post, which takes the application object. A
	 * 200 body is parsed directly as a goods array.
	 */
	private void scHttp() {
		String url = "https://www.shop.example/mobile/index.php?act=storenew&op=store_goods1&curpage=" + curpage
				+ "&store_id=" + store_id;
		HashMap<String, String> map = new HashMap<String, String>();
		RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				DebugUtils.printLogD(data.getJson());
				String json = data.getJson();
				// Stops the refresh spinner before the result is checked, so it ends on error too.
				sc.onRefreshComplete();
				if (data.getCode() == 200) {
					Type listType2 = new TypeToken<List<StoreDatailsInfos>>() {
					}.getType();
					List<StoreDatailsInfos> infos = gson.fromJson(json, listType2);
					DebugUtils.printLogD(infos.toString());
					// The same page is appended to both ranking lists, so either tab shows the new
					// goods.
					infos_collection.addAll(infos);
					infos_commend.addAll(infos);
					// Re-points the adapter at the list for the checked tab, then notifies it so
					// the grid redraws with the appended rows.
					if (collection_ranking.isChecked()) {
						storeDetailsAdapter.setInfos(infos_collection);
					} else {
						storeDetailsAdapter.setInfos(infos_commend);
					}
					storeDetailsAdapter.notifyDataSetChanged();
				} else {
					try {
						// On failure, shows the server's "error" message when the body carries
						// one, or a generic message when the body is not valid JSON or lacks that
						// key.
						JSONObject jsonObject = new JSONObject(json);
						ToastUtil.showSystemToast(StoreDetailsActivity.this, jsonObject.getString("error"));
					} catch (JSONException e) {
						ToastUtil.showSystemToast(StoreDetailsActivity.this, "数据出错了!");
					}
				}
			}
		});

	}

	/**
	 * Reloads the collection list for a given count (sent as num) and replaces infos_collection
	 * with the store_goods_num array. The loading dialog shown here is closed in the callback.
	 */
	protected void httpItem(int num) {
		ToastUtil.showLodingDialog(this, "请稍后~~~");
		String url = "https://www.shop.example/mobile/index.php?act=store&op=store_goods_num";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("store_id", store_id);
		map.put("num", "" + num);

		RemoteDataHandler.asyncPostDataString(url, map, new Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				ToastUtil.dissMissDialog();
				DebugUtils.printLogD(data.getJson());
				if (data.getCode() == 200) {
					String content = data.getJson();
					try {
						JSONObject jsonObject = new JSONObject(content);
						String store_goods_num = jsonObject.getString("store_goods_num");
						Type listType = new TypeToken<List<StoreDatailsInfos>>() {
						}.getType();
						// Replaces rather than appends, so pages added earlier by scHttp are
						// dropped from the collection list.
						infos_collection = gson.fromJson(store_goods_num, listType);
						setCollection(infos_collection);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(StoreDetailsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Hands the given list to the main grid's adapter; the parameter shadows the field of the same
	 * name.
	 */
	private void setCollection(ArrayList<StoreDatailsInfos> infos_collection) {
		storeDetailsAdapter.setInfos(infos_collection);

	}

	private void setHead(Storelist storelist) {
		// Loads the banner asynchronously with the shared display options and the first-display
		// listener.
		imageLoader.displayImage(storelist.getStore_banner(), store_banner, options, animateFirstListener);

		arl.setItems(storelist.getImg());
		arl.setAllowAutoRoll(true);

		store_address.setText(storelist.getStore_address());
		store_phone.setText(storelist.getStore_phone());
		distance.setText(storelist.getDistance());

		// All four rating fields come from the header's store_credit object.
		store_score.setText(storelist.getStore_credit().getStore_score());
		store_desccredit.setText(storelist.getStore_credit().getStore_desccredit());
		store_servicecredit.setText(storelist.getStore_credit().getStore_servicecredit());
		store_deliverycredit.setText(storelist.getStore_credit().getStore_deliverycredit());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// A radio button fires this listener when it is unchecked as well as when it is checked.
		// Only the checked event swaps lists, so each switch sets the adapter once.
		int id = buttonView.getId();
		switch (id) {
		case R.id.collection_ranking:
			if (isChecked) {
				storeDetailsAdapter.setInfos(infos_collection);
			}
			break;
		case R.id.sales_ranking:
			if (isChecked) {
				storeDetailsAdapter.setInfos(infos_commend);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {

		int id = v.getId();
		// Shared bundle used only by the new-goods and activity cases, which open the same screen
		// and differ only by title.
		Bundle bundle = new Bundle();
		switch (id) {

		case R.id.btnall:
			Intent intent1 = new Intent(this, StoreGoodsListFragmentManager.class);
			intent1.putExtra("store_id", store_id);
			startActivity(intent1);
			break;
		case R.id.btnnew:
			bundle.putString("title", "新品上线");
			bundle.putString("store_id", store_id);
			goTo(StoreGoodsClassActivity.class, bundle);
			break;
		case R.id.btnactivity:
			bundle.putString("title", "店铺活动");
			bundle.putString("store_id", store_id);
			goTo(StoreGoodsClassActivity.class, bundle);
			break;
		case R.id.new_message:
			Intent intent = new Intent(this, NewMessageActivity.class);
			intent.putExtra("store_id", store_id);
			startActivity(intent);
			break;
		case R.id.textIntroduce:
			Intent intentIntroduce = new Intent(this, StoreIntroduceActivity.class);
			intentIntroduce.putExtra("store_id", store_id);
			startActivity(intentIntroduce);
			break;
		case R.id.textGetQuan:
			// Voucher loading is asynchronous; the popup opens later from the callback, and only
			// when the store has vouchers.
			getStoreVoucher();
			type = 1;
			break;

		case R.id.textCall:
			
			// Chat needs the login key to build its URL, so users without one are sent to the
			// login screen instead.
			if (!TextUtils.isEmpty(myApplication.getLoginKey())) {

				getMember();

			} else {
				startActivity(new Intent(this, LoginActivity.class));
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Looks up the store owner's member id from the store introduction and opens a chat web page
	 * addressed to that member, authenticated with the login key. Responses that are null, empty
	 * or "{}" are ignored without feedback, as is a JSON error.
	 */
	private void getMember() {
		
		ToastUtil.showLodingDialog(this, "");
		OkHttpUtil.postAsyn(StoreDetailsActivity.this, "https://www.shop.example/mobile/index.php?act=store&op=store_intro",
				new ResultCallback<String>() {

					@Override
					public void onResponse(final String response) {
						// Closes the blank loading dialog on success here and on failure in
						// onError.
						ToastUtil.dissMissDialog();
						ResponseData data = JsonFastUtil.fromJsonFast(response, ResponseData.class);
						if (data.getCode() == 200) {
							String datas = data.getDatas();
							DebugUtils.printLogD(datas);
							if (datas != null && !datas.equals("") && !datas.equals("{}")) {
								try {
									JSONObject jsonObject = new JSONObject(datas);

									String store_info = jsonObject.getString("store_info");

									StoreIntroduce storeIntroduce = JsonFastUtil.fromJsonFast(store_info,
											StoreIntroduce.class);

									Intent intent = new Intent(StoreDetailsActivity.this,NewWebViewActivity.class);
									Bundle bundle = new Bundle();
									bundle.putString("title", "客服对话");
									// The chat URL carries the store's member id as t_id and the
									// current login key.
									bundle.putString("url", "https://www.shop.example/wap/tmpl/member/chat_info2.html?t_id="+storeIntroduce.getMember_id()+"&key="+myApplication.getLoginKey());
									intent.putExtras(bundle);
									startActivity(intent);

								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						}
					}

					@Override
					public void onError(Request request, Exception e) {
						ToastUtil.dissMissDialog();
					}
				},

				new Param("store_id", store_id));

	}

	/**
	 * Collects the store's voucher templates and shows them in a popup. The list is created fresh
	 * for each call, so repeated taps do not accumulate entries. A JSON error or non-200 code does
	 * nothing visible; a network error shows the load-error toast.
	 */
	private void getStoreVoucher() {
		final ArrayList<StoreVoucher> storeVouchers = new ArrayList<>();

		OkHttpUtil.postAsyn(StoreDetailsActivity.this, "https://www.shop.example/mobile/index.php?act=voucher&op=voucher_tpl_list",
				new ResultCallback<String>() {

					@Override
					public void onResponse(final String response) {
						ResponseData data = JsonFastUtil.fromJsonFast(response, ResponseData.class);

						if (data.getCode() == 200) {
							String datas = data.getDatas();
							try {
								JSONObject jsonObject = new JSONObject(datas);
								String voucher_list = jsonObject.getString("voucher_list");
								JSONArray arr = new JSONArray(voucher_list);

								// An empty voucher_list gets a "no vouchers" toast instead of an
								// empty popup.
								if (arr.length() == 0) {
									ToastUtil.showSystemToast(StoreDetailsActivity.this, "该店铺暂无优惠劵");
								} else {
									for (int i = 0; i < arr.length(); i++) {

										// Each array element is re-serialized with toString and
										// parsed on its own into a StoreVoucher.
										StoreVoucher storeVoucher = JsonFastUtil.fromJsonFast(arr.get(i).toString(),
												StoreVoucher.class);
										LogHelper.d("------", storeVoucher.toString());
										storeVouchers.add(storeVoucher);

									}
									
									initStoreVoucher(storeVouchers);
									
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}

					@Override
					public void onError(Request request, Exception e) {
						Toast.makeText(StoreDetailsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
					}
				},

				new Param("store_id", store_id));

	}

	/**
	 * Builds a new popup on every call, so no earlier voucher list carries over. The only caller
	 * passes a non-empty list, so the size check always passes there; the store name is set blank.
	 */
	private void initStoreVoucher(ArrayList<StoreVoucher> storeVoucher) {
		pwVoucher = new NCNewStoreVoucherPopupWindow(this);
		if (storeVoucher.size() > 0) {
			pwVoucher.setStoreName("");
			pwVoucher.setVoucherList(storeVoucher);
		}
		pwVoucher.showPopupWindow();

	}

}
