/*
 * Shows a notice that the application was submitted and now awaits an administrator. It reuses the
 * StoreEnter6 layout with its back button hidden, and the confirm button opens
 * MainFragmentManager.
 */
package cn.ct61.shop.app.ui.mystore;

import android.view.View;
import android.widget.TextView;

import cn.ct61.shop.app.MainFragmentManager;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.ui.newstore.BaseActivity;

public class StoreEnter8Activity extends BaseActivity implements View.OnClickListener {
    private View determine;

    @Override
    protected void initView() {
        determine = findViewById(R.id.determine);
        determine.setOnClickListener(this);
        TextView view = (TextView) findViewById(R.id.content);
        // Replaces the content text of the shared layout; this text is the only thing that sets
        // this page apart from StoreEnter9Activity.
        view.setText("已经提交，请等待管理员核对后为您开通店铺");
    }

    @Override
    protected void initTitile() {
        findViewById(R.id.btnBack).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvCommonTitle)).setText("我要加盟");

    }

    @Override
    protected View getView() {
        return View.inflate(StoreEnter8Activity.this, R.layout.activity_store_enter6, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.determine:
                goTo(MainFragmentManager.class, null);
                break;
        }
    }
}
