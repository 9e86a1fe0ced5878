/*
 * Lists the logged-in member's red packets in a paged XListView, filtered by one of three states
 * picked through the p1, p2 and p3 tabs. Every load goes through loadingListData. Tab clicks,
 * onResume and onRefresh first set pageno to 1, onLoadMore raises it by one, and rp_state picks
 * the state. A page-1 reply replaces redpacketInfoArrayList and later pages are appended to it,
 * with the adapter handed that same list each time. A reply with fewer than 10 items switches
 * load-more off.
 */
package cn.ct61.shop.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cn.ct61.shop.app.BaseActivity;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.RedpacketListViewAdapter;
import cn.ct61.shop.app.bean.RedpacketInfo;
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

/**
 * 我的红包功能
 */
public class RedpacketListActivity extends BaseActivity implements
		XListView.IXListViewListener {

	private XListView listViewID;
	private RedpacketListViewAdapter adapter;
	/**
	 * Holds every page loaded for the current tab. It is cleared only when a page-1 reply arrives
	 * and is passed to the adapter after each successful response.
	 */
	private ArrayList<RedpacketInfo> redpacketInfoArrayList;
	/**
	 * 1-based page number. Tab switches, pull-to-refresh and each resume reset it to 1; load-more
	 * increments it.
	 */
	private int pageno = 1;
	/**
	 * Created in onCreate on the main thread, so the delayed refresh and load-more runnables run
	 * there too.
	 */
	private Handler mXLHandler;
	private MyShopApplication myApplication;
	
	private TextView p1;
	private TextView p2;
	private TextView p3;
	
	private View view1;
	private View view2;
	private View view3;
	
	/**
	 * Sent both in the URL query and as the rp_state post field. The tabs set it to "unused",
	 * "used" or "expire", and it starts at the value the first tab sets.
	 */
	private String rp_state = "unused";
	
	public RedpacketListActivity(){
		this.redpacketInfoArrayList = new ArrayList<RedpacketInfo>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_redpacket_list);
		MyExceptionHandler.getInstance().setContext(this);
		setCommonHeader("");
		setTabButton();
        
//		设置无数据提示 
		setListEmpty(R.drawable.nc_icon_order,"您还没有相关信息","可以到处去逛逛");
        myApplication = (MyShopApplication) getApplicationContext();
        initView();
		listViewID = (XListView) findViewById(R.id.listViewID);
		adapter = new RedpacketListViewAdapter(this);
		mXLHandler = new Handler();
		listViewID.setAdapter(adapter);
		listViewID.setXListViewListener(this);
		// This is only the starting state. Every successful reply turns load-more on or off by the
		// size of the page it returned.
		listViewID.setPullLoadEnable(true);
	}
	
	/**
	 * Each tab highlights its own label and underline, sets rp_state and reloads from page 1. The
	 * three listeners differ only in which pair is red or visible and in the state string.
	 */
	private void initView(){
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
				
				rp_state = "unused";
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
				
				rp_state = "used";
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
				
				rp_state = "expire";
				pageno = 1;
				loadingListData();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
        // Requests the current tab's first page on every resume. onCreate starts no request, so this
        // also performs the first load.
        pageno = 1;
        loadingListData();
	}
    
	/**
	 * The list button is marked active. The other button opens RedpacketPasswordAddActivity and
	 * finishes this screen, so it is not left beneath on the back stack.
	 */
	private void setTabButton(){
		Button btnRedpacketList = (Button) findViewById(R.id.btnRedpacketList);
		Button btnRedpacketPasswordAdd = (Button) findViewById(R.id.btnRedpacketPasswordAdd);
		btnRedpacketList.setActivated(true);
		
		btnRedpacketPasswordAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(RedpacketListActivity.this, RedpacketPasswordAddActivity.class));
				finish();
			}
		});
	}

	/**
	 * 加载列表数据
	 */
	public void loadingListData(){
		// The loading dialog is dismissed in the callback for any reply code.
		ToastUtil.showLodingDialog(RedpacketListActivity.this, "");
		String url ="https://mall.example/mobile/index.php?act=member_redpacket&op=redpacket_list2&rp_state="+this.rp_state;
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("key", myApplication.getLoginKey());
		map.put("rp_state", rp_state);
		// curpage is the 1-based page and page is the page size. The same 10 is the threshold
		// below that decides whether more pages may exist.
		map.put("curpage", pageno+"");
		map.put("page", "10");
//		下面是利用时间戳转换的格式
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String updataTime = sdf.format(new Date(System.currentTimeMillis()));
        // The header's refresh time is stamped with today's date when the request starts, not when
        // the reply arrives.
        listViewID.setRefreshTime(updataTime);
		RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// The refresh header and dialog are closed before the code check, so they also
				// close on failed replies.
				listViewID.stopRefresh();
				ToastUtil.dissMissDialog();
				if (data.getCode() == 200) {
			        String json = data.getJson();
			        try {
			        	// The empty view is hidden before parsing. It is shown again only when a
			        	// page-1 reply holds no items.
			        	hideListEmpty();
                        String objJson = new JSONObject(json).getString("redpacket_list");
                        // Example: if page 3 returns 10 items, load-more stays on. If page 4
                        // returns 4 items, it is switched off.
                        ArrayList<RedpacketInfo> redpacketInfos = RedpacketInfo.newInstanceList(objJson);
                        //假如下一页的数量小于page的分页数据的话，进行隐藏加载更多
                        if(redpacketInfos.size()>=10){
                        	listViewID.setPullLoadEnable(true);
                        }else{
                        	listViewID.setPullLoadEnable(false);
                        }
                        // Page 1 replaces what is shown. Any other page is appended after the
                        // items already loaded.
                        if(pageno==1){
                        	redpacketInfoArrayList.clear();
                    		if(redpacketInfos.size() <= 0){
                    			showListEmpty();
    						}
                        }
                        redpacketInfoArrayList.addAll(redpacketInfos);
                        adapter.setList(redpacketInfoArrayList);
                        adapter.notifyDataSetChanged();
                   } catch (JSONException e) {
					// On a parse error only the stack trace is printed, and the list and adapter
					// keep their old contents.
					e.printStackTrace();
                   }
				} else { 
				    // On a non-200 code the list is left unchanged and only a short toast is
				    // shown.
				    Toast.makeText(RedpacketListActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onRefresh() {
		// The reset to page 1 happens inside the runnable, 1000 ms after the pull.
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
		// pageno advances when the runnable fires, and that page's reply is appended to the list.
		mXLHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageno = pageno+1;
		        loadingListData();
			}
		}, 1000);
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_redpacket_list, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		int id = item.getItemId();
		// The settings item is consumed with no further action.
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
