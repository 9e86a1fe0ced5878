/*
 * Final page after the store information is accepted: the title bar's back button is hidden and
 * the confirm button sends the user to MainFragmentManager.
 */
package cn.ct61.shop.app.ui.mystore;

import android.view.View;
import android.widget.TextView;

import cn.ct61.shop.app.MainFragmentManager;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.ui.newstore.BaseActivity;

public class StoreEnter6Activity extends BaseActivity implements View.OnClickListener {
    private View determine;

    @Override
    protected void initView() {
        determine = findViewById(R.id.determine);
        determine.setOnClickListener(this);
        TextView view = (TextView) findViewById(R.id.content);
    }

    @Override
    protected void initTitile() {
        // Hiding the on-screen back button means the page offers no route back to the submitted
        // form, only the confirm button.
        findViewById(R.id.btnBack).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tvCommonTitle)).setText("我要加盟");

    }

    @Override
    protected View getView() {
        return View.inflate(StoreEnter6Activity.this, R.layout.activity_store_enter6, null);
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
