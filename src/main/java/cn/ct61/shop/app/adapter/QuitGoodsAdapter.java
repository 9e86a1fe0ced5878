/*
 * Binds a list of return and refund requests to rows for a seller, and sends the seller's decision
 * to the server. Each row shows the goods, order number, amount and a label for the return kind,
 * along with agree, refuse and details buttons. Agree opens a confirmation dialog and refuse opens
 * a bottom popup that asks for a reason. Both end in httpSelect, which posts the decision with the
 * stored merchant key. The single popupWindow field is shared by the popup builders, the row
 * buttons and the response handler, which dismiss it before a new one is built or after a
 * successful post. On success the owner's QuitGoodsRefresh callback gets the row position so it
 * can reload.
 */
package cn.ct61.shop.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.QuitGoodsInfos;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.merchants.ShangjiaOrderDetailsActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.DensityUtil;
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

public class QuitGoodsAdapter extends BaseAdapter {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private Context context;
    private ArrayList<QuitGoodsInfos> infos;
    /**
     * Holds only the most recently built popup. Each show method overwrites it, so a dismiss
     * anywhere acts on the latest one.
     */
    private PopupWindow popupWindow;
    private QuitGoodsRefresh quitGoodsRefresh;
    /**
     * Supplied by the owner. refresh receives the position of the row whose decision the server
     * just accepted with code 200.
     */
    public interface QuitGoodsRefresh{
        void refresh(int position);
    }
    public QuitGoodsAdapter(Context context,QuitGoodsRefresh quitGoodsRefresh){
        this.context =context;
        // Rounded image options are built once and shared by every row.
        options = SystemHelper.getRoundedBitmapDisplayImageOptions(100);
        this.quitGoodsRefresh=quitGoodsRefresh;
    }
    public ArrayList<QuitGoodsInfos> getInfos() {
        return infos;
    }
    /**
     * Stores the list reference itself. The caller must call notifyDataSetChanged afterwards,
     * because nothing here redraws the rows.
     */
    public void setInfos(ArrayList<QuitGoodsInfos> infos) {
        this.infos = infos;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is not reached before setInfos has been called.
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
        ViewHolder holder;
        // infos is non-null here because getCount returns 0 when it is null.
        final QuitGoodsInfos info = infos.get(position);
        // The ViewHolder is kept in the row's tag, so a recycled row skips the findViewById
        // lookups.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.quitgood_item, null);
            holder.textOrderStoreName = (TextView) convertView.findViewById(R.id.textOrderStoreName);
            holder.imageGoodsPic = (ImageView) convertView.findViewById(R.id.imageGoodsPic);
            holder.textGoodsName = (TextView) convertView.findViewById(R.id.textGoodsName);
            holder.textGoodsSPec = (TextView) convertView.findViewById(R.id.textGoodsSPec);
            holder.textGoodsPrice = (TextView) convertView.findViewById(R.id.textGoodsPrice);
            holder.textGoodsNUM = (TextView) convertView.findViewById(R.id.textGoodsNUM);
            holder.textOrderAllPrice = (TextView) convertView.findViewById(R.id.textOrderAllPrice);
            holder.textOrderShippingFee = (TextView) convertView.findViewById(R.id.textOrderShippingFee);
            holder.refuse = (Button) convertView.findViewById(R.id.refuse);
            holder.consent =(Button) convertView.findViewById(R.id.consent);
            holder.textOrderSuccess = (TextView) convertView.findViewById(R.id.textOrderSuccess);
            holder.details =  convertView.findViewById(R.id.details);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.textOrderStoreName.setText(info.getStore_name());
        imageLoader.displayImage(info.getGoods_image(), holder.imageGoodsPic, options,animateFirstListener);
        holder.textGoodsName.setText(info.getGoods_name());
        holder.textGoodsSPec.setText("订单号:"+info.getOrder_sn());
        holder.textGoodsPrice.setText("￥"+info.getRefund_amount());
        holder.textGoodsNUM.setText("数量 : "+info.getGoods_num());
        holder.textOrderAllPrice.setText("￥"+info.getRefund_amount());
        holder.textOrderSuccess .setVisibility(View.VISIBLE);
        // getReturn_type() must be non-null, since equals is called on it. Type 1 is a refund and
        // 2 is a courier return. Type 3 is a door visit whose label also depends on the visit
        // type, for example visit type 2 gives the door exchange label.
        if(info.getReturn_type().equals("1")){
            holder.textOrderSuccess .setText("退款");
        }else if(info.getReturn_type().equals("2")){
            holder.textOrderSuccess .setText("快递退货");
        }else if(info.getReturn_type().equals("3")){
            if(info.getVisit_type().equals("1")){
                holder.textOrderSuccess .setText("上门退货");
            }else if(info.getVisit_type().equals("2")){
                holder.textOrderSuccess .setText("上门换货");
            }else{
                holder.textOrderSuccess .setText("上门退换货");
            }
        }

        // Listeners are set on every bind, not only on inflate, because a recycled row would
        // otherwise keep the position of the item it showed before. Any open popup is closed
        // first, so at most one is on screen.
        holder.consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null &&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                showConSent2(position);
            }
        });
        holder.consent.setVisibility(View.VISIBLE);
        holder.refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null &&popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                showRefuse(position);
            }
        });
        holder.refuse.setVisibility(View.VISIBLE);
        // Opens the seller order detail screen only when the order id is non-empty. Otherwise the
        // click does nothing.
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
        return convertView;
    }
