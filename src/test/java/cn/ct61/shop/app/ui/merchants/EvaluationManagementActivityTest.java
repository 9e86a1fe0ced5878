/*
 * Tests the seller review list and the reply screen. The list loads pages from the shop API and
 * reloads its first page on resume. The reply screen saves a seller's explanation, and its type
 * extra picks the endpoint: 1 explains the first review, 2 explains the follow-up.
 */
package cn.ct61.shop.app.ui.merchants;

import static cn.ct61.shop.app.Shop.text;
import static cn.ct61.shop.app.ui.merchants.SellerLists.pullUp;
import static cn.ct61.shop.app.ui.merchants.SellerLists.row;
import static cn.ct61.shop.app.ui.merchants.SellerLists.rows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class EvaluationManagementActivityTest {

    @Before
    public void setUp() {
        Shop.api();
        Shop.signInSeller("1");
    }

    @Test
    public void reviewsComePageByPageAndTheirExplainButtonsOpenTheReply() throws Exception {
        ActivityController<EvaluationManagementActivity> controller =
                Robolectric.buildActivity(EvaluationManagementActivity.class).setup();
        Activity list = controller.get();
        // The first page has 10 rows; pulling up adds 1 more, 11 in all.
        Shop.waitFor("first page", () -> rows(list).getCount() == 10);
        assertEquals("评价管理", Shop.text(list, R.id.title));
        View plain = row(list, 0);
        assertEquals("无线蓝牙耳机", text(plain, R.id.geval_goodsname));
        // The rating bar shows the description score, and a delta of 0 demands exactly 5.
        assertEquals(5f, ((RatingBar) plain.findViewById(R.id.rb_description_score)).getRating(), 0f);
        // zhuijia stays hidden for a review with no follow-up.
        assertEquals(View.GONE, plain.findViewById(R.id.zhuijia).getVisibility());
        pullUp(list);
        Shop.waitFor("second page", () -> rows(list).getCount() == 11);

        // Row 5 is review 6, which has a follow-up, so its extra section is visible with a second
        // explain button.
        View followedUp = row(list, 5);
        assertEquals(View.VISIBLE, followedUp.findViewById(R.id.zhuijia).getVisibility());
        followedUp.findViewById(R.id.one_explain).performClick();
        Intent explain = shadowOf(list).getNextStartedActivity();
        assertEquals(EvaluationReplyActivity.class.getName(), explain.getComponent().getClassName());
        // Type 1 comes with the first review's text; type 2, below, comes with the follow-up's
        // text.
        assertEquals(1, explain.getIntExtra("type", 0));
        assertEquals("6", explain.getStringExtra("geval_id"));
        assertEquals("有点起球。", explain.getStringExtra("explain"));
        followedUp.findViewById(R.id.two_explain).performClick();
        Intent again = shadowOf(list).getNextStartedActivity();
        assertEquals(2, again.getIntExtra("type", 0));
        assertEquals("用了一个月起球更多了。", again.getStringExtra("explain"));
        // back from the reply: the first page again, not the second twice
        controller.pause().resume();
        // The count going back to 10, not 11 or 21, shows that resuming replaces the rows with
        // page one.
        Shop.waitFor("first page again", () -> rows(list).getCount() == 10);
    }

    /**
     * Opens the reply screen with the extras the list would send, checks that the review text is
     * shown, submits the explanation and returns once the screen is finishing.
     */
    private Activity explain(int type, String id, String review, String explanation) {
        Intent intent = new Intent().putExtra("type", type).putExtra("geval_id", id).putExtra("explain", review);
        Activity reply = Robolectric.buildActivity(EvaluationReplyActivity.class, intent).setup().get();
        assertEquals(review, Shop.text(reply, R.id.maijia));
        Shop.type(reply, R.id.content, explanation);
        reply.findViewById(R.id.enter).performClick();
        // The screen finishes itself after the save, so the API should already hold the text when
        // this returns.
        Shop.waitFor("reply closes", reply::isFinishing);
        return reply;
    }

    @Test
    public void explainAndExplainAgainReachTheirOwnEndpoints() {
        explain(1, "6", "有点起球。", "可以用剪球器处理。");
        assertEquals("可以用剪球器处理。", ShopApi.find("evaluates", "geval_id", "6").get("geval_explain").getAsString());
        // The last recorded call path shows which endpoint was used.
        assertEquals("seller_store/explain_save", ShopApi.calls.get(ShopApi.calls.size() - 1));

        explain(2, "6", "用了一个月起球更多了。", "已为您安排换货。");
        assertEquals("已为您安排换货。", ShopApi.find("evaluates", "geval_id", "6").get("geval_explain_again").getAsString());
        assertEquals("seller_store/explain_again_save", ShopApi.calls.get(ShopApi.calls.size() - 1));
        // Only the latest toast is read, so this checks the message after the second save.
        Shop.waitForToast("解释成功");
    }
}
