/*
 * Opens the web page screen with a map address and a title. It checks that the title bar shows the
 * title and that the WebView was asked to load exactly that address. It then checks the back key:
 * while the WebView has history, back steps back inside the page, and the press after that is
 * expected to finish the activity.
 */
package cn.ct61.shop.app.ui.newstore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;

@RunWith(RobolectricTestRunner.class)
public class NewWebViewActivityTest {

    @Test
    public void showsThePageUnderItsTitleAndBackLeavesThroughTheHistory() {
        String url = "http://www.shop.example/wap/tmpl/map.php?x=116.411&y=39.914&name=优品旗舰店";
        Intent intent = new Intent(Shop.app(), NewWebViewActivity.class).putExtra("url", url).putExtra("title", "地图");
        NewWebViewActivity page = Robolectric.buildActivity(NewWebViewActivity.class, intent).setup().get();
        assertEquals("地图", Shop.text(page, R.id.tvCommonTitle));
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // Pushing two entries gives the WebView an earlier page to return to. That is what lets
        // the first back press call goBack instead of leaving.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory("http://www.shop.example/wap/tmpl/next.html");
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(page.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(page.isFinishing());
    }
}
