/*
 * Tests one store's page: its header, distance and scores, the ranking grid and its tabs, the
 * category sections, and the buttons that start other screens. It also covers the vouchers popup
 * and the chat button, signed in and out. Store data arrives asynchronously, so tests open the
 * page through open, which waits until the score text is filled. After every test,
 * ShopApi.insecure must print as an empty list; anything recorded there fails that test.
 */
package cn.ct61.shop.app.ui.newstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.ui.mine.LoginActivity;
import cn.ct61.shop.app.ui.store.StoreGoodsListFragmentManager;
import cn.ct61.shop.app.ui.store.StoreIntroduceActivity;
import cn.ct61.shop.app.ui.store.StoreSearchActivity;
import cn.ct61.shop.app.ui.type.GoodsDetailsActivity;
import cn.ct61.shop.app.utils.SpUtils;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class StoreDetailsActivityTest {

    @Before
    public void setUp() {
        Shop.api();
    }

    @After
    public void everyCallWentOverHttps() {
        assertEquals("[]", ShopApi.insecure.toString());
    }

    private static StoreDetailsActivity open(String storeId) {
        Intent intent = new Intent(Shop.app(), StoreDetailsActivity.class).putExtra("store_id", storeId);
        StoreDetailsActivity page = Robolectric.buildActivity(StoreDetailsActivity.class, intent).setup().get();
        // An empty score means the store answer has not been applied yet. Waiting on it keeps
        // later reads from seeing the blank layout.
        Shop.waitFor("the store page", () -> !Shop.text(page, R.id.store_score).isEmpty());
        return page;
    }

    private static String name(AdapterView<?> grid, int position) {
        View row = grid.getAdapter().getView(position, null, grid);
        return Shop.text(row, R.id.goods_name);
    }

    /** Taps a goods of a grid: the goods_id that the details screen gets. */
    private static String tap(StoreDetailsActivity page, AdapterView<?> grid, int position) {
        // performItemClick takes the row, its position and an id, and the position is reused as
        // the id. The started intent is consumed here, so each tap returns the goods_id of its own
        // click.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("goods_id");
    }

    private static Intent click(StoreDetailsActivity page, int id) {
        page.findViewById(id).performClick();
        // Returns and removes the intent the click started, or null when nothing was started.
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void storePageShowsHeadScoresRankingAndCategories() {
        // The distance text depends on these stored coordinates, so they must be written before
        // open builds the page.
        SpUtils.writeSp(Shop.app(), "longitude", "116.397");
        SpUtils.writeSp(Shop.app(), "latitude", "39.909");
        StoreDetailsActivity page = open("1");
        assertEquals("北京市东城区王府井大街88号", Shop.text(page, R.id.store_address));
        assertEquals("010-65120001", Shop.text(page, R.id.store_phone));
        assertEquals("1.3km", Shop.text(page, R.id.distance));
        assertEquals("4.8", Shop.text(page, R.id.store_score));
        assertEquals("4.7", Shop.text(page, R.id.store_servicecredit));
        AdapterView<?> ranking = (AdapterView<?>) page.findViewById(R.id.myGridView1);
        assertEquals(6, ranking.getAdapter().getCount());
        assertEquals("羊毛针织衫", name(ranking, 0));
        LinearLayout sections = (LinearLayout) page.findViewById(R.id.fenlan);
        // Each category section is a child of the fenlan layout, with its own name and goods grid.
        // The first section's third goods must open goods 103.
        assertEquals(3, sections.getChildCount());
        View clothing = sections.getChildAt(0);
        assertEquals("服饰", Shop.text(clothing, R.id.name));
        AdapterView<?> clothes = (AdapterView<?>) clothing.findViewById(R.id.mgv);
        assertEquals(4, clothes.getAdapter().getCount());
        assertEquals("103", tap(page, clothes, 2));
    }

    @Test
    public void rankingTabsShowTheirOwnListsAndATapOpensThatGoods() {
        StoreDetailsActivity page = open("1");
        AdapterView<?> ranking = (AdapterView<?>) page.findViewById(R.id.myGridView1);
        // Switching tabs refills the same grid, so name and tap read whichever list the last tab
        // loaded. Each tab gives a different first goods and id.
        page.findViewById(R.id.sales_ranking).performClick();
        assertEquals("陶瓷马克杯", name(ranking, 0));
        assertEquals("109", tap(page, ranking, 0));
        page.findViewById(R.id.collection_ranking).performClick();
        assertEquals("羊毛针织衫", name(ranking, 0));
        assertEquals("111", tap(page, ranking, 1));
    }

    @Test
    public void buttonsOpenTheStoresScreens() {
        StoreDetailsActivity page = open("1");
        Intent all = click(page, R.id.btnall);
        assertEquals(StoreGoodsListFragmentManager.class.getName(), all.getComponent().getClassName());
        assertEquals("1", all.getStringExtra("store_id"));
        // Searching for gengduo inside fenlan finds the first section's button. Its intent carries
        // that section's stc_id and name.
        page.findViewById(R.id.fenlan).findViewById(R.id.gengduo).performClick();
        Intent more = shadowOf(page).getNextStartedActivity();
        assertEquals("1", more.getStringExtra("stc_id"));
        assertEquals("服饰", more.getStringExtra("gc_name"));
        Intent fresh = click(page, R.id.btnnew);
        assertEquals(StoreGoodsClassActivity.class.getName(), fresh.getComponent().getClassName());
        assertEquals("新品上线", fresh.getStringExtra("title"));
        assertEquals("店铺活动", click(page, R.id.btnactivity).getStringExtra("title"));
        assertEquals(NewMessageActivity.class.getName(), click(page, R.id.new_message).getComponent().getClassName());
        assertEquals(StoreIntroduceActivity.class.getName(), click(page, R.id.textIntroduce).getComponent().getClassName());
        Intent search = click(page, R.id.search);
        assertEquals(StoreSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("store_id"));
        Intent map = click(page, R.id.ditu);
        assertTrue(map.getStringExtra("url").startsWith("https://www.shop.example/wap/tmpl/map.php?x=116.411&y=39.914&name="
                + Uri.encode("优品旗舰店")));
    }

    @Test
    public void theMapWaitsForTheStore() {
        // Store 99 makes the load fail with the load_error toast. The map button must then start
        // nothing, since no store location has arrived.
        Intent intent = new Intent(Shop.app(), StoreDetailsActivity.class).putExtra("store_id", "99");
        StoreDetailsActivity page = Robolectric.buildActivity(StoreDetailsActivity.class, intent).setup().get();
        Shop.waitForToast(page.getString(R.string.load_error));
        page.findViewById(R.id.ditu).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void vouchersPopupListsTheStoresVouchers() {
        StoreDetailsActivity page = open("1");
        page.findViewById(R.id.textGetQuan).performClick();
        // The voucher request is asynchronous, so the test waits until any popup has been shown
        // before reading it.
        Shop.waitFor("the vouchers", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView vouchers = (ListView) popup.getContentView().findViewById(R.id.lvVoucher);
        assertEquals(2, vouchers.getAdapter().getCount());
        // Only the start of the first item's text is compared: amount, minimum spend and voucher
        // name.
        assertTrue(vouchers.getAdapter().getItem(0).toString().startsWith("￥10  满99元可用  店铺满减券"));
    }

    @Test
    public void storeWithNoVouchersSaysSo() {
        StoreDetailsActivity page = open("2");
        page.findViewById(R.id.textGetQuan).performClick();
        Shop.waitForToast("该店铺暂无优惠劵");
    }

    @Test
    public void signedOutChatOpensTheLogin() {
        StoreDetailsActivity page = open("1");
        // Without a signed-in member, the chat button starts the login screen at once, with no
        // wait.
        assertEquals(LoginActivity.class.getName(), click(page, R.id.textCall).getComponent().getClassName());
    }

    @Test
    public void signedInChatOpensTheChatWithTheStoresMember() {
        String key = Shop.signInMember("1");
        StoreDetailsActivity page = open("1");
        page.findViewById(R.id.textCall).performClick();
        // peekNextStartedActivity leaves the intent queued, so the wait can poll without consuming
        // what getNextStartedActivity reads next.
        Shop.waitFor("the chat", () -> shadowOf(page).peekNextStartedActivity() != null);
        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(NewWebViewActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("客服对话", chat.getStringExtra("title"));
        // The chat address is compared exactly: a fixed prefix with t_id=3, followed by the key
        // that signInMember returned.
        assertEquals("https://www.shop.example/wap/tmpl/member/chat_info2.html?t_id=3&key=" + key, chat.getStringExtra("url"));
    }
}
