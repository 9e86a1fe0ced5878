/*
 * Lists the store's buyer evaluations with pull-to-refresh paging and opens a reply screen for a
 * chosen entry. onResume and a pull-down set page to 1 and call http, and a pull-up increments
 * page first. A 200 response body is parsed by Gson directly as an array of
 * EvaluationManagementInfo, replacing infos on page 1 and appending on later pages; the adapter
 * gets that same list. The adapter's two callbacks send the entry's geval_id and text to
 * EvaluationReplyActivity, with type 1 for the first explanation and type 2 for the follow-up, and
 * that screen uses type to choose what to save.
 */
package cn.ct61.shop.app.ui.merchants;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.EvaluationAdapter;
import cn.ct61.shop.app.bean.EvaluationManagementInfo;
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
 * 评价管理
 */
public class EvaluationManagementActivity extends BaseActivity {
    private MyShopApplication myApplication;
    private int page = 1;
    private PullToRefreshListView pulllv;
    private EvaluationAdapter adapter;
    private Gson gson;
    /**
     * Adapter callbacks index this list by row position, which holds because the adapter is given
     * this same list through setInfos.
     */
    private ArrayList<EvaluationManagementInfo> infos = new ArrayList<EvaluationManagementInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyShopApplication) getApplicationContext();
        gson = new Gson();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ToastUtil.showLodingDialog(this, "请稍后~~~");
        // This screen keeps no has-more flag, so every resume and every pull sends a request.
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
                String date = DateUtils.formatDateTime(EvaluationManagementActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + date);
                page = 1;
                http();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String date = DateUtils.formatDateTime(EvaluationManagementActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
                        "最后更新时间:" + date);
                // The page number goes up before the request, so pulling up after page 1 asks for
                // page 2.
                page++;
                http();
            }
        });
        adapter = new EvaluationAdapter(this, new EvaluationAdapter.EvaluationInterface() {
            @Override
            public void explainListener(int position) {
                Bundle bundle = new Bundle();
                // Type 1 pairs with the entry's main evaluation text; the reply screen then saves
                // a first explanation.
                bundle.putInt("type", 1);
                bundle.putString("geval_id", infos.get(position).getGeval_id());
                bundle.putString("explain", infos.get(position).getGeval_content());
                goTo(EvaluationReplyActivity.class, bundle);

            }

            @Override
            public void explainAgainListener(int position) {
                Bundle bundle = new Bundle();
                // Type 2 pairs with the follow-up evaluation text, so the reply screen saves the
                // explanation for the follow-up.
                bundle.putInt("type", 2);
                bundle.putString("geval_id", infos.get(position).getGeval_id());
                bundle.putString("explain", infos.get(position).getGeval_content_again());
                goTo(EvaluationReplyActivity.class, bundle);
            }
        });
        pulllv.setAdapter(adapter);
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
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("评价管理");
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_ordinary_layout, null);
    }

    @Override
    protected void http() {
        super.http();
        String url = "https://www.shop.example/mobile/index.php?act=seller_store&op=store_evaluate";
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("key", SpUtils.getSpString(this, "store_merchants_key"));
        hashMap.put("page", page + "");
        DebugUtils.printLogD("url---" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, hashMap, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The refresh animation and loading dialog end before the result is checked, so an
                // error response ends them too.
                pulllv.onRefreshComplete();
                ToastUtil.dissMissDialog();
                String json = data.getJson();
                if (data.getCode() == 200) {
                    Type type = new TypeToken<List<EvaluationManagementInfo>>() {
                    }.getType();
                    // The whole body is parsed as a JSON array, unlike the return list, which
                    // reads a "model" field.
                    ArrayList<EvaluationManagementInfo> infos1 = gson.fromJson(json, type);
                    // Page 1 replaces the list; later pages are appended to it.
                    if (page == 1) {
                        infos.clear();
                    }
                    infos.addAll(infos1);
                    adapter.setInfos(infos);
                } else {
                    try {
                        // Only JSON error bodies go to the API error handler; anything else is shown raw
                        new JSONObject(json);
                        ShopHelper.showApiError(EvaluationManagementActivity.this, json);
                    } catch (JSONException e) {
                        ToastUtil.showSystemToast(EvaluationManagementActivity.this, json);
                    }
                }
            }
        });
    }
}
