/*
 * Shows the store's offline goods in a searchable pull-to-refresh list. The merchant can tick
 * items and put them on sale in bulk, put a single item on sale, delete one, or open its editor.
 * http() pages with curpage and hasmore: page 1 replaces infos, later pages are appended, and once
 * the server reports no further pages a pull only shows a toast. After a return from
 * EditorStoreActivity, onResume uses onClickItem to refetch just the edited item and patch it in
 * place. Putting goods on sale reloads page 1, while a delete removes the row locally.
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
import cn.ct61.shop.app.adapter.InventoryGoodsAdapter;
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

public class InventoryGoodsActivity extends BaseActivity{

    /**
     * Index into infos of the item sent to the editor; -1 means no refresh is pending.
     * editorListener sets it, onResume reads it, and the refresh callback resets it.
     */
    private int onClickItem = -1;
    /**
     * Comma-separated goods_commonid values of the ticked items, rebuilt on each bulk click; for
     * example, ticked ids 12 and 30 give "12,30".
     */
    private String select_commonids = "";
    private View shelves;
    private PullToRefreshListView pulllv;
    private EditText etOrderSearch;
    private ImageButton search;
    private int curpage = 1;//当前页数
    /**
     * False once a response reports no further pages. Every path that restarts from page 1 sets it
     * back to true before calling http().
     */
    private boolean hasmore = false;
    private MyShopApplication myApplication;
    private Gson gson;
    /**
     * Backing list shared with the adapter; the positions in its callbacks and onClickItem all
     * index into it.
     */
    private ArrayList<OnsellGoodsInfo> infos = new ArrayList<>();
    private InventoryGoodsAdapter inventoryGoodsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gson = new Gson();
        myApplication = (MyShopApplication) getApplicationContext();

        // The first load starts at page 1 with paging open and shows a loading dialog, which the
        // http() callback dismisses.
        curpage = 1;
        hasmore = true;
        ToastUtil.showLodingDialog(this,"正在加载中~~~");
        http();
    }

    @Override
    protected void initView() {

        pulllv = (PullToRefreshListView)findViewById(R.id.pulllv);

        inventoryGoodsAdapter = new InventoryGoodsAdapter(this, new InventoryGoodsAdapter.InventoryListeningListener() {
            @Override
            public void onSelectListener(int position, boolean type) {
                // Ticks are stored on the item objects, so they last across adapter refreshes
                // until a page-1 load clears infos.
                infos.get(position).setIs_select(type);
            }

            @Override
            public void onDeleteListener(int position) {
                ToastUtil.showLodingDialog(InventoryGoodsActivity.this,"正在加载中~~~");
                // The position is passed along so that the success callback can remove that exact
                // row.
                deleteHttp(infos.get(position).getGoods_commonid(),position);
            }

            @Override
            public void show(int position) {
                ToastUtil.showLodingDialog(InventoryGoodsActivity.this,"正在加载中~~~");
                // A single id goes through the same commonids parameter that the bulk action uses.
                showHttp(infos.get(position).getGoods_commonid());
            }

            @Override
            public void editorListener(int position) {

                Intent intent = new Intent(InventoryGoodsActivity.this, EditorStoreActivity.class);
                intent.putExtra("goods_commonid", infos.get(position).getGoods_commonid());
                // Remembered so that onResume can refresh only this row after the editor closes.
                onClickItem = position;
                startActivity(intent);
            }
        });

        pulllv.setMode(PullToRefreshBase.Mode.BOTH);
        pulllv.setAdapter(inventoryGoodsAdapter);
        pulllv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(InventoryGoodsActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);

                // Pull-down restarts paging and reopens hasmore, so a list that had run out of
                // pages can load again.
                curpage = 1;
                hasmore = true;
                http();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(InventoryGoodsActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + label);

                // Increments even when hasmore is false; in that case http() only stops the
                // animation and shows the no-more-data toast.
                curpage++;
                http();
            }
        });

        etOrderSearch = (EditText)findViewById(R.id.etOrderSearch);
        search = (ImageButton)findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A search restarts paging from page 1; http() reads the keyword from
                // etOrderSearch itself.
                curpage = 1;
                hasmore = true;
                ToastUtil.showLodingDialog(InventoryGoodsActivity.this,"正在加载中~~~");
                http();
            }
        });

        shelves = findViewById(R.id.shelves);
        shelves.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select_commonids = "";
                // Walks all loaded items in order, so the ids keep their list order in the joined
                // string.
                for(int i=0;i<infos.size();i++){
                    if (infos.get(i).is_select()){
                        // The first id is added without a leading comma, and each later id is
                        // added after a comma.
                        if (TextUtils.isEmpty(select_commonids)){
                            select_commonids = select_commonids + infos.get(i).getGoods_commonid();
                        }else{
                            select_commonids = select_commonids + "," + infos.get(i).getGoods_commonid();
                        }
                    }
                }
                DebugUtils.printLogD(select_commonids);
                // Nothing ticked gives an empty string, which shows a toast instead of the confirm
                // dialog.
                if(TextUtils.isEmpty(select_commonids)){
                    ToastUtil.showSystemToast(InventoryGoodsActivity.this,"您还没有选择任何商品!");
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(InventoryGoodsActivity.this);
                    builder.setTitle("选择");
                    builder.setMessage("是否上架这些商品!");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the joined ids; on success showHttp reloads page 1, which also
                            // drops every tick.
                            showHttp(select_commonids);
                        }
                    });
                    builder.create().show();
                }
            }
        });
    }

    /**
     * Deletes the goods with the given commonids and, on success, removes the row at position from
     * infos without reloading.
     */
    protected void deleteHttp(String commonids,final int position) {
        String url = "https://www.shop.example/mobile/index.php?act=seller_goods&op=goods_drop";
        HashMap<String, String> map = new HashMap<>();
        String key = SpUtils.getSpString(myApplication,"store_merchants_key");
        // Without a stored key no request is sent, and the loading dialog the caller opened is
        // closed here.
        if (TextUtils.isEmpty(key)) {
            ToastUtil.dissMissDialog();
            ToastUtil.showSystemToast(this, "登陆超时,请退出重新登陆!");
        } else {
            map.put("key", key);
            map.put("commonids", commonids);

            RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    ToastUtil.dissMissDialog();
                    if (data.getCode() == 200) {
                        try {
                            // Removing in place shifts the later rows down by one; for example,
                            // deleting row 2 of 5 moves the old rows 3 and 4 to positions 2 and 3.
                            infos.remove(position);
                            inventoryGoodsAdapter.setInfos(infos);
                            inventoryGoodsAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }else {
                        Toast.makeText(InventoryGoodsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only refreshes when the screen is returning from an editor launch; otherwise the loaded
        // list is kept as it is.
        if (onClickItem != -1){
            onResumeHttp();
        }
    }

    /**
     * Fetches one item by its goods_commonid and copies the returned fields into the existing
     * entry at onClickItem, keeping its position and tick state.
     */
    private void onResumeHttp() {
        String url = "https://www.shop.example/mobile/index.php?act=seller_goods&op=goods_shuaxin";
        HashMap<String, String> map = new HashMap<>();
        map.put("key", SpUtils.getSpString(myApplication,"store_merchants_key"));
        map.put("goods_commonid", infos.get(onClickItem).getGoods_commonid());

        DebugUtils.printLogD(url);
        DebugUtils.printLogD("goods_commonid---" + infos.get(onClickItem).getGoods_commonid());
        RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                ToastUtil.dissMissDialog();
                if (data.getCode() == 200) {
                    try {
                        String json = data.getJson();
                        DebugUtils.printLogD(json);
                        JSONObject jb = new JSONObject(json);
                        // The refreshed item comes back as a one-element array under
                        // goods_shuaxin; only its first element is used.
                        String goods_list = jb.getString("goods_shuaxin");
                        Type type = new TypeToken<List<OnsellGoodsInfo>>() {
                        }.getType();
                        ArrayList<OnsellGoodsInfo> onsellGoodsInfos = gson.fromJson(goods_list, type);
                        if (onsellGoodsInfos.size() > 0){
                            OnsellGoodsInfo goodsInfo = onsellGoodsInfos.get(0);
                            infos.get(onClickItem).setGoods_addtime(goodsInfo.getGoods_addtime());
                            infos.get(onClickItem).setGoods_commonid(goodsInfo.getGoods_commonid());
                            infos.get(onClickItem).setGoods_image(goodsInfo.getGoods_image());
                            infos.get(onClickItem).setGoods_name(goodsInfo.getGoods_name());
                            infos.get(onClickItem).setGoods_price(goodsInfo.getGoods_price());
                            infos.get(onClickItem).setGoods_state(goodsInfo.getGoods_state());
                            // The server's goods_storage value is stored in the item's
                            // goods_storage_sum field.
                            infos.get(onClickItem).setGoods_storage_sum(goodsInfo.getGoods_storage());
                            infos.get(onClickItem).setIs_virtual(goodsInfo.getIs_virtual());
                        }
                        inventoryGoodsAdapter.setInfos(infos);
                        inventoryGoodsAdapter.notifyDataSetChanged();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else {
                    Toast.makeText(InventoryGoodsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                }
                // Cleared on every outcome, so the next onResume does nothing unless another
                // editor launch sets the index again.
                onClickItem = -1;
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
                // Plays the slide-out animation for this close instead of the default transition.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
    }

    /**
     * Puts the goods in commonids (one id or a comma-joined list) on sale, then reloads the list
     * from page 1 on success.
     */
    protected void showHttp(String commonids) {
        String url = "https://www.shop.example/mobile/index.php?act=seller_goods&op=goods_show";
        HashMap<String, String> map = new HashMap<>();
        String key = SpUtils.getSpString(myApplication,"store_merchants_key");
        if (TextUtils.isEmpty(key)) {
            ToastUtil.dissMissDialog();
            ToastUtil.showSystemToast(this, "登陆超时,请退出重新登陆!");
        } else {
            map.put("key", key);
            map.put("commonids", commonids);

            RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    ToastUtil.dissMissDialog();
                    if (data.getCode() == 200) {
                        // Resets paging and reloads, so the list is rebuilt from the server after
                        // the change.
                        curpage = 1;
                        hasmore = true;
                        ToastUtil.showLodingDialog(InventoryGoodsActivity.this,"正在加载中~~~");
                        http();
                    }else {
                        Toast.makeText(InventoryGoodsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_inventorygoods, null);
    }

    @Override
    protected void http() {
        super.http();

        // When the last response said there are no more pages, no request is sent, but the pull
        // animation and dialog are still ended.
        if (!hasmore){
            pulllv.onRefreshComplete();
            ToastUtil.showSystemToast(this,"没有更多的数据了!");
            ToastUtil.dissMissDialog();
        }else {
            // curpage is sent both in the query string and as a post field.
            String url = "https://www.shop.example/mobile/index.php?act=seller_goods&op=goods_list2&curpage="+curpage;
            HashMap<String,String> map = new HashMap<>();
            String key = SpUtils.getSpString(myApplication,"store_merchants_key");
            if (TextUtils.isEmpty(key)){
                pulllv.onRefreshComplete();
                ToastUtil.dissMissDialog();
                ToastUtil.showSystemToast(this,"登陆超时,请退出重新登陆!");
            }else {
                map.put("key",key);
                map.put("curpage",curpage+"");
                // Limits the list to offline goods, the ones that putting on sale acts on.
                map.put("goods_type","offline");
                String goods_name = etOrderSearch.getText().toString().trim();
                // The keyword is sent only when the search box holds non-blank text after
                // trimming.
                if (!TextUtils.isEmpty(goods_name)){
                    map.put("keyword",goods_name + "");
                }

                DebugUtils.printLogD("------"+curpage);
                RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        ToastUtil.dissMissDialog();
                        pulllv.onRefreshComplete();
                        if (data.getCode() == 200) {
                            try {
                                String json = data.getJson();
                                JSONObject jb = new JSONObject(json);

                                // Taken from the response wrapper; the next pull-up checks it
                                // before sending a request.
                                hasmore = data.isHasMore();
                                String goods_list = jb.getString("goods_list");

                                Type type = new TypeToken<List<OnsellGoodsInfo>>() {
                                }.getType();
                                ArrayList<OnsellGoodsInfo> onsellGoodsInfos = gson.fromJson(goods_list, type);

                                // Page 1 replaces the list and later pages are appended, so a
                                // search or reload never mixes in old rows.
                                if (curpage == 1){
                                    infos.clear();
                                }

                                infos.addAll(onsellGoodsInfos);

                                DebugUtils.printLogD(infos.toString());
                                inventoryGoodsAdapter.setInfos(infos);
                                inventoryGoodsAdapter.notifyDataSetChanged();
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // A malformed body is reported with the same load-error toast as a
                                // non-200 response.
                                Toast.makeText(InventoryGoodsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(InventoryGoodsActivity.this, R.string.load_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }
    }
}
