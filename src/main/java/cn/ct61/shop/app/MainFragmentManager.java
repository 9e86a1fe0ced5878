/*
 * Builds the launcher screen from activity_main and wires each button to the screen it opens
 * through the base class's goTo. Most buttons open their target with no extras. The store search
 * passes the trimmed keyword in a Bundle under "keyword". The store-entry button first posts the
 * member's stored login key to the server, then picks one of the StoreEnter pages from the
 * joinin_state in the reply. The base class's getView, initTitile and initView hooks are
 * overridden to supply the layout, the header and the button wiring.
 */
package cn.ct61.shop.app;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.merchants.MerchantsLoginActivity;
import cn.ct61.shop.app.ui.mine.BalanceWithdrawalsActivity;
import cn.ct61.shop.app.ui.mine.LoginActivity;
import cn.ct61.shop.app.ui.mine.RedpacketListActivity;
import cn.ct61.shop.app.ui.mine.VoucherListActivity;
import cn.ct61.shop.app.ui.mystore.StoreEnter10Activity;
import cn.ct61.shop.app.ui.mystore.StoreEnter11Activity;
import cn.ct61.shop.app.ui.mystore.StoreEnter1Activity;
import cn.ct61.shop.app.ui.mystore.StoreEnter6Activity;
import cn.ct61.shop.app.ui.mystore.StoreEnter7Activity;
import cn.ct61.shop.app.ui.mystore.StoreEnter8Activity;
import cn.ct61.shop.app.ui.mystore.StoreEnter9Activity;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.ui.newstore.SearchStoreListActivity;

/** The launcher: one entry for each screen that a user starts from. */
public class MainFragmentManager extends BaseActivity {

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_main, null);
    }

    /**
     * Reuses the shared header for the app name and hides the back button on this screen.
     */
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
        findViewById(R.id.store_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                storeEnter();
            }
        });
        findViewById(R.id.store_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The text is read at click time, not when the listener is set, so it holds what
                // the user typed, with surrounding spaces removed.
                bundle.putString("keyword", ((EditText) findViewById(R.id.etStoreKeyword)).getText().toString().trim());
                goTo(SearchStoreListActivity.class, bundle);
            }
        });
    }

    /**
     * Wires the view with this id to open the screen with no extras. The screen parameter is final
     * so the anonymous listener can capture it.
     */
    private void entry(int id, final Class<?> screen) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goTo(screen, null);
            }
        });
    }

    /** Opens the page for the member's stored store application (op=examine), or the first page when there is none. */
    private void storeEnter() {
        MyShopApplication myApplication = (MyShopApplication) getApplication();
        HashMap<String, String> paras = new HashMap<>();
        // The login key kept by the application object identifies the member in the request.
        paras.put("key", myApplication.getLoginKey());
        String url = "https://www.shop.example/mobile/index.php?act=store_joinapp&op=examine";
        RemoteDataHandler.asyncLoginPostDataString(url, paras, myApplication, new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                String state = "";
                // Only a 202 reply is parsed. For any other code, or when the JSON cannot be read,
                // state matches no case and the default branch opens StoreEnter1Activity.
                if (data.getCode() == 202) {
                    try {
                        state = new JSONObject(data.getJson()).optString("joinin_state");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // optString never returns null, so this switch cannot throw. Example: joinin_state
                // "30" opens StoreEnter8Activity, and an unlisted value such as "50" falls to
                // StoreEnter1Activity.
                switch (state) {
                    case "10": goTo(StoreEnter6Activity.class, null); break;
                    case "11": goTo(StoreEnter10Activity.class, null); break;
                    case "20": goTo(StoreEnter7Activity.class, null); break;
                    case "30": goTo(StoreEnter8Activity.class, null); break;
                    case "31": goTo(StoreEnter11Activity.class, null); break;
                    case "40": goTo(StoreEnter9Activity.class, null); break;
                    default: goTo(StoreEnter1Activity.class, null);
                }
            }
        });
    }
}
