/*
 * Helpers shared by the Robolectric tests. They start the shop API, sign a seller or a member in
 * by putting a key where the app reads it, and poll for results while pumping the main looper.
 * Tests call api() first, then at most one sign-in, then drive screens. They use waitFor so that
 * work posted to the main looper gets to run. The remaining methods read and type text in views by
 * id.
 */
package cn.ct61.shop.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.content.Context;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.utils.SpUtils;
import shopapi.ShopApi;

/** Test helper: the shop API (started once, its data back to the seed for each test) and waiting for answers. */
public final class Shop {

    private Shop() {
    }

    /** Call from @Before: starts the shop API once per JVM and resets its data. */
    public static void api() {
        try {
            // Checked exceptions from the start become unchecked, so @Before methods need no
            // throws clause.
            ShopApi.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after 15 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The deadline is wall-clock time: 15000 ms of real time, however often the looper is
        // idled.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idling before each check runs queued main-thread tasks, so a result that has just
            // been delivered can satisfy the condition before the deadline is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // fail throws AssertionError, which is what ends the loop on timeout.
                fail("timed out waiting for " + what);
            }
            try {
                // The 20 ms pause gives background threads time to deliver between polls.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Waits for a toast with exactly this text. */
    public static void waitForToast(String text) {
        // Only the latest toast is compared, so a matching toast that a newer one replaced is
        // never seen.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A seller signed in as MerchantsLoginActivity leaves it: the key saved under store_merchants_key. */
    public static String signInSeller(String sellerId) {
        // The key is minted by the API for the seller role and stored under the preference name
        // the seller screens read.
        String key = ShopApi.newKey("seller", sellerId);
        SpUtils.writeSp(RuntimeEnvironment.getApplication(), "store_merchants_key", key);
        return key;
    }

    /** A member signed in as LoginActivity leaves them: the key in MyShopApplication. */
    public static String signInMember(String memberId) {
        String key = ShopApi.newKey("member", memberId);
        MyShopApplication application = (MyShopApplication) RuntimeEnvironment.getApplication();
        // The cast requires the test application to be a MyShopApplication; the key and member id
        // are handed to loadingUserInfo.
        application.loadingUserInfo(key, memberId);
        return key;
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View root, int id) {
        // The view must be a TextView or a subclass, or the cast fails; an id missing from the
        // tree gives a null pointer.
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    public static void type(Activity activity, int id, String text) {
        ((android.widget.EditText) activity.findViewById(id)).setText(text);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }
}
