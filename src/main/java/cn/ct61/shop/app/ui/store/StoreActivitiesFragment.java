/*
 * Shows one store's activities. newInstance stores the store id in the arguments. onCreateView
 * reuses the goods grid layout as a one-column list, posts the id and fills the adapter from the
 * answer. The empty label gets its text and visibility only once a successful answer arrives.
 */
package cn.ct61.shop.app.ui.store;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.StoreActivitiesAdapter;
import cn.ct61.shop.app.bean.StroreActivitiesInfo;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;

/** A store's activities (act=store&op=store_activities), one a row. */
public class StoreActivitiesFragment extends Fragment {

    /**
     * Arguments are kept when the system recreates the fragment, which fields set on the instance
     * are not; onCreateView reads the id back from them.
     */
    public static StoreActivitiesFragment newInstance(String store_id) {
        StoreActivitiesFragment fragment = new StoreActivitiesFragment();
        Bundle args = new Bundle();
        args.putString("store_id", store_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the container adds the returned view itself.
        View view = inflater.inflate(R.layout.store_goods_grid, container, false);
        final TextView empty = (TextView) view.findViewById(R.id.empty);
        // Both are final so that the callback below can reach them.
        final StoreActivitiesAdapter adapter = new StoreActivitiesAdapter(getActivity());
        GridView list = (GridView) view.findViewById(R.id.gvGoods);
        // One column makes the grid act as a plain list of rows.
        list.setNumColumns(1);
        list.setAdapter(adapter);
        HashMap<String, String> params = new HashMap<>();
        params.put("store_id", getArguments().getString("store_id"));
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/mobile/index.php?act=store&op=store_activities",
                params, new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        if (data.getCode() != 200) {
                            // On failure the error is shown with the label's context. The adapter
                            // and the empty label stay unchanged.
                            ShopHelper.showApiError(empty.getContext(), data.getJson());
                            return;
                        }
                        // Gson reads the whole answer as an array. The TypeToken keeps the element
                        // type StroreActivitiesInfo, which a plain ArrayList class would lose.
                        ArrayList<StroreActivitiesInfo> infos = new Gson().fromJson(data.getJson(),
                                new TypeToken<ArrayList<StroreActivitiesInfo>>() {
                                }.getType());
                        adapter.setInfos(infos);
                        empty.setText("店铺暂无活动");
                        // The label shows only for an empty array, for example [] gives VISIBLE
                        // and one activity gives GONE.
                        empty.setVisibility(infos.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
        return view;
    }
}
