/*
 * Shows either a store's new goods or its activities, choosing the fragment from the "title"
 * intent extra and passing it the store id. initTitile copies `store_id` and `title` from the
 * extras into fields, and initView reads them, so initTitile must run before initView. A title
 * that matches neither string adds no fragment and leaves the content area empty.
 */
package cn.ct61.shop.app.ui.newstore;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.ui.store.StoreActivitiesFragment;
import cn.ct61.shop.app.ui.store.StoreNewGoodsFragment;

/**
 * 
 * 新品上线、店铺活动界面
 *
 */
public class StoreGoodsClassActivity extends BaseActivity {
	private StoreActivitiesFragment storeActivityFragment;
	private StoreNewGoodsFragment storeNewGoodsFragment;
	private String store_id;
	private String title;

	@Override
	protected void initView() {

		// Calling equals on the constant means a null title matches neither branch and throws
		// nothing.
		if ("新品上线".equals(title)) {
			storeNewGoodsFragment = StoreNewGoodsFragment.newInstance(store_id);
			// `fragmentManager` is inherited from BaseActivity. Each branch adds its fragment into
			// the `content` container and commits once.
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.content, storeNewGoodsFragment);
			fragmentTransaction.commit();
		} else if ("店铺活动".equals(title)) {
			storeActivityFragment = StoreActivitiesFragment
					.newInstance(store_id);
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.content, storeActivityFragment);
			fragmentTransaction.commit();
		}
	}

	@Override
	protected void initTitile() {
		Bundle bundle = getIntent().getExtras();
		// These fields are read later by initView to pick the fragment and build it.
		store_id = bundle.getString("store_id");
		title = bundle.getString("title");
		View back = findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				finish();
				// Plays the slide-right animation pair as the activity closes.
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		TextView title_id = (TextView) findViewById(R.id.title);
		title_id.setText(title);
	}

	
	@Override
	protected View getView() {
		return View.inflate(this, R.layout.activity_storegoods_class, null);
	}

}
