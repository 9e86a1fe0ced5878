/*
 * Lists one level of categories as plain text rows showing each entry's gc_name. setInfos swaps
 * the backing list and redraws at once.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.ct61.shop.app.bean.Category_selectInfo;

import java.util.ArrayList;

/** The categories of one level, by name. setInfos shows a new list at once. */
public class Category_selectAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Category_selectInfo> infos;

    public Category_selectAdapter(Context context) {
        this.context = context;
    }

    public void setInfos(ArrayList<Category_selectInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setInfos is called.
        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return infos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The platform's simple_list_item_1 layout has a TextView as its root, which is why
            // the view is cast straight to TextView below.
            convertView = View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        ((TextView) convertView).setText(infos.get(position).getGc_name());
        return convertView;
    }
}
