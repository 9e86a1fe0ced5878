/*
 * Runs the last step of binding a new mobile, where the member sets a password. setUp recreates
 * what the earlier steps leave behind: a key for member 2, an SMS code for the number, and the
 * extras that carry them. The first test checks the stored password hash, mobile and sign-in. The
 * second shows that lengths outside 6 to 20 are refused on the device with no call made.
 */
package cn.ct61.shop.app.ui.mine.newbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.utils.MD5Util;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class NewRegisterMobileStep3ActivityTest {

    private NewRegisterMobileStep3Activity screen;
    private String key;

    @Before
    public void setUp() {
        Shop.api();
        // the steps before this one: member 2 signed in, an SMS code sent to the new mobile
        key = ShopApi.newKey("member", "2");
        // The SMS record matches the phone and captcha extras, so the code check passes.
        ShopApi.section("sms_codes").add(JsonParser.parseString("{\"mobile\":\"13912345678\",\"code\":\"246810\"}"));
        Intent intent = new Intent(Shop.app(), NewRegisterMobileStep3Activity.class)
                .putExtra("phone", "13912345678").putExtra("captcha", "246810")
                .putExtra("login", "{\"username\":\"buyer2\",\"userid\":\"2\",\"key\":\"" + key + "\"}");
        screen = Robolectric.buildActivity(NewRegisterMobileStep3Activity.class, intent).setup().get();
    }

    private void submit(String password) {
        Shop.type(screen, R.id.etPassword, password);
        screen.findViewById(R.id.btnRegSubmit).performClick();
    }

    @Test
    public void passwordSetBindsTheMobileAndSignsTheMemberIn() {
        View show = screen.findViewById(R.id.btnShowPassword);
        show.performClick();
        assertTrue(show.isSelected());
        submit("newpass88");
        Shop.waitFor("sign-in", screen::isFinishing);
        JsonObject member = ShopApi.find("members", "member_id", "2");
        // The stored password is the MD5 of the plain text, as MD5Util computes it.
        assertEquals(MD5Util.string2MD5("newpass88"), member.get("member_passwd").getAsString());
        assertEquals("13912345678", member.get("member_mobile").getAsString());
        MyShopApplication app = (MyShopApplication) Shop.app();
        assertEquals("2", ShopApi.ownerOf(app.getLoginKey())[1]);
        assertEquals("buyer2", app.getUserName());
        // The first broadcast's action is "2", the member's id.
        assertEquals("2", shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void passwordOutside6To20SendsNothing() {
        // 5 and 21 characters sit just outside both bounds. reset clears the first toast, so the
        // second assert sees only a toast from the second submit.
        submit("12345");
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        submit("123456789012345678901");
        assertEquals("请输入6-20位密码", ShadowToast.getTextOfLatestToast());
        // No call at all means both refusals happened before any request.
        assertTrue(ShopApi.calls.isEmpty());
    }
}
