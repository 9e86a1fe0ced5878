/*
 * Signs in through LoginActivity against the stub. submit types both fields and taps login. The
 * tests check the key the application keeps and its owner in ShopApi, the server's error toast on
 * a wrong password, and that an empty field is refused on the device with no call recorded.
 */
package cn.ct61.shop.app.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.common.MyShopApplication;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private LoginActivity login;

    @Before
    public void setUp() {
        Shop.api();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void submit(String name, String password) {
        Shop.type(login, R.id.etUsername, name);
        Shop.type(login, R.id.etPassword, password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    @Test
    public void memberSignsInAndTheKeyIsKept() {
        submit("buyer", "123456");
        Shop.waitFor("sign-in", login::isFinishing);
        MyShopApplication application = (MyShopApplication) Shop.app();
        // Element 0 of ownerOf is the owner kind; element 1, used elsewhere, is its id.
        assertEquals("member", ShopApi.ownerOf(application.getLoginKey())[0]);
        assertEquals("1", application.getMemberID());
        // kept for the next start
        assertEquals(application.getLoginKey(), Shop.app().getSharedPreferences("user", Context.MODE_PRIVATE).getString("loginKey", ""));
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        submit("buyer", "wrong");
        Shop.waitForToast("用户名或密码错误");
        // A refused sign-in leaves the key empty.
        assertTrue(((MyShopApplication) Shop.app()).getLoginKey().isEmpty());
    }

    @Test
    public void emptyFieldSendsNothing() {
        submit("buyer", "");
        // Read straight after the click with no wait, because the refusal happens before any
        // request.
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        assertTrue(ShopApi.calls.isEmpty());
    }
}
