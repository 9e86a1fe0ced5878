/*
 * Store onboarding intro with four radio tabs. Each tab shows its own inflated section inside the
 * content container, and only one section is present at a time. The apply view opens
 * StoreEnter2Activity.
 */
package cn.ct61.shop.app.ui.mystore;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.ui.newstore.BaseActivity;

//商家入驻申请
public class StoreEnter1Activity extends BaseActivity implements CompoundButton.OnCheckedChangeListener{

    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private LinearLayout content;
    @Override
    protected void initView() {
        content = (LinearLayout) findViewById(R.id.content);
        rb1 = (RadioButton) findViewById(R.id.rb1);
        rb2 = (RadioButton) findViewById(R.id.rb2);
        rb3 = (RadioButton) findViewById(R.id.rb3);
        rb4 = (RadioButton) findViewById(R.id.rb4);
        // rb1 is checked before any listener is attached, so no callback fires. The first section
        // is therefore added by hand below. Attaching listeners first would trigger the callback
        // and then the manual add, giving two copies.
        rb1.setChecked(true);
        rb1.setOnCheckedChangeListener(this);
        rb2.setOnCheckedChangeListener(this);
        rb3.setOnCheckedChangeListener(this);
        rb4.setOnCheckedChangeListener(this);
        content.addView(View.inflate(this,R.layout.store_enter1_1,null));
        findViewById(R.id.apply_for).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the next application step with no extras.
                goTo(StoreEnter2Activity.class,null);
            }
        });
    }

    @Override
    protected void initTitile() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        ((TextView) findViewById(R.id.tvCommonTitle)).setText("商家入驻申请");
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_store_enter1,null);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        int id = compoundButton.getId();
        // The callback also fires with false for the button being unchecked; those calls are
        // skipped so only the newly checked tab rebuilds the container.
        if(b){
            // Clearing first keeps exactly one section in the container after each switch.
            content.removeAllViews();
            switch (id){
                case R.id.rb1:
                    content.addView(View.inflate(this,R.layout.store_enter1_1,null));
                    break;
                case R.id.rb2:
                    content.addView(View.inflate(this,R.layout.store_enter1_2,null));
                    break;
                case R.id.rb3:
                    content.addView(View.inflate(this,R.layout.store_enter1_3,null));
                    break;
                case R.id.rb4:
                    content.addView(View.inflate(this,R.layout.store_enter1_4,null));
                    break;
            }
        }
    }
}
