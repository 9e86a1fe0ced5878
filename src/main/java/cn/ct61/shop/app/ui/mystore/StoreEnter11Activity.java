/*
 * Payment-rejection result screen: it reuses the store_enter6 layout, hides the back button, shows
 * the payment failure message and sends the confirm view to the main screen.
 */
package cn.ct61.shop.app.ui.mystore;

import android.view.View;
import android.widget.TextView;

import cn.ct61.shop.app.MainFragmentManager;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.ui.newstore.BaseActivity;

/**
 * 缴费驳回
 */
public class StoreEnter11Activity extends BaseActivity implements View.OnClickListener{

    private View determine;
    @Override
    protected void initView() {
        determine = findViewById(R.id.determine);
        determine.setOnClickListener(this);
        ((TextView)findViewById(R.id.content)).setText("缴费审核失败，请等待管理员");
    }

    @Override
    protected void initTitile() {
        // Hiding back leaves the confirm view as the on-screen way out.
        findViewById(R.id.btnBack).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.tvCommonTitle)).setText("我要加盟");
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_store_enter6,null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.determine:
                // Opens the main screen with no extras.
                goTo(MainFragmentManager.class, null);
                break;
        }
    }
}
