/*
 * Robolectric tests that drive the seller's order screens: the order list, order details, freight
 * change, shipping, pick-up check and exchange-code check. Each test signs in seller "1", builds a
 * screen with string extras and acts through its views. It then checks either the intent the
 * screen starts next or the record ShopApi stored. The order list test pulls a second page and
 * follows each row's state-specific action to the screen it opens, and the other tests drive those
 * screens on their own. After each test, ShopApi must have recorded no insecure call.
 */
package cn.ct61.shop.app.ui.merchants;

import static cn.ct61.shop.app.ui.merchants.SellerLists.field;
import static cn.ct61.shop.app.ui.merchants.SellerLists.list;
import static cn.ct61.shop.app.ui.merchants.SellerLists.pullUp;
import static cn.ct61.shop.app.ui.merchants.SellerLists.rows;
import static cn.ct61.shop.app.ui.merchants.SellerLists.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class SellerOrdersTest {

    @Before
    public void setUp() {
        Shop.api();
        // Every screen in this class is built after the seller sign-in, so no test has to repeat
        // it.
        Shop.signInSeller("1");
    }

    @After
    public void everyCallWentOverHttps() {
        assertEquals("[]", ShopApi.insecure.toString());
    }

    private static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent();
        // Extras come in key/value pairs: ("order_id", "606") becomes one string extra. An odd
        // count makes extras[i + 1] throw ArrayIndexOutOfBoundsException.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Clicks the action of the list's row and answers the screen it starts. */
    private static Intent action(Activity screen, View row, String label) {
        TextView action = row.findViewById(R.id.action);
        // The label is checked before clicking, so a row showing the wrong action for its state
        // fails here rather than in the started intent.
        assertEquals(label, action.getText().toString());
        action.performClick();
        // Returns the intent the click started. Robolectric's getNextStartedActivity also takes it
        // off the queue, so the next call sees only later starts.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void theOrderListOpensTheScreenThatEachStateCallsFor() throws Exception {
        ShangchengOrderListActivity screen = start(ShangchengOrderListActivity.class);
        waitForRows(screen, 10);
        pullUp(screen);
        // The first page shows 10 orders, and pulling up appends the remaining 3, giving 13.
        waitForRows(screen, 13);
        View[] rows = new View[13];
        for (int i = 0; i < 13; i++) {
            // Each row is rendered once into a fresh view, so later clicks run the listeners bound
            // for that exact position.
            rows[i] = rows(screen).getView(i, null, list(screen));
        }
        // newest first: 613 at the top, 601 at the bottom
        View unpaid = rows[12];
        assertEquals("订单号 : 9000000000060101", Shop.text(unpaid, R.id.order_sn));
        assertEquals("买家 : buyer", Shop.text(unpaid, R.id.buyer_name));
        assertEquals("待付款", Shop.text(unpaid, R.id.order_state));
        assertEquals("￥49.00", Shop.text(unpaid, R.id.order_amount));
        Intent freight = action(screen, unpaid, "修改运费");
        assertEquals(AlterFreightActivity.class.getName(), freight.getComponent().getClassName());
        assertEquals("9000000000060101", freight.getStringExtra("order_sn"));
        assertEquals("buyer", freight.getStringExtra("buyer_name"));
        assertEquals("601", freight.getStringExtra("order_id"));

        // Row 10 is order 603, whose action is shipping. The started screen receives the order as
        // extra "id".
        Intent ship = action(screen, rows[10], "发货");
        assertEquals(ShangjiaOrderExchangeSendGoodsActivity.class.getName(), ship.getComponent().getClassName());
        assertEquals("603", ship.getStringExtra("id"));

        Intent pickUp = action(screen, rows[8], "自提校验");
        assertEquals(CheckTakeTheirCodeActivity.class.getName(), pickUp.getComponent().getClassName());
        assertEquals("9000000000060501", pickUp.getStringExtra("order_sn"));

        // Row 7 (order 606) shows no action, so the only way to its details is an item click.
        assertEquals(View.GONE, rows[7].findViewById(R.id.action).getVisibility());
        // ListView positions include header rows, so the position passed is 7 plus the header
        // count, while the id stays 7.
        list(screen).performItemClick(rows[7], 7 + list(screen).getHeaderViewsCount(), 7);
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShangjiaOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("606", details.getStringExtra("order_id"));
    }

    @Test
    public void theOrderDetailsShowTheOrderFromTheApi() {
        ShangjiaOrderDetailsActivity screen = start(ShangjiaOrderDetailsActivity.class, "order_id", "606");
        // The details load asynchronously, so the test waits until the order number has been
        // filled in.
        Shop.waitFor("the order", () -> Shop.text(screen, R.id.order_sn).length() > 0);
        assertEquals("订单编号 : 9000000000060601", Shop.text(screen, R.id.order_sn));
        assertEquals("订单状态 : 已发货", Shop.text(screen, R.id.order_state));
        assertEquals("买家 : buyer2", Shop.text(screen, R.id.buyer_name));
        assertEquals("帆布双肩包  ￥99.00 ×1", Shop.text(screen, R.id.goods_list));
        assertEquals("运费 : ￥12.00", Shop.text(screen, R.id.shipping_fee));
        // The paid amount is the goods line plus freight: 99.00 + 12.00 = 111.00.
        assertEquals("实付款 : ￥111.00", Shop.text(screen, R.id.order_amount));
        assertEquals("物流 : 顺丰速运 SF1000000606", Shop.text(screen, R.id.shipping));
    }

    @Test
    public void changingTheFreightChangesTheStoredFreightAndTotal() {
        AlterFreightActivity screen = start(AlterFreightActivity.class,
                "order_sn", "9000000000060101", "buyer_name", "buyer", "order_id", "601");
        assertEquals("buyer", Shop.text(screen, R.id.name));
        assertEquals("9000000000060101", Shop.text(screen, R.id.order_sn));
        Shop.type(screen, R.id.shipping_fee, "15");
        // Saving freight 15 finishes the screen and stores it as 15.00. The stored total moves
        // from the 49.00 shown in the list to 54.00.
        screen.findViewById(R.id.save).performClick();
        Shop.waitForToast("修改成功!");
        assertTrue(screen.isFinishing());
        assertEquals("15.00", field("orders", "601", "shipping_fee"));
        assertEquals("54.00", field("orders", "601", "order_amount"));
    }

    @Test
    public void shippingStoresTheChosenCompanyAndNumber() {
        ShangjiaOrderExchangeSendGoodsActivity screen = start(ShangjiaOrderExchangeSendGoodsActivity.class, "id", "603");
        Spinner companies = screen.findViewById(R.id.spinner1);
        // The spinner's adapter is set only after the company list loads, so the test waits for it
        // before counting 5 entries.
        Shop.waitFor("the companies", () -> companies.getAdapter() != null);
        assertEquals(5, companies.getCount());
        companies.setSelection(2);
        // Selecting position 2 sets the screen's wuliu_id to "3". The shipping call then stores
        // that value as express_id, along with the typed number and order_state "30".
        Shop.waitFor("the choice", () -> "3".equals(screen.wuliu_id));
        Shop.type(screen, R.id.textNum, "ZT2025121601");
        screen.findViewById(R.id.btnSure).performClick();
        Shop.waitForToast("发货成功");
        assertTrue(screen.isFinishing());
        assertEquals("3", field("orders", "603", "express_id"));
        assertEquals("ZT2025121601", field("orders", "603", "shipping_code"));
        assertEquals("30", field("orders", "603", "order_state"));
    }

    @Test
    public void thePickUpCodeCompletesTheOrderAndAWrongOneIsRefused() {
        CheckTakeTheirCodeActivity screen = start(CheckTakeTheirCodeActivity.class, "order_sn", "9000000000060501");
        assertEquals("9000000000060501", Shop.text(screen, R.id.validation_order_sn));
        Shop.type(screen, R.id.consumption_code, "111111");
        screen.findViewById(R.id.enter).performClick();
        // A wrong pick-up code keeps the screen open and leaves order 605 at state "20". The right
        // code moves it to "40" and finishes the screen.
        Shop.waitForToast("自提码错误");
        assertFalse(screen.isFinishing());
        assertEquals("20", field("orders", "605", "order_state"));

        Shop.type(screen, R.id.consumption_code, "820605");
        screen.findViewById(R.id.enter).performClick();
        Shop.waitForToast("提货成功!");
        assertTrue(screen.isFinishing());
        assertEquals("40", field("orders", "605", "order_state"));
    }

    @Test
    public void anExchangeCodeIsRedeemedOnce() {
        CheckConversionCodeActivity first = start(CheckConversionCodeActivity.class);
        Shop.type(first, R.id.code, "580011112222");
        first.findViewById(R.id.save).performClick();
        Shop.waitForToast("兑换成功!");
        assertTrue(first.isFinishing());
        // Redeeming the code marks vr_state "1" on the first code of stored vr_order 501.
        assertEquals("1", ShopApi.find("vr_orders", "order_id", "501").getAsJsonArray("codes")
                .get(0).getAsJsonObject().get("vr_state").getAsString());

        // A fresh screen given the same code gets the refusal toast and stays open, so a code can
        // be redeemed only once.
        CheckConversionCodeActivity second = start(CheckConversionCodeActivity.class);
        Shop.type(second, R.id.code, "580011112222");
        second.findViewById(R.id.save).performClick();
        Shop.waitForToast("该兑换码已使用或已失效");
        assertFalse(second.isFinishing());
    }
}
