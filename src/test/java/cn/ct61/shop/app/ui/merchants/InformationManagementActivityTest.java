/*
 * Tests the seller consultation screens against the shop API. It covers the paged list and its
 * reload on resume, deletion from the list, the reply screen, and the refusal of an empty reply.
 * Each test signs in seller 1. Row counts are waited on because pages arrive asynchronously, and
 * stored data is read back from the API by consult id.
 */
package cn.ct61.shop.app.ui.merchants;

import static cn.ct61.shop.app.Shop.text;
import static cn.ct61.shop.app.ui.merchants.SellerLists.confirm;
import static cn.ct61.shop.app.ui.merchants.SellerLists.pullUp;
import static cn.ct61.shop.app.ui.merchants.SellerLists.row;
import static cn.ct61.shop.app.ui.merchants.SellerLists.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.bean.InformationInfo;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class InformationManagementActivityTest {

    @Before
    public void setUp() {
        Shop.api();
        Shop.signInSeller("1");
    }

    /**
     * Reads the adapter's first item as an InformationInfo to find which consultation heads the
     * list.
     */
    static String firstId(Activity activity) {
        return ((InformationInfo) rows(activity).getItem(0)).getConsult_id();
    }

    @Test
    public void consultationsOfTheStoreComePageByPage() throws Exception {
        ActivityController<InformationManagementActivity> controller =
                Robolectric.buildActivity(InformationManagementActivity.class).setup();
        Activity list = controller.get();
        // The first page has 10 rows; pulling up adds the 2 that are left, 12 in all.
        Shop.waitFor("first page", () -> rows(list).getCount() == 10);
        assertEquals("咨询管理", Shop.text(list, R.id.title));
        View first = row(list, 0);
        assertEquals("机械键盘", text(first, R.id.goods_name));
        assertEquals("键盘是什么轴？", text(first, R.id.consult_content));
        // An unanswered consultation shows 未回复, and an answered one shows its reply after the 回复：
        // prefix, as row 11 does below.
        assertEquals("未回复", text(first, R.id.consult_reply));
        pullUp(list);
        Shop.waitFor("second page", () -> rows(list).getCount() == 12);
        assertEquals("回复：不会，面料已预缩处理。", text(row(list, 11), R.id.consult_reply));
        // A third pull finds nothing more: the no-more-data toast appears and the count stays 12.
        pullUp(list);
        Shop.waitForToast("没有更多的数据了!");
        assertEquals(12, rows(list).getCount());
        // Resuming reloads from page one, back to 10 rows.
        controller.pause().resume();
        Shop.waitFor("first page again", () -> rows(list).getCount() == 10);
    }

    @Test
    public void deletingAConsultationRemovesItAndReloadsTheFirstPage() throws Exception {
        Activity list = Robolectric.buildActivity(InformationManagementActivity.class).setup().get();
        Shop.waitFor("first page", () -> rows(list).getCount() == 10);
        pullUp(list);
        Shop.waitFor("second page", () -> rows(list).getCount() == 12);
        // Row 0 is consultation 12; after it is deleted, the reload puts 11 first.
        row(list, 0).findViewById(R.id.delete).performClick();
        Shop.waitForToast("删除成功!");
        Shop.waitFor("reload", () -> firstId(list).equals("11"));
        // 12 less 1 leaves 11, but the reload fetches only page one, so 10 rows.
        assertEquals(10, rows(list).getCount());
        assertNull(ShopApi.find("consults", "consult_id", "12"));
    }

    @Test
    public void aReplyIsStoredAndShownInTheList() {
        ActivityController<InformationManagementActivity> controller =
                Robolectric.buildActivity(InformationManagementActivity.class).setup();
        Activity list = controller.get();
        Shop.waitFor("first page", () -> rows(list).getCount() == 10);
        // Row 1 sends consult_id "11" to the reply screen.
        row(list, 1).findViewById(R.id.reply).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ConsultReplyActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("11", intent.getStringExtra("consult_id"));

        // The started intent is reused, so the reply screen opens exactly as the list asked.
        Activity reply = Robolectric.buildActivity(ConsultReplyActivity.class, intent).setup().get();
        assertEquals("耳机续航多久？", Shop.text(reply, R.id.consult_content));
        Shop.type(reply, R.id.consult_reply, "充满电可用8小时。");
        reply.findViewById(R.id.enter).performClick();
        confirm();
        Shop.waitForToast("提交成功!");
        Shop.waitFor("reply closes", reply::isFinishing);
        assertEquals("充满电可用8小时。", ShopApi.find("consults", "consult_id", "11").get("consult_reply").getAsString());

        // The list refreshes only on resume, so the new reply appears after pause and resume.
        controller.pause().resume();
        Shop.waitFor("reply shown", () -> text(row(list, 1), R.id.consult_reply).equals("回复：充满电可用8小时。"));
    }

    @Test
    public void anEmptyReplyIsNotSent() {
        // This intent sets my_consult_content and consult_id 4 itself, without going through the
        // list.
        Intent intent = new Intent().putExtra("my_consult_content", "鞋子有43码吗？").putExtra("consult_id", "4");
        Activity reply = Robolectric.buildActivity(ConsultReplyActivity.class, intent).setup().get();
        reply.findViewById(R.id.enter).performClick();
        confirm();
        assertEquals("您还没有回复内容哦!", ShadowToast.getTextOfLatestToast());
        // No call to that path was recorded, so the empty reply never reached the API.
        assertFalse(ShopApi.calls.contains("seller_consult/drop_consult"));
    }
}
