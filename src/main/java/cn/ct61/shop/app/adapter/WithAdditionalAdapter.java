/*
 * Shows add-on purchase items in a RecyclerView with single-choice checkboxes and reports each
 * choice to an OnSelectPriceListener. mSelectedPos tracks the selected index; it is seeded from
 * the items' selected flags in the constructor and again during binding. A checkbox tap reconciles
 * three things, the JJGItem flags, the visible checkbox found through the RecyclerView passed in,
 * and mSelectedPos, then notifies the listener. Rows that are off screen are refreshed with
 * notifyItemChanged instead of being changed directly. Tapping a row's body opens the goods page,
 * and setSelectGone lets the host drop a selection whose box was unchecked.
 */
package cn.ct61.shop.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.JJGItem;
import cn.ct61.shop.app.common.ShopHelper;

import com.bumptech.glide.Glide;

import java.util.List;

public class WithAdditionalAdapter extends RecyclerView.Adapter<WithAdditionalAdapter.MyViewHolder> {

    private final LayoutInflater inflater;
    private List<JJGItem> mList;

    private OnSelectPriceListener onSelectPriceListener;
    private final RecyclerView mRecycleView;

    private MyViewHolder mHolder;

    /**
     * Index of the selected item. 0 is also the value after a deselection, so on its own it does
     * not mean item 0 is selected.
     */
    private int mSelectedPos = 0;

    private final Context mContext;

    public WithAdditionalAdapter(Context context,List<JJGItem> list, RecyclerView recyclerView) {
        mContext = context;
        inflater = LayoutInflater.from(mContext);
        mList = list;
        mRecycleView = recyclerView;
        // The list must be non-null. If several items are flagged selected, the last one wins;
        // with none flagged, the index stays 0.
        for (int a=0; a<mList.size(); a++) {
            if (mList.get(a).isSelected()) {
                mSelectedPos = a;
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout
                .cart_listview_jjg_info_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Holds only the most recently bound holder and is overwritten on every bind.
        mHolder = holder;
        final JJGItem item = mList.get(position);

        Glide.with(mContext).load(item.getImgUrl()).into(holder.iv_picture);

        holder.tv_name.setText(item.getName());

        // setFlags replaces the paint's flags with strike-through alone, marking the original
        // price; it runs on each bind because holders are reused.
        holder.tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        holder.tv_current_price.setText(item.getCurrent_price());
        holder.tv_original_price.setText(item.getPrice());

        holder.checkBox.setChecked(item.isSelected());
        // Binding a flagged row moves mSelectedPos to it, which keeps the index in step with flags
        // changed elsewhere.
        if (item.isSelected()) {
            mSelectedPos = position;
        }

        holder.relativalayout_jjg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShopHelper.showGoods(mContext,item.getId());
            }
        });

        // Each branch that reports calls onSelectPriceListener without a null check, so
        // setOnSelectPriceListener must be called before any tap.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Looks up the previously selected row; the result is null when that row is not
                // laid out on screen.
                MyViewHolder itemViewHolder = (MyViewHolder) mRecycleView
                        .findViewHolderForLayoutPosition(mSelectedPos);

                // When the tapped row is already the selected one, the box has already toggled, so
                // its new state decides between keeping and dropping the selection.
                if (mSelectedPos == position) {
                    JJGItem item = mList.get(mSelectedPos);
                    if (itemViewHolder != null) {
                        if (itemViewHolder.checkBox.isChecked()) {
                            //设置选择
                            itemViewHolder.checkBox.setChecked(true);
                            item.setSelected(true);
                            mSelectedPos = position;
                            onSelectPriceListener.selectPrice(mList.get(mSelectedPos), position, true);
                        } else {
                            //设置取消
                            itemViewHolder.checkBox.setChecked(false);
                            item.setSelected(false);
                            // On a deselect, the index resets to 0 and the listener receives item
                            // 0 with the tapped position and false.
                            mSelectedPos = 0;
                            onSelectPriceListener.selectPrice(mList.get(mSelectedPos), position, false);
                        }
                    } else {
                        //没有显示到屏幕，重新刷新，实现单选效果
                        notifyItemChanged(mSelectedPos);
                    }
                } else {
                    //取消上一个item的选择
                    if (itemViewHolder != null) {
                        itemViewHolder.checkBox.setChecked(false);
                    } else {
                        //没有显示到屏幕，重新刷新，实现单选效果
                        notifyItemChanged(mSelectedPos);
                    }
                    // The old flag is cleared whether or not its row is visible, then the tapped
                    // item becomes selected and is reported with true. For example, moving from 0
                    // to 3 clears item 0 and sets item 3, and mSelectedPos becomes 3.
                    mList.get(mSelectedPos).setSelected(false);

                    mSelectedPos = position;
                    JJGItem item = mList.get(mSelectedPos);
                    item.setSelected(true);

                    JJGItem item1 = mList.get(position);
                    onSelectPriceListener.selectPrice(item1, position, true);

                    //设置新的item被选中
                    holder.checkBox.setChecked(true);
                }

            }
        });
    }

    // 设置没有加价购相应的隐藏操作
    public void setSelectGone () {
        // Acts only when the row at mSelectedPos is laid out (else itemViewHolder is null). When its
        // box is unchecked, the flag is cleared, mSelectedPos resets to 0, and the listener receives
        // item 0 with false.
        mList.get(mSelectedPos).isSelected();
        MyViewHolder itemViewHolder = (MyViewHolder) mRecycleView
                .findViewHolderForLayoutPosition(mSelectedPos);
        if (itemViewHolder != null && !itemViewHolder.checkBox.isChecked()) {
            itemViewHolder.checkBox.setChecked(false);
            mList.get(mSelectedPos).setSelected(false);

            mSelectedPos = 0;
            onSelectPriceListener.selectPrice(mList.get(mSelectedPos), mSelectedPos, false);

        }
    }

    /**
     * Replaces the list without rescanning its flags; mSelectedPos catches up only as flagged rows
     * bind.
     */
    public void setAdapter(List<JJGItem> data) {
        this.mList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since both the constructor and this call read its size.
        return mList.size();
    }

    public void setOnSelectPriceListener(OnSelectPriceListener onSelectPriceListener) {
        this.onSelectPriceListener = onSelectPriceListener;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private CheckBox checkBox;
        private ImageView iv_picture;
        private TextView tv_name;
        private TextView tv_count;
        private TextView tv_original_price;
        private TextView tv_current_price;
        private RelativeLayout relativalayout_jjg;

        public MyViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            iv_picture = (ImageView) itemView.findViewById(R.id.iv_picture);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_count = (TextView) itemView.findViewById(R.id.tv_count);
            tv_original_price = (TextView) itemView.findViewById(R.id.tv_original_price);
            tv_current_price = (TextView) itemView.findViewById(R.id.tv_current_price);
            relativalayout_jjg = (RelativeLayout) itemView.findViewById(R.id.relativalayout_jjg);
        }
    }

    /**
     * isClick is true when an item becomes selected and false when the selection is dropped;
     * position is the tapped row.
     */
    public interface OnSelectPriceListener {
        void selectPrice(JJGItem recordBean, int position, boolean isClick);
    }
}
