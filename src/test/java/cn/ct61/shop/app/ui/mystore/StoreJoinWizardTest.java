/*
 * Walks the store application wizard page by page with member 1 signed in. start builds a page
 * from an intent, next follows the intent the previous page started and checks its class, and
 * settle waits for the loading dialog to close so the stub's answer has been applied. fill3, fill4
 * and fill5 fill the company, finance and store pages through the same dialogs a user meets, using
 * area, photo, option and category. field reads back what the store_joinins record holds. No
 * insecure call may be recorded after any test.
 */
package cn.ct61.shop.app.ui.mystore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.ct61.shop.app.MainFragmentManager;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import shopapi.ShopApi;

/** The store application wizard, as a member runs it against the shop API. */
@RunWith(RobolectricTestRunner.class)
public class StoreJoinWizardTest {

    /**
     * Decoded once, then written into each temporary file that photo hands back as a gallery
     * result.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC", Base64.DEFAULT);

    @Before
    public void setUp() {
        Shop.api();
        Shop.signInMember("1");
    }

    @After
    public void everyCallWentOverHttps() {
        assertEquals("[]", ShopApi.insecure.toString());
    }

    /**
     * Tests pass null to open a page with no extras.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen that the activity started last, set up with the intent it was started with. */
    private static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so each started page can be
        // followed once; if nothing was started, intent is null and getComponent throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    /** Waits until the loading dialog shown last has gone: the answer has arrived. */
    private static void settle() {
        // The latest dialog is captured before waiting, so the loading dialog must already be
        // showing; if it isn't, an older closed dialog would end the wait at once.
        Dialog loading = ShadowDialog.getLatestDialog();
        Shop.waitFor("the answer", () -> !loading.isShowing());
    }

