/*
 * Binds the member's vouchers to list rows. setVoucherLists hands in the list, getCount sizes the
 * list view from it, and getView fills one row per voucher. The adapter holds the caller's list
 * itself, so a caller that changes it must tell the list view through BaseAdapter's
 * notifyDataSetChanged.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.VoucherList;
import cn.ct61.shop.app.utils.StringUtils;

import java.util.ArrayList;

/** The member's vouchers: value, title, the spend it needs with its store, and the end date. */
public class VoucherListViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<VoucherList> voucherLists;

    public VoucherListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the reference, not a copy; passing null makes getCount report no rows.
     */
    public void setVoucherLists(ArrayList<VoucherList> voucherLists) {
        this.voucherLists = voucherLists;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view may ask for rows before setVoucherLists
        // runs.
        return voucherLists == null ? 0 : voucherLists.size();
    }

    @Override
    public Object getItem(int position) {
        return voucherLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has item_coupon's views, so only new rows are inflated; all four
        // texts are set again below, so nothing from the earlier voucher stays.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_coupon, null);
        }
        // Example: price 10, limit 100 and store A give "¥10" and "满100元可用（A）".
        VoucherList voucher = voucherLists.get(position);
        ((TextView) convertView.findViewById(R.id.tvPrice)).setText("¥" + voucher.getVoucher_price());
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(voucher.getVoucher_title());
        ((TextView) convertView.findViewById(R.id.tvLimit)).setText(
                "满" + voucher.getVoucher_limit() + "元可用（" + voucher.getStore_name() + "）");
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(
                "有效期至 " + StringUtils.getStrTime(voucher.getVoucher_end_date()));
        return convertView;
    }
}
