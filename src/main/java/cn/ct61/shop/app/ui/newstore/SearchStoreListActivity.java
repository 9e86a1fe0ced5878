/*
 * Searches stores by keyword and shows the results page by page in a grid with pull-down refresh
 * and pull-up loading. The shared `curpage` decides which page `http()` requests. The response
 * callback clears `lists` only for page 1 and otherwise appends to it, then hands the whole list
 * to the adapter. Each search result is copied into a `Storelist` with a fixed "地图" distance
 * label. Tapping a cell opens StoreDetailsActivity with that store's id.
 */
package cn.ct61.shop.app.ui.newstore;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.StoreListAdapter;
import cn.ct61.shop.app.bean.SearchStorelistInfo;
import cn.ct61.shop.app.bean.Storelist;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺搜索列表
 *
 */
public class SearchStoreListActivity extends BaseActivity {

	private PullToRefreshGridView ptfGridView;
	private Gson gson;
	/**
	 * Holds every loaded page in order, so grid positions index straight into it.
	 */
	private ArrayList<Storelist> lists  = new ArrayList<Storelist>();
	private StoreListAdapter storeListAdapter;
	private String keyword;
	/**
	 * Starts at 1. Pull-down resets it to 1 and pull-up adds 1 before the request, so after two
	 * pull-ups the URL carries curpage=3.
	 */
	private int curpage=1;
	
	@Override
	protected void initView() {
		gson =new Gson();
		keyword=getIntent().getStringExtra("keyword");
		ptfGridView=(PullToRefreshGridView) findViewById(R.id.ptfGridView);
		// BOTH enables the pull-down and the pull-up gesture.
		ptfGridView.setMode(PullToRefreshBase.Mode.BOTH);
		ptfGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
				String updateTime = DateUtils.formatDateTime(SearchStoreListActivity.this,
						System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + updateTime);
				// Setting the page back to 1 makes the callback clear `lists`, so a refresh
				// replaces the results instead of appending to them.
				curpage=1;
				http();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
				String updateTime = DateUtils.formatDateTime(SearchStoreListActivity.this,
						System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + updateTime);
				// The page number is not lowered when a page comes back empty or fails, so a
				// further pull-up asks for the page after it.
				curpage += 1;
				http();
			}
		});
		storeListAdapter=new StoreListAdapter(SearchStoreListActivity.this, new StoreListAdapter.OnItemGridClickListener() {
			
			@Override
			public void onItemClick(int position) {
				Intent intent = new Intent(
						SearchStoreListActivity.this,
						StoreDetailsActivity.class);
				// Joining with "" turns the store id into a String extra, whatever type the getter
				// returns.
				intent.putExtra(
						"store_id",
						""
								+ lists.get(position)
							.getStore_id());
				startActivity(intent);
				
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;// 获取分辨率宽度
		int screenHeigh = dm.heightPixels;// 获取分辨率高度
		// The adapter receives the screen's pixel width and height.
		storeListAdapter.setWH(screenWidth, screenHeigh);
		ptfGridView.setAdapter(storeListAdapter);
	}

	@Override
	protected void initTitile() {
		View v=findViewById(R.id.back);
		v.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		TextView tv=(TextView) findViewById(R.id.title);
		tv.setText("店铺搜索列表");
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The callback dismisses this dialog on every response.
		ToastUtil.showLodingDialog(SearchStoreListActivity.this,"请稍后~~~");
		http();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void http() {
		super.http();
		// keyword (encoded) and curpage are appended to the URL. keyword is sent as the "store"
		// parameter.
		String url = "https://www.shop.example/mobile/index.php?act=store&op=store_dpss&curpage="+curpage+"&store="+Uri.encode(keyword);
		DebugUtils.printLogD(url);
		HashMap<String, String> map = new HashMap<String, String>();
		// All parameters are in the URL, so the form map is empty.
		RemoteDataHandler.asyncPostDataString(url, map, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				ToastUtil.dissMissDialog();
				// Ends the pull animation on success and on error alike.
				ptfGridView.onRefreshComplete();
				String content=data.getJson();
				DebugUtils.printLogD(content);
				if(data.getCode()==200){
					try {
						if(curpage == 1)
							lists.clear();
					Type listType = new TypeToken<List<SearchStorelistInfo>>() {
					}.getType();
					// The body is parsed directly as a JSON array. A body that does not parse, or
					// any other exception in this block, falls through to the "服务器请求失败!" toast.
					ArrayList<SearchStorelistInfo> infos= gson.fromJson(
							content, listType); 
					for (int i = 0; i < infos.size(); i++) {
						SearchStorelistInfo info=infos.get(i);
						Storelist list=new Storelist();
						list.setImg(info.getImg());
						// Every item gets the same "地图" label in place of a computed distance.
						list.setDistance("地图");
						list.setCoordinateY(info.getCoordinateY());
						list.setCoordinateX(info.getCoordinateX());
						list.setStore_address(info.getStore_address());
						list.setStore_banner(info.getStore_banner());
						list.setStore_id(info.getStore_id());
						list.setStore_name(info.getStore_name());
						list.setStore_phone(info.getStore_phone());
						lists.add(list);
					}
					// An empty page shows a toast, but the adapter is still refreshed with the
					// existing list.
					if (infos.size() == 0) {
						ToastUtil.showSystemToast(SearchStoreListActivity.this,"没有搜索到更多店铺了!");
					}
					// The adapter gets the same accumulated list object, and notifyDataSetChanged
					// redraws the grid.
					storeListAdapter.setInfos(lists);
					storeListAdapter.notifyDataSetChanged();
					}catch(Exception e){
						ToastUtil.showSystemToast(SearchStoreListActivity.this,"服务器请求失败!");
					}
				} else {
					try {
						// A non-200 body is expected to be a JSON object whose "error" string is
						// shown as a toast.
						JSONObject myo=new JSONObject(content);
						// If the key is absent, the JSONException branch shows load_error.
						String error=myo.getString("error");
						ToastUtil.showSystemToast(SearchStoreListActivity.this,error);
					} catch (JSONException e) {
						Toast.makeText(SearchStoreListActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
	}

	@Override
	protected View getView() {
		return View.inflate(this, R.layout.activity_storelist, null);
	}


}
