/*
 * Opens the virtual refund screen with the codes of order 501, read from the stub and passed as a
 * JSON string together with the order id. Submitting with no code ticked must be refused with a
 * toast. Ticking the second row then submits only that code: it gains refund_lock "1", the first
 * stays without one, and the buyer's message lands in vr_refunds.
 */
package cn.ct61.shop.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.custom.MyListView;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class VirtualRefundInfoActivityTest {

    @Before
    public void setUp() {
        Shop.api();
        Shop.signInMember("1");
    }

    @Test
    public void tickedCodesBecomeRefunding() {
        // The checks after submitting read refund_lock from this same array.
        JsonArray codes = ShopApi.find("vr_orders", "order_id", "501").getAsJsonArray("codes");
        Intent intent = new Intent(Shop.app(), VirtualRefundInfoActivity.class)
                .putExtra("codeList", codes.toString()).putExtra("order_id", "501");
        VirtualRefundInfoActivity screen = Robolectric.buildActivity(VirtualRefundInfoActivity.class, intent).setup().get();
        ListAdapter rows = ((MyListView) screen.findViewById(R.id.consume_code)).getAdapter();
        assertEquals(2, rows.getCount());
        Shop.type(screen, R.id.msg, "行程取消");

        screen.findViewById(R.id.enter).performClick();
        Shop.waitForToast("请选择要退款的兑换码");

        // getView builds row 1's view, and clicking its type view ticks that code.
        rows.getView(1, null, null).findViewById(R.id.type).performClick();
        screen.findViewById(R.id.enter).performClick();
        Shop.waitForToast("提交成功!");
        assertTrue(screen.isFinishing());
        // The unticked code has no refund_lock key at all, not even a "0".
        assertFalse(codes.get(0).getAsJsonObject().has("refund_lock"));
        assertEquals("1", codes.get(1).getAsJsonObject().get("refund_lock").getAsString());
        assertEquals("行程取消", ShopApi.section("vr_refunds").get(0).getAsJsonObject().get("buyer_message").getAsString());
    }
}
