package cn.ct61.shop.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ct61.shop.app.ui.merchants.MerchantsLoginActivity;
import cn.ct61.shop.app.ui.mine.BalanceWithdrawalsActivity;
import cn.ct61.shop.app.ui.mine.LoginActivity;
import cn.ct61.shop.app.ui.mine.RedpacketListActivity;
import cn.ct61.shop.app.ui.mine.VoucherListActivity;
import cn.ct61.shop.app.ui.mystore.StoreEnter1Activity;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.ui.newstore.SearchStoreListActivity;

/** The launcher: one entry for each screen that a user starts from. */
public class MainFragmentManager extends BaseActivity {

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_main, null);
    }

    @Override
    protected void initTitile() {
        ((TextView) findViewById(R.id.tvCommonTitle)).setText(R.string.app_name);
        findViewById(R.id.btnBack).setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        entry(R.id.member_login, LoginActivity.class);
        entry(R.id.seller_login, MerchantsLoginActivity.class);
        entry(R.id.member_vouchers, VoucherListActivity.class);
        entry(R.id.member_redpackets, RedpacketListActivity.class);
        entry(R.id.member_withdrawal, BalanceWithdrawalsActivity.class);
        entry(R.id.store_enter, StoreEnter1Activity.class);
        findViewById(R.id.store_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("keyword", ((EditText) findViewById(R.id.etStoreKeyword)).getText().toString().trim());
                goTo(SearchStoreListActivity.class, bundle);
            }
        });
    }

    private void entry(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(screen, null);
            }
        });
    }
}
