/*
 * Shared helpers for the list screens in the buyer tests. open goes through the
 * MainFragmentManager launcher, so the screen gets the intent the app builds. rows unwraps the
 * XListView adapter to reach the data rows, and waitForRows, loadMore, pullToRefresh and
 * comeBackAfterTheSecondPage build on it. The gestures advance the main looper so the delayed
 * request actually runs.
 */
package cn.ct61.shop.app.ui.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cn.ct61.shop.app.MainFragmentManager;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.custom.XListView;

/** Helpers of the buyer account tests: screens opened from the launcher, and the list's pull and footer. */
final class Buyer {

    /** The screen that a launcher entry opens, started with the intent the launcher sends. */
    static <T extends Activity> T open(int entry, Class<T> screen) {
        MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
        main.findViewById(entry).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static BaseAdapter rows(XListView list) {
        // XListView wraps its data in a HeaderViewListAdapter; counting the wrapped adapter leaves
        // out header and footer, so 10 means ten data rows.
        return (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static void waitForRows(XListView list, int count) {
        Shop.waitFor(count + " rows", () -> rows(list).getCount() == count);
    }

    /** Taps the footer; the list asks for the next page a second later. */
    static void loadMore(XListView list) {
        ListAdapter adapter = list.getAdapter();
        // The last position of the outer adapter is the footer, so getView(count - 1) builds the
        // footer view to click.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Opens the screen, loads its second page, leaves and comes back: the first page shows again, once. */
    static XListView comeBackAfterTheSecondPage(Class<? extends Activity> screen, int bothPages) {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
        XListView list = controller.get().findViewById(R.id.listViewID);
        // Ten rows is the first page that these screens load.
        waitForRows(list, 10);
        loadMore(list);
        waitForRows(list, bothPages);
        // pause then resume mimics leaving and returning; waiting for 10 again shows the list was
        // replaced by the first page, not appended to.
        controller.pause().resume();
        waitForRows(list, 10);
        return list;
    }

    /** Pulls the list down well past its header and lets go; the list reloads a second later. */
    static void pullToRefresh(XListView list) {
        // Down at y 10, then seven moves from 60 to 360 in steps of 50, then up at 360: a drag of
        // 350 pixels.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        for (int y = 60; y <= 360; y += 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(0, 400, MotionEvent.ACTION_UP, 10, 360, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
