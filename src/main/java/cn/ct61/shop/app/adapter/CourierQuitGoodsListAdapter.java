/*
 * Shows the seller's courier returns in quitgoods_list_item rows and, for pending returns, lets
 * the seller confirm that the goods came back. The type, fixed at construction, decides the row
 * label and whether the confirm button shows. Confirming asks through a dialog. receive then posts
 * the refund id with the seller key kept in shared preferences and, on success, calls
 * CourierQuitGoodsRefresh.refresh with the row index. setInfos only swaps the list, so the owner
 * must call notifyDataSetChanged afterwards.
 */
package cn.ct61.shop.app.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Courier returns of the seller. Type 1 (pending): the seller confirms that the returned goods
 * arrived (act=seller_return&op=receive), then refresh(position) is called. Type 2: completed.
 */
public class CourierQuitGoodsListAdapter extends BaseAdapter {

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private Context context;
    private ArrayList<QuitGoodsInfos> infos;
    /**
     * Owner callback, run only after the server answers 200 to a receipt.
     */
    private CourierQuitGoodsRefresh courierQuitGoodsRefresh;
    private int type;//1 未完成快递退货，2 已完成快递退货

    public interface CourierQuitGoodsRefresh {
        void refresh(int position);
    }

    public CourierQuitGoodsListAdapter(Context context, CourierQuitGoodsRefresh courierQuitGoodsRefresh, int type) {
        this.context = context;
        this.courierQuitGoodsRefresh = courierQuitGoodsRefresh;
        this.type = type;
        // Built once per adapter and shared by every row.
        options = SystemHelper.getRoundedBitmapDisplayImageOptions(100);
    }

    /**
     * Does not notify the list view, so the owner must call notifyDataSetChanged after setting.
     */
    public void setInfos(ArrayList<QuitGoodsInfos> infos) {
        this.infos = infos;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.quitgoods_list_item, null);
        }
        final QuitGoodsInfos info = infos.get(position);
        ((TextView) convertView.findViewById(R.id.order_sn)).setText("订单号 : " + info.getOrder_sn());
        imageLoader.displayImage(info.getGoods_image(), (ImageView) convertView.findViewById(R.id.goods_image), options, animateFirstListener);
        ((TextView) convertView.findViewById(R.id.goods_name)).setText(info.getGoods_name());
        ((TextView) convertView.findViewById(R.id.refund_amount)).setText("￥" + info.getRefund_amount());
        ((TextView) convertView.findViewById(R.id.goods_num)).setText("×" + info.getGoods_num());
        ((TextView) convertView.findViewById(R.id.total_price)).setText("￥" + info.getRefund_amount());
        ((TextView) convertView.findViewById(R.id.refuse)).setText(type == 1 ? "快递退货" : "已完成快递退货");
        // The check-code view in the row layout is always hidden for returns.
        convertView.findViewById(R.id.my_checkcode).setVisibility(View.GONE);
        convertView.findViewById(R.id.details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an order id the tap does nothing, so the details screen is never opened
                // with an empty id.
                if (!TextUtils.isEmpty(info.getOrder_id())) {
                    Intent i = new Intent(context, ShangjiaOrderDetailsActivity.class);
                    i.putExtra("order_id", info.getOrder_id());
                    context.startActivity(i);
                }
            }
        });
        TextView consent = (TextView) convertView.findViewById(R.id.consent);
        // Only pending returns (type 1) show the confirm button. For type 2 it is GONE, so its
        // listener is never reached.
        consent.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        consent.setText("确认收货");
        consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative button has a null listener, so cancelling just closes the dialog.
                // Only the positive button calls receive.
                new AlertDialog.Builder(context).setTitle("选择").setMessage("是否确认已收到退货!")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                receive(info.getRefund_id(), position);
                            }
                        }).create().show();
            }
        });
        return convertView;
    }

    //确认收到退货
    private void receive(String refund_id, final int position) {
        // The loading dialog stays up until the reply arrives in the callback.
        ToastUtil.showLodingDialog(context, "请稍后~~~");
        HashMap<String, String> map = new HashMap<String, String>();
        // Uses the seller key saved under store_merchants_key, not the member login key the
        // launcher sends.
        map.put("key", SpUtils.getSpString(context, "store_merchants_key"));
        map.put("refund_id", refund_id);
        RemoteDataHandler.asyncLoginPostDataString("https://www.shop.example/mobile/index.php?act=seller_return&op=receive",
                map, (MyShopApplication) context.getApplicationContext(), new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        // Dismissed before the code is checked, so it closes on success and on
                        // error alike.
                        ToastUtil.dissMissDialog();
                        if (data.getCode() == 200) {
                            ToastUtil.showSystemToast(context, "提交成功!");
                            // The position is the index captured when the row was bound, passed to
                            // the owner as-is.
                            courierQuitGoodsRefresh.refresh(position);
                        } else {
                            // Any code other than 200 hands the raw JSON reply to
                            // ShopHelper.showApiError.
                            ShopHelper.showApiError(context, data.getJson());
                        }
                    }
                });
    }
}
