/*
 * Gives every screen the same start-up order, so a subclass only fills in three hooks.
 * fragmentManager is set before any hook runs, so initTitile and initView may use it. goTo and
 * finishActivity are the shared ways to open and to close a screen.
 */
package cn.ct61.shop.app.ui.newstore;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import cn.ct61.shop.app.R;

/**
 * Base of the screens: the content view from getView(), then initTitile() and initView().
 * Loading is each screen's own: http() is empty and the base never calls it.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getSupportFragmentManager();
        View view = getView();
        // A null view skips setContentView, and the hooks' findViewById calls then return null.
        // Every screen shown here returns an inflated layout.
        if (view != null) {
            setContentView(view);
        }
        // Both hooks look up views, so they run only after the content view is set; the title goes
        // first.
        initTitile();
        initView();
    }

    protected abstract View getView();

    protected abstract void initTitile();

    protected abstract void initView();

    protected void http() {
    }

    /** Opens a screen, with the bundle as its extras when there is one. */
    protected void goTo(Class<?> screen, Bundle bundle) {
        Intent intent = new Intent(this, screen);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /** Closes this screen, sliding it out to the right. */
    protected void finishActivity() {
        finish();
        // The override comes right after finish() so that it applies to this close.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
