/*
 * The constructor inflates the voucher layout once and wraps it in a focusable, full-width popup
 * whose close button dismisses it. setStoreName and setVoucherList fill that same view.
 * showPopupWindow then anchors the popup to the bottom of the activity's window.
 */
package cn.ct61.shop.app.custom;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.StoreVoucher;
import cn.ct61.shop.app.utils.StringUtils;

/** A window at the bottom of the screen that lists a store's vouchers: value, minimum spend and end date. */
public class NCNewStoreVoucherPopupWindow {

    private final Context context;
    private final View view;
    private final PopupWindow popupWindow;

    public NCNewStoreVoucherPopupWindow(Context context) {
        this.context = context;
        view = View.inflate(context, R.layout.pop_store_voucher, null);
        // The last argument makes the popup focusable, so it takes key events while it is shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        view.findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    public void setStoreName(String storeName) {
        ((TextView) view.findViewById(R.id.tvVoucherStore)).setText(storeName + "优惠券");
    }

    public void setVoucherList(ArrayList<StoreVoucher> vouchers) {
        ArrayList<String> rows = new ArrayList<>();
        for (StoreVoucher v : vouchers) {
            // Each voucher becomes one two-line text row; an empty list shows no rows, and a null
            // list throws here.
            rows.add("￥" + v.getVoucher_t_price() + "  满" + v.getVoucher_t_limit() + "元可用  "
                    + v.getVoucher_t_title() + "\n有效期至 " + StringUtils.getStrTime(v.getVoucher_t_end_date()));
        }
        ((ListView) view.findViewById(R.id.lvVoucher)).setAdapter(
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, rows));
    }

    public void showPopupWindow() {
        // The context given to the constructor must be an Activity, or this cast fails.
        popupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
