/*
 * Shows a notice that the review has succeeded and that an administrator will open the store. It
 * reuses the StoreEnter6 layout with its back button hidden, and the confirm button opens
 * MainFragmentManager.
 */
package cn.ct61.shop.app.ui.mystore;

import android.view.View;
import android.widget.TextView;

import cn.ct61.shop.app.MainFragmentManager;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.ui.newstore.BaseActivity;

public class StoreEnter9Activity extends BaseActivity implements View.OnClickListener {
    private View determine;

    @Override
    protected void initView() {
        determine = findViewById(R.id.determine);
        determine.setOnClickListener(this);
        TextView view = (TextView) findViewById(R.id.content);
        // Only this message differs from StoreEnter8Activity; the layout, title and navigation are
        // the same.
        view.setText("已经审核成功，请等待管理员核对后为您开通店铺");
    }

    @Override
    protected void initTitile() {
        findViewById(R.id.btnBack).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvCommonTitle)).setText("我要加盟");

    }

    @Override
    protected View getView() {
        return View.inflate(StoreEnter9Activity.this, R.layout.activity_store_enter6, null);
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
