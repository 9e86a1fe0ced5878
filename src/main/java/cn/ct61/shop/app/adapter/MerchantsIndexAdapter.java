/*
 * Fills the seller home grid from a list of MerchantsIndexInfo, each merchants_index_item cell
 * showing a drawable resource, a title and a subtitle. setInfos swaps the list and redraws at
 * once.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.MerchantsIndexInfo;

/** The seller home's grid: an icon, a title and a subtitle per cell. */
public class MerchantsIndexAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list, which is why getCount needs no null check.
     */
    private ArrayList<MerchantsIndexInfo> infos = new ArrayList<MerchantsIndexInfo>();

    public MerchantsIndexAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list must not be null, since getCount calls size on it directly.
     */
    public void setInfos(ArrayList<MerchantsIndexInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return infos.size();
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
            convertView = View.inflate(context, R.layout.merchants_index_item, null);
        }
        // getDrawable supplies a resource id that is passed to setImageResource, not a loaded
        // image.
        MerchantsIndexInfo info = infos.get(position);
        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(info.getDrawable());
        ((TextView) convertView.findViewById(R.id.title)).setText(info.getTitle());
        ((TextView) convertView.findViewById(R.id.subtitle)).setText(info.getSubtitle());
        return convertView;
    }
}
