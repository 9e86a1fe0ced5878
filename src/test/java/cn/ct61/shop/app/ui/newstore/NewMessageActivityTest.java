/*
 * Drives the store posts screen for store 1. It waits until the posts have arrived asynchronously,
 * then checks the first post's title. Tapping that post's image must open a full-screen popup, and
 * tapping the image inside the popup must close it.
 */
package cn.ct61.shop.app.ui.newstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.adapter.NewMessageAdapter;

@RunWith(RobolectricTestRunner.class)
public class NewMessageActivityTest {

    @Before
    public void setUp() {
        Shop.api();
    }

    @Test
    public void storePostsAreListedAndAPictureOpensFullScreen() {
        Intent intent = new Intent(Shop.app(), NewMessageActivity.class).putExtra("store_id", "1");
        NewMessageActivity posts = Robolectric.buildActivity(NewMessageActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) posts.findViewById(R.id.pulllv)).getRefreshableView();
        // Once header or footer views exist, the ListView wraps its adapter in a
        // HeaderViewListAdapter. The posts adapter therefore has to be unwrapped before its count
        // can be polled.
        NewMessageAdapter messages = (NewMessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The posts load asynchronously, so getView below only runs once exactly three rows exist.
        Shop.waitFor("the posts", () -> messages.getCount() == 3);
        View first = messages.getView(0, null, list);
        assertEquals("冬装新品到店，欢迎选购", Shop.text(first, R.id.title));
        first.findViewById(R.id.image).performClick();
        // The application shadow records the last popup window shown. That is how the test reaches
        // the popup the row's image click created.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.image).performClick();
        assertFalse(popup.isShowing());
    }
}
