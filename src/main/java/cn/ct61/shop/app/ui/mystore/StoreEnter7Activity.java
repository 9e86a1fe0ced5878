/*
 * Shows a merchant's store-entry application as read-only text and images, then collects a payment
 * receipt image and a note and submits them. onCreate fetches the application with initData; on
 * code 202 the JSON becomes a StoreEnterInfo, and refreshView fills the widgets that initView
 * located. Tapping payment_image opens a PhotoBottomDialog with id "1". onActivityResult passes
 * the chosen file to uploadImage, which records the server file name in imageFileHashMap under
 * "1". next_step needs that entry and a non-empty note before it posts pay_save and moves on to
 * StoreEnter8Activity.
 */
package cn.ct61.shop.app.ui.mystore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.ImageFile;
import cn.ct61.shop.app.bean.StoreEnterInfo;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.FileUtils;
import cn.ct61.shop.app.common.LogHelper;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.common.T;
import cn.ct61.shop.app.custom.PhotoBottomDialog;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.NetworkUtils;
import cn.ct61.shop.app.utils.ToastUtil;
import cn.ct61.shop.app.xrefresh.utils.LogUtils;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreEnter7Activity extends BaseActivity implements View.OnClickListener {

	/**
	 * Thumbnails of the application's document images; each one opens a full-screen preview
	 * through showPopwin once info has loaded.
	 */
	private ImageView business_image1, organization_image1, taxpayer_image1,
			bank_image1, taxpayer_image2;
	/**
	 * All of these except note are made display-only in initView by clearing their key listener.
	 */
	private EditText company_name, company_address, company_phone,
			company_employees, company_registered_capital, company_contact,
			company_contact_phone, company_contact_email, business_no,
			business_no_area, scope, organization_code, bank_account_name,
			bank_account_number, bank_name, bank_code,
			settlement_bank_account_name, settlement_bank_account_number,
			settlement_bank_name, settlement_bank_code,
			tax_registration_certificate, taxpayer_id, seller_name, store_name;
	private TextView company_area, business_start_time, business_end_time,
			bank_address, settlement_bank_address, sg_id, joinin_year, sc_id,
			joinin_message;
	/**
	 * The hint views are hidden because this step only reviews data; next_step is the submit
	 * button.
	 */
	private View enter3_info2_hint, enter3_info3_hint, enter3_info4_hint1,
			enter3_info4_hint2, store_enter4_hint1, store_enter4_hint2,
			store_enter5_hint1, store_enter5_hint2, store_enter5_hint3,
			store_enter5_hint4, store_enter5_hint5, next_step,
			classification_linear, joinin_message_linear;

	private LinearLayout bank_linear, is_bank_code, taxpayer_linear,
			classification_content;

	private EditText note;
	private ImageView payment_image;

	/**
	 * Holds the most recently shown preview so that the image's click listener can dismiss it.
	 */
	private PopupWindow popupWindow;

	private MyShopApplication myApplication;

	/**
	 * Null until the examine request succeeds; onClick and refreshView both check it.
	 */
	private StoreEnterInfo info;

	/**
	 * Position in each list equals the numeric id the server returns, so sg_id "2" shows the 白金店铺
	 * line; position 0 is the "please select" placeholder.
	 */
	private ArrayList<String> sg_id_list = new ArrayList<String>(),
			joinin_year_list = new ArrayList<String>(),
			sc_id_list = new ArrayList<String>();

	/**
	 * Keyed by the PhotoBottomDialog id; only key "1", the payment receipt, is written, and
	 * next_step requires it.
	 */
	private HashMap<String, ImageFile> imageFileHashMap = new HashMap<String, ImageFile>();

	/**
	 * FLAG_CHOOSE_PHONE results read the photo path from the application's getImgPath, while
	 * SELELCT_FILE_TO_UPLOAD_ITEM results carry a content Uri.
	 */
	private static final int FLAG_CHOOSE_PHONE = 6;
	public static final int SELELCT_FILE_TO_UPLOAD_ITEM = 108;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * The same options and listener serve the thumbnails, the payment image and the preview popup.
	 */
	private DisplayImageOptions options = SystemHelper
			.getRoundedBitmapDisplayImageOptions(0);

	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	/**
	 * The last picker opened; its id tells the upload callback which slot the new image fills.
	 */
	private PhotoBottomDialog bottomDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before initData, which reads the login key from it.
		myApplication = (MyShopApplication) getApplication();

		// Only starts the asynchronous fetch; the widgets are filled later from the callback.
		initData();
	}

	@Override
	protected void initView() {

		company_name = (EditText) findViewById(R.id.company_name);
		// Clearing the key listener blocks typing but still lets the field show text set from the
		// server.
		company_name.setKeyListener(null);
		company_area = (TextView) findViewById(R.id.company_area);

		company_address = (EditText) findViewById(R.id.company_address);
		company_address.setKeyListener(null);
		company_phone = (EditText) findViewById(R.id.company_phone);
		company_phone.setKeyListener(null);
		company_employees = (EditText) findViewById(R.id.company_employees);
		company_employees.setKeyListener(null);
		company_registered_capital = (EditText) findViewById(R.id.company_registered_capital);
		company_registered_capital.setKeyListener(null);
		company_contact = (EditText) findViewById(R.id.company_contact);
		company_contact.setKeyListener(null);
		company_contact_phone = (EditText) findViewById(R.id.company_contact_phone);
		company_contact_phone.setKeyListener(null);
		company_contact_email = (EditText) findViewById(R.id.company_contact_email);
		company_contact_email.setKeyListener(null);
		business_no = (EditText) findViewById(R.id.business_no);
		business_no.setKeyListener(null);
		business_no_area = (EditText) findViewById(R.id.business_no_area);
		business_no_area.setKeyListener(null);
		business_start_time = (TextView) findViewById(R.id.business_start_time);
		business_end_time = (TextView) findViewById(R.id.business_end_time);
		scope = (EditText) findViewById(R.id.scope);
		scope.setKeyListener(null);
		business_image1 = (ImageView) findViewById(R.id.business_image1);
		business_image1.setOnClickListener(this);
		enter3_info2_hint = findViewById(R.id.enter3_info2_hint);
		// Every hint view on this page is hidden because nothing here is validated field by field.
		enter3_info2_hint.setVisibility(View.GONE);
		organization_code = (EditText) findViewById(R.id.organization_code);
		organization_code.setKeyListener(null);
		organization_image1 = (ImageView) findViewById(R.id.organization_image1);
		organization_image1.setOnClickListener(this);
		enter3_info3_hint = findViewById(R.id.enter3_info3_hint);
		enter3_info3_hint.setVisibility(View.GONE);
		taxpayer_image1 = (ImageView) findViewById(R.id.taxpayer_image1);
		taxpayer_image1.setOnClickListener(this);
		enter3_info4_hint1 = findViewById(R.id.enter3_info4_hint1);
		enter3_info4_hint1.setVisibility(View.GONE);
		enter3_info4_hint2 = findViewById(R.id.enter3_info4_hint2);
		enter3_info4_hint2.setVisibility(View.GONE);
		bank_account_name = (EditText) findViewById(R.id.bank_account_name);
		bank_account_name.setKeyListener(null);
		bank_account_number = (EditText) findViewById(R.id.bank_account_number);
		bank_account_number.setKeyListener(null);
		bank_name = (EditText) findViewById(R.id.bank_name);
		bank_name.setKeyListener(null);
		bank_code = (EditText) findViewById(R.id.bank_code);
		bank_code.setKeyListener(null);
		bank_address = (TextView) findViewById(R.id.bank_address);
		bank_linear = (LinearLayout) findViewById(R.id.bank_linear);
		bank_image1 = (ImageView) findViewById(R.id.bank_image1);
		bank_image1.setOnClickListener(this);
		is_bank_code = (LinearLayout) findViewById(R.id.is_bank_code);
		// The bank code row stays hidden while the is_show section is revealed for this step.
		is_bank_code.setVisibility(View.GONE);
		findViewById(R.id.is_show).setVisibility(View.VISIBLE);
		store_enter4_hint1 = findViewById(R.id.store_enter4_hint1);
		store_enter4_hint1.setVisibility(View.GONE);
		settlement_bank_account_name = (EditText) findViewById(R.id.settlement_bank_account_name);
		settlement_bank_account_name.setKeyListener(null);
		settlement_bank_account_number = (EditText) findViewById(R.id.settlement_bank_account_number);
		settlement_bank_account_number.setKeyListener(null);
		settlement_bank_name = (EditText) findViewById(R.id.settlement_bank_name);
		settlement_bank_name.setKeyListener(null);
		settlement_bank_code = (EditText) findViewById(R.id.settlement_bank_code);
		settlement_bank_code.setKeyListener(null);
		settlement_bank_address = (TextView) findViewById(R.id.settlement_bank_address);
		store_enter4_hint2 = findViewById(R.id.store_enter4_hint2);
		store_enter4_hint2.setVisibility(View.GONE);
		tax_registration_certificate = (EditText) findViewById(R.id.tax_registration_certificate);
		tax_registration_certificate.setKeyListener(null);
		taxpayer_id = (EditText) findViewById(R.id.taxpayer_id);
		taxpayer_id.setKeyListener(null);
		taxpayer_linear = (LinearLayout) findViewById(R.id.taxpayer_linear);
		taxpayer_image2 = (ImageView) findViewById(R.id.taxpayer_image2);
		taxpayer_image2.setOnClickListener(this);
		seller_name = (EditText) findViewById(R.id.seller_name);
		seller_name.setKeyListener(null);
		store_enter5_hint1 = findViewById(R.id.store_enter5_hint1);
		store_enter5_hint1.setVisibility(View.GONE);
		store_name = (EditText) findViewById(R.id.store_name);
		store_name.setKeyListener(null);
		store_enter5_hint2 = findViewById(R.id.store_enter5_hint2);
		store_enter5_hint2.setVisibility(View.GONE);
		sg_id = (TextView) findViewById(R.id.sg_id);
		joinin_year = (TextView) findViewById(R.id.joinin_year);
		sc_id = (TextView) findViewById(R.id.sc_id);
		store_enter5_hint3 = findViewById(R.id.store_enter5_hint3);
		store_enter5_hint3.setVisibility(View.GONE);
		store_enter5_hint4 = findViewById(R.id.store_enter5_hint4);
		store_enter5_hint4.setVisibility(View.GONE);
		store_enter5_hint5 = findViewById(R.id.store_enter5_hint5);
		store_enter5_hint5.setVisibility(View.GONE);

		classification_linear = findViewById(R.id.classification_linear);
		// The classification and join-message sections are shown on this step, and rows are added
		// to classification_content later.
		classification_linear.setVisibility(View.VISIBLE);
		classification_content = (LinearLayout) findViewById(R.id.classification_content);
		joinin_message_linear = findViewById(R.id.joinin_message_linear);
		joinin_message_linear.setVisibility(View.VISIBLE);
		joinin_message = (TextView) findViewById(R.id.joinin_message);

		payment_image = (ImageView) findViewById(R.id.payment_image);
		note = (EditText) findViewById(R.id.note);

		next_step = findViewById(R.id.next_step);

		// Apart from the five thumbnails, only the payment image and the submit button respond to
		// taps.
		payment_image.setOnClickListener(this);
		next_step.setOnClickListener(this);

		// Entry order must match the server's numeric ids, because refreshView indexes these lists
		// directly.
		sg_id_list.add("请选择");
		sg_id_list
				.add("门店类型系统默认 (商品数：2000 模板数：6 收费标准：0.00 元/年 附加功能：无)");
		sg_id_list
				.add("白金店铺 (商品数：20000 模板数：6 收费标准：200.00 元/年 附加功能：富文本编辑器)");
		sg_id_list
				.add("钻石店铺 (商品数：不限 模板数：6 收费标准：1000.00 元/年 附加功能：富文本编辑器)");
		sg_id_list
				.add("服务类型默认等级 (商品数：100 模板数：1 收费标准：0.00 元/年 附加功能：无)");
		sg_id_list
				.add("自营店铺 (商品数：20000 模板数：6 收费标准：2000.00 元/年 附加功能：富文本编辑器)");

		joinin_year_list.add("请选择");
		joinin_year_list.add("1年");
		joinin_year_list.add("2年");

		sc_id_list.add("请选择");
		sc_id_list.add("金融/保险/地产 (保证金：0)");
		sc_id_list.add("教育/培训 (保证金：0)");
		sc_id_list.add("休闲/娱乐 (保证金：0)");
		sc_id_list.add("摄影/摄像 (保证金：0)");
		sc_id_list.add("健康/护理 (保证金：0)");
		sc_id_list.add("酒店/餐饮 (保证金：0)");
		sc_id_list.add("母婴门店 (保证金：1600)");
		sc_id_list.add("旅游/签证 (保证金：0)");
	}

	private void initData() {

		// The login key is the only parameter; the server works out the application from it.
		HashMap<String, String> paras = new HashMap<>();
		paras.put("key", myApplication.getLoginKey());

		String url = "https://www.shop.example/mobile/index.php?act=store_joinapp&op=examine";

		// The loading dialog is closed as the first step of the callback, on success and on
		// failure.
		ToastUtil.showLodingDialog(this, "");

		RemoteDataHandler.asyncLoginPostDataString(url, paras, myApplication,
				new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						ToastUtil.dissMissDialog();
						String json = data.getJson();
						DebugUtils.printLogD(json);
						// 202 means success for this endpoint, while the image upload treats 200
						// as success.
						if (data.getCode() == 202) {
							Gson gson = new Gson();
							// The whole response body maps straight onto StoreEnterInfo.
							info = gson.fromJson(json, StoreEnterInfo.class);

							refreshView();
						} else {
							// On any other code the raw response body is shown as the toast text.
							ToastUtil.showSystemToast(StoreEnter7Activity.this,
									json);
						}
					}
				});
	}

	private void refreshView() {
		// Does nothing until the examine request has produced info.
		if (info != null) {
			company_name.setText(info.getCompany_name());

			// company_area shows the general address and company_address shows the detailed
			// address.
			company_area.setText(info.getCompany_address());
			company_address.setText(info.getCompany_address_detail());
			company_phone.setText(info.getCompany_phone());
			company_employees.setText(info.getCompany_employee_count());

			company_registered_capital.setText(info
					.getCompany_registered_capital());

			company_contact.setText(info.getContacts_name());
			company_contact_phone.setText(info.getContacts_phone());
			company_contact_email.setText(info.getContacts_email());

			business_no.setText(info.getBusiness_licence_number());
			business_no_area.setText(info.getBusiness_licence_address());
			business_start_time.setText(info.getBusiness_licence_start());
			business_end_time.setText(info.getBusiness_licence_end());
			scope.setText(info.getBusiness_sphere());
			// Image URLs load asynchronously into the thumbnails; text fields are set at once.
			imageLoader.displayImage(info.getBusiness_licence_number_elc(),
					business_image1, options, animateFirstListener);

			organization_code.setText(info.getOrganization_code());
			imageLoader.displayImage(info.getOrganization_code_electronic(),
					organization_image1, options, animateFirstListener);

			imageLoader.displayImage(info.getGeneral_taxpayer(),
					taxpayer_image1, options, animateFirstListener);

			bank_account_name.setText(info.getBank_account_name());
			bank_account_number.setText(info.getBank_account_number());
			bank_name.setText(info.getBank_name());
			bank_code.setText(info.getBank_code());
			bank_address.setText(info.getBank_address());
			imageLoader.displayImage(info.getBank_licence_electronic(),
					bank_image1, options, animateFirstListener);

			settlement_bank_account_name.setText(info
					.getSettlement_bank_account_name());
			settlement_bank_account_number.setText(info
					.getSettlement_bank_account_number());
			settlement_bank_name.setText(info.getSettlement_bank_name());
			settlement_bank_code.setText(info.getSettlement_bank_code());
			settlement_bank_address.setText(info.getSettlement_bank_address());

			tax_registration_certificate.setText(info
					.getTax_registration_certificate());
			taxpayer_id.setText(info.getTaxpayer_id());
			imageLoader.displayImage(info.getTax_registration_certif_elc(),
					taxpayer_image2, options, animateFirstListener);

			seller_name.setText(info.getSeller_name());
			store_name.setText(info.getStore_name());

			// The ids arrive as decimal strings and serve as list positions, so they must fall
			// within each list's range.
			sg_id.setText(sg_id_list.get(Integer.parseInt(info.getSg_id())));
			joinin_year.setText(joinin_year_list.get(Integer.parseInt(info
					.getJoinin_year())));
			sc_id.setText(sc_id_list.get(Integer.parseInt(info.getSc_id())));

			// Rates come as one comma-separated string, and row i takes the i-th rate; there must
			// be at least as many rates as class-name entries.
			String[] store_class_commis_rates_array = info
					.getStore_class_commis_rates().split(",");
			for (int i = 0; i < info.getStore_class_names().length; i++) {
				String store_class_commis_rates = store_class_commis_rates_array[i];
				// Each class-name entry holds three comma-separated levels; for example "A,B,C"
				// with rates "5,8" makes the first row read A, B, C and 5%.
				String[] Store_class_names = info.getStore_class_names()[i]
						.split(",");

				View item = View.inflate(this,
						R.layout.store_enter7_item, null);
				TextView one, two, three, four;
				one = (TextView) item.findViewById(R.id.one);
				two = (TextView) item.findViewById(R.id.two);
				three = (TextView) item.findViewById(R.id.three);
				four = (TextView) item.findViewById(R.id.four);

				one.setText(Store_class_names[0]);
				two.setText(Store_class_names[1]);
				three.setText(Store_class_names[2]);
				four.setText(store_class_commis_rates + "%");
				// Rows are appended without clearing, so each call to refreshView adds another
				// full set.
				classification_content.addView(item);
			}

			joinin_message.setText(info.getJoinin_message());
		}
	}

	@Override
	protected void initTitile() {
		// The back button closes the page through BaseActivity's finishActivity.
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		TextView textView = (TextView) findViewById(R.id.tvCommonTitle);
		textView.setText("合同签订及缴费");
	}

	@Override
	protected View getView() {
		// Supplies this page's layout to BaseActivity.
		return View.inflate(this, R.layout.activity_store_enter7, null);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The thumbnails preview the loaded application's pictures, so they wait for it.
		if (info == null && id != R.id.next_step && id != R.id.payment_image) {
			return;
		}

		// Each thumbnail previews its own URL from info, and payment_image opens the picker.
		switch (id) {
		case R.id.next_step:
			next_step();
			break;
		case R.id.business_image1:
			showPopwin(business_image1,
					info.getBusiness_licence_number_elc());
			break;
		case R.id.organization_image1:
			showPopwin(organization_image1,
					info.getOrganization_code_electronic());
			break;
		case R.id.taxpayer_image1:
			showPopwin(taxpayer_image1,
					info.getGeneral_taxpayer());
			break;
		case R.id.bank_image1:
			showPopwin(bank_image1,
					info.getBank_licence_electronic());
			break;
		case R.id.taxpayer_image2:
			showPopwin(taxpayer_image2,
					info.getTax_registration_certif_elc());
			break;
		case R.id.payment_image:
			// A new dialog is made on every tap; id "1" makes the upload callback treat the result
			// as the payment receipt.
			bottomDialog = new PhotoBottomDialog(this, "1");
			bottomDialog.show();
			break;
		default:
			break;
		}
	}

	private void next_step() {

		// Surrounding whitespace is trimmed, so a note made only of spaces counts as empty.
		String note_t = note.getText().toString().trim();

		// The note is checked first, so when both are missing only the note message appears.
		if (TextUtils.isEmpty(note_t)) {
			T.showShort(this, "亲,请填写一下备注信息哦!");
		} else if (!imageFileHashMap.containsKey("1")) {
			T.showShort(this, "亲,需要上传付款凭证哦!");
		} else {

			HashMap<String, String> paras = new HashMap<>();

			paras.put("key", myApplication.getLoginKey());
			paras.put("type", "Android");

			// The server-side file name returned by the upload is sent, not its URL.
			paras.put("paying_money_certificate", imageFileHashMap.get("1")
					.getFile_name());
			paras.put("paying_money_certif_exp", note_t);

			String url = "https://www.shop.example/mobile/index.php?act=store_joinapp&op=pay_save";

			DebugUtils.printLogD(url);

			ToastUtil.showLodingDialog(this, "");

			RemoteDataHandler.asyncLoginPostDataString(url, paras, myApplication,
					new RemoteDataHandler.Callback() {

						@Override
						public void dataLoaded(ResponseData data) {
							ToastUtil.dissMissDialog();
							String json = data.getJson();
							LogUtils.i(json);
							// After success, StoreEnter8Activity opens with no extras; the receipt
							// and note have already been saved on the server.
							if (data.getCode() == 202) {
								goTo(StoreEnter8Activity.class, null);
							} else {
								ToastUtil.showSystemToast(
										StoreEnter7Activity.this, json);
							}
						}
					});

		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			final Intent data) {

		// Other request codes, and any result other than RESULT_OK, are ignored.
		switch (requestCode) {

		case FLAG_CHOOSE_PHONE:
			if (resultCode == RESULT_OK) {
				// The camera result carries no Uri here; the photo path is read from the
				// application instead.
				String imgpath = myApplication.getImgPath();
				LogHelper.e("imgpath", imgpath);
				File file = new File(imgpath);// 找到这个文件
				// The limit is 5 × 1024 × 1024 = 5,242,880 bytes, and a file of exactly that size
				// is rejected.
				if (file.length() < 1024 * 1024 * 5) {
					try {
						uploadImage(file, imgpath);
					} catch (IOException e) {
						// An IOException while preparing the upload shows the same too-large
						// message.
						T.showShort(this, "图片文件过大");
					}
				} else {
					T.showShort(this, "图片文件过大");
				}

			}
			break;
		case SELELCT_FILE_TO_UPLOAD_ITEM:
			if (resultCode == RESULT_OK) {
				// 获取图片
				Uri uri = data.getData();// 在这里获取图片的uri

				LogHelper.e("uri", uri.toString());

				// FileUtils.getPath turns the content Uri into a file path; when none comes back,
				// the user is told to take a photo directly instead.
				String path = FileUtils.getPath(this, uri);

				if (!(TextUtils.isEmpty(path))) {

					File file = new File(path);// 找到这个文件
					if (file.length() < 1024 * 1024 * 5) {
						try {
							uploadImage(file, path);
						} catch (IOException e) {
							T.showShort(this, "图片文件过大");
						}
					} else {
						T.showShort(this, "图片文件过大");
					}
				} else {
					T.showShort(this, "请尝试直接拍照!");
				}
			}
			break;
		}
	}

	/**
	 * 上传图片
	 * 
	 * @param file
	 * @param path
	 * @throws IOException
	 */
	public void uploadImage(File file, String path) throws IOException {
		LogHelper.e("------", "上传图片:" + path);
		// The upload carries the login key and one bitmap part named "file".
		HashMap<String, String> mParams = new HashMap<>();
		mParams.put("key", myApplication.getLoginKey());
		HashMap<String, Bitmap> paraBitmaps = new HashMap<String, Bitmap>();
		// The bitmap comes from NetworkUtils.revitionImageSize applied to the path with 800, not
		// from the file's raw bytes.
		paraBitmaps.put("file", NetworkUtils.revitionImageSize(path, 800));
		ToastUtil.showLodingDialog(this, "请稍后~~~");
		RemoteDataHandler.asyncBitmapPostString("https://www.shop.example/mobile/index.php?act=sns_album&op=ajax_upload_image",
				mParams, paraBitmaps, new RemoteDataHandler.Callback() {

					@Override
					public void dataLoaded(ResponseData data) {
						ToastUtil.dissMissDialog();
						String json = data.getJson();
						LogHelper.e("------", json);

						// Only code 200 counts as success for this upload endpoint.
						if (data.getCode() == 200) {

							JSONObject obj;
							try {
								obj = new JSONObject(json);
								// optString yields an empty string for a missing key instead of
								// failing.
								String file_name = obj.optString("file_name");
								String file_url = obj.optString("file_url");
								ImageFile imageFile = new ImageFile();
								imageFile.setFile_name(file_name);
								imageFile.setFile_url(file_url);

								// The result is kept only while the current dialog has id "1";
								// otherwise the upload finishes but nothing is displayed or
								// stored.
								if (bottomDialog != null
										&& bottomDialog.getId().equals("1")) {
									imageLoader.displayImage(file_url,
											payment_image, options,
											animateFirstListener);
									// A new upload replaces the previous entry, so next_step
									// always sends the latest receipt.
									imageFileHashMap.put("1", imageFile);
								}

							} catch (JSONException e) {
								// Malformed JSON is only printed; the user sees no message and
								// nothing is stored.
								e.printStackTrace();
							}

						} else {
							T.showShort(StoreEnter7Activity.this, "文件上传失败");
						}
					}
				});
	}

	private void showPopwin(View view, String url) {
		// A fresh popup is built on every call, and the field points to the newest one.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.pop_image_newmessage, null);
		ImageView image = (ImageView) contentView.findViewById(R.id.image);

		imageLoader.displayImage(url, image, options, animateFirstListener);
		
		// Passing true as the last argument makes the full-screen popup focusable, which lets the
		// Back key reach it.
		popupWindow = new PopupWindow(contentView,
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);

		// Tapping the enlarged image closes the preview.
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		popupWindow.setTouchable(true);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
				// 这里如果返回true的话,touch事件将被拦截
				// 拦截后 PopupWindow的onTouchEvent不被调用,这样点击外部区域无法dismiss
			}
		});

		// 如果不设置PopupWindow的背景,无论是点击外部区域还是Back键都无法dismiss弹框
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The view serves only as the anchor; the popup is placed at the window's top-left corner.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, 0);
	}

}
