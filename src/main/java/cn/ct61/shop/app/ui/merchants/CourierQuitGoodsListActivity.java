/*
 * Shows the store's courier return orders in a pull-to-refresh list loaded page by page. page and
 * hasmore are shared by the lifecycle, the pull gestures, the adapter's refresh callback and
 * http(). Every reload path sets page to 1 and hasmore to true, while pull-up only raises page.
 * http() sends no request once the server has said there is no more data. Successful responses
 * update hasmore, then replace (page 1) or extend the rows and notify the adapter. pulllv and the
 * adapter from initView must exist before http() runs.
 */
package cn.ct61.shop.app.ui.merchants;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.CourierQuitGoodsListAdapter;
import cn.ct61.shop.app.bean.QuitGoodsInfos;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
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
 * 快递退货列表
 */
public class CourierQuitGoodsListActivity extends BaseActivity {

  private CourierQuitGoodsListAdapter courierQuitGoodsListAdapter;
  private Gson gson;
  private int page = 1;
  /**
   * Set from the response's has-more flag; false blocks further requests until a reload path
   * resets it.
   */
  private boolean hasmore = true;
  private MyShopApplication myApplication;

  private PullToRefreshListView pulllv;
  /**
   * Rows accumulated across pages; this same list is given to the adapter after every response.
   */
  private ArrayList<QuitGoodsInfos> infos = new ArrayList<QuitGoodsInfos>();
  private View search;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    gson = new Gson();
    myApplication = (MyShopApplication) getApplicationContext();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ToastUtil.showLodingDialog(this, "请稍后~~~");
    page = 1;
    hasmore = true;
    http();
  }

  @Override
  protected void initView() {
    pulllv = (PullToRefreshListView) findViewById(R.id.pulllv);
    // When the adapter asks for a refresh, the position it passes is not used. The whole list
    // reloads from page 1 behind a loading dialog, because setting page to 1 makes the response
    // clear the old rows.
    courierQuitGoodsListAdapter = new CourierQuitGoodsListAdapter(this, new CourierQuitGoodsListAdapter.CourierQuitGoodsRefresh() {
      @Override
      public void refresh(int position) {
        ToastUtil.showLodingDialog(CourierQuitGoodsListActivity.this, "请稍后~~~");
        page = 1;
        hasmore = true;
        http();
      }
    }, 1);
    pulllv.setAdapter(courierQuitGoodsListAdapter);

    pulllv.setMode(PullToRefreshBase.Mode.BOTH);
    pulllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
      @Override
      public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(CourierQuitGoodsListActivity.this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        page = 1;
        hasmore = true;
        http();
      }

      @Override
      public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        String label = DateUtils.formatDateTime(CourierQuitGoodsListActivity.this, System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
        // page is raised before http() checks hasmore. If page 2 was reported as last, pulling up
        // makes it 3, no request is sent, and only a reload path returns page to 1.
        page++;
        http();
      }
    });
  }

  @Override
  protected void initTitile() {
    View back = findViewById(R.id.back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
      }
    });
    ((TextView) findViewById(R.id.title)).setText("退货列表");
  }

  @Override
  protected View getView() {
    return View.inflate(this, R.layout.activity_quitdoods, null);
  }

  @Override
  protected void http() {
    super.http();

    if (!hasmore) {
      // No request means no callback, so the spinner and loading dialog are closed here to keep
      // the list from staying stuck in its refreshing state.
      pulllv.onRefreshComplete();
      ToastUtil.showSystemToast(this, "没有更多的数据了!");
      ToastUtil.dissMissDialog();
      return;
    }
    String url = "https://www.shop.example/mobile/index.php?act=seller_return&op=order_list_kuaidi";
    HashMap<String, String> params = new HashMap<>();
    params.put("key", SpUtils.getSpString(this, "store_merchants_key"));
    // Only the key and the page go as POST fields; this screen sends no keyword.
    params.put("page", page + "");
    RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
      @Override
      public void dataLoaded(ResponseData data) {
        // Both the spinner and the dialog end before the code is checked, so they close on errors
        // too.
        pulllv.onRefreshComplete();
        ToastUtil.dissMissDialog();
        String json = data.getJson();
        if (data.getCode() == 200) {
          try {
            JSONObject jsonObject = new JSONObject(json);
            // hasmore is read from the response wrapper before the model field is parsed, so it
            // updates even if model turns out to be missing.
            hasmore = data.isHasMore();

            String model = jsonObject.getString("model");

            Type type = new TypeToken<List<QuitGoodsInfos>>() {
            }.getType(); // 指定集合对象属性
            ArrayList<QuitGoodsInfos> quitGoodsInfos = gson.fromJson(model, type);
            // Page 1 clears the rows, later pages append; with 10 rows on screen, a page-2
            // response of 5 gives 15.
            if (page == 1) {
              infos.clear();
            }
            infos.addAll(quitGoodsInfos);
            courierQuitGoodsListAdapter.setInfos(infos);
            courierQuitGoodsListAdapter.notifyDataSetChanged();
          } catch (JSONException e) {
            e.printStackTrace();
          }

        } else {
          ShopHelper.showApiError(CourierQuitGoodsListActivity.this, json);
        }
      }
    });
  }

}