//拒绝退货
  private void  showRefuse(final int position){
      // Builds the refuse popup from a reason field, a cancel view and a confirm view.
      View view = View.inflate(context, R.layout.show_quit_style2, null);
      final EditText content=(EditText) view.findViewById(R.id.content);
      View refuse = view.findViewById(R.id.refuse);
      refuse.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // popupWindow is assigned below before the popup is shown, so it is set by the time
              // this can be clicked.
              popupWindow.dismiss();
          }
      });
      View determine = view.findViewById(R.id.determine);
      determine.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              String message = content.getText().toString().trim();
              // A blank or whitespace-only reason is stopped locally with a toast. Otherwise
              // seller state 3 is posted with the trimmed reason.
              if(TextUtils.isEmpty(message)){
                  ToastUtil.showSystemToast(context,"拒绝原因未填写!");
              }else{
                  httpSelect(3,message,"",position);
              }
          }
      });
      popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      ColorDrawable dw = new ColorDrawable(0xffEDF3FF);
      popupWindow.setBackgroundDrawable(dw);
      popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
      // Focusable so the EditText can take keyboard input. Outside touches do not close it, so it
      // closes through cancel, a row button or a successful post.
      popupWindow.setFocusable(true);
      popupWindow.setOutsideTouchable(false);
      // showAtLocation offsets are in pixels. The popup sits 140 px above the bottom when a
      // navigation bar is present and 20 px otherwise. It is shown on the screen's window.
      View parent = ((android.app.Activity) context).getWindow().getDecorView();
      // The context must be an Activity, because the anchor is taken from its window's decor view.
      if(DensityUtil.checkDeviceHasNavigationBar(context)){
          popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 140);
      }else{
          popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
      }
  }
    //同意退货
    private void  showConSent2(final int position){
            // Asks for confirmation before agreeing. The message asks about a refund when
            // refund_type is "1", and about a return or exchange otherwise.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("选择");
            if(infos.get(position).getRefund_type().equals("1")){
                builder.setMessage("是否同意退款!");
            }else{
                builder.setMessage("是否同意退换货!");
            }

            // The cancel handler is empty because the dialog closes by itself when either button
            // is pressed.
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Posts seller state 2 with an empty message and an empty visit value.
                    httpSelect(2,"","",position);
                }
            });
            builder.create().show();
    }

    /**
     * Builds an agree popup with door and courier radio choices. Unlike the refuse popup it is not
     * focusable, so it takes no keyboard input.
     */
    private void  showConsent(final int position){
        View view = View.inflate(context, R.layout.show_quit_style1, null);
        final RadioButton the_door = (RadioButton) view.findViewById(R.id.the_door);
        final RadioButton courier = (RadioButton) view.findViewById(R.id.courier);
        View refuse = view.findViewById(R.id.refuse);
        refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        View determine = view.findViewById(R.id.determine);
        determine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visit value defaults to "1". Choosing the door gives "2", while choosing the
                // courier or making no choice gives "1". For example, with the door checked the
                // call is httpSelect(2, "", "2", position).
                String visit="1";
                if(the_door.isChecked()){
                    visit="2";
                }else if(courier.isChecked()){
                    visit="1";
                }
                httpSelect(2, "", visit,position);

            }
        });
        popupWindow = new PopupWindow(view, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0xffEDF3FF);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        if(DensityUtil.checkDeviceHasNavigationBar(context)){
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 140);
        }else{
            popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 20);
        }
    }

    //退货,退款请求
    private void httpSelect(int type,String message,String visit,final int position){
        // The loading dialog is closed by the callback on every response, success or not.
        ToastUtil.showLodingDialog(context,"请稍后~~~");
        // position must still point to the same request when this runs, because the refund id and
        // the types are read from infos here.
        String refund_id=infos.get(position).getRefund_id();
        String url;
        HashMap<String, String> map = new HashMap<String, String>();
        // Refund type "1" posts to the refund operation. Any other refund type posts to the order
        // update operation and also sends the row's return type.
        if(infos.get(position).getRefund_type().equals("1")){
            url="https://shop.example/mobile/index.php?act=seller_return&op=refund";
        }else{
             url="https://shop.example/mobile/index.php?act=seller_return&op=order_update2";
            map.put("return_type", infos.get(position).getReturn_type());
        }
         // The merchant key is read from shared preferences under store_merchants_key.
         // seller_state carries the type passed in, which the callers shown set to 2 for agree and
         // 3 for refuse.
         map.put("key", SpUtils.getSpString(context, "store_merchants_key"));
         map.put("refund_id",refund_id);
         map.put("seller_state",""+type);
         map.put("seller_message",""+message);
        DebugUtils.printLogD(url);
        DebugUtils.printLogD("refund_id----"+refund_id);
        DebugUtils.printLogD("seller_state----"+type);
        DebugUtils.printLogD("seller_message----" + message);
        RemoteDataHandler.asyncLoginPostDataString(url, map, (MyShopApplication) context.getApplicationContext(), new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                ToastUtil.dissMissDialog();
                String json = data.getJson();
                // Only code 200 counts as success. The popup is then closed, and the toast and the
                // refresh happen only if a callback was supplied. Any other code shows the server
                // error parsed from the JSON body.
                if (data.getCode() == 200) {
                    if(popupWindow != null &&popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                    if(quitGoodsRefresh != null){
                        ToastUtil.showSystemToast(context, "提交成功!");
                        quitGoodsRefresh.refresh(position);
                    }
                }else{
                    ShopHelper.showApiError(context,json);
                }
            }
        });
    }
    /**
     * Holds one row's child views. It is created once per inflated row and kept in that row's tag.
     */
    private static class ViewHolder{
        private TextView textOrderStoreName;
        private ImageView imageGoodsPic;
        private TextView textGoodsName;
        private TextView textGoodsSPec;
        private TextView textGoodsPrice;
        private TextView textGoodsNUM;
        private TextView textOrderAllPrice;
        private TextView textOrderShippingFee;
        private Button refuse;//拒绝
        private Button consent;//同意
        private TextView textOrderSuccess;//退货类型
        private View details;//详情
    }
}
