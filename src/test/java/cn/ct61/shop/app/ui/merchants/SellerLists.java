/*
 * Static helpers shared by the seller list tests. They reach the ListView inside the
 * PullToRefreshListView with id pulllv and unwrap its adapter to the screen's own. They also wait
 * for an exact row count, render a row, fire the screen's pull listener, confirm the latest dialog
 * and read stored records from ShopApi. Every helper looks the views up again on each call, so it
 * sees whatever adapter the screen has set at that moment.
 */
package cn.ct61.shop.app.ui.merchants;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowAlertDialog;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.Shop;
import shopapi.ShopApi;

/** Helpers of the seller's list tests: the rows of a pulllv screen, a pull, a confirmation, a stored record. */
final class SellerLists {

    static ListView list(Activity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.pulllv)).getRefreshableView();
    }

    static ListAdapter rows(Activity activity) {
        ListAdapter adapter = list(activity).getAdapter();
        // The pull-to-refresh list can wrap the adapter in a HeaderViewListAdapter. Unwrapping it
        // makes getCount and positions cover only data rows: 10 items behind one header count as
        // 10 here, not 11.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static void waitForRows(Activity activity, int count) {
        // The condition must match exactly, and the label, such as "10 rows", names what was being
        // awaited.
        Shop.waitFor(count + " rows", () -> rows(activity).getCount() == count);
    }

    static View row(Activity activity, int position) {
        return rows(activity).getView(position, null, list(activity));
    }

    /** The user pulls the list up: the screen's listener loads the next page. */
    static void pullUp(Activity activity) throws Exception {
        pull(activity, true);
    }

    /** The list's own pull listener, as the widget calls it when the user pulls up (or down). */
    @SuppressWarnings("unchecked")
    static void pull(Activity activity, boolean up) throws Exception {
        // Reads the private listener field of PullToRefreshBase by reflection and calls the
        // screen's registered listener directly, with no touch gesture involved. If the screen
        // registered no OnRefreshListener2, the value is null and the call throws
        // NullPointerException.
        Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        field.setAccessible(true);
        PullToRefreshListView view = activity.findViewById(R.id.pulllv);
        PullToRefreshBase.OnRefreshListener2<ListView> listener = (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(view);
        if (up) {
            listener.onPullUpToRefresh(view);
        } else {
            listener.onPullDownToRefresh(view);
        }
    }

    /** Confirms the dialog on top. */
    static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs what the button click posted, so the dialog's action has taken effect before
        // the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JsonObject record(String section, String field, String value) {
        return ShopApi.find(section, field, value);
    }

    static String field(String section, String id, String field) {
        // The key field depends on the section: "refunds" records match on refund_id and every
        // other section on order_id. For example, field("orders", "601", "shipping_fee") reads the
        // order whose order_id is 601.
        return record(section, section.equals("refunds") ? "refund_id" : "order_id", id).get(field).getAsString();
    }
}
