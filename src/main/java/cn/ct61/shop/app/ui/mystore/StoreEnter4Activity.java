/*
 * Collects a store applicant's financial details and submits them: a bank account, an optional
 * separate settlement account, a tax registration number, a taxpayer ID and two document images.
 * Every click goes through onClick. Address rows open an address dialog, the image rows open a
 * photo dialog tagged "1" or "2", and the checkbox row shows or hides the settlement section.
 * Images come back through onActivityResult, are size-checked and uploaded. The upload callback
 * files the server's answer under the dialog's tag in imageFileHashMap, which next_step requires
 * before it posts everything and, on success, opens StoreEnter5Activity.
 */
package cn.ct61.shop.app.ui.mystore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.ImageFile;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.FileUtils;
import cn.ct61.shop.app.common.LogHelper;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.common.T;
import cn.ct61.shop.app.custom.NCAddressDialog;
import cn.ct61.shop.app.custom.PhotoBottomDialog;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ncinterface.INCOnAddressDialogConfirm;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.NetworkUtils;
import cn.ct61.shop.app.utils.ToastUtil;
import cn.ct61.shop.app.xrefresh.utils.LogUtils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreEnter4Activity extends BaseActivity implements View.OnClickListener {
	/**
	 * Shared by both address fields; each click builds a new dialog whose confirm callback writes
	 * only to the field that opened it.
	 */
	private NCAddressDialog myAddressDialog;

	private EditText bank_account_name, bank_account_number, bank_name, bank_code, tax_registration_certificate, taxpayer_id,
			settlement_bank_account_name, settlement_bank_account_number, settlement_bank_name, settlement_bank_code;
	
	private TextView bank_address,settlement_bank_address;

	/**
	 * Checked means the settlement account is the same as the bank account. The settlement inputs
	 * in is_show are then hidden, not validated, and filled from the bank fields on submit.
	 */
	private CheckBox is_bank_cb;

	private View next_step;

	private LinearLayout bank_linear,is_bank_code,is_show,taxpayer_linear;
	private ImageView bank_image1,taxpayer_image2;
	

	private MyShopApplication myApplication;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private DisplayImageOptions options = SystemHelper.getRoundedBitmapDisplayImageOptions(0);

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

	/**
	 * Request code that onActivityResult treats as a chosen file whose Uri must be resolved to a
	 * path.
	 */
	public static final int SELELCT_FILE_TO_UPLOAD_ITEM = 108;

	/**
	 * Request code that onActivityResult treats as a captured photo, whose path is read from
	 * myApplication.getImgPath().
	 */
	private static final int FLAG_CHOOSE_PHONE = 6;
	
	/**
	 * Keyed by the photo dialog tag: "1" holds the bank licence image and "2" the tax certificate
	 * image. A later upload for the same tag replaces the earlier entry, and next_step refuses to
	 * submit until both keys exist.
	 */
	private HashMap<String, ImageFile> imageFileHashMap = new HashMap<String, ImageFile>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for the login key sent with both requests and for the stored path of a captured
		// photo.
		myApplication = (MyShopApplication) getApplicationContext();
	}

	@Override
	protected void initView() {
		
		next_step = findViewById(R.id.next_step);
		next_step.setOnClickListener(this);

		bank_account_name = (EditText) findViewById(R.id.bank_account_name);
		bank_account_number = (EditText) findViewById(R.id.bank_account_number);
		bank_name = (EditText) findViewById(R.id.bank_name);
		bank_code = (EditText) findViewById(R.id.bank_code);
		bank_address = (TextView) findViewById(R.id.bank_address);
		bank_linear = (LinearLayout) findViewById(R.id.bank_linear);
		bank_image1 = (ImageView) findViewById(R.id.bank_image1);
		is_bank_code = (LinearLayout) findViewById(R.id.is_bank_code);

		is_bank_cb = (CheckBox) findViewById(R.id.is_bank_cb);
		is_show = (LinearLayout) findViewById(R.id.is_show);
		

		settlement_bank_account_name = (EditText) findViewById(R.id.settlement_bank_account_name);
		settlement_bank_account_number = (EditText) findViewById(R.id.settlement_bank_account_number);
		settlement_bank_name = (EditText) findViewById(R.id.settlement_bank_name);
		settlement_bank_code = (EditText) findViewById(R.id.settlement_bank_code);
		settlement_bank_address = (TextView) findViewById(R.id.settlement_bank_address);

		tax_registration_certificate = (EditText) findViewById(R.id.tax_registration_certificate);
		taxpayer_id = (EditText) findViewById(R.id.taxpayer_id);
		taxpayer_linear = (LinearLayout) findViewById(R.id.taxpayer_linear);
		taxpayer_image2 = (ImageView) findViewById(R.id.taxpayer_image2);
		
		// The address texts, image rows and checkbox row all share this activity as listener, so
		// their behaviour lives in one switch in onClick.
		bank_address.setOnClickListener(this);
		bank_linear.setOnClickListener(this);
		bank_image1.setOnClickListener(this);
		taxpayer_linear.setOnClickListener(this);
		taxpayer_image2.setOnClickListener(this);
		is_bank_code.setOnClickListener(this);
		is_bank_cb.setOnClickListener(this);
		settlement_bank_address.setOnClickListener(this);
		
	}

	@Override
	protected void initTitile() {
		findViewById(R.id.btnBack).setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});

		((TextView) findViewById(R.id.tvCommonTitle)).setText("财务资质信息");
	}

	@Override
	protected View getView() {
		// Activity容器
		return View.inflate(this, R.layout.activity_store_enter4, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_step:
			next_step();
			break;
			
		case R.id.taxpayer_linear:
		case R.id.taxpayer_image2:
			// Tag "2" marks the upload as the taxpayer image; uploadImage reads this tag from the
			// dialog to choose the slot.
			bottomDialog = new PhotoBottomDialog(StoreEnter4Activity.this, "2");
			bottomDialog.show();
			break;
			
		case R.id.bank_address:
			myAddressDialog = new NCAddressDialog(StoreEnter4Activity.this);
			myAddressDialog.setOnAddressDialogConfirm(new INCOnAddressDialogConfirm() {

				@Override
				public void onAddressDialogConfirm(String cityId, String areaId, String mAreaTxt) {
					// Only the display text is kept, with dashes turned to spaces, e.g. "A-B-C"
					// becomes "A B C"; cityId and areaId are dropped.
					bank_address.setText(mAreaTxt.replace("-", " "));
				}
			});

			myAddressDialog.show();
			break;
			
		case R.id.bank_linear:
		case R.id.bank_image1:
			bottomDialog = new PhotoBottomDialog(StoreEnter4Activity.this, "1");
			bottomDialog.show();
			break;
			
		case R.id.is_bank_cb:
			// the box has already toggled itself: undo it, so that it toggles once below
			is_bank_cb.toggle();
		case R.id.is_bank_code:
			if(is_bank_cb.isChecked()){
				is_bank_cb.setChecked(false);
				is_show.setVisibility(View.VISIBLE);
			}else{
				is_bank_cb.setChecked(true);
				is_show.setVisibility(View.GONE);
			}
			break;
			
		case R.id.settlement_bank_address:
			myAddressDialog = new NCAddressDialog(StoreEnter4Activity.this);
			myAddressDialog.setOnAddressDialogConfirm(new INCOnAddressDialogConfirm() {

				@Override
				public void onAddressDialogConfirm(String cityId, String areaId, String mAreaTxt) {
					settlement_bank_address.setText(mAreaTxt.replace("-", " "));
				}
			});

			myAddressDialog.show();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case FLAG_CHOOSE_PHONE:
			if (resultCode == RESULT_OK) {
				String imgpath = myApplication.getImgPath();
				LogHelper.e("imgpath", imgpath);
				File file = new File(imgpath);
				// Only files under 5 * 1024 * 1024 = 5,242,880 bytes are uploaded; larger files
				// get the "too large" toast, and so does an IOException from uploadImage.
				if (file.length() < 5 * 1024 * 1024) {
					try {
						uploadImage(file, imgpath);
					} catch (IOException e) {
						T.showShort(StoreEnter4Activity.this, "图片文件过大");
					}
				} else {
					T.showShort(StoreEnter4Activity.this, "图片文件过大");
				}

			}
			break;

		case SELELCT_FILE_TO_UPLOAD_ITEM:
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				LogHelper.e("uri", uri.toString());

				// A Uri that FileUtils cannot turn into a file path ends here, with a prompt to
				// take a photo directly instead.
				String path = FileUtils.getPath(StoreEnter4Activity.this, uri);
				if (TextUtils.isEmpty(path)) {
					T.showShort(StoreEnter4Activity.this, "请尝试直接拍照!");
					return;
				}
				File file = new File(path);
				if (file.length() < 5 * 1024 * 1024) {
					try {
						uploadImage(file, path);
					} catch (IOException e) {
						T.showShort(StoreEnter4Activity.this, "图片文件过大");
					}
				} else {
					T.showShort(StoreEnter4Activity.this, "图片文件过大");
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends the image under the form name "file", together with the login key. The bitmap comes
	 * from NetworkUtils.revitionImageSize(path, 800), not the raw file. A loading dialog stays up
	 * until the callback dismisses it, whether the request succeeds or fails.
	 */
	public void uploadImage(File file, String path) throws IOException {
		LogHelper.e("------", "上传图片:" + path);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("key", myApplication.getLoginKey());

		HashMap<String, Bitmap> bitmap = new HashMap<String, Bitmap>();
		bitmap.put("file", NetworkUtils.revitionImageSize(path, 800));
		ToastUtil.showLodingDialog(this, "请稍后~~~");
		// The field is copied now because a click during the upload can replace bottomDialog. The
		// callback must use the dialog that started this upload, or the image would land in the
		// wrong slot.
		final PhotoBottomDialog picker = bottomDialog;

		RemoteDataHandler.asyncBitmapPostString("https://www.shop.example/mobile/index.php?act=sns_album&op=ajax_upload_image", params, bitmap, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				ToastUtil.dissMissDialog();
				String json = data.getJson();
				LogHelper.e("------", json);
				// Here 200 marks a good upload. The body must be a JSON object; optString leaves
				// file_name and file_url empty when a key is missing, and they are still stored.
				if (data.getCode() == 200) {
					try {
						JSONObject obj = new JSONObject(json);

						String file_name = obj.optString("file_name");
						String file_url = obj.optString("file_url");

						ImageFile imageFile = new ImageFile();
						imageFile.setFile_name(file_name);
						imageFile.setFile_url(file_url);
						
						// The photo dialog that started the upload tells which image slot it belongs to
						if(picker != null){
							// Slot "1" shows the image in bank_image1 and slot "2" in
							// taxpayer_image2. The stored ImageFile's file_name is what next_step
							// later submits.
							if(picker.getId().equals("1")){
								imageLoader.displayImage(file_url, bank_image1, options, animateFirstListener);
								imageFileHashMap.put("1", imageFile);
							}
							if(picker.getId().equals("2")){
								imageLoader.displayImage(file_url, taxpayer_image2, options, animateFirstListener);
								imageFileHashMap.put("2", imageFile);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						T.showShort(StoreEnter4Activity.this, "文件上传失败");
					}
				} else {
					T.showShort(StoreEnter4Activity.this, "文件上传失败");
				}

			}
		});
	}
	
	/**
	 * Checks the fields in a fixed order and shows a toast for the first empty one only, so the
	 * user fixes one field per tap. The request is built only when every check passes.
	 */
	private void next_step() {

		String bank_account_name_t = bank_account_name.getText().toString().trim();
		String bank_account_number_t = bank_account_number.getText().toString().trim();
		String bank_name_t = bank_name.getText().toString().trim();
		String bank_code_t = bank_code.getText().toString().trim();
		String bank_address_t = bank_address.getText().toString().trim();
		String settlement_bank_account_name_t = settlement_bank_account_name.getText().toString().trim();
		String settlement_bank_account_number_t = settlement_bank_account_number.getText().toString().trim();
		String settlement_bank_name_t = settlement_bank_name.getText().toString().trim();
		String settlement_bank_code_t = settlement_bank_code.getText().toString().trim();
		String settlement_bank_address_t = settlement_bank_address.getText().toString().trim();
		String tax_registration_certificate_t = tax_registration_certificate.getText().toString().trim();
		String taxpayer_id_t = taxpayer_id.getText().toString().trim();

		if (TextUtils.isEmpty(bank_account_name_t)) {
			ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,银行开户名需要输入哦");
		} else if (TextUtils.isEmpty(bank_account_number_t)) {
			ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,银行账号需要输入哦");
		} else if (TextUtils.isEmpty(bank_name_t)) {
			ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,开户支行需要输入哦");
		} else if (TextUtils.isEmpty(bank_code_t)) {
			ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,支行银联号需要输入哦");
		} else if (TextUtils.isEmpty(bank_address_t)) {
			ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,需要选择开户地哦");
		} else {
			// Settlement fields are required only when the "same account" box is unchecked. Each
			// miss returns at once, so the tax and image checks below are skipped.
			if(is_bank_cb.isChecked() == false){
				if (TextUtils.isEmpty(settlement_bank_account_name_t)){
					ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,银行开户名需要输入哦");
					return;
				}else if (TextUtils.isEmpty(settlement_bank_account_number_t)){
					ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,公司银行账号需要输入哦");
					return;
				}else if (TextUtils.isEmpty(settlement_bank_name_t)){
					ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,支行名称需要输入哦");
					return;
				}else if (TextUtils.isEmpty(settlement_bank_code_t)){
					ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,支行联行号需要输入哦");
					return;
				}else if (TextUtils.isEmpty(settlement_bank_address_t)){
					ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,需要选择开户地哦");
					return;
				}
			}
			
			if (TextUtils.isEmpty(tax_registration_certificate_t)) {
				ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,税务登记证号需要输入哦");
			} else if (TextUtils.isEmpty(taxpayer_id_t)) {
				ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,纳税人识别号需要输入哦");
			} else if (!imageFileHashMap.containsKey("1")) {
				ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,需要上传开户许可证电子版哦");
			}else if (!imageFileHashMap.containsKey("2")) {
				ToastUtil.showSystemToast(StoreEnter4Activity.this, "亲,需要上传税务登记证电子版哦");
			} else {
				HashMap<String, String> params = new HashMap<String, String>();

				params.put("key", myApplication.getLoginKey());
				params.put("type", "Android");
				
				params.put("bank_account_name", bank_account_name_t);
				params.put("bank_account_number", bank_account_number_t);
				params.put("bank_name", bank_name_t);

				params.put("bank_code", bank_code_t);
				params.put("bank_address", bank_address_t);
				// get("1") cannot be null here because the containsKey checks above passed; the
				// server file name is sent, not the URL.
				params.put("bank_licence_electronic", imageFileHashMap.get("1").getFile_name());

				// When checked, the settlement fields repeat the bank values, so the server always
				// receives a full settlement set.
				if (is_bank_cb.isChecked()) {
					params.put("settlement_bank_account_name", bank_account_name_t);
					params.put("settlement_bank_account_number", bank_account_number_t);
					params.put("settlement_bank_name", bank_name_t);
					params.put("settlement_bank_code", bank_code_t);
					params.put("settlement_bank_address", bank_address_t);
				} else {
					params.put("settlement_bank_account_name", settlement_bank_account_name_t);
					params.put("settlement_bank_account_number", settlement_bank_account_number_t);
					params.put("settlement_bank_name", settlement_bank_name_t);
					params.put("settlement_bank_code", settlement_bank_code_t);
					params.put("settlement_bank_address", settlement_bank_address_t);
				}

				params.put("tax_registration_certificate", tax_registration_certificate_t);
				params.put("taxpayer_id", taxpayer_id_t);

				params.put("tax_registration_certif_elc", imageFileHashMap.get("2").getFile_name());

				net(params);

			}
		}

	}
	
	/**
	 * Set in onClick whenever a photo dialog opens; uploadImage reads it to learn which image slot
	 * an upload is for.
	 */
	private PhotoBottomDialog bottomDialog;

	/**
	 * Posts the collected fields with the login helper and myApplication. Only response code 202
	 * counts as success here (the upload uses 200), and it opens StoreEnter5Activity. Any other
	 * code shows the raw response text in a toast.
	 */
	private void net(HashMap<String, String> params) {
		String url = "https://www.shop.example/mobile/index.php?act=store_joinapp&op=step3";
		DebugUtils.printLogD(url);
		ToastUtil.showLodingDialog(this, "");

		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				ToastUtil.dissMissDialog();

				String json = data.getJson();
				LogUtils.i(json);
				if (data.getCode() == 202) {

					goTo(StoreEnter5Activity.class, null);

				} else {
					ToastUtil.showSystemToast(StoreEnter4Activity.this, json);
				}
			}
		});
	}

}
