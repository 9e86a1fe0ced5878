/*
 * Exercises RedpacketListActivity for member 1 across its three tabs and two pages, then claims a
 * packet by card password. id reads the packet id of a data row through Buyer.rows, so header
 * views never shift the index. Further tests check that returning to the screen resets it to one
 * first page, and that member 2, who has no packets, sees the empty view with its title.
 */
package cn.ct61.shop.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.bean.RedpacketInfo;
import cn.ct61.shop.app.custom.XListView;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class RedpacketListActivityTest {

    @Before
    public void setUp() {
        Shop.api();
    }

    private static String id(XListView list, int row) {
        return ((RedpacketInfo) Buyer.rows(list).getItem(row)).getRpacket_id();
    }

    @Test
    public void redPacketsByTabAndPageThenOneAddedByPassword() {
        Shop.signInMember("1");
        RedpacketListActivity screen = Buyer.open(R.id.member_redpackets, RedpacketListActivity.class);
        XListView list = screen.findViewById(R.id.listViewID);
        // The first tab has 12 packets: 10 on page one and 2 after loading more, with ids starting
        // at 1.
        Buyer.waitForRows(list, 10);
        Buyer.loadMore(list);
        Buyer.waitForRows(list, 12);
        assertEquals("1", id(list, 0));
        // Each tab replaces the rows: p2 holds 2 starting at id 13, and p3 holds 1 with id 15.
        screen.findViewById(R.id.p2).performClick();
        Buyer.waitForRows(list, 2);
        assertEquals("13", id(list, 0));
        screen.findViewById(R.id.p3).performClick();
        Buyer.waitForRows(list, 1);
        assertEquals("15", id(list, 0));

        screen.findViewById(R.id.btnRedpacketPasswordAdd).performClick();
        // The list finishes as it opens the add screen, so the add screen must start it again.
        assertTrue(screen.isFinishing());
        RedpacketPasswordAddActivity add = Robolectric.buildActivity(RedpacketPasswordAddActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        // The first password answers as already claimed; the second one succeeds.
        Shop.type(add, R.id.etPwdCode, "RP20250002");
        add.findViewById(R.id.btnSubmit).performClick();
        Shop.waitForToast("该卡密已被领取");
        Shop.type(add, R.id.etPwdCode, "RP20250001");
        add.findViewById(R.id.btnSubmit).performClick();
        Shop.waitForToast("红包领取成功");
        assertEquals(RedpacketListActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // The claimed packet is record 16, now owned by member 1 with state "1".
        JsonObject packet = ShopApi.find("redpackets", "rpacket_id", "16");
        assertEquals("1", packet.get("member_id").getAsString());
        assertEquals("1", packet.get("rpacket_state").getAsString());
        assertEquals("新人红包", packet.get("rpacket_title").getAsString());
    }

    @Test
    public void comingBackShowsTheFirstPageOnce() {
        Shop.signInMember("1");
        // 12 is the row count of both pages together; row 0 being id 1 after returning shows the
        // first page is on top.
        assertEquals("1", id(Buyer.comeBackAfterTheSecondPage(RedpacketListActivity.class, 12), 0));
    }

    @Test
    public void emptyPageShowsTheEmptyView() {
        Shop.signInMember("2");
        RedpacketListActivity screen = Buyer.open(R.id.member_redpackets, RedpacketListActivity.class);
        Shop.waitFor("empty view", () -> screen.findViewById(R.id.llListEmpty).getVisibility() == View.VISIBLE);
        assertEquals("您还没有相关信息", Shop.text(screen, R.id.tvListEmptyTitle));
    }
}
