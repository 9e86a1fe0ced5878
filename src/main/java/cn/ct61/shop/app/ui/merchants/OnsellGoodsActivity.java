/*
 * Shows the merchant's goods that are on sale in a pull-to-refresh list, loading them page by page
 * from the seller-goods service with the stored merchant key and an optional search keyword. The
 * list `infos`, the page counter `curpage` and the flag `hasmore` are shared by every request, and
 * `curpage` and `hasmore` must be set before each `http()` call. Adapter callbacks drive row
 * actions. Selecting marks rows for batch unshelving. Deleting removes the row locally once the
 * server accepts. Unshelving, for one row or many, reloads from page 1. Editing records the row
 * index so `onResume` can refetch only that row.
 */
package cn.ct61.shop.app.ui.merchants;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.OnsellGoodsAdapter;
import cn.ct61.shop.app.bean.OnsellGoodsInfo;
import cn.ct61.shop.app.common.MyShopApplication;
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
 * 商品出售中页面
 */
public class OnsellGoodsActivity extends BaseActivity {
    private OnsellGoodsAdapter onsellGoodsAdapter;
    private PullToRefreshListView pulllv;
    /**
     * Index of the row last opened for editing, or -1 if none. It is set just before
     * EditorStoreActivity starts and cleared once that row's refetch on the return has answered.
     */
    private int onClickItem = -1;
    private EditText etOrderSearch;
    private ImageButton search;
    private View shelves;
    /**
     * Kept as a field because the dialog's confirm listener reads it after the click handler that
     * builds it has returned.
     */
    private String select_commonids = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // `gson` and `myApplication` are used by every request callback, so they are assigned
        // before the first `http()`.
        gson = new Gson();
        myApplication = (MyShopApplication) getApplicationContext();
        curpage = 1;
        hasmore = true;
        ToastUtil.showLodingDialog(this, "正在加载中~~~");
        // `http()` reads `pulllv` and `etOrderSearch`, so the views wired in `initView` must
        // already exist when this runs.
        http();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch `onClickItem` is still -1, so only a return from the editor triggers the
        // single-row refetch.
        if (onClickItem != -1) {
            onResumeHttp();
        }
    }

    @Override
    protected void initView() {
        pulllv = (PullToRefreshListView) findViewById(R.id.pulllv);
        onsellGoodsAdapter = new OnsellGoodsAdapter(this, new OnsellGoodsAdapter.ListeningListener() {
            @Override
            public void onSelectListener(int position, boolean type) {
                // Selection is stored on the model, so the batch unshelve loop reads it from
                // `infos` rather than from row views.
                infos.get(position).setIs_select(type);
            }

            @Override
            public void onDeleteListener(int position) {
                ToastUtil.showLodingDialog(OnsellGoodsActivity.this, "正在加载中~~~");
                // The position is passed along so a successful delete can drop that row locally
                // without reloading the page.
                deleteHttp(infos.get(position).getGoods_commonid(), position);
            }

            @Override
            public void unShow(int position) {
                ToastUtil.showLodingDialog(OnsellGoodsActivity.this, "正在加载中~~~");
                // A single unshelve goes through the same request as the batch one, with a one-id
                // list.
                unshowHttp(infos.get(position).getGoods_commonid());
            }

            @Override
            public void editorListener(int position) {
                Intent intent = new Intent(OnsellGoodsActivity.this, EditorStoreActivity.class);
                intent.putExtra("goods_commonid", infos.get(position).getGoods_commonid());
                // Set before `startActivity` so the `onResume` that follows the editor's return
                // sees which row to refresh.
                onClickItem = position;
                startActivity(intent);
            }
        });
        // `BOTH` enables pull-down to reload page 1 and pull-up to fetch the next page.
        pulllv.setMode(PullToRefreshBase.Mode.BOTH);
        pulllv.setAdapter(onsellGoodsAdapter);
        pulllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 下拉刷新
                String label = DateUtils.formatDateTime(OnsellGoodsActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                // 更新最后一次刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                // Page 1 makes the response replace `infos`. `hasmore` is reset because an earlier
                // end-of-list would otherwise make `http()` refuse to request.
                curpage = 1;
                hasmore = true;
                http();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // 上拉加载更多
                String label = DateUtils.formatDateTime(OnsellGoodsActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                // 更新最后一次刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);
                // Advances to the next page before requesting; `http()` checks `hasmore` first and
                // shows the no-more-data toast instead of calling the server.
                curpage++;
                http();
            }
        });
        // 搜索框
        etOrderSearch = (EditText) findViewById(R.id.etOrderSearch);
        search = (ImageButton) findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A search restarts from page 1; the keyword itself is read from `etOrderSearch`
                // inside `http()`.
                curpage = 1;
                hasmore = true;
                ToastUtil.showLodingDialog(OnsellGoodsActivity.this, "正在加载中~~~");
                http();
            }
        });
        // 批量下架商品
        shelves = findViewById(R.id.shelves);
        shelves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared so ids from an earlier tap are not carried over.
                select_commonids = "";//初始化
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).is_select()) {
                        // Builds a comma-separated id list with no leading comma. For example,
                        // selected rows with ids 12 and 15 give "12,15".
                        if (TextUtils.isEmpty(select_commonids)) {
                            select_commonids = select_commonids + infos.get(i).getGoods_commonid();
                        } else {
                            select_commonids = select_commonids + "," + infos.get(i).getGoods_commonid();
                        }
                    }
                }
                DebugUtils.printLogD(select_commonids);
                // An empty string here means no row is marked selected, so no request or dialog is
                // made.
                if (TextUtils.isEmpty(select_commonids)) {
                    ToastUtil.showSystemToast(OnsellGoodsActivity.this, "您还没有选择任何商品!");
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(OnsellGoodsActivity.this);
                    builder.setTitle("选择");
                    builder.setMessage("是否下架这些商品!");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The request is sent only from the confirm button; the cancel
                            // listener does nothing beyond the dialog's default dismissal.
                            unshowHttp(select_commonids);
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    @Override
    protected void initTitile() {
        //返回
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slide-right transition is applied right after `finish()` so leaving uses it
                // instead of the default animation.
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_onsellgoods, null);
    }

    /**
     * Posts the ids with the merchant key. With no stored key it closes the loading dialog and
     * shows a login-timeout toast without any request. On code 200 it removes the row at
     * `position` from `infos` and redraws; any other code shows a load-error toast.
     */
    protected void deleteHttp(String commonids, final int position) {
        String url = "https://www.shop.example/mobile/index.php?act=seller_goods&op=goods_drop";
        HashMap<String, String> map = new HashMap<String, String>();
        String key = SpUtils.getSpString(myApplication, "store_merchants_key");
        if (TextUtils.isEmpty(key)) {
            ToastUtil.dissMissDialog();
            ToastUtil.showSystemToast(OnsellGoodsActivity.this, "登陆超时,请退出重新登陆!");
        } else {
            map.put("key", key);
            map.put("commonids", commonids);
            RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    ToastUtil.dissMissDialog();
                    // Only code 200 counts as success; every other code leaves the list untouched.
                    if (data.getCode() == 200) {
                        try {
                            // Any exception while removing is printed and the list stays as it
                            // was.
                            infos.remove(position);
                            onsellGoodsAdapter.setInfos(infos);
                            onsellGoodsAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(OnsellGoodsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * `commonids` is either one id or a comma-separated list from the batch button. On success the
     * whole list is reloaded from page 1, so it matches the server's current set of goods on sale
     * rather than being edited locally.
     */
    protected void unshowHttp(String commonids) {
        String url = "https://www.shop.example/mobile/index.php?act=seller_goods&op=goods_unshow";
        HashMap<String, String> map = new HashMap<String, String>();
        String key = SpUtils.getSpString(myApplication, "store_merchants_key");
        if (TextUtils.isEmpty(key)) {
            ToastUtil.dissMissDialog();
            ToastUtil.showSystemToast(OnsellGoodsActivity.this, "登陆超时,请退出重新登陆!");
        } else {
            map.put("key", key);
            map.put("commonids", commonids);
            RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    // The request's loading dialog is closed first, and a new one is shown for the
                    // reload that follows.
                    ToastUtil.dissMissDialog();
                    if (data.getCode() == 200) {
                        try {
                            curpage = 1;
                            hasmore = true;
                            ToastUtil.showLodingDialog(OnsellGoodsActivity.this, "正在加载中~~~");
                            http();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(OnsellGoodsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void http() {
        // The base `http()` runs before any check, so it runs even when no request is sent.
        super.http();
        if (!hasmore) {
            // Ends the pull indicator and closes the loading dialog so neither stays visible when
            // no request is made.
            pulllv.onRefreshComplete();
            ToastUtil.showSystemToast(OnsellGoodsActivity.this, "没有更多的数据了!");
            ToastUtil.dissMissDialog();
        } else {
            String url = "https://www.shop.example/mobile/index.php?act=seller_goods&op=goods_list2&curpage=" + curpage;
            HashMap<String, String> map = new HashMap<String, String>();
            String key = SpUtils.getSpString(myApplication, "store_merchants_key");
            if (TextUtils.isEmpty(key)) {
                // The refresh indicator is stopped here too, since a pull gesture may have started
                // this call.
                pulllv.onRefreshComplete();
                ToastUtil.dissMissDialog();
                ToastUtil.showSystemToast(OnsellGoodsActivity.this, "登陆超时,请退出重新登陆!");
            } else {
                map.put("key", key);
                // The page number goes both in the URL query and in the posted form.
                map.put("curpage", "" + curpage);
                String search = etOrderSearch.getText().toString().trim();
                // The keyword is sent only when non-blank after trimming, so a box holding only
                // spaces lists everything.
                if (!TextUtils.isEmpty(search)) {
                    map.put("keyword", "" + search);
                }
                DebugUtils.printLogD(url);
                RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // The dialog and the refresh indicator are cleared on every response,
                        // whatever its code.
                        ToastUtil.dissMissDialog();
                        pulllv.onRefreshComplete();
                        if (data.getCode() == 200) {
                            String json = data.getJson();
                            DebugUtils.printLogD(json);
                            try {
                                JSONObject jsonObject = new JSONObject(json);
                                // `hasmore` is taken from the response before parsing, so a later
                                // `JSONException` still updates it but leaves `infos` unchanged.
                                hasmore = data.isHasMore();
                                String goods_list = jsonObject.getString("goods_list");
                                Type listType = new TypeToken<List<OnsellGoodsInfo>>() {
                                }.getType();
                                ArrayList<OnsellGoodsInfo> onsellGoodsInfos = gson.fromJson(goods_list,
                                        listType);
                                // Page 1 replaces the list and later pages append. For example,
                                // page 1 with 10 items and then page 2 with 10 gives 20 rows.
                                if (curpage == 1) {
                                    infos.clear();
                                }
                                infos.addAll(onsellGoodsInfos);
                                onsellGoodsAdapter.setInfos(infos);
                                onsellGoodsAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(OnsellGoodsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }

    /**
     * Refetches only the edited row by its `goods_commonid` and copies the first returned item's
     * fields onto the existing object at `onClickItem`. The row keeps its position and its
     * selection flag. It runs without the empty-key check that the other requests make.
     */
    private void onResumeHttp() {
        String url = "https://www.shop.example/mobile/index.php?act=seller_goods&op=goods_shuaxin";
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", SpUtils.getSpString(myApplication, "store_merchants_key"));
        map.put("goods_commonid", infos.get(onClickItem).getGoods_commonid());
        DebugUtils.printLogD(url);
        DebugUtils.printLogD("goods_commonid---" + infos.get(onClickItem).getGoods_commonid());
        RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                ToastUtil.dissMissDialog();
                if (data.getCode() == 200) {
                    String json = data.getJson();
                    DebugUtils.printLogD(json);

                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        // The single-row reply arrives as an array under `goods_shuaxin`, parsed
                        // with the same list type as the page request.
                        String goods_list = jsonObject.getString("goods_shuaxin");
                        Type listType = new TypeToken<List<OnsellGoodsInfo>>() {
                        }.getType();
                        ArrayList<OnsellGoodsInfo> onsellGoodsInfos = gson.fromJson(goods_list,
                                listType);
                        // An empty array leaves the row as it was, though the adapter is still
                        // notified.
                        if (onsellGoodsInfos.size() > 0) {
                            OnsellGoodsInfo info = onsellGoodsInfos.get(0);
                            infos.get(onClickItem).setGoods_addtime(info.getGoods_addtime());
                            infos.get(onClickItem).setGoods_commonid(info.getGoods_commonid());
                            infos.get(onClickItem).setGoods_image(info.getGoods_image());
                            infos.get(onClickItem).setGoods_name(info.getGoods_name());
                            infos.get(onClickItem).setGoods_price(info.getGoods_price());
                            infos.get(onClickItem).setGoods_state(info.getGoods_state());
                            // The refetched item's `goods_storage` value is written into the row's
                            // `goods_storage_sum` field.
                            infos.get(onClickItem).setGoods_storage_sum(info.getGoods_storage());
                            infos.get(onClickItem).setIs_virtual(info.getIs_virtual());
                        }
                        onsellGoodsAdapter.setInfos(infos);
                        onsellGoodsAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(OnsellGoodsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
                // Reset on error codes and parse failures as well, so a later resume does not
                // request the same row again.
                onClickItem = -1;
            }
        });
    }

    private Gson gson;
    private MyShopApplication myApplication;
    /**
     * 1-based page number sent with each list request; it is reset to 1 by refresh, search and a
     * successful unshelve.
     */
    private int curpage = 1;
    /**
     * The single backing list for the adapter; each change is followed by `setInfos` and
     * `notifyDataSetChanged`.
     */
    private ArrayList<OnsellGoodsInfo> infos = new ArrayList<OnsellGoodsInfo>();
    //是否有更多数据
    private boolean hasmore = false;
}
