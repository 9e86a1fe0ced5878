/*
 * Robolectric tests that drive the seller's goods screens (the on-sale list, the stock list and
 * the item editor) and then read ShopApi's stored "goods" section back to check what each action
 * changed. Most tests sign in seller "1", build an activity and wait for its rows to arrive
 * through waitForRows. They then click views inside adapter rows and assert both the rendered text
 * and the stored goods_state or field. Some tests keep the ActivityController so they can replay
 * pause/resume and check the per-row refresh call. Every test starts with Shop.api(), and after
 * each test ShopApi must have recorded no insecure call.
 */
package cn.ct61.shop.app.ui.merchants;

import static cn.ct61.shop.app.ui.merchants.SellerLists.confirm;
import static cn.ct61.shop.app.ui.merchants.SellerLists.list;
import static cn.ct61.shop.app.ui.merchants.SellerLists.pull;
import static cn.ct61.shop.app.ui.merchants.SellerLists.rows;
import static cn.ct61.shop.app.ui.merchants.SellerLists.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.bean.OnsellGoodsInfo;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class SellerGoodsTest {

    @Before
    public void setUp() {
        Shop.api();
    }

    @After
    public void everyCallWentOverHttps() {
        // Runs after every test, including passing ones. ShopApi.insecure must print as an empty
        // list, so any entry recorded during the test fails it.
        assertEquals("[]", ShopApi.insecure.toString());
    }

    /**
     * Signs in before the build, so the screen's onCreate already sees seller "1". setup() takes
     * the activity through create, start and resume. The method then blocks until the adapter
     * holds exactly `rows` items, so the first page has loaded before anything is clicked.
     */
    private static <T extends Activity> T open(Class<T> screen, int rows) {
        Shop.signInSeller("1");
        T activity = Robolectric.buildActivity(screen).setup().get();
        waitForRows(activity, rows);
        return activity;
    }

    private static OnsellGoodsInfo item(Activity activity, int i) {
        // rows() unwraps any header adapter, so i is a data position and the cast reads the
        // screen's own item.
        return (OnsellGoodsInfo) rows(activity).getItem(i);
    }

    /** Clicks a view of row i; confirms the dialog that follows when there is one. */
    private static View click(Activity activity, int i, int id, boolean confirm) {
        // A null convertView makes the adapter inflate and bind a fresh row for position i.
        // Clicking inside it runs the listeners that getView attached for that position, even
        // though the view is not attached to the list.
        View row = rows(activity).getView(i, null, list(activity));
        row.findViewById(id).performClick();
        if (confirm) {
            // Presses the positive button of the latest AlertDialog, then idles the main looper so
            // the dialog's action has run before the caller continues.
            confirm();
        }
        return row;
    }

    private static String state(String id) {
        // Reads the stored goods_state of a goods record by goods_commonid. Tests compare it with
        // "0" after an item goes off sale and "1" after it goes on sale.
        return ShopApi.find("goods", "goods_commonid", id).get("goods_state").getAsString();
    }

    @Test
    public void onSaleGoodsPageSearchAndGoOffSale() throws Exception {
        OnsellGoodsActivity onsell = open(OnsellGoodsActivity.class, 10);
        View row = click(onsell, 0, R.id.goods_name, false);
        assertEquals("纯棉圆领T恤", Shop.text(row, R.id.goods_name));
        assertEquals("单价:￥39.00", Shop.text(row, R.id.goods_price));
        assertEquals("下架", Shop.text(row, R.id.active));
        assertEquals(View.GONE, row.findViewById(R.id.is_virtual).getVisibility());
        // Calls the screen's pull-up listener directly. The next page is appended to the first, so
        // 10 rows become 14, and row 12 is one whose is_virtual marker is shown.
        pull(onsell, true);
        waitForRows(onsell, 14);
        assertEquals(View.VISIBLE, rows(onsell).getView(12, null, list(onsell)).findViewById(R.id.is_virtual).getVisibility());
        Shop.type(onsell, R.id.etOrderSearch, "杯");
        onsell.findViewById(R.id.search).performClick();
        // A search replaces the list instead of appending to it: 14 rows drop to the 2 that match.
        waitForRows(onsell, 2);
        assertEquals("109", item(onsell, 1).getGoods_commonid());
        // Taking the matched item off sale, after confirming the dialog, removes it from this
        // list: 2 rows become 1.
        click(onsell, 1, R.id.active, true);
        waitForRows(onsell, 1);
        assertEquals("0", state("109"));
    }

    @Test
    public void stockGoodsGoOnSale() {
        InventoryGoodsActivity stock = open(InventoryGoodsActivity.class, 4);
        assertEquals("113", item(stock, 0).getGoods_commonid());
        // Putting the first stock item (113) on sale removes it from the stock list: 4 rows become
        // 3, and 114 moves up to position 0.
        click(stock, 0, R.id.active, true);
        waitForRows(stock, 3);
        assertEquals("1", state("113"));
        assertEquals("114", item(stock, 0).getGoods_commonid());
    }

    @Test
    public void editorLoadsAndSavesTheItem() {
        Shop.signInSeller("1");
        // The editor is built straight from an Intent carrying goods_commonid, because it needs
        // that extra and has no list to wait for.
        Intent intent = new Intent(Shop.app(), EditorStoreActivity.class).putExtra("goods_commonid", "102");
        EditorStoreActivity editor = Robolectric.buildActivity(EditorStoreActivity.class, intent).setup().get();
        // The record loads asynchronously, so the test waits until the barcode field holds the
        // record's value before reading the other fields.
        Shop.waitFor("the item", () -> Shop.text(editor, R.id.goods_barcode).equals("6900000000002"));
        assertEquals("修身牛仔裤", Shop.text(editor, R.id.goods_name));
        assertEquals("51", Shop.text(editor, R.id.goods_storage));
        Shop.type(editor, R.id.goods_name, "直筒牛仔裤");
        // Cost price is left empty, and the save still succeeds and stores "". By contrast, the
        // empty price in refusedEditsChangeNothing is refused.
        Shop.type(editor, R.id.goods_costprice, "");
        editor.findViewById(R.id.save).performClick();
        Shop.waitForToast("修改成功!");
        assertEquals("直筒牛仔裤", ShopApi.find("goods", "goods_commonid", "102").get("goods_name").getAsString());
        assertEquals("", ShopApi.find("goods", "goods_commonid", "102").get("goods_costprice").getAsString());
        // A successful save shows the toast but leaves the editor open.
        assertFalse(editor.isFinishing());
    }

    @Test
    public void selectedRowsGoOffSaleIntoStock() {
        OnsellGoodsActivity onsell = open(OnsellGoodsActivity.class, 10);
        // Clicking the shelves button with nothing selected only shows a toast, and no dialog
        // opens.
        onsell.findViewById(R.id.shelves).performClick();
        assertEquals("您还没有选择任何商品!", ShadowToast.getTextOfLatestToast());
        // Rows 1 and 3 hold 102 and 104. Clicking their select views marks them, and the shelves
        // button then acts on both after one confirmation.
        click(onsell, 1, R.id.select, false);
        click(onsell, 3, R.id.select, false);
        onsell.findViewById(R.id.shelves).performClick();
        confirm();
        // After the reload, 102 is gone, so 103 moves from row 2 to row 1. The wait on that shift
        // shows the list has reloaded.
        Shop.waitFor("reload", () -> "103".equals(item(onsell, 1).getGoods_commonid()));
        assertEquals("0", state("102"));
        assertEquals("0", state("104"));
        assertTrue(ShopApi.calls.contains("seller_goods/goods_unshow"));
        // The stock list now opens with 6 rows: its usual 4 plus the 2 just moved off sale.
        open(InventoryGoodsActivity.class, 6);
    }

    @Test
    public void deletedItemIsGoneOnReload() throws Exception {
        InventoryGoodsActivity stock = open(InventoryGoodsActivity.class, 4);
        // Row 2 of the stock list is item 117. Deleting it after confirmation drops the list from
        // 4 rows to 3 and removes the stored record.
        click(stock, 2, R.id.delete, true);
        waitForRows(stock, 3);
        assertEquals(null, ShopApi.find("goods", "goods_commonid", "117"));
        pull(stock, false);
        // The list already has 3 rows, so waitForRows alone would pass before the reload. Waiting
        // for the second goods_list2 call ensures the pull-down reload has actually been sent.
        Shop.waitFor("reload", () -> ShopApi.calls.stream().filter("seller_goods/goods_list2"::equals).count() == 2);
        waitForRows(stock, 3);
        assertEquals("118", item(stock, 2).getGoods_commonid());
    }

    @Test
    public void refusedEditsChangeNothing() {
        Shop.signInSeller("1");
        Intent intent = new Intent(Shop.app(), EditorStoreActivity.class).putExtra("goods_commonid", "101");
        EditorStoreActivity editor = Robolectric.buildActivity(EditorStoreActivity.class, intent).setup().get();
        // The load is asynchronous, so the test waits for the price field to fill before clearing
        // it.
        Shop.waitFor("the item", () -> !Shop.text(editor, R.id.goods_price).isEmpty());
        // An empty price fails the required-field check on the client: a toast appears, no
        // goods_edit call is sent, and the stored price stays 39.00.
        Shop.type(editor, R.id.goods_price, "");
        editor.findViewById(R.id.save).performClick();
        assertEquals("必填项输入不能为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShopApi.calls.contains("seller_goods/goods_edit"));
        assertEquals("39.00", ShopApi.find("goods", "goods_commonid", "101").get("goods_price").getAsString());
        // the item deleted meanwhile: the server's error text
        Shop.type(editor, R.id.goods_price, "1.00");
        // The record is removed from the stored section between load and save, so the save reaches
        // ShopApi and the screen shows the error text from the reply.
        ShopApi.section("goods").remove(ShopApi.find("goods", "goods_commonid", "101"));
        editor.findViewById(R.id.save).performClick();
        Shop.waitForToast("商品不存在");
        // another store's goods: the server's text, and the screen closes
        intent.putExtra("goods_commonid", "201");
        EditorStoreActivity other = Robolectric.buildActivity(EditorStoreActivity.class, intent).setup().get();
        Shop.waitFor("refusal", other::isFinishing);
        assertEquals("商品不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("12.00", ShopApi.find("goods", "goods_commonid", "201").get("goods_price").getAsString());
    }

    @Test
    public void editingAndComingBackRefreshesThatRow() {
        Shop.signInSeller("1");
        // The controller is kept so the test can later replay the lifecycle of returning from the
        // editor.
        ActivityController<OnsellGoodsActivity> controller = Robolectric.buildActivity(OnsellGoodsActivity.class).setup();
        OnsellGoodsActivity onsell = controller.get();
        waitForRows(onsell, 10);
        // The editor button of row 4 starts the editor for 105. getNextStartedActivity returns
        // that intent, which then builds the real editor.
        click(onsell, 4, R.id.editor, false);
        Intent intent = shadowOf(onsell).getNextStartedActivity();
        assertEquals("105", intent.getStringExtra("goods_commonid"));
        EditorStoreActivity editor = Robolectric.buildActivity(EditorStoreActivity.class, intent).setup().get();
        Shop.waitFor("the item", () -> !Shop.text(editor, R.id.goods_storage).isEmpty());
        Shop.type(editor, R.id.goods_storage, "7");
        editor.findViewById(R.id.save).performClick();
        Shop.waitForToast("修改成功!");
        // Stopping and restarting the list mimics coming back from the editor. The screen then
        // refreshes only the edited row, so its stock shows 7 while the count stays 10.
        controller.pause().stop().restart().start().resume();
        Shop.waitFor("row refresh", () -> "7".equals(item(onsell, 4).getGoods_storage_sum()));
        View row = rows(onsell).getView(4, null, list(onsell));
        assertEquals("库存:7", Shop.text(row, R.id.goods_storage_sum));
        assertEquals(10, rows(onsell).getCount());
        // a shorter list, then back again: the edited row is not looked for any more
        Shop.type(onsell, R.id.etOrderSearch, "杯");
        onsell.findViewById(R.id.search).performClick();
        waitForRows(onsell, 2);
        // After a search has shrunk the list to 2 rows, another resume sends no further
        // goods_shuaxin call, so exactly one refresh is counted for the whole test.
        controller.pause().resume();
        assertEquals(1, ShopApi.calls.stream().filter("seller_goods/goods_shuaxin"::equals).count());
    }

    @Test
    public void aStockRowEditedThenDeletedIsNotRefreshedAgain() {
        Shop.signInSeller("1");
        ActivityController<InventoryGoodsActivity> controller = Robolectric.buildActivity(InventoryGoodsActivity.class).setup();
        InventoryGoodsActivity stock = controller.get();
        waitForRows(stock, 4);
        click(stock, 3, R.id.editor, false);
        assertEquals("118", shadowOf(stock).getNextStartedActivity().getStringExtra("goods_commonid"));
        // A one-element array lets the anonymous observer increment a counter that the lambda
        // below can read.
        int[] changes = {0};
        rows(stock).registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        // Resuming after opening the editor for 118 triggers that row's refresh. The observer sees
        // a data-set change once the refresh has landed.
        controller.pause().resume();
        Shop.waitFor("row refresh", () -> changes[0] > 0);
        // Once 118 is deleted, the next resume must not refresh it again, so goods_shuaxin is
        // still called only once.
        click(stock, 3, R.id.delete, true);
        waitForRows(stock, 3);
        controller.pause().resume();
        assertEquals(1, ShopApi.calls.stream().filter("seller_goods/goods_shuaxin"::equals).count());
    }

    @Test
    public void emptySavedKeyAsksToSignInAndSendsNothing() {
        // With no sign-in before the build, the list screen shows the sign-in timeout toast and
        // ShopApi records no call at all.
        Robolectric.buildActivity(OnsellGoodsActivity.class).setup();
        assertEquals("登陆超时,请退出重新登陆!", ShadowToast.getTextOfLatestToast());
        assertTrue(ShopApi.calls.isEmpty());
    }
}
