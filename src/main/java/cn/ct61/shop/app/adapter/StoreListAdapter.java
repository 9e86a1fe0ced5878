/*
 * Fills a grid of store cards, each with a rolling image strip, a banner, phone, address and
 * distance, and lets the user open a map page for a store. The host supplies the list through
 * setInfos and, optionally, the screen size through setWH, so card and banner sizes derive from
 * the width. It also supplies a click listener that receives the card's position when the rolling
 * strip is tapped. The map button builds a URL from the store's coordinates and the device
 * location saved in shared preferences, then starts NewWebViewActivity with it.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.Storelist;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.custom.AutoRollLayout;
import cn.ct61.shop.app.ui.newstore.NewWebViewActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.SpUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class StoreListAdapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private OnItemGridClickListener onItemGridClickListener;
    private ArrayList<Storelist> infos;
    private Context context;
    private int Width, Heigh;

    public StoreListAdapter(Context context,OnItemGridClickListener onItemGridClickListener) {
        this.onItemGridClickListener = onItemGridClickListener;
        this.context = context;
    }

    /**
     * Only the width is read in getView; while it stays 0, rows keep the sizes from their layout
     * file.
     */
    public void setWH(int screenWidth, int screenHeigh) {
        Width = screenWidth;
        Heigh = screenHeigh;
    }


    public ArrayList<Storelist> getInfos() {
        return infos;
    }

    /**
     * This does not call notifyDataSetChanged, so the caller must trigger the refresh for the grid
     * to show the new list.
     */
    public void setInfos(ArrayList<Storelist> infos) {
        this.infos = infos;
    }

    @Override
    public int getCount() {

        return infos == null ? 0 : infos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Storelist info = infos.get(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.tab_home_item_store_gridview_item, null);
            holder.arl = (AutoRollLayout) convertView.findViewById(R.id.arl);
            holder.distance = ((TextView) convertView.findViewById(R.id.distance));
            holder.store_address = ((TextView) convertView.findViewById(R.id.store_address));
            holder.store_banner = (ImageView) convertView.findViewById(R.id.store_banner);
            holder.store_phone = (TextView) convertView.findViewById(R.id.store_phone);
            holder.ditu = convertView.findViewById(R.id.ditu);
            holder.content_H = (LinearLayout) convertView.findViewById(R.id.content_H);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Two cards fit across: each card is screen width / 2.1 minus 20 px wide. For a width of
        // 1080, the card is 494 by 275 (540 / 1.96) and the banner is 494 by 87 (540 / 6.2). Width
        // / 2 is integer division, so an odd width drops half a pixel before the double division.
        if(Width > 0){
            holder.content_H.setLayoutParams(new LinearLayout.LayoutParams((int) (Width / 2.1 - 20),(int)( Width / 2 / 1.96)));
            holder.store_banner.setLayoutParams(new LinearLayout.LayoutParams((int) (Width / 2.1-20),(int)(Width / 2 / 6.2)));
        }
        holder.store_phone.setText(info.getStore_phone());
        holder.store_address.setText(info.getStore_address());
        holder.distance.setText(info.getDistance());
        // A store without a banner URL gets the default drawable, which also replaces any image
        // left on a recycled row.
        if(!TextUtils.isEmpty(info.getStore_banner())){
            imageLoader.displayImage(info.getStore_banner(),holder.store_banner,options,animateFirstListener);
        }else{
            holder.store_banner.setImageResource(R.drawable.morentu2);
        }


        holder.arl.setItems();
        holder.arl.setItems(info.getImg());
        // A new listener is attached on every bind so that it captures this row's position. The
        // tapped image index is ignored and only the card position is reported; nothing happens if
        // no listener was given.
        holder.arl.setOnItemClickListener(new AutoRollLayout.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                DebugUtils.printLogD("点击了条目.....");
                if (onItemGridClickListener != null) {
                    onItemGridClickListener.onItemClick(position);
                }
            }
        });

        holder.ditu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(context, NewWebViewActivity.class);
               Bundle bundle = new Bundle();
               // Only the store name is URL-encoded. The store coordinates and the saved longitude
               // and latitude strings are appended as they are, and ak is a constant in the query
               // string.
               bundle.putString("url","https://www.shop.example/wap/tmpl/map.php?x="+info.getCoordinateX()+"&y="+info.getCoordinateY()+"&name="+Uri.encode(info.getStore_name())+
                        "&my_x="+ SpUtils.getSpString(context,"longitude")+"&my_y="+SpUtils.getSpString(context,"latitude")+"&ak=YOUR_MAP_AK");
               // NewWebViewActivity receives the page address under "url" and its heading under
               // "title" in the extras bundle.
               bundle.putString("title","地图");
               intent.putExtras(bundle);
               context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Static, so the holder keeps no reference to the adapter; it caches the card's views in the
     * row tag.
     */
    private static class ViewHolder {
        private TextView distance;
        private View ditu;
        private TextView store_address;
        private TextView store_phone;
        private ImageView store_banner;
        private AutoRollLayout arl;
        private LinearLayout content_H;
    }

    /**
     * Implemented by the host to react to a card tap; it receives the adapter position, not the
     * index of the tapped image.
     */
    public interface OnItemGridClickListener {
        void onItemClick(int position);
    }

}
