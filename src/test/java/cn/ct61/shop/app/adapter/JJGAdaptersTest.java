/*
 * Binds four list adapters without any real screen and checks their rows, taps and selection
 * state. Each test uses a bare activity and the three goods built in setUp. RecyclerViews are
 * measured and laid out by hand at a fixed size so that their child rows exist and are bound. The
 * store list adapter is asked for a row directly through getView. Selection checks read both the
 * model flags and the visible checkboxes, because the adapters are expected to keep the two in
 * step.
 */
package cn.ct61.shop.app.adapter;

import static cn.ct61.shop.app.Shop.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.ChainListBean;
import cn.ct61.shop.app.bean.JJGItem;
import cn.ct61.shop.app.ui.type.GoodsDetailsActivity;

/** The four list components that no screen uses, each bound in an activity. */
@RunWith(RobolectricTestRunner.class)
public class JJGAdaptersTest {

    private Activity activity;
    /**
     * JUnit makes a new instance per test, so this list is rebuilt each time even though tests
     * change its selection flags.
     */
    private final List<JJGItem> items = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // For i = 1 to 3 this builds ids 101 to 103. Prices come from string concatenation,
        // "19.00", "29.00" and "39.00", and current prices are "1.00" to "3.00".
        for (int i = 1; i <= 3; i++) {
            JJGItem item = new JJGItem();
            item.setId("10" + i);
            item.setName("加价购商品" + i);
            item.setPrice(i + "9.00");
            item.setCurrent_price(i + ".00");
            item.setGoods_image("http://www.shop.example/data/upload/jjg" + i + ".png");
            items.add(item);
        }
    }

    /**
     * The adapter is installed and a layout is forced at once, because without a layout the
     * RecyclerView has no children for getChildAt.
     */
    private RecyclerView recycler(RecyclerView.Adapter<?> adapter) {
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        activity.setContentView(recycler);
        layout(recycler);
        return recycler;
    }

    private static void layout(RecyclerView recycler) {
        // Idling first lets posts queued by setContentView and setAdapter run before the manual
        // measure.
        shadowOf(Looper.getMainLooper()).idle();
        // EXACTLY specs fix the size at 480 by 1600 pixels whatever the parent is; the tests rely
        // on this being tall enough for child 2 to be laid out.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 1600);
    }

    @Test
    public void infoAdapterShowsGoodsAndOpensTheirDetails() {
        RecyclerView list = recycler(new JJGInfoAdapter(new ArrayList<MultiItemEntity>(items), activity));
        // The list starts at the top, so child 1 is the second item, id 102.
        View row = list.getChildAt(1);
        assertEquals("加价购商品2", text(row, R.id.tv_goodsName));
        // This adapter shows the item's price with a yuan sign, "￥29.00" for item 2, not its
        // current price.
        assertEquals("￥29.00", text(row, R.id.tv_price));
        row.findViewById(R.id.llGoodsInfo).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The goods id travels as a string extra under goods_id.
        assertEquals("102", next.getStringExtra("goods_id"));
    }

    @Test
    public void singleChoiceAdapterReportsTheTappedItemAndChecksIt() {
        final JJGInfoAdapterM adapter = new JJGInfoAdapterM(new ArrayList<MultiItemEntity>(items), activity);
        // One-element arrays let the lambda write results back, since captured locals must be
        // effectively final.
        final String[] clicked = new String[2];
        adapter.setOnItemClickListener((view, position, itemId, itemIdText) -> {
            clicked[0] = String.valueOf(position);
            clicked[1] = itemIdText;
            // The listener itself calls check, so the test covers check updating the radio
            // buttons, not a tap selecting on its own.
            adapter.check(position);
        });
        RecyclerView list = recycler(adapter);
        assertEquals("加价购商品3", text(list.getChildAt(2), R.id.tv_name));
        // Here the current-price field shows the item's price without a sign: "39.00" for item 3,
        // not its current price "3.00".
        assertEquals("39.00", text(list.getChildAt(2), R.id.tv_current_price));
        list.getChildAt(2).performClick();
        assertEquals("2", clicked[0]);
        assertEquals("103", clicked[1]);
        // A second layout rebinds the rows changed by check, so their radio states can be read.
        layout(list);
        assertTrue(((RadioButton) list.getChildAt(2).findViewById(R.id.btnSelectStore)).isChecked());
        assertFalse(((RadioButton) list.getChildAt(0).findViewById(R.id.btnSelectStore)).isChecked());
    }

    @Test
    public void withAdditionalAdapterSelectsOnePriceAtATime() {
        RecyclerView list = new RecyclerView(activity);
        // The adapter gets the test's own items list and the RecyclerView it will be attached to;
        // the assertions below read selection flags straight from these items.
        WithAdditionalAdapter adapter = new WithAdditionalAdapter(activity, items, list);
        final List<String> reported = new ArrayList<>();
        // Each report is recorded as "id:position:isClick", so the order and contents of reports
        // can be compared as strings.
        adapter.setOnSelectPriceListener((item, position, isClick) -> reported.add(item.getId() + ":" + position + ":" + isClick));
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        layout(list);
        // Row 0 shows current price "1.00" and original price "19.00", taken from item 101.
        assertEquals("1.00", text(list.getChildAt(0), R.id.tv_current_price));
        assertEquals("19.00", text(list.getChildAt(0), R.id.tv_original_price));

        // Tapping row 1's checkbox selects item 102 and reports true.
        list.getChildAt(1).findViewById(R.id.checkbox).performClick();
        assertEquals("102:1:true", reported.get(0));
        assertTrue(items.get(1).isSelected());
        // Choosing row 2 reports 103, and also clears item 102's flag and row 1's visible
        // checkbox, so only one price is chosen at a time.
        list.getChildAt(2).findViewById(R.id.checkbox).performClick();
        assertEquals("103:2:true", reported.get(1));
        assertFalse(items.get(1).isSelected());
        assertFalse(((CheckBox) list.getChildAt(1).findViewById(R.id.checkbox)).isChecked());
        // a rebind keeps the chosen row checked and chosen
        adapter.notifyItemChanged(2);
        // notifyItemChanged followed by a layout makes row 2 bind again from its item's selected
        // flag.
        layout(list);
        assertTrue(((CheckBox) list.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        // the chosen row again: cancelled
        list.getChildAt(2).findViewById(R.id.checkbox).performClick();
        assertEquals("101:2:false", reported.get(2));
        // Tapping the chosen row a second time clears item 103's flag.
        assertFalse(items.get(2).isSelected());
    }

    @Test
    public void withAdditionalAdapterLeavesAChosenRowOffScreenAlone() {
        // Item 103 is chosen before the list is bound.
        items.get(2).setSelected(true);
        RecyclerView list = new RecyclerView(activity);
        WithAdditionalAdapter adapter = new WithAdditionalAdapter(activity, items, list);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // A list one pixel tall lays out at most the first row, so row 2 has no bound view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1);
        // setSelectGone must cope with the chosen row having no view, and in that case it leaves
        // the item's flag set.
        adapter.setSelectGone();
        assertTrue(items.get(2).isSelected());
    }

    @Test
    public void pickUpStoreListSelectsOneStore() {
        final String[] selected = {null};
        // The listener receives the chosen store's chain id, or an empty string when the choice is
        // cleared.
        Take_TheirSelectAddressAdapter adapter = new Take_TheirSelectAddressAdapter(activity, text -> selected[0] = text);
        ArrayList<ChainListBean> stores = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            ChainListBean store = new ChainListBean();
            // The stores get chain ids "1" and "2", names 门店1 and 门店2, and matching addresses.
            store.setChain_id("" + i);
            store.setChain_name("门店" + i);
            store.setChain_address("人民路" + i + "号");
            stores.add(store);
        }
        adapter.setInfos(stores);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        // With no convertView, getView inflates and binds a fresh row for position 1.
        View row = adapter.getView(1, null, list);
        assertEquals("门店2", text(row, R.id.chain_name));
        assertEquals("人民路2号", text(row, R.id.chain_address));
        row.findViewById(R.id.select_chain_id).performClick();
        assertEquals("2", selected[0]);
        // The type flag marks the chosen store, and picking one leaves the other unmarked.
        assertTrue(stores.get(1).isType());
        assertFalse(stores.get(0).isType());
        // A second tap on the same row toggles the choice off and reports an empty id.
        row.findViewById(R.id.select_chain_id).performClick();
        assertEquals("", selected[0]);
        assertFalse(stores.get(1).isType());
    }
}
