/*
 * Backs the store goods screens. The constructor finds the empty label and the grid under a given
 * root and wires the adapter and the tap listener. load posts a request with this object as the
 * callback. dataLoaded replaces goods and the adapter's data. goods is shared state: onItemClick
 * maps a tap position back into the last list loaded, so the adapter and goods must always come
 * from the same list.
 */
package cn.ct61.shop.app.ui.store;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.StoreDetailsAdapter;
import cn.ct61.shop.app.bean.StoreDatailsInfos;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.type.GoodsDetailsActivity;

/**
 * The goods grid of the store screens (layout store_goods_grid): shows the goods that a call of the
 * shop API lists, says so when there are none, and opens a goods' details on a tap.
 */
class StoreGoodsGrid implements AdapterView.OnItemClickListener, RemoteDataHandler.Callback {
    private final Context context;
    private final TextView empty;
    private final String emptyText;
    private final StoreDetailsAdapter adapter;
    /**
     * Starts empty rather than null. Each successful answer replaces it wholesale, and onItemClick
     * reads it.
     */
    private ArrayList<StoreDatailsInfos> goods = new ArrayList<>();

    StoreGoodsGrid(Context context, View root, String emptyText) {
        this.context = context;
        this.emptyText = emptyText;
        empty = (TextView) root.findViewById(R.id.empty);
        GridView grid = (GridView) root.findViewById(R.id.gvGoods);
        adapter = new StoreDetailsAdapter(context);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
    }

    /**
     * May be called again, as the search screen does. Each answer replaces the contents, so when
     * requests overlap, the one that arrives last wins.
     */
    void load(String url, HashMap<String, String> params) {
        RemoteDataHandler.asyncPostDataString(url, params, this);
    }

    @Override
    public void dataLoaded(ResponseData data) {
        if (data.getCode() != 200) {
            ShopHelper.showApiError(context, data.getJson());
            // On a failure the previous goods stay shown and can still be tapped.
            return;
        }
        goods = new Gson().fromJson(data.getJson(), new TypeToken<ArrayList<StoreDatailsInfos>>() {
        }.getType());
        // The adapter gets the very list kept in goods, which keeps tap positions and rows
        // aligned.
        adapter.setInfos(goods);
        empty.setText(emptyText);
        empty.setVisibility(goods.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, GoodsDetailsActivity.class);
        // position indexes goods directly. That holds because the adapter shows that same list in
        // the same order.
        intent.putExtra("goods_id", goods.get(position).getGoods_id());
        context.startActivity(intent);
    }
}
