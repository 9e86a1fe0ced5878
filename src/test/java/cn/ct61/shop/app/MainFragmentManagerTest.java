/*
 * Checks that tapping the member-login view on the launcher starts the login activity. It reads
 * the intent Robolectric recorded instead of launching the activity.
 */
package cn.ct61.shop.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ct61.shop.app.ui.mine.LoginActivity;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentManagerTest {

    @Test
    public void launcherOpensTheMemberLogin() {
        MainFragmentManager main = Robolectric.buildActivity(MainFragmentManager.class).setup().get();
        main.findViewById(R.id.member_login).performClick();
        // getNextStartedActivity gives null when nothing was started, so a missing launch fails
        // with a null pointer rather than the assertion.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
