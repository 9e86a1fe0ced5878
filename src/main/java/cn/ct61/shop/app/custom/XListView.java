/*
 * The header's inner content starts at height 0, and onTouchEvent changes that height as the
 * finger moves. setHeaderHeight is the only place that resizes the header, and it picks the hint
 * from the refreshing flag and the height. A footer tap or a header release calls the listener.
 * The caller ends each one with stopRefresh or setPullLoadEnable, which clear the refreshing and
 * loading flags.
 */
package cn.ct61.shop.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list with a pull-to-refresh header (pulled down past its height, then released, it asks the
 * listener to refresh) and a load-more footer (tapped, it asks the listener for the next page).
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final LinearLayout headerContent;
	private final TextView headerHint;
	private final TextView headerTime;
	private final TextView footerHint;
	private final int refreshHeight;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loading;
	private float lastY;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 60dp in pixels: the height the header must pass to trigger a refresh, and the height it
		// is held at while refreshing; at density 2 it is 120 px.
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerTime = new TextView(context);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		// Height 0 hides the header until a pull; it is added as not selectable, so taps on it do
		// nothing.
		header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		LinearLayout footer = new LinearLayout(context);
		footerHint = new TextView(context);
		footerHint.setGravity(Gravity.CENTER);
		footerHint.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
		footer.addView(footerHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The loading flag blocks a second tap until setPullLoadEnable ends the load.
				if (pullLoad && !loading && listener != null) {
					loading = true;
					footerHint.setText("正在加载...");
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footer, null, false);
		setPullLoadEnable(false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Shows or hides the footer; either way a load in progress is over. */
	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		loading = false;
		footerHint.setText("查看更多");
		footerHint.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最近更新：" + time);
	}

	public void stopRefresh() {
		refreshing = false;
		setHeaderHeight(0);
	}

	private int headerHeight() {
		return headerContent.getLayoutParams().height;
	}

	private void setHeaderHeight(int height) {
		headerContent.getLayoutParams().height = height;
		headerContent.requestLayout();
		// Refreshing wins over the height; otherwise, with refreshHeight 120, a height of 121
		// reads as release-to-refresh and 120 still as pull.
		headerHint.setText(refreshing ? "正在刷新..." : height > refreshHeight ? "松开刷新数据" : "下拉刷新");
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Takes the move only when the list is at its top, and only while pulling down or
			// while the header is already open, so an upward move can close the header again.
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || deltaY > 0)) {
				// Dividing by 1.8 damps the pull, so a 90 px finger move opens the header 50 px;
				// the height never goes below 0.
				setHeaderHeight(Math.max(0, headerHeight() + (int) (deltaY / 1.8f)));
				return true;
			}
			break;
		default:
			// Up, cancel and any other action end the pull. Past the threshold with a listener
			// set, the header is held at refreshHeight and onRefresh is called; otherwise the
			// header closes.
			if (!refreshing && headerHeight() > 0) {
				if (headerHeight() > refreshHeight && listener != null) {
					refreshing = true;
					setHeaderHeight(refreshHeight);
					listener.onRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
