/*
 * Shows the member's red packets in item_coupon rows: price, title, the minimum spend and the
 * formatted end date. setList only swaps the list, so the owner must refresh the view.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.RedpacketInfo;
import cn.ct61.shop.app.utils.StringUtils;

import java.util.ArrayList;

/** The member's red packets: value, title, the spend it needs and the end date. */
public class RedpacketListViewAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RedpacketInfo> list;

    public RedpacketListViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list without notifying the view, so the caller must call notifyDataSetChanged.
     */
    public void setList(ArrayList<RedpacketInfo> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter works before setList is called.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_coupon, null);
        }
        // Example: a packet with price 10 and limit 100 shows "¥10" and "满100元可用". The end date
        // goes through StringUtils.getStrTime before the prefix is added.
        RedpacketInfo info = list.get(position);
        ((TextView) convertView.findViewById(R.id.tvPrice)).setText("¥" + info.getRpacket_price());
        ((TextView) convertView.findViewById(R.id.tvTitle)).setText(info.getRpacket_title());
        ((TextView) convertView.findViewById(R.id.tvLimit)).setText("满" + info.getRpacket_limit() + "元可用");
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(
                "有效期至 " + StringUtils.getStrTime(info.getRpacket_end_date()));
        return convertView;
    }
}