    /**
     * Collects matches depth first in child order; a match is added without looking inside it, so
     * nested views of the same type are skipped.
     */
    private static <T extends View> List<T> views(View root, Class<T> type, List<T> into) {
        if (type.isInstance(root)) {
            into.add(type.cast(root));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                views(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
        return into;
    }

    private static ListView list(Dialog dialog) {
        return views(dialog.getWindow().getDecorView(), ListView.class, new ArrayList<>()).get(0);
    }

    private static void confirm(Dialog dialog) {
        ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle runs the tasks the click posted, so the chosen value reaches the page before the
        // test reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks province, city and area (rows of each level) in the NCAddressDialog that the view opens. */
    private static void area(Activity screen, int view, int... rows) {
        screen.findViewById(view).performClick();
        ListView list = list(ShadowDialog.getLatestDialog());
        for (int row : rows) {
            // Each level loads its rows before it can be picked, so the click waits until the
            // adapter has rows.
            Shop.waitFor("areas", () -> list.getAdapter().getCount() > 0);
            list.performItemClick(null, row, 0);
        }
    }

    /** Picks a picture from the gallery for the slot that the view opens (PhotoBottomDialog) and waits for its upload. */
    private static void photo(Activity screen, int view) throws Exception {
        screen.findViewById(view).performClick();
        // Row 1 starts a gallery request for a result, taken on the next line.
        list(ShadowDialog.getLatestDialog()).performItemClick(null, 1, 0);
        Intent gallery = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("picture", ".png", Shop.app().getCacheDir());
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(PNG);
        }
        // The result carries the temporary file's URI; the page reads and uploads it, and settle
        // waits for that upload.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle();
    }

    private static JsonObject application(String memberId) {
        return ShopApi.find("store_joinins", "member_id", memberId);
    }

    private static String field(String memberId, String name) {
        return application(memberId).get(name).getAsString();
    }

    private static void fill3(StoreEnter3Activity s3, boolean photos) throws Exception {
        // Each field gets "v" plus its own id, so all are filled and distinct; company_name is
        // then overwritten with a real name.
        int[] ids = {R.id.company_name, R.id.company_address, R.id.company_phone, R.id.company_employees,
                R.id.company_registered_capital, R.id.company_contact, R.id.company_contact_phone,
                R.id.company_contact_email, R.id.business_no, R.id.scope, R.id.organization_code};
        for (int id : ids) {
            Shop.type(s3, id, "v" + id);
        }
        Shop.type(s3, R.id.company_name, "优选商贸有限公司");
        area(s3, R.id.company_area, 0, 0, 0);
        area(s3, R.id.business_no_area, 1, 1, 0);
        // The three wheels are year, month and day; the values set here come back as the stored
        // business_licence_start.
        s3.findViewById(R.id.business_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = views(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>());
        wheels.get(0).setValue(2020);
        wheels.get(1).setValue(2);
        wheels.get(2).setValue(29);
        confirm(picker);
        s3.findViewById(R.id.business_end_time).performClick();
        // The end picker is confirmed untouched, so it keeps its initial value, which the test
        // below expects to be today formatted by getTime.
        confirm(ShadowDialog.getLatestDialog());
        // Without photos the licence picture is missing, which the refusal test relies on.
        if (photos) {
            photo(s3, R.id.business_linear);
            photo(s3, R.id.organization_image1);
            photo(s3, R.id.taxpayer_linear);
        }
    }

    private static void fill4(StoreEnter4Activity s4) throws Exception {
        Shop.type(s4, R.id.bank_account_name, "优选商贸有限公司");
        Shop.type(s4, R.id.bank_account_number, "6222000000000001");
        Shop.type(s4, R.id.bank_name, "东城支行");
        Shop.type(s4, R.id.bank_code, "102100000001");
        // 0, 0, 1 picks the second area of the first city, stored as "北京 北京市 朝阳区".
        area(s4, R.id.bank_address, 0, 0, 1);
        Shop.type(s4, R.id.tax_registration_certificate, "110100000000001");
        Shop.type(s4, R.id.taxpayer_id, "91110100000000001X");
        photo(s4, R.id.bank_image1);
        photo(s4, R.id.taxpayer_linear);
    }

    /** Runs Category_selectActivity as StoreEnter5 starts it, picking a row of each level, and hands its result back. */
    private static void category(StoreEnter5Activity s5, int... rows) {
        s5.findViewById(R.id.category_select).performClick();
        Intent request = shadowOf(s5).getNextStartedActivityForResult().intent;
        Category_selectActivity select = start(Category_selectActivity.class, request);
        settle();
        for (int row : rows) {
            ((ListView) select.findViewById(R.id.lv)).performItemClick(null, row, 0);
            // The last pick returns the result and finishes without loading another level, so
            // settle is skipped then.
            if (!select.isFinishing()) {
                settle();
            }
        }
        // Returns the select screen's code and intent to s5 as if that screen had closed.
        shadowOf(s5).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    /** Chooses the option row in the OptionsPickerView that the view opens. */
    private static void option(Activity screen, int view, int row) {
        screen.findViewById(view).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        // Sets the first wheel of the picker directly, then confirms: row 2 of joinin_year is
        // stored as "2" and row 8 of sc_id as "8".
        views(picker.getWindow().getDecorView(), NumberPicker.class, new ArrayList<>()).get(0).setValue(row);
        confirm(picker);
    }

    private static void fill5(StoreEnter5Activity s5) {
        Shop.type(s5, R.id.seller_name, "youxuan");
        Shop.type(s5, R.id.store_name, "优选旗舰店");
        s5.findViewById(R.id.sg_id).performClick();
        // Row 2 of the grade dialog is stored as sg_id "2"; categories 0, 0, 1 give ids 1,2,13.
        list(ShadowDialog.getLatestDialog()).performItemClick(null, 2, 0);
        option(s5, R.id.joinin_year, 2);
        option(s5, R.id.sc_id, 8);
        category(s5, 0, 0, 1);
    }

    /** The page that the launcher's store application entry opens for the signed-in member. */
    private static <T extends Activity> T fromLauncher(Class<T> screen) {
        MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
        main.findViewById(R.id.store_enter).performClick();
        // The launcher starts a page only once the application state has been answered; peek
        // leaves the intent queued for next.
        Shop.waitFor("a page", () -> shadowOf(main).peekNextStartedActivity() != null);
        return next(main, screen);
    }

    @Test
    public void launcherOpensTheApplicationsPageForItsState() {
        // Member 2 has an application, so the launcher opens StoreEnter7; after joinin_state is
        // set to "31" in the stub record, it opens StoreEnter11 instead.
        Shop.signInMember("2");
        fromLauncher(StoreEnter7Activity.class);
        application("2").addProperty("joinin_state", "31");
        fromLauncher(StoreEnter11Activity.class);
    }

    @Test
    public void launcherOpensTheIntroWhoseAgreementLeadsToCompanyDetails() {
        StoreEnter1Activity intro = fromLauncher(StoreEnter1Activity.class);
        // The rb2 tab replaces the content with a single text of store_enter1_2.
        intro.findViewById(R.id.rb2).performClick();
        ViewGroup content = intro.findViewById(R.id.content);
        assertEquals(intro.getString(R.string.store_enter1_2), ((TextView) content.getChildAt(0)).getText().toString());
        assertEquals(1, content.getChildCount());
        intro.findViewById(R.id.apply_for).performClick();
        StoreEnter2Activity agreement = next(intro, StoreEnter2Activity.class);
        agreement.findViewById(R.id.next_step).performClick();
        // Going on without agreeing only shows a toast and starts nothing.
        assertEquals("亲,请先阅读并同意入驻协议哦", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(agreement).getNextStartedActivity());
        agreement.findViewById(R.id.agree).performClick();
        agreement.findViewById(R.id.next_step).performClick();
        next(agreement, StoreEnter3Activity.class);
    }

    @Test
    public void companyDetailsAreStoredWithTheAreasDatesAndPictures() throws Exception {
        StoreEnter3Activity s3 = start(StoreEnter3Activity.class, null);
        fill3(s3, true);
        s3.findViewById(R.id.next_step).performClick();
        settle();
        next(s3, StoreEnter4Activity.class);
        assertEquals("优选商贸有限公司", field("1", "company_name"));
        assertEquals("北京 北京市 东城区", field("1", "company_address"));
        // 1, 1, 0 on business_no_area gives "广东 深圳市 南山区".
        assertEquals("广东 深圳市 南山区", field("1", "business_licence_address"));
        assertEquals("2020-02-29", field("1", "business_licence_start"));
        assertEquals(StoreEnter3Activity.getTime(new Date()), field("1", "business_licence_end"));
        // Uploaded pictures are stored under a .jpg name even though PNG bytes were sent.
        assertTrue(field("1", "general_taxpayer").endsWith(".jpg"));
    }

    @Test
    public void aMissingPictureIsRefusedBeforeAnyRequest() throws Exception {
        StoreEnter3Activity s3 = start(StoreEnter3Activity.class, null);
        fill3(s3, false);
        s3.findViewById(R.id.next_step).performClick();
        assertEquals("亲,需要上传营业执照电子版哦", ShadowToast.getTextOfLatestToast());
        // The refusal happens before the step2 request, and no page is started.
        assertFalse(ShopApi.calls.contains("store_joinapp/step2"));
        assertNull(shadowOf(s3).getNextStartedActivity());
        // a picture that can't be read: refused, and no loading dialog is left behind
        s3.findViewById(R.id.business_linear).performClick();
        list(ShadowDialog.getLatestDialog()).performItemClick(null, 1, 0);
        Intent gallery = shadowOf(s3).getNextStartedActivityForResult().intent;
        // gone.png is never written, so reading it fails; the page shows "图片文件过大" and closes its
        // loading dialog.
        File gone = new File(Shop.app().getCacheDir(), "gone.png");
        shadowOf(s3).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gone)));
        assertEquals("图片文件过大", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void financeWithTheSameSettlementAccountCopiesTheBankAccount() throws Exception {
        StoreEnter4Activity s4 = start(StoreEnter4Activity.class, null);
        fill4(s4);
        s4.findViewById(R.id.next_step).performClick();
        settle();
        next(s4, StoreEnter5Activity.class);
        // The same-account box starts ticked, so the settlement fields copy the bank account
        // number and address from fill4.
        assertEquals("6222000000000001", field("1", "settlement_bank_account_number"));
        assertEquals("北京 北京市 朝阳区", field("1", "settlement_bank_address"));
        assertTrue(field("1", "tax_registration_certif_elc").endsWith(".jpg"));
    }

    @Test
    public void anOtherSettlementAccountIsRequiredOnlyWhenTheBoxIsUnticked() throws Exception {
        StoreEnter4Activity s4 = start(StoreEnter4Activity.class, null);
        fill4(s4);
        CheckBox same = s4.findViewById(R.id.is_bank_cb);
        // Clicking the box unticks it and shows is_show; clicking is_bank_code toggles the same
        // box, hiding and then showing the block again.
        same.performClick();
        assertFalse(same.isChecked());
        assertEquals(View.VISIBLE, s4.findViewById(R.id.is_show).getVisibility());
        s4.findViewById(R.id.is_bank_code).performClick();
        assertTrue(same.isChecked());
        assertEquals(View.GONE, s4.findViewById(R.id.is_show).getVisibility());
        s4.findViewById(R.id.is_bank_code).performClick();
        assertEquals(View.VISIBLE, s4.findViewById(R.id.is_show).getVisibility());
        Shop.type(s4, R.id.settlement_bank_account_name, "张三");
        s4.findViewById(R.id.next_step).performClick();
        // With only the settlement name typed, the first missing field is refused before the step3
        // request.
        assertEquals("亲,公司银行账号需要输入哦", ShadowToast.getTextOfLatestToast());
        assertFalse(ShopApi.calls.contains("store_joinapp/step3"));
        Shop.type(s4, R.id.settlement_bank_account_number, "6222000000000009");
        Shop.type(s4, R.id.settlement_bank_name, "朝阳支行");
        Shop.type(s4, R.id.settlement_bank_code, "102100000009");
        // 1, 0, 0 gives "广东 广州市 天河区".
        area(s4, R.id.settlement_bank_address, 1, 0, 0);
        s4.findViewById(R.id.next_step).performClick();
        settle();
        next(s4, StoreEnter5Activity.class);
        assertEquals("张三", field("1", "settlement_bank_account_name"));
        assertEquals("广东 广州市 天河区", field("1", "settlement_bank_address"));
        assertEquals("优选商贸有限公司", field("1", "bank_account_name"));
    }

    @Test
    public void storeDetailsAreStoredWithGradeYearClassAndCategories() {
        StoreEnter5Activity s5 = start(StoreEnter5Activity.class, null);
        fill5(s5);
        // After the category pick, its third-level name shows in three.
        assertEquals("鞋靴", Shop.text(s5, R.id.three));
        s5.findViewById(R.id.next_step).performClick();
        settle();
        next(s5, StoreEnter6Activity.class);
        assertEquals("2", field("1", "sg_id"));
        assertEquals("2", field("1", "joinin_year"));
        assertEquals("8", field("1", "sc_id"));
        // Each chosen category path is stored as one comma-joined string in an array, ids and
        // names alike.
        assertEquals("[\"1,2,13\"]", application("1").get("store_class_ids").toString());
        assertEquals("[\"服饰鞋包,服装,鞋靴\"]", application("1").get("store_class_names").toString());
        // Submitting the store details sets joinin_state to "10".
        assertEquals("10", field("1", "joinin_state"));
    }

    @Test
    public void categoriesGoThreeLevelsDownAndStepBack() {
        StoreEnter5Activity s5 = start(StoreEnter5Activity.class, null);
        s5.findViewById(R.id.category_select).performClick();
        Category_selectActivity select = start(Category_selectActivity.class,
                shadowOf(s5).getNextStartedActivityForResult().intent);
        settle();
        ListView lv = select.findViewById(R.id.lv);
        lv.performItemClick(null, 0, 0);
        settle();
        lv.performItemClick(null, 0, 0);
        settle();
        // Row 0 at the first two levels leads to a third level with 2 entries.
        assertEquals(2, lv.getAdapter().getCount());
        // The two_address crumb goes back to the second level, labelled "二级分类", which also has 2
        // rows here.
        select.findViewById(R.id.two_address).performClick();
        assertEquals("二级分类", Shop.text(select, R.id.two_address));
        assertEquals(2, lv.getAdapter().getCount());
        // Row 1 at level two, then row 0 at level three, gives the path with ids 1,14,15; the last
        // pick finishes at once with RESULT_OK, so no settle follows.
        lv.performItemClick(null, 1, 0);
        settle();
        lv.performItemClick(null, 0, 0);
        Intent result = shadowOf(select).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        assertEquals("服饰鞋包,箱包,双肩包", result.getStringExtra("category_sel"));
        assertEquals("1,14,15", result.getStringExtra("ids"));
    }

    @Test
    public void aFailedCategoryAnswerShowsItsError() {
        // Setting the stub's categories state to "broken" makes the category answer fail.
        ShopApi.state.add("categories", new JsonPrimitive("broken"));
        StoreEnter5Activity s5 = start(StoreEnter5Activity.class, null);
        s5.findViewById(R.id.category_select).performClick();
        start(Category_selectActivity.class, shadowOf(s5).getNextStartedActivityForResult().intent);
        settle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络连接失败"));
    }

    @Test
    public void submittedPageLeadsHome() {
        StoreEnter6Activity done = start(StoreEnter6Activity.class, null);
        // The submitted page hides its back button; determine leads only to MainFragmentManager.
        assertEquals(View.GONE, done.findViewById(R.id.btnBack).getVisibility());
        done.findViewById(R.id.determine).performClick();
        next(done, MainFragmentManager.class);
    }

    @Test
    public void statusPagesSayTheStateAndLeadHome() {
        // pages and texts pair by index, each page with its state text.
        Class<?>[] pages = {StoreEnter8Activity.class, StoreEnter9Activity.class, StoreEnter10Activity.class,
                StoreEnter11Activity.class};
        String[] texts = {"已经提交，请等待管理员核对后为您开通店铺", "已经审核成功，请等待管理员核对后为您开通店铺",
                "已经审核失败，请联系管理员", "缴费审核失败，请等待管理员"};
        for (int i = 0; i < pages.length; i++) {
            Activity page = start(pages[i].asSubclass(Activity.class), null);
            assertEquals(texts[i], Shop.text(page, R.id.content));
            page.findViewById(R.id.determine).performClick();
            next(page, MainFragmentManager.class);
        }
    }

    @Test
    public void contractPageShowsTheApprovedApplicationAndSavesThePayment() throws Exception {
        Shop.signInMember("2");
        StoreEnter7Activity s7 = start(StoreEnter7Activity.class, null);
        settle();
        assertEquals("鲜果贸易有限公司", Shop.text(s7, R.id.company_name));
        // grade 2 of class 7: a class id above 5 no longer stands for the grade
        assertTrue(Shop.text(s7, R.id.sg_id).startsWith("白金店铺"));
        // Class 7's label carries its deposit of 1600.
        assertEquals("母婴门店 (保证金：1600)", Shop.text(s7, R.id.sc_id));
        ViewGroup classes = s7.findViewById(R.id.classification_content);
        // Two category rows; the first shows a commission of 2%.
        assertEquals(2, classes.getChildCount());
        assertEquals("2%", Shop.text(classes.getChildAt(0), R.id.four));
        assertEquals("审核通过，请签订合同并缴纳费用", Shop.text(s7, R.id.joinin_message));
        // isShown needs the view and all its ancestors visible, so the settlement block is on
        // screen for this application.
        assertTrue(s7.findViewById(R.id.settlement_bank_account_name).isShown());
        s7.findViewById(R.id.business_image1).performClick();
        // Tapping the picture opens it in a PopupWindow, and tapping its image closes it again.
        PopupWindow full = shadowOf((Application) Shop.app()).getLatestPopupWindow();
        assertTrue(full.isShowing());
        full.getContentView().findViewById(R.id.image).performClick();
        assertFalse(full.isShowing());
        s7.findViewById(R.id.next_step).performClick();
        // The note is checked before the payment picture, so submitting without one is refused
        // first.
        assertEquals("亲,请填写一下备注信息哦!", ShadowToast.getTextOfLatestToast());
        Shop.type(s7, R.id.note, "已转账 200 元");
        photo(s7, R.id.payment_image);
        s7.findViewById(R.id.next_step).performClick();
        settle();
        next(s7, StoreEnter8Activity.class);
        assertEquals("已转账 200 元", field("2", "paying_money_certif_exp"));
        assertTrue(field("2", "paying_money_certificate").endsWith(".jpg"));
        // The payment moves joinin_state to "30".
        assertEquals("30", field("2", "joinin_state"));
    }

    @Test
    public void contractPageWithoutAnApplicationShowsNoPicture() {
        StoreEnter7Activity s7 = start(StoreEnter7Activity.class, null);
        settle();
        s7.findViewById(R.id.business_image1).performClick();
        // Member 1 has no approved application, so tapping the picture opens nothing.
        assertNull(shadowOf((Application) Shop.app()).getLatestPopupWindow());
    }

    @Test
    public void examineShowsWhatTheStepsStored() throws Exception {
        StoreEnter3Activity s3 = start(StoreEnter3Activity.class, null);
        fill3(s3, true);
        s3.findViewById(R.id.next_step).performClick();
        settle();
        StoreEnter4Activity s4 = next(s3, StoreEnter4Activity.class);
        fill4(s4);
        s4.findViewById(R.id.next_step).performClick();
        settle();
        StoreEnter5Activity s5 = next(s4, StoreEnter5Activity.class);
        fill5(s5);
        s5.findViewById(R.id.next_step).performClick();
        settle();
        // Opened directly after the three steps, StoreEnter7 shows the record those steps stored
        // for member 1.
        StoreEnter7Activity s7 = start(StoreEnter7Activity.class, null);
        settle();
        assertEquals("北京 北京市 东城区", Shop.text(s7, R.id.company_area));
        assertEquals("2020-02-29", Shop.text(s7, R.id.business_start_time));
        assertEquals("北京 北京市 朝阳区", Shop.text(s7, R.id.settlement_bank_address));
        assertEquals("优选旗舰店", Shop.text(s7, R.id.store_name));
        // joinin_year "2" shows as "2年", and sc_id "8" as its class name with a deposit of 0.
        assertEquals("2年", Shop.text(s7, R.id.joinin_year));
        assertEquals("旅游/签证 (保证金：0)", Shop.text(s7, R.id.sc_id));
        View row = ((ViewGroup) s7.findViewById(R.id.classification_content)).getChildAt(0);
        assertEquals("鞋靴", Shop.text(row, R.id.three));
        // The chosen category row shows its commission of 6%.
        assertEquals("6%", Shop.text(row, R.id.four));
    }
}
