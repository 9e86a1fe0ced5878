/*
 * Robolectric tests that drive the seller's returns and refunds screens. These are the pending
 * request list with agree and refuse, search and paging, the on-site and courier return lists, and
 * the code-check screen in its seller, member and virtual modes. Each test signs in seller "1"
 * (one switches to a member), builds a screen and waits for rows. It then clicks row views or
 * popup views and checks toasts, ShopApi.calls and the stored refunds or exchanges records. Some
 * tests clear ShopApi.calls first, so that later assertions see only the calls made by the step
 * under test.
 */
package cn.ct61.shop.app.ui.merchants;

import static cn.ct61.shop.app.Shop.text;
import static cn.ct61.shop.app.ui.merchants.SellerLists.confirm;
import static cn.ct61.shop.app.ui.merchants.SellerLists.field;
import static cn.ct61.shop.app.ui.merchants.SellerLists.pullUp;
import static cn.ct61.shop.app.ui.merchants.SellerLists.row;
import static cn.ct61.shop.app.ui.merchants.SellerLists.rows;
import static cn.ct61.shop.app.ui.merchants.SellerLists.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.adapter.QuitGoodsAdapter;
import cn.ct61.shop.app.adapter.QuitGoodsListAdapter;
import cn.ct61.shop.app.bean.QuitGoodsInfos;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class SellerReturnsTest {

    @Before
    public void setUp() {
        Shop.api();
        Shop.signInSeller("1");
    }

    private static <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void agreeingToARefundRemovesTheRowAndTheRequestLeavesTheList() {
        QuitGoodsApplyforActivity screen = start(QuitGoodsApplyforActivity.class);
        waitForRows(screen, 10);
        View row = row(screen, 0);
        assertEquals("退款", text(row, R.id.textOrderSuccess));
        assertEquals("纯棉圆领T恤", text(row, R.id.textGoodsName));
        // Agreeing and confirming removes the row from the adapter without a reload, 10 rows
        // becoming 9, and stores seller_state "2" and refund_state "3".
        row.findViewById(R.id.consent).performClick();
        confirm();
        Shop.waitForToast("提交成功!");
        assertEquals(9, rows(screen).getCount());
        assertTrue(ShopApi.calls.contains("seller_return/refund"));
        assertEquals("2", field("refunds", "1", "seller_state"));
        assertEquals("3", field("refunds", "1", "refund_state"));

        // Searching with an empty box reloads a full page of 10 rows, and none of them is refund
        // 1, which has left the pending list.
        screen.findViewById(R.id.search).performClick();
        waitForRows(screen, 10);
        for (QuitGoodsInfos info : ((QuitGoodsAdapter) rows(screen)).getInfos()) {
            assertFalse(info.getRefund_id().equals("1"));
        }
    }

    @Test
    public void refusingNeedsAReasonAndAReturnGoesToOrderUpdate2() {
        QuitGoodsApplyforActivity screen = start(QuitGoodsApplyforActivity.class);
        waitForRows(screen, 10);
        View row = row(screen, 1);
        assertEquals("快递退货", text(row, R.id.textOrderSuccess));
        row.findViewById(R.id.refuse).performClick();
        // The refuse button opens a PopupWindow rather than a dialog, so the test takes the latest
        // popup from the application's shadow.
        PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        // The calls are cleared so the assertions below see only what the popup's button sends.
        ShopApi.calls.clear();
        // With no reason entered, the button only shows a toast, and no call is sent.
        content.findViewById(R.id.determine).performClick();
        assertEquals("拒绝原因未填写!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShopApi.calls.isEmpty());

        ((TextView) content.findViewById(R.id.content)).setText("商品已拆封");
        content.findViewById(R.id.determine).performClick();
        Shop.waitForToast("提交成功!");
        // A courier return that is refused goes through exactly one call, order_update2. It stores
        // seller_state "3" and the typed reason, closes the popup and drops the row: 10 rows
        // become 9.
        assertEquals("[seller_return/order_update2]", ShopApi.calls.toString());
        assertEquals("3", field("refunds", "2", "seller_state"));
        assertEquals("商品已拆封", field("refunds", "2", "seller_message"));
        assertFalse(popup.isShowing());
        assertEquals(9, rows(screen).getCount());
    }

    @Test
    public void searchNarrowsTheList() {
        QuitGoodsApplyforActivity screen = start(QuitGoodsApplyforActivity.class);
        waitForRows(screen, 10);
        Shop.type(screen, R.id.etOrderSearch, "9000000000060801");
        screen.findViewById(R.id.search).performClick();
        // Searching by an order number leaves 3 rows. Searching by a product name leaves 1, whose
        // spec line shows a different order number, so the two searches match on different fields.
        waitForRows(screen, 3);
        Shop.type(screen, R.id.etOrderSearch, "纯棉");
        screen.findViewById(R.id.search).performClick();
        waitForRows(screen, 1);
        assertEquals("订单号:9000000000060701", text(row(screen, 0), R.id.textGoodsSPec));
    }

    @Test
    public void aFullPageEnablesTheNextAndTheLastPageEndsIt() throws Exception {
        QuitGoodsApplyforActivity screen = start(QuitGoodsApplyforActivity.class);
        waitForRows(screen, 10);
        // A full first page of 10 allows another pull, which adds 1 row. The short second page
        // ends paging, so the third pull only shows a toast and sends nothing.
        pullUp(screen);
        waitForRows(screen, 11);
        ShopApi.calls.clear();
        pullUp(screen);
        assertEquals("没有更多的数据了!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShopApi.calls.isEmpty());
    }

    @Test
    public void onSiteReturnsShowTheMerchantCodeAndOpenTheCheckAndTheDetails() {
        QuitGoodsListActivity screen = start(QuitGoodsListActivity.class);
        waitForRows(screen, 2);
        assertEquals("退换货列表", Shop.text(screen, R.id.title));
        View row = row(screen, 0);
        assertEquals("上门退货", text(row, R.id.refuse));
        assertEquals("商家验证码 : 361204", text(row, R.id.my_checkcode));
        row.findViewById(R.id.consent).performClick();
        Intent check = shadowOf(screen).getNextStartedActivity();
        assertEquals(CheckCodeActivity.class.getName(), check.getComponent().getClassName());
        // The check screen receives the mode "1" and the row's QuitGoodsInfos, refund 12, as
        // serializable extras.
        assertEquals("1", check.getExtras().getSerializable("xianshitype"));
        assertEquals("12", ((QuitGoodsInfos) check.getExtras().getSerializable("QuitGoodsInfos")).getRefund_id());
        row.findViewById(R.id.details).performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShangjiaOrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("610", details.getStringExtra("order_id"));
        // a refund request shown in this row's recycled view has no check button
        QuitGoodsListAdapter adapter = (QuitGoodsListAdapter) rows(screen);
        // A refund-type item is appended at position 2. Rebinding the already-shown row view to it
        // as convertView shows that getView hides the consent button again instead of keeping the
        // VISIBLE state from the previous binding.
        adapter.getInfos().add(new Gson().fromJson("{\"return_type\":\"1\",\"goods_num\":\"1\"}", QuitGoodsInfos.class));
        assertEquals(View.VISIBLE, row.findViewById(R.id.consent).getVisibility());
        adapter.getView(2, row, SellerLists.list(screen));
        assertEquals("退款", text(row, R.id.refuse));
        assertEquals(View.GONE, row.findViewById(R.id.consent).getVisibility());
    }

    @Test
    public void completedOnSiteReturnsHaveNoAction() {
        CompleteReturnActivity screen = start(CompleteReturnActivity.class);
        waitForRows(screen, 1);
        View row = row(screen, 0);
        assertEquals("已完成上门退货", text(row, R.id.refuse));
        assertEquals(View.GONE, row.findViewById(R.id.consent).getVisibility());
        // Completed on-site returns are loaded through order_list3, and their rows show no action
        // button.
        assertTrue(ShopApi.calls.contains("seller_return/order_list3"));
    }

    @Test
    public void confirmingACourierReturnCompletesItAndReloadsTheList() {
        CourierQuitGoodsListActivity screen = start(CourierQuitGoodsListActivity.class);
        waitForRows(screen, 2);
        View row = row(screen, 0);
        assertEquals("快递退货", text(row, R.id.refuse));
        assertEquals("确认收货", text(row, R.id.consent));
        // Confirming receipt of a courier return stores refund_state "3" for refund 15 and reloads
        // the list: 2 rows become 1.
        row.findViewById(R.id.consent).performClick();
        confirm();
        Shop.waitForToast("提交成功!");
        waitForRows(screen, 1);
        assertEquals("3", field("refunds", "15", "refund_state"));
    }

    @Test
    public void completedCourierReturnsHaveNoAction() {
        CourierQuitGoodsListSuccessActivity screen = start(CourierQuitGoodsListSuccessActivity.class);
        waitForRows(screen, 1);
        View row = row(screen, 0);
        assertEquals("已完成快递退货", text(row, R.id.refuse));
        assertEquals(View.GONE, row.findViewById(R.id.consent).getVisibility());
        assertEquals("订单号 : 9000000000061201", text(row, R.id.order_sn));
    }

    @Test
    public void theSellerChecksTheMembersCodeAndAWrongCodeIsRefused() {
        QuitGoodsListActivity list = start(QuitGoodsListActivity.class);
        waitForRows(list, 2);
        row(list, 0).findViewById(R.id.consent).performClick();
        CheckCodeActivity check = Robolectric.buildActivity(CheckCodeActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("订单编号 : 9000000000061001", Shop.text(check, R.id.order_sn));
        assertEquals("上门退换货", Shop.text(check, R.id.return_type));

        // A wrong code keeps the screen open. The right one finishes it and sets refund 12 to
        // state "3".
        Shop.type(check, R.id.consumption_code, "000000");
        check.findViewById(R.id.enter).performClick();
        Shop.waitForToast("验证码错误");
        assertFalse(check.isFinishing());

        Shop.type(check, R.id.consumption_code, "712045");
        check.findViewById(R.id.enter).performClick();
        Shop.waitForToast("校验成功!");
        assertTrue(check.isFinishing());
        assertEquals("3", field("refunds", "12", "refund_state"));
    }

    private static CheckCodeActivity check(String type, String info) {
        Bundle extras = new Bundle();
        // Gson accepts the single-quoted, unquoted-key JSON written in the tests. Only the fields
        // the test needs are set, and the rest stay unset.
        extras.putSerializable("QuitGoodsInfos", new Gson().fromJson(info, QuitGoodsInfos.class));
        extras.putSerializable("xianshitype", type);
        return Robolectric.buildActivity(CheckCodeActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    @Test
    public void theMemberChecksTheMerchantCodeAndAVirtualCheckHidesTheGoods() {
        // A member sign-in with mode "2" makes the screen show the merchant code, check it through
        // member_order/checkout and set refund 13 to state "3".
        Shop.signInMember("1");
        CheckCodeActivity member = check("2", "{order_sn:'9000000000061101',return_type:'3',merchant_code:'361305'}");
        assertEquals("会员验证码 : 361305", Shop.text(member, R.id.my_checkcode));
        Shop.type(member, R.id.merchants_code, "361305");
        member.findViewById(R.id.enter).performClick();
        Shop.waitForToast("校验成功!");
        assertTrue(ShopApi.calls.contains("member_order/checkout"));
        assertEquals("3", field("refunds", "13", "refund_state"));

        // Mode "4" hides the goods block and checks through seller_order/checkout2. The stored
        // exchange then has state "1".
        CheckCodeActivity virtual = check("4", "{order_sn:'7000000000070101'}");
        assertEquals(View.GONE, virtual.findViewById(R.id.goods_info).getVisibility());
        Shop.type(virtual, R.id.consumption_code, "930701");
        virtual.findViewById(R.id.enter).performClick();
        Shop.waitFor("the check", virtual::isFinishing);
        assertTrue(ShopApi.calls.contains("seller_order/checkout2"));
        assertEquals("1", ShopApi.find("exchanges", "order_sn", "7000000000070101").get("state").getAsString());
    }
}
