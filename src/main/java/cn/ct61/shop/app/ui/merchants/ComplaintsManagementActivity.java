/*
 * Shows the store's complaints in a pull-to-refresh list that loads one page at a time, and opens
 * a details screen for a tapped row. The page counter and the infos list are shared by the
 * lifecycle, the pull gestures and the network callback. Resume and pull-down set page to 1, and
 * pull-up raises it. http() then requests that page and either replaces the list (page 1) or
 * extends it, and hands the result to the adapter. initView must have created pulllv and the
 * adapter before http() runs, since the callback uses both.
 */
package cn.ct61.shop.app.ui.merchants;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.ComplaintsManagementAdapter;
import cn.ct61.shop.app.bean.ComplaintsManagementInfo;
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

/**
 * 投诉管理
 */
public class ComplaintsManagementActivity extends BaseActivity {

  /**
   * Sent as curpage in the query string; the value 1 makes the response replace the list instead
   * of appending to it.
   */
  private int page = 1;
  private MyShopApplication myApplication;
  private Gson gson;
  /**
   * Rows received so far across pages; the same list goes to the adapter and is indexed by the row
   * click handler.
   */
  private ArrayList<ComplaintsManagementInfo> infos = new ArrayList<>();
  private PullToRefreshListView pulllv;
  private ComplaintsManagementAdapter complaintsManagementAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    myApplication = (MyShopApplication) getApplicationContext();
    gson = new Gson();
  }

  /**
   * Reloads from page 1 on every resume, so coming back from the details screen refreshes the
   * list. For example, after two pull-ups page is 3, and resuming resets it to 1 so the next
   * response clears the old rows.
   */
  @Override
  protected void onResume() {
    super.onResume();
    ToastUtil.showLodingDialog(this, "请稍后~~~");
    page = 1;
    http();
  }

  @Override
  protected void initView() {
    pulllv = (PullToRefreshListView) findViewById(R.id.pulllv);
    pulllv.setMode(PullToRefreshBase.Mode.BOTH);
    pulllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(ComplaintsManagementActivity.this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                "最后更新时间:" + label);
        page = 1;
        http();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(ComplaintsManagementActivity.this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                "最后更新时间:" + label);
        page++;
        http();
      }
    });

    complaintsManagementAdapter = new ComplaintsManagementAdapter(this, new ComplaintsManagementAdapter.ComplaintsManagementInterface() {
      @Override
      public void showContentListener(int position) {
        String complain_id = infos.get(position).getComplain_id();
        Bundle bundle = new Bundle();
        bundle.putString("complain_id", complain_id);
        goTo(ComplaintsDetailsActivity.class, bundle);
      }
    });
    pulllv.setAdapter(complaintsManagementAdapter);
  }

  @Override
  protected void initTitile() {
    View back = findViewById(R.id.back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    ((TextView) findViewById(R.id.title)).setText("投诉管理");
  }

  /**
   * Posts the merchant key stored in shared preferences. On code 200 the body is read as a bare
   * JSON array, not an object wrapping one.
   */
  @Override
  protected void http() {
    super.http();

    String url = "https://www.shop.example/mobile/index.php?act=seller_store&op=store_complain&curpage=" + page;
    HashMap<String, String> params = new HashMap<>();
    params.put("key", SpUtils.getSpString(this, "store_merchants_key"));
    DebugUtils.printLogD("url---" + url);

    RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
      @Override
      public void dataLoaded(ResponseData data) {
        // The refresh spinner and loading dialog are closed before the code is checked, so both
        // end on success and on error alike.
        pulllv.onRefreshComplete();
        ToastUtil.dissMissDialog();
        String json = data.getJson();
        if (data.getCode() == 200) {
          Type type = new TypeToken<List<ComplaintsManagementInfo>>() {
          }.getType(); // 指定集合对象属性
          ArrayList<ComplaintsManagementInfo> complaintsManagementInfos = gson.fromJson(json, type);
          // With 10 rows shown, a page-2 response of 10 rows gives 20, while any page-1 response
          // starts over from empty.
          if (page == 1) {
            infos.clear();
          }
          infos.addAll(complaintsManagementInfos);
          complaintsManagementAdapter.setInfos(infos);
        } else {
          // Building a JSONObject only tests the body's shape: an object goes to the API error
          // helper, anything else is shown as a raw toast.
          try {
            new JSONObject(json);
            ShopHelper.showApiError(ComplaintsManagementActivity.this, json);
          } catch (JSONException e) {
            ToastUtil.showSystemToast(ComplaintsManagementActivity.this, json);
          }
        }
      }
    });
  }

  @Override
  protected View getView() {
    return View.inflate(this, R.layout.activity_ordinary_layout, null);
  }
}
