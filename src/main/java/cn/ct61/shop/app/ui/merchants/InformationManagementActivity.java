/*
 * Lists the store's customer consultations in a pull-to-refresh list, loaded page by page, and
 * lets the merchant delete one or open a reply screen for it. http() posts the stored merchant key
 * and the current page. Page 1 replaces the shown list and later pages are appended to it.
 * Pull-down and onResume reset the page to 1, and pull-up increments it. A delete posts the
 * consult id and, on success, reloads from page 1, so rows are rebuilt from the server rather than
 * edited in place.
 */
package cn.ct61.shop.app.ui.merchants;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.InformationAdapter;
import cn.ct61.shop.app.bean.InformationInfo;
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

public class InformationManagementActivity extends BaseActivity {

    /**
     * Created in onCreate and reused by every list response to parse the seller_consult array.
     */
    private Gson gson;
    private MyShopApplication myApplication;
    /**
     * One-based page sent to the server; a value of 1 also tells the response handler to clear
     * infos before adding the new items.
     */
    private int page = 1;
    private PullToRefreshListView pulllv;
    private InformationAdapter informationAdapter;
    /**
     * The one list handed to the adapter; the positions passed to deleteListener and
     * consultListener are indexes into it.
     */
    private ArrayList<InformationInfo> infos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myApplication = (MyShopApplication)getApplicationContext();
        gson =new Gson();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, for example back from ConsultReplyActivity, reloads from
        // page 1, so the response replaces the list instead of adding duplicate rows.
        page = 1;
        http();
    }

    @Override
    protected void initView() {
        pulllv = (PullToRefreshListView) findViewById(R.id.pulllv);
        // BOTH turns on the pull-down gesture (reload from page 1) and the pull-up gesture (fetch
        // the next page).
        pulllv.setMode(PullToRefreshBase.Mode.BOTH);
        pulllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(InformationManagementActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);

                page =1;
                http();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(InformationManagementActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);

                // Next page: for example, from page 2 a pull-up requests page 3, and its items are
                // added after the rows already shown.
                page++;
                http();
            }
        });
        informationAdapter = new InformationAdapter(this, new InformationAdapter.InformationInterface() {

            @Override
            public void deleteListener(int position) {
                deleteHttp(infos.get(position).getConsult_id());
            }

            @Override
            public void consultListener(int position) {

                // The consult text and id go to the reply screen in a Bundle through goTo.
                Bundle bundle = new Bundle();
                bundle.putString("my_consult_content", infos.get(position).getConsult_content());
                bundle.putString("consult_id",infos.get(position).getConsult_id());
                goTo(ConsultReplyActivity.class, bundle);
            }
        });


        pulllv.setAdapter(informationAdapter);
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
        ((TextView) findViewById(R.id.title)).setText("咨询管理");
    }

    @Override
    protected void http() {
        super.http();
        String url = "https://www.shop.example/mobile/index.php?act=seller_consult&op=consult_list";
        HashMap<String, String> params = new HashMap<>();
        String key = SpUtils.getSpString(InformationManagementActivity.this,"store_merchants_key");
        params.put("key", key);
        params.put("page", page + "");
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // The pull animation and the loading dialog are ended before the code is checked,
                // so both clear on success and on error responses alike.
                pulllv.onRefreshComplete();
                ToastUtil.dissMissDialog();
                String json = data.getJson();
                if (data.getCode() == 200) {
                    try {
                        JSONObject jb = new JSONObject(json);
                        // getString throws JSONException when the key is absent; the catch below
                        // only prints it and leaves the list unchanged.
                        String sellerConsul = jb.getString("seller_consult");
                        Type type = new TypeToken<List<InformationInfo>>() {
                        }.getType();
                        ArrayList<InformationInfo> informationInfos = gson.fromJson(sellerConsul, type);
                        // An empty page still runs the clear and add steps below, so an empty page
                        // 1 empties the shown list.
                        if (informationInfos.size() == 0) {
                            ToastUtil.showSystemToast(InformationManagementActivity.this, "没有更多的数据了!");
                        }
                        if (page == 1) {
                            infos.clear();
                        }
                        infos.addAll(informationInfos);
                        informationAdapter.setInfos(infos);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ShopHelper.showApiError(InformationManagementActivity.this, json);
                }
            }
        });
    }

    /**
     * Posts the merchant key, num=1 and the consult id to the delete operation; the loading dialog
     * opened here is dismissed in the callback whatever the result.
     */
    protected void deleteHttp(String  id) {
        super.http();
        ToastUtil.showLodingDialog(this,"请稍后~~~");
        String url = "https://www.shop.example/mobile/index.php?act=seller_consult&op=drop_consult";
        HashMap<String, String> params = new HashMap<>();
        String key = SpUtils.getSpString(InformationManagementActivity.this,"store_merchants_key");
        params.put("key", key);
        params.put("num",1+"");
        params.put("consult_id",id);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                ToastUtil.dissMissDialog();
                String json = data.getJson();

                if(data.getCode() ==200){
                    ToastUtil.showSystemToast(InformationManagementActivity.this,"删除成功!");
                    // Reloads from page 1 instead of removing the row locally, so the list and its
                    // positions match the server after the delete.
                    page = 1;
                    http();
                }else{
                    ShopHelper.showApiError(InformationManagementActivity.this,json);
                }
            }
        });
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_ordinary_layout, null);
    }
}
