/*
 * Binds a list of store activity records to rows, each showing one goods item whose details arrive
 * as a JSON string inside the record. setInfos stores the list and refreshes. getView reuses or
 * inflates a row and caches its views in a ViewHolder tag, then parses the JSON with Gson and
 * loads the goods image through the shared ImageLoader. It fills in the name, price, discount,
 * title and activity type. getItem and getItemId return placeholders, so callers that need a
 * record read it from getInfos.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.GoodsDetails;
import cn.ct61.shop.app.bean.StroreActivitiesInfo;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.SystemHelper;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class StoreActivitiesAdapter extends BaseAdapter {
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private ArrayList<StroreActivitiesInfo> infos;
    private Context context;
    public StoreActivitiesAdapter(Context context) {
        this.context = context;
    }

    public ArrayList<StroreActivitiesInfo> getInfos() {
        return infos;
    }

    /**
     * Replacing the list also calls notifyDataSetChanged, so the list view re-queries getCount and
     * rebinds the visible rows.
     */
    public void setInfos(ArrayList<StroreActivitiesInfo> infos) {
        this.infos = infos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setInfos is called.
        return infos==null?0:infos.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final StroreActivitiesInfo info = infos.get(position);
        ViewHolder holder;

        // A recycled row already carries its ViewHolder in its tag, so only a fresh inflate needs
        // the findViewById lookups.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.storeactivity_item, null);
            holder.goods_image = (ImageView) convertView.findViewById(R.id.goods_image);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.goods_price = (TextView) convertView.findViewById(R.id.goods_price);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            holder.dazhe = (TextView) convertView.findViewById(R.id.dazhe);
            holder.title = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        //解析json
       Gson gson = new Gson();
        // The goods JSON is parsed again on every bind; the lines below dereference the result
        // without a null check.
        GoodsDetails goodsDetails = gson.fromJson(info.getStrace_goodsdata(),GoodsDetails.class);
        // The image path is the upload directory, the store id and the goods image file name,
        // joined with slashes.
        imageLoader.displayImage("http://www.shop.example/data/upload/shop/store/goods/"+info.getStrace_storeid()+"/"+goodsDetails.getGoods_image(),holder.goods_image,options,animateFirstListener);
        holder.goods_name.setText(goodsDetails.getGoods_name());
        holder.goods_price.setText("价格 : ￥"+goodsDetails.getGoods_price());
        // An empty limited-time price clears the discount text, because recycled rows keep the
        // previous row's text.
        if(TextUtils.isEmpty(goodsDetails.getXianshi_price())){
            holder.dazhe.setText("");
        }else{
            // The discount is the limited-time price over the regular price, shown in tenths: 80
            // over 100 gives 0.8, formatted as "8.0" followed by 折. Non-numeric prices make
            // parseDouble throw NumberFormatException.
            double discount = Double.parseDouble(goodsDetails.getXianshi_price())/Double.parseDouble(goodsDetails.getGoods_price());
            holder.dazhe.setText(String.format("%.1f",discount*10)+"折");
        }
        // Visibility is set both ways because a recycled row may arrive with the title hidden or
        // shown.
        if(TextUtils.isEmpty(info.getStrace_title())){
            holder.title.setVisibility(View.GONE);
        }else{
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(info.getStrace_title());
        }
        // The type string must parse as an integer or parseInt throws; codes 1 and 2 share a
        // label.
        int state = Integer.parseInt(info.getStrace_type());
        switch (state){
            case 1:
                holder.type.setText("优惠促销");
                break;
            case 2:
                holder.type.setText("优惠促销");
                break;
            case 3:
                holder.type.setText("新品发布");
                break;
            case 4:
                holder.type.setText("加价购");
                break;
            case 5:
                holder.type.setText("限时折扣");
                break;
            case 6:
                holder.type.setText("满即送");
                break;
            case 7:
                holder.type.setText("优惠套装");
                break;
            case 8:
                holder.type.setText("团购");
                break;
            case 9:
                holder.type.setText("商家推荐");
                break;
            case 10:
                holder.type.setText("热销商品");
                break;
        }
        return convertView;
    }

    private class ViewHolder{

        private ImageView goods_image;
        private TextView title;
        private TextView type;
        private TextView dazhe;
        private TextView goods_name;
        private TextView goods_price;

    }
    /**
     * Rounds half up to one decimal place by scaling by 10: 8.66 becomes 86.6, rounds to 87, and
     * returns 8.7.
     */
    double convert(double value) {
        long l1 = Math.round(value * 10); //四舍五入
        return l1 / 10.0;
    }
}
