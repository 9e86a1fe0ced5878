/*
 * Placeholder binding screen: it builds no views and no title, and getView returns null, so it
 * supplies no content layout.
 */
package cn.ct61.shop.app.ui.mine.newbind;

import android.view.View;

import cn.ct61.shop.app.ui.newstore.BaseActivity;

//绑定页面
public class BindMobileOtherActivity extends BaseActivity {

    @Override
    protected void initView() {

    }

    @Override
    protected void initTitile() {

    }

    @Override
    protected View getView() {
        return null;
    }
}
