/*
 * show() builds a list dialog and loads the top level, parent id "0". Each tap appends the row's
 * id and name to pickedIds and pickedNames. After the first or second tap it loads that row's
 * children into the same adapter; after the third it dismisses the dialog and confirms. ids and
 * the adapter always describe the current level: load clears both before each request, and the
 * answer refills both on the main thread.
 */
package cn.ct61.shop.app.custom;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ncinterface.INCOnAddressDialogConfirm;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks a province, then its city, then its area from the shop API's area list. Picking the area
 * closes the dialog and confirms (city id, area id, "省-市-区").
 */
public class NCAddressDialog {
    private static final String URL = "https://www.shop.example/mobile/index.php?act=area&op=area_list&area_id=";

    private Context context;
    private INCOnAddressDialogConfirm onConfirm;
    private AlertDialog dialog;
    private ArrayAdapter<String> adapter;
    /** The ids of the rows shown. */
    private ArrayList<String> ids = new ArrayList<String>();
    /**
     * The ids and names picked so far, in the order province, city, area; nothing in this class
     * clears them.
     */
    private ArrayList<String> pickedIds = new ArrayList<String>();
    private ArrayList<String> pickedNames = new ArrayList<String>();

    public NCAddressDialog(Context context) {
        this.context = context;
    }

    public void setOnAddressDialogConfirm(INCOnAddressDialogConfirm onConfirm) {
        this.onConfirm = onConfirm;
    }

    public void show() {
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
        dialog = new AlertDialog.Builder(context).setTitle("请选择所在地").setView(list)
                .setNegativeButton("取消", null).show();
        load("0");
    }

    private void pick(int position) {
        pickedIds.add(ids.get(position));
        pickedNames.add(adapter.getItem(position));
        // After one or two picks the title shows the path so far, e.g. province-city after two,
        // and the tapped row's id becomes the parent id of the next level.
        if (pickedIds.size() < 3) {
            dialog.setTitle(TextUtils.join("-", pickedNames));
            load(ids.get(position));
            return;
        }
        dialog.dismiss();
        if (onConfirm != null) {
            // Index 0 is the province, so the confirm passes the city and area ids and the three
            // names joined by "-".
            onConfirm.onAddressDialogConfirm(pickedIds.get(1), pickedIds.get(2), TextUtils.join("-", pickedNames));
        }
    }

    private void load(String parentId) {
        // Clearing before the request empties the list while the level loads, so a tap can only
        // land on rows that the answer added to ids and the adapter together.
        ids.clear();
        adapter.clear();
        RemoteDataHandler.asyncDataStringGet(URL + parentId, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                // Any code but 200, including RemoteDataHandler.CODE_FAILED, shows the error
                // carried in the answer's json and leaves the list empty.
                if (data.getCode() != 200) {
                    ShopHelper.showApiError(context, data.getJson());
                    return;
                }
                try {
                    JSONArray areas = new JSONObject(data.getJson()).getJSONArray("area_list");
                    for (int i = 0; i < areas.length(); i++) {
                        ids.add(areas.getJSONObject(i).getString("area_id"));
                        adapter.add(areas.getJSONObject(i).getString("area_name"));
                    }
                } catch (JSONException e) {
                    // A body without area_list, or a row missing area_id or area_name, ends here;
                    // rows added before the failing one stay listed.
                    ShopHelper.showApiError(context, data.getJson());
                }
            }
        });
    }
}
