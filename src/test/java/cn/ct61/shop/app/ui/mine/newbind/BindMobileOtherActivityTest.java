/*
 * Checks only that BindMobileOtherActivity starts without finishing and puts no view under the
 * content frame.
 */
package cn.ct61.shop.app.ui.mine.newbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindMobileOtherActivityTest {

    @Test
    public void opensWithItsEmptyView() {
        BindMobileOtherActivity screen = Robolectric.buildActivity(BindMobileOtherActivity.class).setup().get();
        assertFalse(screen.isFinishing());
        // android.R.id.content is the frame that setContentView fills, so zero children means no
        // layout was set.
        assertEquals(0, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
    }
}
