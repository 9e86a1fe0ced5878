/*
 * Gives activities shared helpers that fill and wire the common header and show or hide the
 * empty-list block, each by looking up fixed view ids in the activity's current content view.
 */
package cn.ct61.shop.app;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of the screens that set their own content view: the common header (btnBack, tvCommonTitle,
 * layout include_common_header) and the empty-list view (layout include_list_empty).
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Sets the title and makes the back button close the screen. The content view holding
     * tvCommonTitle and btnBack must already be set, because findViewById returns null for an id
     * it cannot find and the cast call would then throw.
     */
    public void setCommonHeader(String title) {
        ((TextView) findViewById(R.id.tvCommonTitle)).setText(title);
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Fills the empty-list image and both texts. It sets content only and leaves visibility to
     * showListEmpty and hideListEmpty.
     */
    public void setListEmpty(int drawable, String title, String subTitle) {
        ((ImageView) findViewById(R.id.ivListEmpty)).setImageResource(drawable);
        ((TextView) findViewById(R.id.tvListEmptyTitle)).setText(title);
        ((TextView) findViewById(R.id.tvListEmptySubTitle)).setText(subTitle);
    }

    public void showListEmpty() {
        findViewById(R.id.llListEmpty).setVisibility(View.VISIBLE);
    }

    public void hideListEmpty() {
        // GONE rather than INVISIBLE, so the block takes no space while the list has rows.
        findViewById(R.id.llListEmpty).setVisibility(View.GONE);
    }
}
