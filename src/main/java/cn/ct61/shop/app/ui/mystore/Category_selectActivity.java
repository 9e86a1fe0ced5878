/*
 * Three-level category picker whose three radio buttons act as breadcrumb tabs. The level field
 * records which depth the list shows. http_address fetches the children of a category id and files
 * them into the list for the current level. Picking an item at level 1 or 2 records it, advances
 * level, blanks the list and fetches the next level. Picking at level 3 returns the three names
 * and ids to the caller. Tapping an earlier tab rolls the selection back to that depth.
 */
package cn.ct61.shop.app.ui.mystore;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.Category_selectAdapter;
import cn.ct61.shop.app.bean.Category_selectInfo;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.ToastUtil;
import cn.ct61.shop.app.xrefresh.utils.LogUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Category_selectActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener,View.OnClickListener {

    private RadioButton one_address;
    private RadioButton two_address;
    private RadioButton three_address;
    private ListView lv;
    /**
     * Current depth, 1 to 3; the fetch callback reads it to choose which list to fill, so it is
     * advanced before http_address is called.
     */
    private int level = 1;
    private Category_selectAdapter adapter;
    private ArrayList<Category_selectInfo> one_infos = new ArrayList<Category_selectInfo>();
    private ArrayList<Category_selectInfo> two_infos = new ArrayList<Category_selectInfo>();
    private ArrayList<Category_selectInfo> three_infos = new ArrayList<Category_selectInfo>();
    /**
     * Always empty; shown while the next level loads so the previous level's items disappear at
     * once.
     */
    ArrayList<Category_selectInfo> null_infos = new ArrayList<Category_selectInfo>();
    /**
     * Chosen item per depth under keys "1", "2" and "3"; re-picking a depth overwrites its entry.
     */
    Map<String,Category_selectInfo> category_s_info = new HashMap<String,Category_selectInfo>();
    @Override
    protected void initView() {
        one_address = (RadioButton) findViewById(R.id.one_address);
        two_address = (RadioButton) findViewById(R.id.two_address);
        three_address = (RadioButton) findViewById(R.id.three_address);
        lv = (ListView) findViewById(R.id.lv);
        one_address.setOnClickListener(this);
        one_address.setChecked(true);
        // Tabs start disabled and are enabled only once their level has a pick, so a tab can only
        // jump back to a depth already chosen.
        one_address.setEnabled(false);
        two_address.setOnClickListener(this);
        two_address.setEnabled(false);
        three_address.setOnClickListener(this);
        three_address.setEnabled(false);
        adapter = new Category_selectAdapter(this);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (level){
                    case 1:
                        // Level becomes 2 before the fetch so the response lands in two_infos
                        // rather than one_infos.
                        category_s_info.put("1",one_infos.get(position));
                        level = 2;
                        adapter.setInfos(null_infos);
                        one_address.setText(one_infos.get(position).getGc_name());
                        two_address.setChecked(true);
                        http_address(one_infos.get(position).getGc_id());
                        one_address.setEnabled(true);
                        break;
                    case 2:
                        category_s_info.put("2",two_infos.get(position));
                        level = 3;
                        adapter.setInfos(null_infos);
                        two_address.setText(two_infos.get(position).getGc_name());
                        three_address.setChecked(true);
                        http_address(two_infos.get(position).getGc_id());
                        two_address.setEnabled(true);
                        break;
                    case 3:
                        String ids;
                        category_s_info.put("3",three_infos.get(position));
                        // Example: picks with ids 10, 25 and 301 give "10,25,301"; category_sel is
                        // built the same way from the two tab labels plus the third item's name.
                        ids = category_s_info.get("1").getGc_id()+","+category_s_info.get("2").getGc_id()+","+category_s_info.get("3").getGc_id();
                        Intent intent = getIntent();
                        Bundle bundle = intent.getExtras();
                        bundle.putString("category_sel",one_address.getText().toString().trim()+","+two_address.getText().toString().trim()+","+three_infos.get(position).getGc_name()+"");
                        bundle.putString("ids",ids);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        });
        // "0" asks for the top-level categories.
        http_address("0");
    }

    @Override
    protected void initTitile() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        ((TextView) findViewById(R.id.tvCommonTitle)).setText("分类信息");
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.category_select, null);
    }

    private void http_address(String gc_id){
        ToastUtil.showLodingDialog(this, "请稍后~~~");
        String url = "https://www.shop.example/mobile/index.php?act=store_join&op=str&gc_id="+gc_id;
        DebugUtils.printLogD(url);
        RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                ToastUtil.dissMissDialog();
                String json = data.getJson();
                LogUtils.i(json);
                try {
                    // Every value of the response object is parsed by Gson as one category, and
                    // the keys themselves are discarded.
                    JSONObject jsonObject = new JSONObject(json);
                    Gson gson = new Gson();
                    Iterator<String> keyIter = jsonObject.keys();
                    ArrayList<Category_selectInfo> infos = new ArrayList<Category_selectInfo>();
                    while (keyIter.hasNext()){
                        String key = keyIter.next();
                        String value = jsonObject.getString(key);
                        LogUtils.i(value);
                        infos.add(gson.fromJson(value,Category_selectInfo.class));
                    }
                    // The level read here is the one current when the response arrives.
                    if(level == 1){
                        one_infos.clear();
                        one_infos.addAll(infos);
                        adapter.setInfos(one_infos);
                    }else if(level == 2){
                        two_infos.clear();
                        two_infos.addAll(infos);
                        adapter.setInfos(two_infos);
                    }else if(level == 3){
                        three_infos.clear();
                        three_infos.addAll(infos);
                        adapter.setInfos(three_infos);
                    }
                }catch (JSONException | JsonSyntaxException e){
                    ShopHelper.showApiError(Category_selectActivity.this, json);
                }
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

    }

    @Override
    public void onClick(View view) {
        // Tab one resets all labels, disables every tab and reshows the cached first-level list
        // without a new request. Tab two does the same from depth two. The third tab has no case,
        // so clicking it changes nothing.
        switch (view.getId()) {
            case R.id.one_address:
                one_address.setEnabled(false);
                two_address.setEnabled(false);
                three_address.setEnabled(false);
                one_address.setText("一级分类");
                two_address.setText("二级分类");
                three_address.setText("三级分类");
                level = 1;
                two_infos.clear();
                three_infos.clear();
                adapter.setInfos(one_infos);
                break;
            case R.id.two_address:
                two_address.setEnabled(false);
                three_address.setEnabled(false);
                two_address.setText("二级分类");
                three_address.setText("三级分类");
                level = 2;
                three_infos.clear();
                adapter.setInfos(two_infos);
                break;
        }
    }
}
