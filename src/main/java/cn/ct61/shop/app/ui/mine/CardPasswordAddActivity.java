/*
 * Gives the red packet and voucher password screens one shared body. A subclass passes only its
 * layout, the ids of its two tabs, the list screen, the endpoint and the done text. onCreate marks
 * the add tab active and wires the list tab and the submit button. submit posts the member's login
 * key with the typed code. On a 200 answer it toasts the done text and leaves through showList,
 * the same path a tap on the list tab takes.
 */
package cn.ct61.shop.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.ct61.shop.app.BaseActivity;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.utils.ToastUtil;

import java.util.HashMap;

/**
 * The member types a card password and what the card holds joins their list; then, as the list's
 * tab does, this screen gives way to the list.
 */
public abstract class CardPasswordAddActivity extends BaseActivity {

	private final int layout;
	/**
	 * Ids of the two tab views in the layout: listTab leads to listScreen, and addTab stands for
	 * this screen.
	 */
	private final int listTab;
	private final int addTab;
	private final Class<?> listScreen;
	private final String url;
	private final String doneText;
	private EditText etPwdCode;

	/**
	 * Package-private, so only subclasses in this package build one. Each passes constants from
	 * its public no-argument constructor, which Android needs in order to create the activity.
	 */
	CardPasswordAddActivity(int layout, int listTab, int addTab, Class<?> listScreen, String url, String doneText) {
		this.layout = layout;
		this.listTab = listTab;
		this.addTab = addTab;
		this.listScreen = listScreen;
		this.url = url;
		this.doneText = doneText;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		setCommonHeader("");
		// The add tab is the current one, so it is drawn in its activated state.
		findViewById(addTab).setActivated(true);
		findViewById(listTab).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showList();
			}
		});
		etPwdCode = (EditText) findViewById(R.id.etPwdCode);
		findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});
	}

	private void showList() {
		startActivity(new Intent(this, listScreen));
		// finish() drops this screen from the back stack, so Back on the list does not return
		// here.
		finish();
	}

	private void submit() {
		MyShopApplication myApplication = (MyShopApplication) getApplicationContext();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());
		// The code is trimmed, so spaces around a typed or pasted code are not sent; an empty
		// field goes out as an empty string.
		params.put("pwd_code", etPwdCode.getText().toString().trim());
		ToastUtil.showLodingDialog(this, "");
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				// The dialog is dismissed first on every answer, success or failure.
				ToastUtil.dissMissDialog();
				if (data.getCode() == 200) {
					ToastUtil.showSystemToast(CardPasswordAddActivity.this, doneText);
					showList();
				} else {
					// On any non-200 answer the screen stays open with the code still typed, so
					// the member can retry.
					ShopHelper.showApiError(CardPasswordAddActivity.this, data.getJson());
				}
			}
		});
	}
}
