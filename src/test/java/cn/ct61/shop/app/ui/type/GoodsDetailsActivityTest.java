/*
 * Robolectric test that opens GoodsDetailsActivity for goods_id 202 and, once a goods name has
 * appeared, checks the name, the price with its ￥ sign and two decimals, and the store line with
 * its label.
 */
package cn.ct61.shop.app.ui.type;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailsActivityTest {

    @Before
    public void setUp() {
        Shop.api();
    }

    @Test
    public void showsTheGoodsWithItsPriceAndStore() {
        Intent intent = new Intent(Shop.app(), GoodsDetailsActivity.class).putExtra("goods_id", "202");
        GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        // The details arrive after setup, so an empty goods_name means they have not loaded yet;
        // price and store are read without waits of their own.
        Shop.waitFor("the goods", () -> !Shop.text(details, R.id.goods_name).isEmpty());
        assertEquals("赣南脐橙", Shop.text(details, R.id.goods_name));
        assertEquals("￥18.00", Shop.text(details, R.id.goods_price));
        assertEquals("店铺：鲜果小铺", Shop.text(details, R.id.store_name));
    }
}
