/*
 * Binds return and refund requests to read-only rows, for either the pending list or the completed
 * list, as chosen by type at construction. Each row shows the order number, goods, amount,
 * quantity and a label naming the return kind, plus the merchant check code when one exists. Every
 * row can open the seller order detail screen. Pending door-visit requests also get an action that
 * opens the check code screen, carrying the whole request in the intent.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.QuitGoodsInfos;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.ui.merchants.CheckCodeActivity;
import cn.ct61.shop.app.ui.merchants.ShangjiaOrderDetailsActivity;
import cn.ct61.shop.app.utils.DebugUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class QuitGoodsListAdapter extends BaseAdapter {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private Context context;
    private ArrayList<QuitGoodsInfos> infos;
    private int type;//1 未处理退货退款，2 已完成退货退款
    public QuitGoodsListAdapter(Context context,int type){
        this.context = context;
        // Rounded image options are built once and shared by every row.
        options = SystemHelper.getRoundedBitmapDisplayImageOptions(100);
        this.type=type;
    }
    public ArrayList<QuitGoodsInfos> getInfos() {
        return infos;
    }

    /**
     * Stores the list reference itself. The caller must call notifyDataSetChanged for rows to
     * redraw.
     */
    public void setInfos(ArrayList<QuitGoodsInfos> infos) {
        this.infos = infos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView runs only after setInfos has been given a list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final QuitGoodsInfos info = infos.get(position);
        // Child views are cached in the row's tag, so recycled rows skip the lookups. Every field
        // below is set on each bind, so no old values remain.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.quitgoods_list_item, null);
            holder.order_sn = (TextView) convertView.findViewById(R.id.order_sn);
            holder.goods_image = (ImageView) convertView.findViewById(R.id.goods_image);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.refund_amount = (TextView) convertView.findViewById(R.id.refund_amount);
            holder.goods_num = (TextView) convertView.findViewById(R.id.goods_num);
            holder.total_price = (TextView) convertView.findViewById(R.id.total_price);
            holder.details = convertView.findViewById(R.id.details);
            holder.refuse =  (TextView) convertView.findViewById(R.id.refuse);
            holder.consent = (TextView) convertView.findViewById(R.id.consent);
            holder.my_checkcode =(TextView) convertView.findViewById(R.id.my_checkcode);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.order_sn.setText("订单号 : "+info.getOrder_sn());
        imageLoader.displayImage(info.getGoods_image(), holder.goods_image, options,animateFirstListener);
        holder.goods_name.setText(info.getGoods_name());
        holder.refund_amount.setText("￥"+info.getRefund_amount());
        holder.goods_num.setText("×"+info.getGoods_num());
        holder.total_price.setText("￥"+info.getRefund_amount());
        // Opens the seller order detail screen only for a non-empty order id.
        holder.details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String order_id = info.getOrder_id();
                if (!TextUtils.isEmpty(order_id)) {
                    Intent i = new Intent(context, ShangjiaOrderDetailsActivity.class);
                    i.putExtra("order_id", order_id);
                    context.startActivity(i);
                }
            }
        });
        // consent is hidden first so a recycled row that showed it does not keep it. Only the
        // return type "3" branch with type 1 shows it again.
        holder.consent.setVisibility(View.GONE);
        //refuse 拒绝
        if(info.getReturn_type().equals("1")){
            if(type==1){
                holder.refuse.setText("退款");
            }else{
                holder.refuse.setText("已完成退款");
            }

        }else if(info.getReturn_type().equals("2")){
            if(type==1){
                holder.refuse.setText("快递退货");
            }else{
                holder.refuse.setText("已完成快递退货");
            }
        }else if(info.getReturn_type().equals("3")){
            if(type==1){
                if(info.getVisit_type().equals("1")){
                    holder.refuse.setText("上门退货");
                }else if(info.getVisit_type().equals("2")){
                    holder.refuse.setText("上门换货");
                }else{
                    holder.refuse.setText("上门退换货");
                }
                holder.consent.setVisibility(View.VISIBLE);
            }else{
                if(info.getVisit_type().equals("1")){
                    holder.refuse.setText("已完成上门退货");
                }else if(info.getVisit_type().equals("2")){
                    holder.refuse.setText("已完成上门换货");
                }else{
                    holder.refuse.setText("已完成上门退换货");
                }
                holder.consent.setVisibility(View.GONE);
            }


        }
        // Set on every row even while consent is hidden. It passes the whole request as a
        // Serializable and the display type "1" to CheckCodeActivity.
        holder.consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CheckCodeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("QuitGoodsInfos",info);
                bundle.putSerializable("xianshitype","1");
                DebugUtils.printLogD(info.toString());
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        // TextUtils.isEmpty treats null and "" alike, so either value hides the check code line.
        if(TextUtils.isEmpty(info.getMerchant_code())){
            holder.my_checkcode.setVisibility(View.GONE);
        }else{
            holder.my_checkcode.setVisibility(View.VISIBLE);
            holder.my_checkcode.setText("商家验证码 : "+info.getMerchant_code());
        }

        return convertView;
    }

    /**
     * Holds one row's child views. It is created once per inflated row and kept in that row's tag.
     */
    private class ViewHolder{
        private TextView order_sn;
        private ImageView goods_image;
        private TextView goods_name;
        private TextView refund;
        private TextView refund_amount;
        private TextView goods_num;
        private TextView total_price;
        private View details;
        private TextView refuse;
        private TextView consent;
        private TextView my_checkcode;
    }
}
