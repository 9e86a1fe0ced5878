/*
 * Shows the merchant home screen, a grid of thirteen fixed entries built in initView with the
 * store name from the login screen shown above it. Tapping an entry opens a merchant screen
 * through goTo. A tap is routed only by its index, so the order of the grid and the cases in
 * onItemClick must stay in step. State is kept in shared preferences: the exit entry blanks the
 * saved account and password, and destroying the screen blanks the merchant key that login stored.
 */
package cn.ct61.shop.app.ui.merchants;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.MerchantsIndexAdapter;
import cn.ct61.shop.app.bean.MerchantsIndexInfo;
import cn.ct61.shop.app.custom.MyGridView;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.SpUtils;

import java.util.ArrayList;

/**
 * 商家
 */
public class MerchantsIndexActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ArrayList<MerchantsIndexInfo> infos;
    private MyGridView mygridview;
    /** 店铺名 */
    private TextView name;
    /** 传过来的店铺名 */
    private String store_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The store_name extra comes from the login screen's bundle. name is only assigned in
        // initView, so this setText depends on super.onCreate having already run initView.
        store_name = getIntent().getExtras().getString("store_name");
        name.setText(store_name);
    }

    @Override
    protected void initView() {
        name = (TextView) findViewById(R.id.name);
        mygridview = (MyGridView) findViewById(R.id.mygridview);
        // Each entry is a title, a subtitle and an icon, and its index is what onItemClick
        // switches on. Inserting one shifts every later case: putting a new item first would move
        // 订单管理 to index 6, so tapping it would open OnsellGoodsActivity.
        infos = new ArrayList<MerchantsIndexInfo>();
        infos.add(new MerchantsIndexInfo("退换货申请", "", R.drawable.nc_icon_mine_order_3));
        infos.add(new MerchantsIndexInfo("退换货列表", "上门退换货", R.drawable.nc_icon_mine_money_2));
        infos.add(new MerchantsIndexInfo("已完成退换货", "上门退换货", R.drawable.nc_icon_mine_money_5));
        infos.add(new MerchantsIndexInfo("退货列表", "快递方式", R.drawable.nc_icon_mine_money_2));
        infos.add(new MerchantsIndexInfo("已完成退货", "快递方式", R.drawable.nc_icon_mine_money_2));
        infos.add(new MerchantsIndexInfo("订单管理", "", R.drawable.nc_icon_mine_order_1));
        infos.add(new MerchantsIndexInfo("在售商品", "", R.drawable.nc_icon_mine_money_2));
        infos.add(new MerchantsIndexInfo("库存商品", "", R.drawable.nc_icon_mine_money_2));
        infos.add(new MerchantsIndexInfo("校验兑换码", "", R.drawable.nc_icon_mine_money_2));
        infos.add(new MerchantsIndexInfo("咨询管理", "", R.drawable.nc_icon_mine_order_1));
        infos.add(new MerchantsIndexInfo("评论管理", "", R.drawable.nc_icon_mine_money_2));
        infos.add(new MerchantsIndexInfo("投诉管理", "", R.drawable.nc_icon_mine_money_2));
        infos.add(new MerchantsIndexInfo("退出", "", R.drawable.tubiao2));
        MerchantsIndexAdapter mainAdapter = new MerchantsIndexAdapter(this);
        mainAdapter.setInfos(infos);
        mygridview.setAdapter(mainAdapter);
        mygridview.setFocusable(false);// 九宫格不获取焦点
        mygridview.setOnItemClickListener(this);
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
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_merchants_index, null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each case matches the entry at the same index in infos; a position past 12 falls to
        // default and does nothing.
        switch (position) {
        case 0:
            goTo(QuitGoodsApplyforActivity.class, null);
            break;
        case 1:
            goTo(QuitGoodsListActivity.class, null);
            break;
        case 2:
            goTo(CompleteReturnActivity.class, null);
            break;
        case 3:
            goTo(CourierQuitGoodsListActivity.class, null);
            break;
        case 4:
            goTo(CourierQuitGoodsListSuccessActivity.class, null);
            break;
        case 5:
            goTo(ShangchengOrderListActivity.class, null);
            break;
        case 6:
            goTo(OnsellGoodsActivity.class, null);
            break;
        case 7:
            goTo(InventoryGoodsActivity.class, null);
            break;
        case 8:
            goTo(CheckConversionCodeActivity.class, null);
            break;
        case 9:
            goTo(InformationManagementActivity.class, null);
            break;
        case 10:
            goTo(EvaluationManagementActivity.class, null);
            break;
        case 11:
            goTo(ComplaintsManagementActivity.class, null);
            break;
        case 12:
            // Blanking the saved account and password means the login screen's onResume refills
            // both fields empty, so the next login must be typed in again.
            SpUtils.writeSp(this, "store_zhanghao", "");
            SpUtils.writeSp(this, "store_password", "");
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly; any other key returns false without calling super, so
        // this method leaves it unhandled.
        boolean handled = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the key saved by a successful login ties the merchant session to this screen:
        // whether it is closed by back, the title button or the exit entry, the key is left empty.
        SpUtils.writeSp(this, "store_merchants_key", "");
    }
}
