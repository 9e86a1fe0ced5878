/*
 * One full-size, centre-cropped ImageView shows the picture at index. show() picks that picture by
 * wrapping the index over items, and setItems starts again at the first one. run() reposts itself
 * every ROLL_DELAY while auto roll is allowed and there is more than one item. A tap anywhere on
 * the layout reports the current index to the listener.
 */
package cn.ct61.shop.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.SystemHelper;

/**
 * Rolling pictures: shows one of its items (image URLs) at a time, moves on to the next every few
 * seconds once auto roll is allowed, and reports a tap with the index of the picture shown.
 */
public class AutoRollLayout extends FrameLayout implements View.OnClickListener, Runnable {

    private static final long ROLL_DELAY = 3000;

    private final ImageView image;
    private String[] items = new String[0];
    private int index;
    private boolean allowAutoRoll;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    public AutoRollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(this);
        show(0);
    }

    /** The pictures to roll through; none shows the default picture. */
    public void setItems(String... urls) {
        items = urls == null ? new String[0] : urls;
        show(0);
    }

    public void setAllowAutoRoll(boolean allow) {
        allowAutoRoll = allow;
        // Removing first keeps at most one pending run queued, so calling this twice does not make
        // the pictures roll twice as fast.
        removeCallbacks(this);
        if (allow) {
            postDelayed(this, ROLL_DELAY);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public void run() {
        // With zero or one item the chain stops here and is not reposted; only another
        // setAllowAutoRoll(true) starts it again.
        if (allowAutoRoll && items.length > 1) {
            show(index + 1);
            postDelayed(this, ROLL_DELAY);
        }
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(index);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending roll; reattaching does not repost it unless setAllowAutoRoll(true) is
        // called again.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    private void show(int i) {
        if (items.length == 0) {
            index = 0;
            image.setImageResource(R.drawable.morentu2);
        } else {
            // Wraps past the end: with three items, show(3) shows index 0, so index is always a
            // valid position in items.
            index = i % items.length;
            ImageLoader.getInstance().displayImage(items[index], image, SystemHelper.getDisplayImageOptions());
        }
    }
}
