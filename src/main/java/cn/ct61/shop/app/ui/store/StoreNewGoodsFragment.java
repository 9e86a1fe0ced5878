/*
 * Shows a store's newest goods in the shared goods grid. newInstance keeps the store id in the
 * arguments. onCreateView inflates the grid layout and loads the first page, with the id in the
 * query string. The posted parameters are empty, since everything travels in the query.
 */
package cn.ct61.shop.app.ui.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;

import cn.ct61.shop.app.R;

/** A store's newest goods (the first page of act=storenew&op=store_goods1). */
public class StoreNewGoodsFragment extends Fragment {

    public static StoreNewGoodsFragment newInstance(String store_id) {
        StoreNewGoodsFragment fragment = new StoreNewGoodsFragment();
        Bundle args = new Bundle();
        args.putString("store_id", store_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.store_goods_grid, container, false);
        // getActivity() is the grid's context, used to show errors and to start the details screen
        // on a tap.
        new StoreGoodsGrid(getActivity(), view, "店铺暂无新品").load(
                "https://www.shop.example/mobile/index.php?act=storenew&op=store_goods1&curpage=1&store_id="
                        + getArguments().getString("store_id"), new HashMap<String, String>());
        return view;
    }
}
