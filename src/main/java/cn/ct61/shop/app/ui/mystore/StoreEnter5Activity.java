/*
 * Collects a store applicant's account name, store name, grade, opening period, store class and
 * one or more business categories, then posts them to the server. Grade, period and class each
 * come from a fixed list whose entry 0 is a placeholder. The chosen position is kept in an index
 * field: grade is picked in a list dialog, the other two in an options picker. Categories come
 * back from Category_selectActivity through onActivityResult, are held in two parallel lists, and
 * are redrawn by refreshLinear. next_step validates everything, builds the parameters and passes
 * them to net, which opens StoreEnter6Activity when the server answers with code 202.
 */
package cn.ct61.shop.app.ui.mystore;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.ToastUtil;
import cn.ct61.shop.app.xrefresh.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreEnter5Activity extends BaseActivity implements View.OnClickListener {
    private View next_step;
    private TextView hint_content;
    private EditText seller_name;
    private EditText store_name;
    private TextView sg_id;
    private TextView sc_id;
    private TextView joinin_year;
    private LinearLayout category_content;
    private TextView category_select;
    /**
     * Shared by the opening-period and store-class pickers; each click replaces it with a new
     * picker, so only the latest listener is active.
     */
    OptionsPickerView pvOptions;
    /**
     * Display lists whose positions double as the ids sent to the server; entry 0 is the
     * placeholder, so picking position 2 of sg_id_list sends sg_id "2".
     */
    private ArrayList<String> sg_id_list = new ArrayList<>();
    private ArrayList<String> joinin_year_list = new ArrayList<>();
    private ArrayList<String> sc_id_list = new ArrayList<>();
    /**
     * Parallel lists: element i of store_class_name and element i of store_class_ids describe the
     * same chosen category, so every add and remove must touch both at the same index.
     */
    private ArrayList<String> store_class_name = new ArrayList<>();
    private ArrayList<String> store_class_ids = new ArrayList<>();
    private MyShopApplication myApplication;
    /**
     * Chosen positions in the lists above; 0 means nothing has been chosen yet, and next_step
     * refuses to submit while any of them is 0.
     */
    private int sg_id_index = 0;
    private int joinin_year_index = 0;
    private int sc_id_index = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Supplies the login key and the application object for the request in net; both are used
        // only after user clicks.
        myApplication = (MyShopApplication) getApplicationContext();
    }

    @Override
    protected void initView() {
        next_step = findViewById(R.id.next_step);
        next_step.setOnClickListener(this);
        hint_content = (TextView) findViewById(R.id.hint_content);
        hint_content.setText("店铺经营类目为商城商品分类，请根据实际运营情况添加一个或多个经营类目。");
        seller_name = (EditText) findViewById(R.id.seller_name);
        store_name = (EditText) findViewById(R.id.store_name);
        sg_id = (TextView) findViewById(R.id.sg_id);
        joinin_year = (TextView) findViewById(R.id.joinin_year);
        sc_id = (TextView) findViewById(R.id.sc_id);
        category_content = (LinearLayout) findViewById(R.id.category_content);
        category_select = (TextView) findViewById(R.id.category_select);
        category_select.setOnClickListener(this);
        // Position 0 of every list is the placeholder shown until a real choice is made.
        sg_id_list.add("请选择");
        sg_id_list.add("门店类型系统默认 (商品数：2000 模板数：6 收费标准：0.00 元/年 附加功能：无)");
        sg_id_list.add("白金店铺 (商品数：20000 模板数：6 收费标准：200.00 元/年 附加功能：富文本编辑器)");
        sg_id_list.add("钻石店铺 (商品数：不限 模板数：6 收费标准：1000.00 元/年 附加功能：富文本编辑器)");
        sg_id_list.add("服务类型默认等级 (商品数：100 模板数：1 收费标准：0.00 元/年 附加功能：无)");
        sg_id_list.add("自营店铺 (商品数：20000 模板数：6 收费标准：2000.00 元/年 附加功能：富文本编辑器)");
        joinin_year_list.add("请选择");
        joinin_year_list.add("1年");
        joinin_year_list.add("2年");
        sc_id_list.add("请选择");
        sc_id_list.add("金融/保险/地产 (保证金：0)");
        sc_id_list.add("教育/培训 (保证金：0)");
        sc_id_list.add("休闲/娱乐 (保证金：0)");
        sc_id_list.add("摄影/摄像 (保证金：0)");
        sc_id_list.add("健康/护理 (保证金：0)");
        sc_id_list.add("酒店/餐饮 (保证金：0)");
        sc_id_list.add("母婴门店 (保证金：1600)");
        sc_id_list.add("旅游/签证 (保证金：0)");
        sg_id.setOnClickListener(this);
        joinin_year.setOnClickListener(this);
        sc_id.setOnClickListener(this);
        // Start each selector on its placeholder, matching the index fields' initial value of 0.
        sg_id.setText(sg_id_list.get(0));
        joinin_year.setText(joinin_year_list.get(0));
        sc_id.setText(sc_id_list.get(0));
    }

    @Override
    protected void initTitile() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        ((TextView) findViewById(R.id.tvCommonTitle)).setText("店铺经营信息");
    }

    @Override
    protected View getView() {
        return View.inflate(StoreEnter5Activity.this, R.layout.activity_store_enter5, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.next_step:
                next_step();
                break;
            case R.id.sg_id:
                // Grade entries are long descriptions, so they are shown in a ListView dialog
                // rather than in the options picker.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View view = LayoutInflater.from(this).inflate(R.layout.dialog_store_enter5, null);
                ListView lv = (ListView) view.findViewById(R.id.lv);
                SgIdLvAdapter adapter = new SgIdLvAdapter();
                lv.setAdapter(adapter);
                // The dialog is created before the listener is attached so the item click can
                // dismiss it; tapping position 0 resets the grade to unchosen.
                final AlertDialog dialog = builder.create();
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The position is stored unchanged, so it follows sg_id_list order with
                        // the placeholder counted as 0.
                        sg_id_index = position;
                        sg_id.setText(sg_id_list.get(position));
                        dialog.dismiss();
                    }
                });
                dialog.setView(view, 0, 0, 0, 0);
                dialog.show();
                break;
            case R.id.joinin_year:
                pvOptions = new OptionsPickerView(this);
                pvOptions.setPicker(joinin_year_list);
                pvOptions.setTitle("选择开店时长");
                // The first column does not wrap around; the other two flags have no effect with a
                // single list.
                pvOptions.setCyclic(false, true, true);
                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        joinin_year.setText(joinin_year_list.get(options1));
                        joinin_year_index = options1;
                    }
                });
                pvOptions.show();
                break;
            case R.id.sc_id:
                pvOptions = new OptionsPickerView(this);
                pvOptions.setPicker(sc_id_list);
                pvOptions.setTitle("选择店铺分类");
                pvOptions.setCyclic(false, true, true);
                pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        sc_id.setText(sc_id_list.get(options1));
                        sc_id_index = options1;
                    }
                });
                pvOptions.show();
                break;
            case R.id.category_select:
                // The empty bundle is sent as is, and the result comes back under request code 0.
                Intent intent = new Intent(StoreEnter5Activity.this, Category_selectActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each successful return appends one category, so picking the same category twice stores
        // it twice.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String category_sel = bundle.getString("category_sel");
            String ids = bundle.getString("ids");
            store_class_name.add(category_sel);
            store_class_ids.add(ids);
            refreshLinear();
        }
    }

    /**
     * Rebuilds every row from scratch, which keeps each row's captured index j equal to its
     * current list position after any removal.
     */
    private void refreshLinear() {
        category_content.removeAllViews();
        for (int i = 0; i < store_class_name.size(); i++) {
            View item = View.inflate(StoreEnter5Activity.this, R.layout.store_enter5_item, null);
            TextView one = (TextView) item.findViewById(R.id.one);
            TextView two = (TextView) item.findViewById(R.id.two);
            TextView three = (TextView) item.findViewById(R.id.three);
            TextView del = (TextView) item.findViewById(R.id.del);
            final int j = i;
            // Each name must hold at least three comma-separated parts, shown in columns one, two
            // and three; for example "A,B,C" fills them with A, B and C.
            String[] sourceStrArray = store_class_name.get(j).split(",");
            one.setText(sourceStrArray[0]);
            two.setText(sourceStrArray[1]);
            three.setText(sourceStrArray[2]);
            del.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(StoreEnter5Activity.this);
                    builder.setTitle("提示");
                    builder.setMessage("是否删除这个选项?");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Removes from both parallel lists at the same index, then redraws so
                            // the remaining rows get fresh indexes.
                            store_class_name.remove(j);
                            store_class_ids.remove(j);
                            refreshLinear();
                        }
                    });
                    builder.create().show();
                }
            });
            category_content.addView(item);
        }

    }

    /**
     * 下一步
     */
    private void next_step() {
        final String seller_name_t = seller_name.getText().toString().trim();
        final String store_name_t = store_name.getText().toString().trim();
        // Checks run in this order and only the first failure is shown as a toast; nothing is sent
        // until every check passes.
        if (TextUtils.isEmpty(seller_name_t)) {
            ToastUtil.showSystemToast(this, "亲,商家账号需要填写哦");
        } else if (TextUtils.isEmpty(store_name_t)) {
            ToastUtil.showSystemToast(this, "亲,店铺名称需要填写哦");
        } else if (sg_id_index == 0) {
            ToastUtil.showSystemToast(this, "亲,需要选择店铺等级哦");
        } else if (joinin_year_index == 0) {
            ToastUtil.showSystemToast(this, "亲,需要选择开店时常哦");
        } else if (sc_id_index == 0) {
            ToastUtil.showSystemToast(this, "亲,需要选择店铺分类哦");
        } else if (store_class_name.size() == 0) {
            ToastUtil.showSystemToast(this, "亲,需要选择经营类目哦");
        } else {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("key", myApplication.getLoginKey());
            params.put("type", "Android");
            params.put("seller_name", seller_name_t);
            params.put("store_name", store_name_t);
            // Indexes are sent as decimal strings, so choosing the 1-year period sends joinin_year
            // "1".
            params.put("sg_id", sg_id_index + "");
            params.put("joinin_year", joinin_year_index + "");
            params.put("sc_id", sc_id_index + "");
            // store_class carries only the number of chosen categories, not their contents.
            params.put("store_class", store_class_name.size() + "");
            // Both lists are serialized as JSON arrays in the same order, so two categories give
            // two-element string arrays whose positions line up.
            params.put("store_class_ids", JSON.toJSONString(store_class_ids));
            params.put("store_class_names", JSON.toJSONString(store_class_name));
            net(params);
        }
    }

    private String parsing(ArrayList<String> list) {
        String names = "";
        return names;
    }

    private void net(HashMap<String, String> params) {
        String url = "https://www.shop.example/mobile/index.php?act=store_joinapp&op=step4";
        DebugUtils.printLogD(url);
        // The loading dialog stays up until dataLoaded dismisses it, which happens on every reply
        // before its code is checked.
        ToastUtil.showLodingDialog(this, "");
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                ToastUtil.dissMissDialog();
                String json = data.getJson();
                LogUtils.i(json);
                // Only code 202 counts as success; any other reply shows its raw JSON text in the
                // toast.
                if (data.getCode() == 202) {
                    goTo(StoreEnter6Activity.class, null);
                } else {
                    ToastUtil.showSystemToast(StoreEnter5Activity.this, json);
                }
            }
        });
    }

    /**
     * Feeds sg_id_list to the grade dialog; getItem and getItemId are not consulted because the
     * click listener works from the position alone.
     */
    class SgIdLvAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sg_id_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String text = sg_id_list.get(position);
            ViewHolder holder;
            // A recycled row already carries its ViewHolder, so scrolling skips the inflate and
            // findViewById calls.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(StoreEnter5Activity.this, R.layout.dialog_store_enter5_item, null);
                holder.tv = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv.setText(text);
            return convertView;
        }

        class ViewHolder {
            private TextView tv;
        }
    }
}
