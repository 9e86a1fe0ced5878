/*
 * Collects a company's qualification details for a store application, checks them and posts them
 * to the server, opening StoreEnter4Activity when the reply code is 202. Three document images
 * (business licence, organization code certificate, taxpayer proof) are uploaded one at a time
 * before submitting. A click opens a PhotoBottomDialog tagged "1", "2" or "3", and the chosen
 * image comes back through onActivityResult. uploadImage then posts it and stores the returned
 * file name in imageFileHashMap under that tag. next_step submits only when every text field is
 * non-empty and all three tags are in the map; NCAddressDialog and TimePickerView fill the address
 * and date fields.
 */
package cn.ct61.shop.app.ui.mystore;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import com.bigkoo.pickerview.TimePickerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司、企业资质认证3
 */
public class StoreEnter3Activity extends BaseActivity implements View.OnClickListener{
	/** 公司名称 */
	private EditText company_name;
	/** 公司所在地 */
	private TextView company_area;
	/** 公司详细地址 */
	private EditText company_address;
	/** 公司电话 */
	private EditText company_phone;
	/** 员工总数 */
	private EditText company_employees;
	/** 注册资金 */
	private EditText company_registered_capital;
	/** 联系人 */
	private EditText company_contact;
	/** 电话 */
	private EditText company_contact_phone;
	/** 邮箱 */
	private EditText company_contact_email;
	/** 营业执照号 */
	private EditText business_no;
	/** 所在地 */
	private EditText business_no_area;
	/** 营业期限 开始*/
	private TextView business_start_time;
	/** 营业期限 结束*/
	private TextView business_end_time;
	/** 法定经营范围*/
	private TextView scope;
	/** 营业执照电子版*/
	private LinearLayout business_linear;
	/** 营业执照电子版*/
	private ImageView business_image1;
	/** 组织机构代码 */
	private EditText organization_code;
	/** 组织机构代码证电子版*/
	private LinearLayout organization_linear;
	/** 组织机构代码证电子版*/
	private ImageView organization_image1;
	/** 一般纳税人证明*/
	private LinearLayout taxpayer_linear;
	/** 一般纳税人证明*/
	private ImageView taxpayer_image1;
	/**
	 * Most recently opened photo picker, replaced on every image click; uploadImage copies it when
	 * an upload starts so the result goes to the right slot.
	 */
	private PhotoBottomDialog bottomDialog;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = SystemHelper.getRoundedBitmapDisplayImageOptions(0);
	private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
	private View next_step;
	/**
	 * Request code matched in onActivityResult for the camera branch, whose image path is read
	 * from the application object rather than the result Intent.
	 */
	private static final int FLAG_CHOOSE_PHONE = 6;
	/**
	 * Request code matched in onActivityResult for the gallery branch, whose image arrives as a
	 * content Uri in the result Intent.
	 */
	public static final int SELELCT_FILE_TO_UPLOAD_ITEM = 0x6c;
	/**
	 * Rebuilt on each address click; its confirm listener writes only into the field that opened
	 * it.
	 */
	private NCAddressDialog myAddressDialog;
	private TimePickerView pvTime;
	/**
	 * Maps a picker tag ("1" licence, "2" organization code, "3" taxpayer) to the file returned by
	 * the server; next_step requires all three keys, and a later upload for the same tag
	 * overwrites the earlier entry.
	 */
	private HashMap<String, ImageFile> imageFileHashMap = new HashMap<String,ImageFile>();
	/**
	 * Gives the login key for both requests and the path where the camera image was saved.
	 */
	private MyShopApplication myApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myApplication = (MyShopApplication)getApplicationContext();
	}
	
	@Override
	protected void initView() {
		next_step = findViewById(R.id.next_step);
		next_step.setOnClickListener(this);
		//公司名称
		company_name = (EditText) findViewById(R.id.company_name);
		//公司所在地
		company_area = (TextView) findViewById(R.id.company_area);
		//公司详细地址
		company_address = (EditText) findViewById(R.id.company_address);
		//公司电话
		company_phone = (EditText) findViewById(R.id.company_phone);
		company_employees = (EditText) findViewById(R.id.company_employees);
		company_registered_capital = (EditText) findViewById(R.id.company_registered_capital);
		company_contact = (EditText) findViewById(R.id.company_contact);
		company_contact_phone = (EditText) findViewById(R.id.company_contact_phone);
		company_contact_email = (EditText) findViewById(R.id.company_contact_email);
		business_no = (EditText) findViewById(R.id.business_no);
		business_no_area = (EditText) findViewById(R.id.business_no_area);
		business_start_time = (TextView) findViewById(R.id.business_start_time);
		business_end_time = (TextView) findViewById(R.id.business_end_time);
		scope = (TextView) findViewById(R.id.scope);
		business_linear = (LinearLayout) findViewById(R.id.business_linear);
		business_image1 = (ImageView) findViewById(R.id.business_image1);
		organization_code = (EditText) findViewById(R.id.organization_code);
		organization_linear = (LinearLayout) findViewById(R.id.organization_linear);
		organization_image1 = (ImageView) findViewById(R.id.organization_image1);
		taxpayer_linear = (LinearLayout) findViewById(R.id.taxpayer_linear);
		taxpayer_image1 = (ImageView) findViewById(R.id.taxpayer_image1);
		//营业执照电子版上传
		business_image1.setOnClickListener(this);
		business_linear.setOnClickListener(this);
		//组织机构代码证电子版上传
		organization_linear.setOnClickListener(this);
		organization_image1.setOnClickListener(this);
		//一般纳税人
		taxpayer_linear.setOnClickListener(this);
		taxpayer_image1.setOnClickListener(this);
		//营业期限 开始
		business_start_time.setOnClickListener(this);
		//营业期限 结束
		business_end_time.setOnClickListener(this);
		//公司所在地
		company_area.setOnClickListener(this);
		//营业执照 所在地
		business_no_area.setOnClickListener(this);
	}

	@Override
	protected void initTitile() {
		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
		((TextView) findViewById(R.id.tvCommonTitle)).setText("公司资质信息");
	}

	@Override
	protected View getView() {
		// Inflated with no parent, so the root's layout parameters come from whatever container
		// later adds it.
		return View.inflate(this, R.layout.activity_store_enter3, null);
	}
	@Override
	public void onClick(View v) {
		// Routes each registered view to its picker or to submission; ids without a case do
		// nothing.
		switch (v.getId()) {
		case R.id.next_step:
			next_step();
			break;
		case R.id.company_area://公司所在地
			//弹出三级联动地址查询
			myAddressDialog = new NCAddressDialog(this);
			myAddressDialog.setOnAddressDialogConfirm(new INCOnAddressDialogConfirm() {

				@Override
				public void onAddressDialogConfirm(String areaId1, String areaId2,
						String areaInfo) {
					// The address comes hyphen-separated and is shown with spaces, so "A-B-C"
					// becomes "A B C"; the two area ids are dropped and only this text is later
					// submitted.
					company_area.setText(areaInfo.replace("-", " "));
				}
			});
			myAddressDialog.show();
			break;
		case R.id.business_no_area://营业执照所在地
			//弹出三级联动地址查询
			myAddressDialog = new NCAddressDialog(this);
			myAddressDialog.setOnAddressDialogConfirm(new INCOnAddressDialogConfirm() {

				@Override
				public void onAddressDialogConfirm(String areaId1, String areaId2,
						String areaInfo) {
					business_no_area.setText(areaInfo.replace("-", " "));
				}
			});
			myAddressDialog.show();
			break;
		case R.id.business_start_time:
			// A fresh picker per click, limited to years 1980 to 2050, opening on today's date and
			// not wrapping from the last value back to the first.
			pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
			//控制时间范围
			pvTime.setRange(1980, 2050);
			pvTime.setTime(new Date());
			pvTime.setCyclic(false);
			pvTime.setCancelable(true);
			//时间选择后回调
			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					// Stored as text from getTime; next_step reads this text back, so an unpicked
					// field stays empty and blocks submission.
					business_start_time.setText(getTime(date));
				}
			});
			pvTime.show();
			break;
		case R.id.business_end_time:
			pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
			//控制时间范围
			pvTime.setRange(1980, 2050);
			pvTime.setTime(new Date());
			pvTime.setCyclic(false);
			pvTime.setCancelable(true);
			//时间选择后回调
			pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					business_end_time.setText(getTime(date));
				}
			});
			pvTime.show();
			break;
		case R.id.business_linear:
		case R.id.business_image1:
			// The tag "1" is what uploadImage later compares to choose the licence thumbnail and
			// map key.
			bottomDialog = new PhotoBottomDialog(this,"1");
			bottomDialog.show();
			break;
		case R.id.organization_linear:
		case R.id.organization_image1:
			bottomDialog = new PhotoBottomDialog(this,"2");
			bottomDialog.show();
			break;
		case R.id.taxpayer_linear: 
		case R.id.taxpayer_image1: 
			bottomDialog = new PhotoBottomDialog(this,"3");
			bottomDialog.show();
			break;
		default:
			break;
		}
	}
	
	//这是用来格式化时间的
	public static String getTime(Date date){
		// A new formatter on each call with the default locale and time zone; months and days are
		// zero-padded, so the 5th of March gives "...-03-05".
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes other than these two, and any result other than RESULT_OK, are ignored.
		switch (requestCode) {
		// 拍照上传
		case FLAG_CHOOSE_PHONE:
			if (RESULT_OK == resultCode) {

				String imgpath = myApplication.getImgPath();
				LogHelper.e("imgpath", imgpath);
				File file = new File(imgpath);

				// Files of 5242880 bytes or more are refused with a toast instead of being
				// uploaded.
				if (file.length() < 5242880) {
					try {
						uploadImage(file,imgpath);
					} catch (IOException e) {
						T.showShort(StoreEnter3Activity.this,"图片文件过大");
					}
				} else {
					T.showShort(StoreEnter3Activity.this,"图片文件过大");
				}
			}
			break;
		// 相册选择图片上传
		case SELELCT_FILE_TO_UPLOAD_ITEM:
			if (RESULT_OK == resultCode) {
				Uri uri = data.getData();
				LogHelper.e("uri", uri.toString());
				// FileUtils.getPath turns the Uri into a file path; when that fails the user is
				// asked to use the camera instead.
				String path = FileUtils.getPath(
						StoreEnter3Activity.this, uri);
				if(TextUtils.isEmpty(path)){
					T.showShort(StoreEnter3Activity.this, "请尝试直接拍照!");
				}else{
					File file = new File(path);
					if (file.length() < 5242880) {
						try {
							uploadImage(file,path);
						} catch (IOException e) {
							T.showShort(StoreEnter3Activity.this,"图片文件过大");
						}
					} else {
						T.showShort(StoreEnter3Activity.this,"图片文件过大");
					}
				}
			}
			break;
		}
	}
	/**
	 * Posts a resized copy of the image at path with the login key, and on success fills the slot
	 * of the picker that was open when the upload began.
	 */
	public void uploadImage(File file, final String path) throws IOException {
		LogHelper.e("------", "上传图片:" + path);
		final String URL = "https://shop.example/mobile/index.php?act=sns_album&op=ajax_upload_image";
		HashMap<String, String> params = new HashMap<>();
		params.put("key", myApplication.getLoginKey());
		HashMap<String, Bitmap> bitmap = new HashMap<>();
		// The request carries a bitmap from NetworkUtils.revitionImageSize (second argument 800)
		// under the part name "file", built from the path.
		bitmap.put("file", NetworkUtils.revitionImageSize(path, 800));
		// The loading dialog is closed at the top of the callback, whatever the response code.
		ToastUtil.showLodingDialog(StoreEnter3Activity.this, "请稍后~~~");
		final PhotoBottomDialog picker = bottomDialog;
		RemoteDataHandler.asyncBitmapPostString(URL, params, bitmap,
				new RemoteDataHandler.Callback() {
					@Override
					public void dataLoaded(ResponseData data) {
						ToastUtil.dissMissDialog();
						String json = data.getJson();
						LogHelper.e("------", json);
						// Only code 200 fills a slot; other codes show a failure toast, and a
						// reply that is not valid JSON just prints a stack trace and leaves the
						// slot empty.
						if (data.getCode() == 200) {
							try {
								JSONObject obj = new JSONObject(json);
								// optString gives "" for a missing key, so a 200 reply without
								// these fields still stores an entry and satisfies next_step's
								// check.
								String file_name = obj.optString("file_name");
								String file_url = obj.optString("file_url");
								ImageFile imageFile = new ImageFile();
								imageFile.setFile_name(file_name);
								imageFile.setFile_url(file_url);
								// The target slot is the picker's that started this upload, even
								// when another picker was opened since.
								if(!(null == picker)){ 
									// Each tag shows the returned URL in its own thumbnail and
									// records the file in the map, which next_step later reads.
									if(picker.getId().equals("1")){
										//营业执照电子版
										imageLoader.displayImage(file_url,business_image1,StoreEnter3Activity.this.options,animateFirstListener);
										imageFileHashMap.put("1", imageFile);
									}
									if(picker.getId().equals("2")){
										imageLoader.displayImage(file_url,organization_image1,StoreEnter3Activity.this.options,animateFirstListener);
										imageFileHashMap.put("2", imageFile);
									}
									if(picker.getId().equals("3")){
										imageLoader.displayImage(file_url,taxpayer_image1,StoreEnter3Activity.this.options,animateFirstListener);
										imageFileHashMap.put("3", imageFile);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							T.showShort(StoreEnter3Activity.this,"文件上传失败");
						}
					}
				});
	}
	/**
	 * Reads and trims every field, shows a toast for the first problem in form order and stops
	 * there; only a fully valid form reaches net.
	 */
	private void next_step(){
		//公司名称
		String company_name_t = company_name.getText().toString().trim();
		//公司所在地
		String company_area_t = company_area.getText().toString().trim();
		String company_address_t = company_address.getText().toString().trim();
		String company_phone_t = company_phone.getText().toString().trim();
		//员工总数
		String company_employees_t = company_employees.getText().toString().trim();
		String company_registered_capital_t = company_registered_capital.getText().toString().trim();
		String company_contact_t = company_contact.getText().toString().trim();
		//电话
		String company_contact_phone_t = company_contact_phone.getText().toString().trim();
		//邮箱
		String company_contact_email_t = company_contact_email.getText().toString().trim();
		//营业执照号
		String business_no_t = business_no.getText().toString().trim();
		//所在地
		String business_no_area_t = business_no_area.getText().toString().trim();
		String business_start_time_t = business_start_time.getText().toString().trim();
		String business_end_time_t = business_end_time.getText().toString().trim();
		String scope_t = scope.getText().toString().trim();
		//组织机构代码
		String organization_code_t = organization_code.getText().toString().trim();
		// Whitespace-only input counts as empty because every value was trimmed above.
		if(TextUtils.isEmpty(company_name_t)){
			ToastUtil.showSystemToast(this, "亲,公司名称不能空哦");
		}else if(TextUtils.isEmpty(company_area_t)){
			ToastUtil.showSystemToast(this, "亲,公司所在地需要选择哦");
		}else if(TextUtils.isEmpty(company_address_t)){
			ToastUtil.showSystemToast(this, "亲,公司详细地址需要写哦");
		}else if(TextUtils.isEmpty(company_phone_t)){
			ToastUtil.showSystemToast(this, "亲,公司电话需要写哦");
		}else if(TextUtils.isEmpty(company_employees_t)){
			ToastUtil.showSystemToast(this, "亲,员工总数需要写哦");
		}else if(TextUtils.isEmpty(company_registered_capital_t)){
			ToastUtil.showSystemToast(this, "亲,注册资金需要写哦");
		}else if(TextUtils.isEmpty(company_contact_t)){
			ToastUtil.showSystemToast(this, "亲,联系人姓名需要写哦");
		}else if(TextUtils.isEmpty(company_contact_phone_t)){
			ToastUtil.showSystemToast(this, "亲,联系人电话需要写哦");
		}else if(TextUtils.isEmpty(company_contact_email_t)){
			ToastUtil.showSystemToast(this, "亲,电子邮箱需要写哦");
		}else if(TextUtils.isEmpty(business_no_t)){
			ToastUtil.showSystemToast(this, "亲,营业执照号需要写哦");
		}else if(TextUtils.isEmpty(business_no_area_t)){
			ToastUtil.showSystemToast(this, "亲,所在地需要选择哦");
		}else if(TextUtils.isEmpty(business_start_time_t)||TextUtils.isEmpty(business_end_time_t)){
			ToastUtil.showSystemToast(this, "亲,有效期需要选择哦");
		}else if(TextUtils.isEmpty(scope_t)){
			ToastUtil.showSystemToast(this, "亲,法定经营范围需要写哦");
		}else if(TextUtils.isEmpty(organization_code_t)){
			ToastUtil.showSystemToast(this, "亲,组织机构代码需要写哦");
		}else if(!imageFileHashMap.containsKey("1")){
			ToastUtil.showSystemToast(this, "亲,需要上传营业执照电子版哦");
		}else if(!imageFileHashMap.containsKey("2")){
			ToastUtil.showSystemToast(this, "亲,需要上传组织机构代码电子版哦");
		}else if(!imageFileHashMap.containsKey("3")){
			ToastUtil.showSystemToast(this, "亲,需要上传纳税人证明电子版哦");
		}else{
			HashMap<String, String> params = new HashMap<>();
			params.put("key", myApplication.getLoginKey());
			params.put("type", "Android");
			params.put("company_name", company_name_t);
			// The selected area text is sent as company_address, and the typed detail as
			// company_address_detail.
			params.put("company_address", company_area_t);
			params.put("company_address_detail", company_address_t);
			params.put("company_phone", company_phone_t);
			params.put("company_employee_count", company_employees_t);
			params.put("company_registered_capital", company_registered_capital_t);
			params.put("contacts_name", company_contact_t);
			params.put("contacts_phone", company_contact_phone_t);
			params.put("contacts_email", company_contact_email_t);
			params.put("business_licence_number", business_no_t);
			params.put("business_licence_address", business_no_area_t);
			params.put("business_licence_start", business_start_time_t);
			params.put("business_licence_end", business_end_time_t);
			params.put("business_sphere", scope_t);
			params.put("organization_code", organization_code_t);
			// Only file names go to the server, not URLs; get() cannot return null here because
			// each key was checked above.
			params.put("business_licence_number_elc", imageFileHashMap.get("1").getFile_name());
			params.put("organization_code_electronic", imageFileHashMap.get("2").getFile_name());
			params.put("general_taxpayer", imageFileHashMap.get("3").getFile_name());
			net(params);
		}
	}
	
	
	/**
	 * Sends the completed form and goes to the next enrolment step on success.
	 */
	private void net(final HashMap<String,String> params){
		String url = "https://shop.example/mobile/index.php?act=store_joinapp&op=step2";
		DebugUtils.printLogD(url);
		ToastUtil.showLodingDialog(StoreEnter3Activity.this, "");
		// The application object is passed along with the parameters, which also hold the login
		// key.
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				ToastUtil.dissMissDialog();
				String json = data.getJson();
				LogUtils.i(json);
				// Code 202 means the form was accepted and opens StoreEnter4Activity with no
				// extras; any other code shows the raw reply body as a toast.
				if (data.getCode() == 202) {
					goTo(StoreEnter4Activity.class, null);
				} else {
					ToastUtil.showSystemToast(StoreEnter3Activity.this,json);
				}
			}
		});
	}
}
