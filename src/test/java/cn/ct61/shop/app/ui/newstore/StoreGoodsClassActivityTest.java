/*
 * Opens the store goods screen for store 1 under two titles and checks the rows each one shows.
 * One title shows newest goods with name and price; the other shows store activities with title,
 * goods, type and discount. open waits until the grid holds the expected number of rows, since
 * they load asynchronously.
 */
package cn.ct61.shop.app.ui.newstore;

import static cn.ct61.shop.app.Shop.text;
import static org.junit.Assert.assertEquals;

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

@RunWith(RobolectricTestRunner.class)
public class StoreGoodsClassActivityTest {

    @Before
    public void setUp() {
        Shop.api();
    }

    /**
     * The two tests' intents differ only in the title extra, yet they expect 10 and 2 rows with
     * different row layouts. The title therefore decides what the screen loads.
     */
    private static GridView open(String title, int rows) {
        Intent intent = new Intent(Shop.app(), StoreGoodsClassActivity.class).putExtra("title", title).putExtra("store_id", "1");
        StoreGoodsClassActivity screen = Robolectric.buildActivity(StoreGoodsClassActivity.class, intent).setup().get();
        assertEquals(title, Shop.text(screen, R.id.title));
        GridView grid = (GridView) screen.findViewById(R.id.gvGoods);
        Shop.waitFor(title, () -> grid.getAdapter().getCount() == rows);
        return grid;
    }

    @Test
    public void newGoodsShowTheStoresNewestGoods() {
        GridView grid = open("新品上线", 10);
        View first = grid.getAdapter().getView(0, null, grid);
        assertEquals("纯棉圆领T恤", text(first, R.id.goods_name));
        assertEquals("￥39.00", text(first, R.id.goods_price));
    }

    @Test
    public void storeActivitiesShowTheirGoodsTypeAndDiscount() {
        GridView list = open("店铺活动", 2);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("羊毛针织衫限时折扣", text(first, R.id.title));
        assertEquals("羊毛针织衫", text(first, R.id.goods_name));
        assertEquals("限时折扣", text(first, R.id.type));
        assertEquals("7.8折", text(first, R.id.dazhe));
        // The second activity's type differs from the first's, so each row takes its type from its
        // own item.
        assertEquals("新品发布", text(list.getAdapter().getView(1, null, list), R.id.type));
    }
}
