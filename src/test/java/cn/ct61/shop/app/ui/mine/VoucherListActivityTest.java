/*
 * Exercises VoucherListActivity for member 1. It covers paging, pull to refresh and the three
 * tabs, checking each by the voucher id of a data row. Another test checks that returning to the
 * screen resets it to one first page. The last claims a voucher by card password and follows the
 * add screen back to the list, where the claimed voucher must show on the second page with its
 * limit text.
 */
package cn.ct61.shop.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.bean.VoucherList;
import cn.ct61.shop.app.custom.XListView;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class VoucherListActivityTest {

    @Before
    public void setUp() {
        Shop.api();
        Shop.signInMember("1");
    }

    private static String id(XListView list, int row) {
        return ((VoucherList) Buyer.rows(list).getItem(row)).getVoucher_id();
    }

    @Test
    public void tabsSendTheirStatesAndLoadMoreKeepsTheEarlierPage() {
        VoucherListActivity screen = Buyer.open(R.id.member_vouchers, VoucherListActivity.class);
        XListView list = screen.findViewById(R.id.listViewID);
        // The first tab holds 13 vouchers, ids 1 to 13 in order, split into pages of 10 and 3.
        Buyer.waitForRows(list, 10);
        Buyer.loadMore(list);
        Buyer.waitForRows(list, 13);
        assertEquals("1", id(list, 0));
        assertEquals("13", id(list, 12));
        // Refreshing drops the second page, leaving the first 10.
        Buyer.pullToRefresh(list);
        Buyer.waitForRows(list, 10);

        // Each tab replaces the rows: p2 holds 2 starting at id 14, and p3 holds 3 starting at id
        // 16.
        screen.findViewById(R.id.p2).performClick();
        Buyer.waitForRows(list, 2);
        assertEquals("14", id(list, 0));
        screen.findViewById(R.id.p3).performClick();
        Buyer.waitForRows(list, 3);
        assertEquals("16", id(list, 0));
    }

    @Test
    public void comingBackShowsTheFirstPageOnce() {
        assertEquals("1", id(Buyer.comeBackAfterTheSecondPage(VoucherListActivity.class, 13), 0));
    }

    @Test
    public void voucherAddedByPasswordJoinsTheList() {
        VoucherListActivity list = Buyer.open(R.id.member_vouchers, VoucherListActivity.class);
        list.findViewById(R.id.btnVoucherPasswordAdd).performClick();
        assertTrue(list.isFinishing());
        Intent next = shadowOf(list).getNextStartedActivity();
        VoucherPasswordAddActivity add = Robolectric.buildActivity(VoucherPasswordAddActivity.class, next).setup().get();

        // A malformed password is refused with a toast; the valid one claims the card.
        Shop.type(add, R.id.etPwdCode, "VC2025XXXX");
        add.findViewById(R.id.btnSubmit).performClick();
        Shop.waitForToast("卡密错误");

        Shop.type(add, R.id.etPwdCode, "VC20250001");
        add.findViewById(R.id.btnSubmit).performClick();
        Shop.waitForToast("代金券领取成功");
        assertTrue(add.isFinishing());
        // The add screen finishes and starts the list again, which is built here from that intent.
        Intent back = shadowOf(add).getNextStartedActivity();
        assertEquals(VoucherListActivity.class.getName(), back.getComponent().getClassName());
        XListView rows = Robolectric.buildActivity(VoucherListActivity.class, back).setup().get().findViewById(R.id.listViewID);
        Buyer.waitForRows(rows, 10);
        Buyer.loadMore(rows);
        Buyer.waitForRows(rows, 14);
        // The first tab now has 14 vouchers, so the claimed one, id 19, is the last row of the
        // second page.
        assertEquals("19", id(rows, 13));
        View row = Buyer.rows(rows).getView(13, null, rows);
        // The limit text joins the amount, with two decimals, and the store name in brackets.
        assertEquals("满200.00元可用（优品旗舰店）", Shop.text(row, R.id.tvLimit));
        // Both the voucher and its card record now name member 1 as owner.
        assertEquals("1", ShopApi.find("vouchers", "voucher_id", "19").get("member_id").getAsString());
        assertEquals("1", ShopApi.find("voucher_cards", "card_pwd", "VC20250001").get("member_id").getAsString());
    }
}
