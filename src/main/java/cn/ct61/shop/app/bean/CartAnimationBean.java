/*
 * Pairs a Drawable with an int array named start_location; both are stored and returned as the
 * same references, with no copy and no length check.
 */
package cn.ct61.shop.app.bean;

import android.graphics.drawable.Drawable;

import java.util.Arrays;

public class CartAnimationBean {

	private Drawable drawable;
	private int[] start_location;

	public Drawable getDrawable() {
		return drawable;
	}

	public void setDrawable(Drawable drawable) {
		this.drawable = drawable;
	}

	public int[] getStart_location() {
		return start_location;
	}

	public void setStart_location(int[] start_location) {
		this.start_location = start_location;
	}

	@Override
	public String toString() {
		// Arrays.toString prints the array's contents, such as [120, 480], or null if no array was
		// set.
		return "CartAnimationBean{" +
				"drawable=" + drawable +
				", start_location=" + Arrays.toString(start_location) +
				'}';
	}
}
