/*
 * Drives the second withdrawal screen against the shop API stub with member 1 signed in. setUp
 * waits for the balance label, and apply fills the whole form and submits it. The tests then read
 * the stored member and withdrawals sections back through ShopApi. One test follows the success
 * dialog into PredepositActivity to check that the frozen amount reaches its labels and log. The
 * other checks that an amount above the balance is refused and nothing is stored.
 */
package cn.ct61.shop.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.google.gson.JsonObject;

import java.util.Map;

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
public class BalanceWithdrawals2ActivityTest {

    private BalanceWithdrawals2Activity screen;

    @Before
    public void setUp() {
        Shop.api();
        Shop.signInMember("1");
        screen = Robolectric.buildActivity(BalanceWithdrawals2Activity.class).setup().get();
        // The label holds the balance followed by "元)", so the wait compares the whole text;
        // 500.00 is the figure both tests start from.
        Shop.waitFor("balance", () -> Shop.text(screen, R.id.str).equals("500.00元)"));
    }

    @After
    public void everyCallWentOverHttps() {
        // Compared through toString, so any recorded entry at all fails the test, even one whose
        // assertions passed.
        assertEquals("[]", ShopApi.insecure.toString());
    }

    /**
     * Only the amount varies between tests; bank, account number, holder and password are fixed,
     * so a refusal can come only from the amount.
     */
    private void apply(String money) {
        Shop.type(screen, R.id.money, money);
        Shop.type(screen, R.id.collection_yh, "中国银行北京分行");
        Shop.type(screen, R.id.collection_zh, "6216600000000000001");
        Shop.type(screen, R.id.open_an_account, "张三");
        Shop.type(screen, R.id.password, "123456");
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    private static JsonObject member() {
        return ShopApi.find("members", "member_id", "1");
    }

    @Test
    public void withdrawalFreezesTheAmountAndThePredepositShowsIt() {
        apply("120");
        // The success dialog is an AlertDialog, and its positive button is what moves on to the
        // pre-deposit screen.
        Shop.waitFor("success dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shop.waitFor("pre-deposit opened", screen::isFinishing);
        // 500.00 available minus the 120 withdrawn leaves 380.00, and the 120.00 moves to the
        // frozen figure.
        assertEquals("380.00", member().get("available_predeposit").getAsString());
        assertEquals("120.00", member().get("freeze_predeposit").getAsString());
        assertEquals("张三", ShopApi.section("withdrawals").get(0).getAsJsonObject().get("pdc_bank_user").getAsString());

        // Finishing only shows the screen left; building PredepositActivity from the started
        // intent checks the next screen with the extras the app itself set.
        Intent next = shadowOf(screen).getNextStartedActivity();
        PredepositActivity predeposit = Robolectric.buildActivity(PredepositActivity.class, next).setup().get();
        Shop.waitFor("pre-deposit", () -> Shop.text(predeposit, R.id.tvAvailable).equals("380.00元"));
        assertEquals("120.00元", Shop.text(predeposit, R.id.tvFreeze));
        ListView log = predeposit.findViewById(R.id.lvLog);
        // Two log rows, with row 0 carrying the withdrawal as a negative available amount of
        // -120.00.
        assertEquals(2, log.getAdapter().getCount());
        assertEquals("-120.00", ((Map<?, ?>) log.getAdapter().getItem(0)).get("lg_av_amount"));
    }

    @Test
    public void withdrawalAboveTheBalanceIsRefused() {
        // 500.01 exceeds the 500.00 balance by one cent, the smallest amount that must be refused.
        apply("500.01");
        Shop.waitForToast("提现金额不能超过可用余额");
        assertEquals("500.00", member().get("available_predeposit").getAsString());
        assertTrue(ShopApi.section("withdrawals").isEmpty());
    }
}
