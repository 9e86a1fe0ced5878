/*
 * Shows the store-entry agreement and lets the member go on only after ticking its box. The
 * activity serves as the click listener for the next-step button. Its onClick either opens the
 * next entry step or shows a reminder toast.
 */
package cn.ct61.shop.app.ui.mystore;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.ToastUtil;

//入驻协议：同意后填写公司资质信息
public class StoreEnter2Activity extends BaseActivity implements View.OnClickListener {
    private CheckBox agree;

    @Override
    protected void initView() {
        agree = (CheckBox) findViewById(R.id.agree);
        // onClick does not look at the view id, so any view given this listener would act as the
        // next-step button.
        findViewById(R.id.next_step).setOnClickListener(this);
    }

    @Override
    protected void initTitile() {
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });
        ((TextView) findViewById(R.id.tvCommonTitle)).setText("入驻协议");
    }

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_store_enter2, null);
    }

    @Override
    public void onClick(View v) {
        if (agree.isChecked()) {
            // goTo with a null bundle starts the next step without extras. This screen stays
            // beneath it, so Back returns to the agreement.
            goTo(StoreEnter3Activity.class, null);
        } else {
            ToastUtil.showSystemToast(this, "亲,请先阅读并同意入驻协议哦");
        }
    }
}
