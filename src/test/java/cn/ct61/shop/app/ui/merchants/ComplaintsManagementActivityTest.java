/*
 * Drives the seller's complaint screens against the shop API. It covers the store's complaint
 * list, the details screen whose visible sections follow the complaint's state, an appeal with an
 * uploaded picture, and the talk and arbitration actions. Every test signs in seller 1 first, and
 * afterwards the API's record of insecure calls must be empty. Tests know a details screen has
 * loaded when the loading dialog it opened goes away, and they read stored results back from the
 * API's data by id.
 */
package cn.ct61.shop.app.ui.merchants;

import static cn.ct61.shop.app.Shop.text;
import static cn.ct61.shop.app.ui.merchants.SellerLists.confirm;
import static cn.ct61.shop.app.ui.merchants.SellerLists.row;
import static cn.ct61.shop.app.ui.merchants.SellerLists.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class ComplaintsManagementActivityTest {

    /**
     * Section views are kept in order, so index i is reported by shown as the digit i + 1.
     */
    private static final int[] SECTIONS = {R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six};

    @Before
    public void setUp() {
        Shop.api();
        // Stores the seller key so that every screen here calls the API as seller 1.
        Shop.signInSeller("1");
    }

    @After
    public void everyCallWentOverHttps() {
        // insecure is compared through its text form, so any recorded entry fails the test.
        assertEquals("[]", ShopApi.insecure.toString());
    }

    /** Opens a complaint's details and waits until its answer has been shown (the loading dialog gone). */
    private static Activity details(String id) {
        Intent intent = new Intent().putExtra("complain_id", id);
        Activity details = Robolectric.buildActivity(ComplaintsDetailsActivity.class, intent).setup().get();
        waitLoaded();
        return details;
    }

    private static void waitLoaded() {
        // The dialog has to be captured right after setup and before waiting, while it is still
        // the latest one.
        Dialog loading = ShadowDialog.getLatestDialog();
        Shop.waitFor("complaint shown", () -> !loading.isShowing());
    }

    /** The numbers (1 to 6) of the sections shown. */
    private static String shown(Activity details) {
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < SECTIONS.length; i++) {
            // For example, with sections one, three, four and five visible this builds "1345".
            if (details.findViewById(SECTIONS[i]).getVisibility() == View.VISIBLE) {
                shown.append(i + 1);
            }
        }
        return shown.toString();
    }

    private static JsonObject complaint(String id) {
        // Reads the complaint straight from the API's data, not through the app.
        return ShopApi.find("complains", "complain_id", id);
    }

    @Test
    public void theStoresComplaintsAreListedAndARowOpensItsDetails() {
        Activity list = Robolectric.buildActivity(ComplaintsManagementActivity.class).setup().get();
        // The list fills asynchronously; seller 1's store is expected to have 5 complaints.
        Shop.waitFor("complaints", () -> rows(list).getCount() == 5);
        assertEquals("投诉管理", Shop.text(list, R.id.title));
        View first = row(list, 0);
        assertEquals("真丝围巾", text(first, R.id.goods_name));
        assertEquals("虚假宣传", text(first, R.id.complain_subject_content));
        assertEquals("已完成", text(first, R.id.complain_state));
        // Row 3 carries complain_id "2" as a string extra.
        row(list, 3).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(ComplaintsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("complain_id"));
    }

    @Test
    public void eachStateShowsItsSections() {
        // Each pair is a complaint id and its visible sections. Complaint 1 shows none, 2 shows
        // one and two, 3 and 4 show one, three, four and five, and 5 shows one, three, four and
        // six.
        String[][] expected = {{"1", ""}, {"2", "12"}, {"3", "1345"}, {"4", "1345"}, {"5", "1346"}};
        for (String[] e : expected) {
            assertEquals("complaint " + e[0], e[1], shown(details(e[0])));
        }
        // Complaint 3 already holds two messages, each rendered as a TextView child of
        // chat_content.
        Activity talking = details("3");
        assertEquals("对话中", Shop.text(talking, R.id.complain_state));
        LinearLayout talk = (LinearLayout) talking.findViewById(R.id.chat_content);
        assertEquals(2, talk.getChildCount());
        assertTrue(((TextView) talk.getChildAt(0)).getText().toString().endsWith("投诉人(buyer)说:什么时候能发货？"));
        // Each call to details opens a new activity; this one reads complaint 5's final handling
        // text.
        assertEquals("经核实，商品材质与描述一致，投诉不成立。", Shop.text(details("5"), R.id.final_handle_content));
    }

    @Test
    public void anAppealWithAPictureStoresTheUploadAndMovesTheState() throws Exception {
        File picture = new File(Shop.app().getCacheDir(), "appeal.png");
        // A 40 by 30 PNG written to the app cache is the file the gallery result will point at.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
        Activity details = details("2");
        // The first picture's extra view stays hidden until a picture has been uploaded.
        assertEquals(View.GONE, details.findViewById(R.id.on_image_one).getVisibility());

        details.findViewById(R.id.image1).performClick();
        // The image tap opens a choice dialog, and item 1 is the choice that starts an activity
        // for a result, taken below as the gallery intent.
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        choose.getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(details).getNextStartedActivityForResult().intent;
        // Returning a file Uri with RESULT_OK makes the screen upload it, and the screen shows the
        // loading dialog again while it does.
        shadowOf(details).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitLoaded();
        // calls holds endpoint paths, so the upload is checked by its path.
        assertTrue(ShopApi.calls.contains("seller_store/file_upload"));

        // The ampersand and hash check that the text passes through the request unchanged.
        Shop.type(details, R.id.my_appeal_message, "颜色以实物为准 & 页面已注明#1");
        details.findViewById(R.id.two_enter).performClick();
        confirm();
        Shop.waitFor("appeal shown", () -> details.findViewById(R.id.three).getVisibility() == View.VISIBLE);
        // The appeal moves complaint 2 to state 30. The stored picture name ends in .jpg, even
        // though the file picked was a PNG.
        assertEquals("30", complaint("2").get("complain_state").getAsString());
        String stored = complaint("2").get("appeal_pic1").getAsString();
        assertTrue(stored, stored.endsWith(".jpg"));
        assertEquals("颜色以实物为准 & 页面已注明#1", Shop.text(details, R.id.appeal_message));
        // Only one picture was attached, and the second slot's view stays hidden.
        assertEquals(View.GONE, details.findViewById(R.id.on_image_two).getVisibility());
        // After the appeal, complaint 2 shows the same sections as complaints 3 and 4 in
        // eachStateShowsItsSections.
        assertEquals("1345", shown(details));
    }

    @Test
    public void aMessageJoinsTheTalkAndArbitrationIsAsked() {
        Activity details = details("3");
        // Special characters again check encoding, and the new line names the store as the
        // speaker.
        Shop.type(details, R.id.duihua, "请确认收货&发票#2");
        details.findViewById(R.id.release_duihua).performClick();
        confirm();
        LinearLayout talk = (LinearLayout) details.findViewById(R.id.chat_content);
        // The sent message arrives as a third child after the two existing ones.
        Shop.waitFor("message shown", () -> talk.getChildCount() == 3);
        assertTrue(((TextView) talk.getChildAt(2)).getText().toString().endsWith("被投诉店铺(优品旗舰店)说:请确认收货&发票#2"));

        details.findViewById(R.id.submit).performClick();
        confirm();
        // The test waits on the visible state text, and the API stores state 40.
        Shop.waitFor("arbitration", () -> Shop.text(details, R.id.complain_state).equals("待仲裁"));
        assertEquals("40", complaint("3").get("complain_state").getAsString());

        // A second arbitration request on the same complaint is refused, and the screen shows its
        // failure toast.
        details.findViewById(R.id.submit).performClick();
        confirm();
        Shop.waitForToast("提交仲裁失败!");
    }
}
