/*
 * Shows a store's posts in a list and opens a full-screen popup with a post's image when that
 * image is tapped. onCreate reads the store id from the intent and sends one request, whose
 * callback fills both the `infos` field and the adapter. `showPopwin` later reads `infos` by the
 * adapter position, so the popup and the list depend on the same response. There is no refresh
 * gesture, so the list is loaded only once for each activity instance.
 */
package cn.ct61.shop.app.ui.newstore;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.adapter.NewMessageAdapter;
import cn.ct61.shop.app.bean.NewMessageInfo;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageActivity extends BaseActivity {
	private PullToRefreshListView pulllv;
	private NewMessageAdapter adapter;
	private MyShopApplication myApplication;
	/**
	 * Assigned only in the response callback and read by position in `showPopwin`, so it must hold
	 * the same list that was handed to the adapter.
	 */
	List<NewMessageInfo> infos;
	private String id;
	private PopupWindow popupWindow;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getDisplayImageOptions();
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/*
	 * (non-Javadoc)
	 * @see cn.ct61.shop.app.ui.newstore.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before `http()`, because the request URL is built from it.
		id = getIntent().getStringExtra("store_id");
		myApplication=(MyShopApplication) getApplication();
		// The callback writes to `adapter`, so the adapter has to exist by the time the response
		// arrives.
		http();
	}

	/* (non-Javadoc)
	 * @see cn.ct61.shop.app.ui.newstore.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		pulllv=(PullToRefreshListView) findViewById(R.id.pulllv);
		// Pull gestures are switched off, so the one request from onCreate is the only load.
		pulllv.setMode(PullToRefreshBase.Mode.DISABLED);
		adapter=new NewMessageAdapter(this, new NewMessageAdapter.NewMessageOnClickListening() {
			
			@Override
			public void imageOnClickListening(int position) {
				DebugUtils.printLogD("1111111111111");
				// The popup is anchored on the list view, and the position indexes `infos`.
				showPopwin(pulllv,position);
			}
		});
		pulllv.setAdapter(adapter);
	}

	/* (non-Javadoc)
	 * @see cn.ct61.shop.app.ui.newstore.BaseActivity#initTitile()
	 */
	@Override
	protected void initTitile() {
		View back=findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * Each call inflates a new view and a new PopupWindow and replaces the `popupWindow` field.
	 * Tapping the image dismisses whichever popup the field holds at that moment.
	 */
	private void showPopwin(View view, int position) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.pop_image_newmessage,
				null);
		ImageView image=(ImageView) contentView.findViewById(R.id.image);
		// The post's `strace_content` value is loaded as the image URL through the shared image
		// loader options and the first-display listener.
		imageLoader.displayImage(infos.get(position).getStrace_content(),
				 image, options, animateFirstListener);
		// The popup fills the screen and is focusable, which is the `true` argument.
		popupWindow =new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);
		image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
		// 设置PopupWindow可触摸
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false does not consume the touch, so the popup handles it normally.
				return false;
			}
		});

		// 需要设置一下此参数，点击外边可消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		// With NO_GRAVITY and 0,0 offsets, the popup is placed at the top-left of the anchor's
		// window.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);

	}

	/**
	 * http请求
	 */
	@Override
	protected void http() {
		String url = "https://www.shop.example/mobile/index.php?act=store&op=store_sns3&store_id="
				+ id;
		DebugUtils.printLogD(url);
		HashMap<String, String> map = new HashMap<String, String>();
		// The store id travels in the URL, so the form map is empty. The application object is
		// passed to this login variant of the call.
		RemoteDataHandler.asyncLoginPostDataString(url, map, myApplication, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				 // Dismisses any loading dialog, whatever the response code.
				 ToastUtil.dissMissDialog();
				String json = data.getJson();
				DebugUtils.printLogD(json);
				if (data.getCode() == 200) {
					try {
						JSONObject object=new JSONObject(json);
						Type listtype = new TypeToken<List<NewMessageInfo>>() {
			    		}.getType();
						Gson gson = new Gson();
						// The list sits under the "data" key of the response object.
						infos=gson.fromJson(object.getString("data"), listtype);
						// An empty list only shows a toast and leaves the adapter's current
						// contents in place.
						if (infos.size() == 0) {
							ToastUtil.showSystemToast(NewMessageActivity.this,"还没有发布新鲜事!");
						} else {
							adapter.setInfos(infos);
						}
					} catch (JSONException e) {
						// A parse failure is only printed. If `getString` throws, `infos` keeps
						// its previous value.
						e.printStackTrace();
					}
				}else {
					// Any code other than 200 passes the raw body to the shared API error display.
					ShopHelper.showApiError(NewMessageActivity.this, json);
				}
				
			}
		});
		
	}

	/* (non-Javadoc)
	 * @see cn.ct61.shop.app.ui.newstore.BaseActivity#getView()
	 */
	@Override
	protected View getView() {
		return View.inflate(this, R.layout.activity_newmessage, null);
	}

}
