/*
 * Single-choice variant built on cart_listview_jjg_info_item: each JJGItem row shows name, a fixed
 * "x1" count, price and a Glide image with a placeholder. A RadioButton is checked only on the row
 * whose position equals currentCheckedItemPosition. Row taps go to OnItemClickListener with the
 * position and the item id, and the host is expected to call check(position) to move the
 * selection. check stores the position and rebinds every row, so the old radio clears and the new
 * one fills.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.JJGItem;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.SystemHelper;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class JJGInfoAdapterM extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    public final static int TYPE_INFO = 99;
    private LayoutInflater inflater;
    private Context context;
    private List<MultiItemEntity> list;
    private String json;
    // ImageLoader显示照片的相关变量
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public JJGInfoAdapterM(List<MultiItemEntity> data, Context context) {
        super(data);
        list = data;
        this.context = context;
        addItemType(TYPE_INFO, R.layout.cart_listview_jjg_info_item);
        // 默认的选择项
        currentCheckedItemPosition = -1;
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity multiItemEntity) {
        switch (holder.getItemViewType()) {
            case TYPE_INFO:
                // This same adapter position is compared with currentCheckedItemPosition below, so
                // check must be given positions of the same kind that onItemClick reports.
                int position = holder.getAdapterPosition(); //用于标识点击的是那一根条目
                final JJGItem item = (JJGItem) multiItemEntity;
                holder.setText(R.id.tv_name, item.getName());// 商品名称
                holder.setText(R.id.tv_count, "x1");
                holder.setText(R.id.tv_current_price, item.getPrice());// 商品价格
                final ImageView iv = (ImageView) holder.getView(R.id.iv_picture);
                // 单选
                final RadioButton btnSelect = (RadioButton) holder.getView(R.id.btnSelectStore);
                // 添加点击监听事件
                final int finalPosition = position;
                // The position is captured at bind time; the click listener is replaced on each
                // bind, so it stays current after recycling or a full refresh.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onItemClickListener != null) {
                            onItemClickListener.onItemClick(v, finalPosition, getItemId(finalPosition),item.getId());
                        }
                    }
                });
                // 单选
                if (currentCheckedItemPosition == position){
                    // Both branches set the radio explicitly, because a recycled holder keeps the
                    // checked state of the row it showed before.
                    btnSelect.setChecked(true);
                }else {
                    btnSelect.setChecked(false);
                }
                // Glide加载图片
                Glide.with(context).load(item.getGoods_image()).placeholder(R.drawable.picture).into(iv);
            // The TYPE_INFO case falls through to default, which only breaks.
            default:
                break;
        }
    }

    /**
     * Set to -1 in the constructor; that value matches no adapter position, so no radio starts
     * checked.
     */
    private int currentCheckedItemPosition;
    public void setDefaultCheckedItemPosition(int position) {
        currentCheckedItemPosition = position;
    }

    public int getCheckedItemPosition() {
        return currentCheckedItemPosition;
    }

    /**
     * Use this to change the selection, not setDefaultCheckedItemPosition alone. Without the
     * notify, visible rows keep their old radio state until they are rebound.
     */
    public void check(int position) {
        setDefaultCheckedItemPosition(position);
        notifyDataSetChanged();
    }

    /**
     * 选中某项
     */
    public interface OnCheckedListener {
        public void onChecked(String id);
    }

    public interface OnItemClickListener{
        public void onItemClick(View view,int position,long itemId,String item_id);
    }

    /**
     * Stays null until setOnItemClickListener is called; row taps are ignored until then.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(@NonNull OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }



}
