/*
 * Feeds a BaseMultiItemQuickAdapter with one view type, TYPE_INFO, drawn from
 * listview_jjg_info_item. convert casts each entity of that type to JJGItem and shows its name,
 * its price with a ￥ prefix and its image through Universal Image Loader. Tapping the info area
 * opens GoodsDetailsActivity with the item id under the "goods_id" extra.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.JJGItem;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.ui.type.GoodsDetailsActivity;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class JJGInfoAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Entities whose item type is 99 get the layout registered in the constructor; any other type
     * is bound by the empty default branch.
     */
    public final static int TYPE_INFO = 99;
    private LayoutInflater inflater;
    private Context context;
    private List<MultiItemEntity> list;
    private String json;
    // ImageLoader显示照片的相关变量
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    public JJGInfoAdapter(List<MultiItemEntity> data, Context context) {
        super(data);
        list = data;
        this.context = context;
        // The type must be registered before binding so the base adapter can inflate the right
        // layout for TYPE_INFO rows.
        addItemType(TYPE_INFO, R.layout.listview_jjg_info_item);
    }

    @Override
    protected void convert(BaseViewHolder holder, final MultiItemEntity multiItemEntity) {
        switch (holder.getItemViewType()) {
            case TYPE_INFO:
                // Every TYPE_INFO entity must be a JJGItem, or this cast throws
                // ClassCastException.
                final JJGItem item = (JJGItem) multiItemEntity;
                holder.setText(R.id.tv_goodsName, item.getName());// 商品名称
                holder.setText(R.id.tv_price, "￥" + item.getPrice());// 商品价格
                //IamgeLoader加载图片
                final ImageView goodsImg = (ImageView) holder.getView(R.id.goodsImg);
                imageLoader.displayImage(item.getImgUrl(), goodsImg, options, animateFirstListener);
                //跳转到商品详情
                LinearLayout llGoodsInfo = (LinearLayout) holder.getView(R.id.llGoodsInfo);
                llGoodsInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent has no FLAG_ACTIVITY_NEW_TASK, so the context passed in must
                        // be an Activity for startActivity to work.
                        Intent it = new Intent(context,GoodsDetailsActivity.class);
                        it.putExtra("goods_id",item.getId());
                        context.startActivity(it);
                    }
                });
            // The TYPE_INFO case falls through into default, which only breaks, so nothing extra
            // runs.
            default:
                break;
        }
    }


}
