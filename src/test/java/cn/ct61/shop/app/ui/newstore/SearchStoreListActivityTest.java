/*
 * Checks store search from the launcher through to the results grid. Each test types a keyword on
 * the main screen and takes the intent the search button started. It builds the results screen
 * from that intent and waits for the asynchronous answer before reading the grid. The cases cover
 * a match and its row buttons, a keyword holding '&', no match, an empty keyword, and paging by
 * pull up and pull down.
 */
package cn.ct61.shop.app.ui.newstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ct61.shop.app.MainFragmentManager;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;

@RunWith(RobolectricTestRunner.class)
public class SearchStoreListActivityTest {

    @Before
    public void setUp() {
        Shop.api();
    }

    /** Types the keyword in the launcher, opens the search and waits for its first answer. */
    private SearchStoreListActivity search(String keyword) {
        MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
        Shop.type(main, R.id.etStoreKeyword, keyword);
        main.findViewById(R.id.store_search).performClick();
        // getNextStartedActivity removes the recorded intent, so it is read once here, checked,
        // and then reused to start the results screen.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(keyword, intent.getStringExtra("keyword"));
        return Robolectric.buildActivity(SearchStoreListActivity.class, intent).setup().get();
    }

    private static PullToRefreshGridView grid(SearchStoreListActivity list) {
        return (PullToRefreshGridView) list.findViewById(R.id.ptfGridView);
    }

    private static View row(SearchStoreListActivity list, int position) {
        GridView grid = grid(list).getRefreshableView();
        // Passing null as convertView builds a fresh row from the adapter's current data,
        // independent of what the grid has laid out.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static int count(SearchStoreListActivity list) {
        return grid(list).getRefreshableView().getAdapter().getCount();
    }

    @Test
    public void launcherSearchShowsTheStoreWhichOpensItsPageAndMap() {
        SearchStoreListActivity list = search("旗舰");
        Shop.waitFor("the store", () -> count(list) == 1);
        View row = row(list, 0);
        assertEquals("北京市东城区王府井大街88号", Shop.text(row, R.id.store_address));
        assertEquals("010-65120001", Shop.text(row, R.id.store_phone));
        row.findViewById(R.id.arl).performClick();
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(StoreDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("store_id"));
        row.findViewById(R.id.ditu).performClick();
        Intent map = shadowOf(list).getNextStartedActivity();
        assertEquals("地图", map.getStringExtra("title"));
        // The store name in the map address is URL-encoded, so the expected prefix encodes it the
        // same way. startsWith allows anything after the name, and the URL doubles as the failure
        // message.
        assertTrue(map.getStringExtra("url"),
                map.getStringExtra("url").startsWith("https://www.shop.example/wap/tmpl/map.php?x=116.411&y=39.914&name=" + Uri.encode("优品旗舰店")));
    }

    @Test
    public void theWholeKeywordIsSearchedFor() {
        // The keyword contains '&'; the search must still answer with the no-more-stores toast and
        // leave the grid empty.
        SearchStoreListActivity list = search("优品&鲜果");
        Shop.waitForToast("没有搜索到更多店铺了!");
        assertEquals(0, count(list));
    }

    @Test
    public void pullUpAsksTheNextPageAndPullDownReloadsTheFirst() throws Exception {
        SearchStoreListActivity list = search("旗舰");
        Shop.waitFor("the store", () -> count(list) == 1);
        // The refresh listener is a private field of PullToRefreshBase. It is read by reflection
        // and called directly instead of simulating a drag gesture.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        @SuppressWarnings("unchecked")
        PullToRefreshBase.OnRefreshListener2<GridView> listener =
                (PullToRefreshBase.OnRefreshListener2<GridView>) field.get(grid(list));
        listener.onPullUpToRefresh(grid(list));
        // With one matching store, asking for page 2 brings nothing: the toast appears and the
        // count stays at one.
        Shop.waitForToast("没有搜索到更多店铺了!");
        assertEquals(1, count(list));
        AtomicBoolean reloaded = new AtomicBoolean();
        // The observer is registered only after the pull-up, so the flag can only be set by a data
        // change from the pull-down reload.
        grid(list).getRefreshableView().getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                reloaded.set(true);
            }
        });
        listener.onPullDownToRefresh(grid(list));
        Shop.waitFor("page 1 again", reloaded::get);
        // Still one row after the reload means page 1 replaced the list rather than being appended
        // to it.
        assertEquals(1, count(list));
    }

    @Test
    public void searchWithNoMatchSaysSo() {
        SearchStoreListActivity list = search("不存在的店");
        Shop.waitForToast("没有搜索到更多店铺了!");
        assertEquals(0, count(list));
    }

    @Test
    public void emptyKeywordShowsTheServersError() {
        // An empty keyword still reaches the results screen, and the toast shown there is the
        // error this test expects.
        search("");
        Shop.waitForToast("请输入店铺名称");
    }
}
