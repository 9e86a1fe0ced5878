/*
 * Fills a grid of a store's goods in item_store_goods cells with picture, name and price, with the
 * picture fetched by Universal Image Loader from goods_image_url. setInfos swaps the list and
 * redraws at once, and a null list shows no cells.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.StoreDatailsInfos;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.SystemHelper;

/** A grid of goods: picture, name and price. Setting the list refreshes it. */
public class StoreDetailsAdapter extends BaseAdapter {
    /**
     * The loader singleton, options and listener are shared by all cells instead of being built
     * per bind.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();
    private ArrayList<StoreDatailsInfos> infos;
    private Context context;

    public StoreDetailsAdapter(Context context) {
        this.context = context;
    }

    public void setInfos(ArrayList<StoreDatailsInfos> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
            convertView = View.inflate(context, R.layout.item_store_goods, null);
        }
        StoreDatailsInfos info = infos.get(position);
        // Every field is set on each bind, so a recycled cell shows only the current goods. The
        // price is shown after a ￥ prefix.
        imageLoader.displayImage(info.getGoods_image_url(), (ImageView) convertView.findViewById(R.id.goods_image),
                options, animateFirstListener);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(info.getGoods_name());
        ((TextView) convertView.findViewById(R.id.goods_price)).setText("￥" + info.getGoods_price());
        return convertView;
    }
}
