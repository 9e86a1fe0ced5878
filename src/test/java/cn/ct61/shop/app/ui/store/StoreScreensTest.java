/*
 * Robolectric tests of three store screens. Each builds its activity from an intent carrying the
 * extras that screen reads, waits through Shop.waitFor until data has reached the views, then
 * checks the texts shown. The category list test also clicks one goods and reads back the intent
 * it starts, and the search test runs two keywords on the same activity, one with matches and one
 * without. Shop.api() runs before every test.
 */
package cn.ct61.shop.app.ui.store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.ui.type.GoodsDetailsActivity;

@RunWith(RobolectricTestRunner.class)
public class StoreScreensTest {

    @Before
    public void setUp() {
        Shop.api();
    }

    /**
     * Builds a fresh row from the grid's adapter for the position, rather than reading a child of
     * the grid, so the result does not depend on which rows the grid has laid out; the name comes
     * from that row's goods_name view.
     */
    private static String name(GridView grid, int position) {
        View row = grid.getAdapter().getView(position, null, grid);
        return Shop.text(row, R.id.goods_name);
    }

    @Test
    public void categoryListShowsThatCategorysGoodsAndOpensOne() {
        Intent intent = new Intent(Shop.app(), StoreGoodsListFragmentManager.class)
                .putExtra("store_id", "1").putExtra("stc_id", "2").putExtra("gc_name", "家居");
        Activity list = Robolectric.buildActivity(StoreGoodsListFragmentManager.class, intent).setup().get();
        assertEquals("家居", Shop.text(list, R.id.title));
        GridView grid = (GridView) list.findViewById(R.id.gvGoods);
        // The adapter fills in after setup, so the test waits for exactly four rows before reading
        // any of them.
        Shop.waitFor("the goods", () -> grid.getAdapter().getCount() == 4);
        assertEquals("帆布双肩包", name(grid, 0));
        // performItemClick takes a view, a position and an id; the view is built from the adapter
        // as in name, and position 1 is the second goods, whose goods_id the test expects to be
        // 108.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        // shadowOf(list) records the activities started from it, so the click's intent can be read
        // back without launching GoodsDetailsActivity.
        Intent details = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("108", details.getStringExtra("goods_id"));
    }

    @Test
    public void introductionShowsTheStoresOwnWords() {
        Intent intent = new Intent(Shop.app(), StoreIntroduceActivity.class).putExtra("store_id", "2");
        Activity intro = Robolectric.buildActivity(StoreIntroduceActivity.class, intent).setup().get();
        // The screen counts as loaded once store_name is not empty; the address and introduction
        // are then read without a wait of their own.
        Shop.waitFor("the introduction", () -> !Shop.text(intro, R.id.store_name).isEmpty());
        assertEquals("鲜果小铺", Shop.text(intro, R.id.store_name));
        assertEquals("地址：上海市徐汇区漕溪北路18号", Shop.text(intro, R.id.store_address));
        assertEquals("鲜果小铺每日产地直采，当天下单次日送达。", Shop.text(intro, R.id.store_introduction));
    }

    @Test
    public void searchFindsTheStoresGoodsByKeywordOrSaysThereAreNone() {
        Intent intent = new Intent(Shop.app(), StoreSearchActivity.class).putExtra("store_id", "1");
        Activity search = Robolectric.buildActivity(StoreSearchActivity.class, intent).setup().get();
        GridView grid = (GridView) search.findViewById(R.id.gvGoods);
        View empty = search.findViewById(R.id.empty);
        Shop.type(search, R.id.etKeyword, "杯");
        search.findViewById(R.id.btnSearch).performClick();
        Shop.waitFor("two cups", () -> grid.getAdapter().getCount() == 2);
        assertEquals("不锈钢保温杯", name(grid, 0));
        assertEquals("陶瓷马克杯", name(grid, 1));
        // The second search reuses the same activity, so the grid must drop the two cups and not
        // just show the empty view; the count of 0 below checks that.
        Shop.type(search, R.id.etKeyword, "苹果");
        search.findViewById(R.id.btnSearch).performClick();
        Shop.waitFor("no goods", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("没有找到相关商品", Shop.text(search, R.id.empty));
    }
}
