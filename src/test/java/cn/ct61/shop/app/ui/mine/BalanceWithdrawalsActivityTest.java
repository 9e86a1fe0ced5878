/*
 * Covers the first withdrawal step: a picture captcha, an SMS code to the member's bound mobile,
 * then BalanceWithdrawals2Activity. setUp opens the screen from its launcher entry and waits for
 * both the bound number and the seccode/makecode call, because the captcha to type is read back
 * from the stub's seccodes section. last returns the newest record of a section, so sendSms and
 * verify type the codes the stub actually issued.
 */
package cn.ct61.shop.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class BalanceWithdrawalsActivityTest {

    private BalanceWithdrawalsActivity screen;

    @Before
    public void setUp() {
        Shop.api();
        Shop.signInMember("1");
        screen = Buyer.open(R.id.member_withdrawal, BalanceWithdrawalsActivity.class);
        Shop.waitFor("bound mobile", () -> Shop.text(screen, R.id.phone).equals("13800000001"));
        // Without this wait, seccodes could still be empty and last would fail.
        Shop.waitFor("captcha image", () -> ShopApi.calls.contains("seccode/makecode"));
    }

    private static String last(String section, String field) {
        JsonArray all = ShopApi.section(section);
        // Takes the final element; on an empty section the index is -1 and get throws, so callers
        // must wait until a record exists.
        return all.get(all.size() - 1).getAsJsonObject().get(field).getAsString();
    }

    private void sendSms(String captcha) {
        Shop.type(screen, R.id.Verification_Code, captcha);
        screen.findViewById(R.id.phone_code_onClick).performClick();
    }

    private void verify(String smsCode) {
        Shop.type(screen, R.id.phone_code, smsCode);
        screen.findViewById(R.id.btnRegSubmit).performClick();
    }

    @Test
    public void smsCodeToTheBoundMobileOpensTheForm() {
        sendSms(last("seccodes", "code"));
        Shop.waitForToast("短信已发送");
        // After a successful send, the button label starts a 60-second countdown.
        assertEquals("获取短信验证码(60)", Shop.text(screen, R.id.phone_code_onClick));
        assertEquals("13800000001", last("sms_codes", "mobile"));
        verify(last("sms_codes", "code"));
        Shop.waitFor("next step", screen::isFinishing);
        assertEquals(BalanceWithdrawals2Activity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongCaptchaOrSmsCodeIsRefused() {
        // "0000" is refused as a wrong captcha; no SMS record is made and the button label keeps
        // no countdown.
        sendSms("0000");
        Shop.waitForToast("图形验证码错误");
        assertTrue(ShopApi.section("sms_codes").isEmpty());
        assertEquals("获取短信验证码", Shop.text(screen, R.id.phone_code_onClick));

        sendSms(last("seccodes", "code"));
        Shop.waitForToast("短信已发送");
        // "x" cannot match the issued SMS code, so the screen must stay open.
        verify("x");
        Shop.waitForToast("短信验证码错误");
        assertFalse(screen.isFinishing());
    }
}
