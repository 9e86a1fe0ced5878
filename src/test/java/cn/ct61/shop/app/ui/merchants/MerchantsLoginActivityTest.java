/*
 * Tests the seller sign-in screen reached from the launcher, and the seller home it opens. A
 * successful sign-in stores the key and account in preferences, with the password left empty. Each
 * grid item on the home starts its own screen, and the last item signs out. Empty fields are
 * refused before any request, and a wrong password saves no key. After each test, no call may be
 * on the API's insecure record.
 */
package cn.ct61.shop.app.ui.merchants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.ct61.shop.app.MainFragmentManager;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import cn.ct61.shop.app.utils.SpUtils;
import shopapi.ShopApi;

@RunWith(RobolectricTestRunner.class)
public class MerchantsLoginActivityTest {

    private MerchantsLoginActivity login;

    @Before
    public void setUp() {
        Shop.api();
        MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
        main.findViewById(R.id.seller_login).performClick();
        // The sign-in screen is built from the intent the launcher started, just as a real tap
        // would open it.
        login = Robolectric.buildActivity(MerchantsLoginActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
    }

    @After
    public void everyCallWentOverHttps() {
        assertEquals("[]", ShopApi.insecure.toString());
    }

    private void submit(String account, String password) {
        Shop.type(login, R.id.account, account);
        Shop.type(login, R.id.password, password);
        login.findViewById(R.id.landing).performClick();
    }

    @Test
    public void sellerSignsInAndTheHomeOpensEachScreen() {
        submit("seller", "123456");
        // peek leaves the intent queued, so the following get can take it.
        Shop.waitFor("the seller home", () -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        String key = SpUtils.getSpString(login, "store_merchants_key");
        // ownerOf maps the stored key back to its owner, and element 1 must be the seller id "1".
        assertEquals("1", ShopApi.ownerOf(key)[1]);
        assertEquals("seller", SpUtils.getSpString(login, "store_zhanghao"));
        // The password preference is left empty after sign-in.
        assertEquals("", SpUtils.getSpString(login, "store_password"));
        MerchantsIndexActivity home = Robolectric.buildActivity(MerchantsIndexActivity.class, next).setup().get();
        assertEquals("优品旗舰店", Shop.text(home, R.id.name));

        // Grid positions 0 to 11 open these screens, in this order.
        Class<?>[] screens = {QuitGoodsApplyforActivity.class, QuitGoodsListActivity.class,
                CompleteReturnActivity.class, CourierQuitGoodsListActivity.class,
                CourierQuitGoodsListSuccessActivity.class, ShangchengOrderListActivity.class,
                OnsellGoodsActivity.class, InventoryGoodsActivity.class, CheckConversionCodeActivity.class,
                InformationManagementActivity.class, EvaluationManagementActivity.class,
                ComplaintsManagementActivity.class};
        GridView grid = (GridView) home.findViewById(R.id.mygridview);
        // 13 items: the 12 screens plus sign-out at position 12.
        assertEquals(13, grid.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            grid.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        // The last item clears the saved account and password and finishes the home.
        grid.performItemClick(null, 12, 12);
        assertEquals("", SpUtils.getSpString(home, "store_zhanghao"));
        assertEquals("", SpUtils.getSpString(home, "store_password"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void emptyFieldIsRefusedWithNoRequest() {
        submit("seller", "");
        assertEquals("输入不能为空!", ShadowToast.getTextOfLatestToast());
        // calls stays empty, so the empty field is caught before any request is made.
        assertTrue(ShopApi.calls.isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersError() {
        submit("seller", "654321");
        Shop.waitForToast("账号或密码错误");
        // A failed sign-in leaves the key preference reading as an empty string.
        assertEquals("", SpUtils.getSpString(login, "store_merchants_key"));
    }
}
