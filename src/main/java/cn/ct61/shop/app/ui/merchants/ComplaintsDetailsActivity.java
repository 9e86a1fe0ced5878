/*
 * Shows one merchant complaint, loaded from the shop's mobile API by complain_id, and lets the
 * store respond to it according to its numeric state. http() loads the complaint and its talk
 * records into comInfo and recordContentInfos, then showActivity() shows the sections that fit the
 * state and wires up their buttons. The buttons post an appeal (tijiao), a talk message (release)
 * or an arbitration request (submit_zhongcai). Each success calls refreshActivity(), which hides
 * every section and reloads, so the screen is always redrawn from the server's latest state.
 * Appeal pictures are uploaded one at a time through onActivityResult and uploadImage, and their
 * server file names are kept in imageFileHashMap until the appeal is sent.
 */
package cn.ct61.shop.app.ui.merchants;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import cn.ct61.shop.app.bean.ComplaintsDetailsInfo;
import cn.ct61.shop.app.bean.ImageFile;
import cn.ct61.shop.app.bean.RecordContentInfo;
import cn.ct61.shop.app.common.AnimateFirstDisplayListener;
import cn.ct61.shop.app.common.FileUtils;
import cn.ct61.shop.app.common.LogHelper;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.common.SystemHelper;
import cn.ct61.shop.app.common.T;
import cn.ct61.shop.app.custom.PhotoBottomDialog;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.NetworkUtils;
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.StringUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家投诉详情
 */
public class ComplaintsDetailsActivity extends BaseActivity{

    /**
     * Request code for a picked file; onActivityResult reads the chosen Uri from the result
     * Intent.
     */
    public static final int SELELCT_FILE_TO_UPLOAD_ITEM = 0x6c;

    public static final int COMMENT_SUCCESS = 122;

    /**
     * Request code for the camera path; onActivityResult takes the image path from the application
     * object instead of the result Intent.
     */
    private static final int FLAG_CHOOSE_PHONE = 6;

    /**
     * Set in onCreate and passed to every RemoteDataHandler call; it also supplies the camera
     * image path in onActivityResult.
     */
    private MyShopApplication myApplication;

    /**
     * The picker dialog last opened from one of the three appeal image slots; its id ("1", "2" or
     * "3") decides which slot an upload fills.
     */
    private PhotoBottomDialog bottomDialog;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Shared display options and listener for every image loaded on this screen: complaint
     * pictures, appeal pictures and upload previews.
     */
    private DisplayImageOptions options = SystemHelper.getRoundedBitmapDisplayImageOptions(0);
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();

    /**
     * Set by http() before showActivity() runs; showActivity reads it without a null check, so
     * showActivity must only be called from the load callback.
     */
    private ComplaintsDetailsInfo comInfo;

    /**
     * Talk records parsed from the same response as comInfo; showActivity iterates over them
     * whenever the state is 30 or more.
     */
    private ArrayList<RecordContentInfo> recordContentInfos;

    private Gson gson;

    /**
     * Uploaded appeal pictures keyed by slot "1", "2" or "3". A new upload to a slot replaces the
     * earlier entry, and tijiao sends an empty name for any slot without an entry.
     */
    private HashMap<String, ImageFile> imageFileHashMap = new HashMap<String, ImageFile>();

    /**
     * Read from the launching Intent in initView and put into every request URL, so it must be set
     * before http() is first called.
     */
    private String complain_id;

    /**
     * Sections one to six are shown or hidden as a whole by showActivity and refreshActivity;
     * section one holds the complaint itself.
     */
    private View one;

    private TextView complain_state;
    private TextView complain_subject_content;
    private TextView complain_datetime;
    private TextView complain_content;
    private ImageView complain_pic1;
    private ImageView complain_pic2;
    private ImageView complain_pic3;
    private TextView on_image_one;

    /**
     * Appeal form, shown only while the state is 20.
     */
    private View two;

    private EditText my_appeal_message;
    private View two_enter;
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;

    /**
     * The store's submitted appeal, shown from state 30 on, together with section four, which
     * holds the talk record list.
     */
    private View three;
    private TextView appeal_datetime;
    private TextView appeal_message;
    private ImageView appeal_pic1;
    private ImageView appeal_pic2;
    private ImageView appeal_pic3;
    private TextView on_image_two;

    private View four;
    private LinearLayout chat_content;

    /**
     * Talk input and arbitration button, shown only for states 30 and 40.
     */
    private View five;
    private EditText duihua;
    private View release_duihua;
    private View submit;

    /**
     * Final handling result, shown for every state above 40.
     */
    private View six;
    private TextView final_handle_content;
    private TextView final_handle_datetime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // http() needs complain_id and the section views from initView, so it is called only after
        // super.onCreate. gson must also exist before the load callback parses the response.
        super.onCreate(savedInstanceState);
        myApplication = (MyShopApplication) getApplicationContext();
        gson = new Gson();
        http();
    }

    @Override
    protected void initView() {
        complain_id = getIntent().getExtras().getString("complain_id");

        one = findViewById(R.id.one);
        complain_state = (TextView) findViewById(R.id.complain_state);
        complain_subject_content = (TextView) findViewById(R.id.complain_subject_content);
        complain_pic1 = (ImageView) findViewById(R.id.complain_pic1);
        complain_pic2 = (ImageView) findViewById(R.id.complain_pic2);
        complain_pic3 = (ImageView) findViewById(R.id.complain_pic3);
        complain_datetime = (TextView) findViewById(R.id.complain_datetime);
        complain_content = (TextView) findViewById(R.id.complain_content);
        on_image_one = (TextView) findViewById(R.id.on_image_one);

        two = findViewById(R.id.two);
        my_appeal_message = (EditText) findViewById(R.id.my_appeal_message);
        two_enter = findViewById(R.id.two_enter);
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);

        three = findViewById(R.id.three);
        appeal_datetime = (TextView) findViewById(R.id.appeal_datetime);
        appeal_message = (TextView) findViewById(R.id.appeal_message);
        appeal_pic1 = (ImageView) findViewById(R.id.appeal_pic1);
        appeal_pic2 = (ImageView) findViewById(R.id.appeal_pic2);
        appeal_pic3 = (ImageView) findViewById(R.id.appeal_pic3);
        on_image_two = (TextView) findViewById(R.id.on_image_two);

        four = findViewById(R.id.four);
        chat_content = (LinearLayout) findViewById(R.id.chat_content);

        five = findViewById(R.id.five);
        duihua = (EditText) findViewById(R.id.duihua);
        release_duihua = findViewById(R.id.release_duihua);
        submit = findViewById(R.id.submit);

        six = findViewById(R.id.six);
        final_handle_content = (TextView) findViewById(R.id.final_handle_content);
        final_handle_datetime = (TextView) findViewById(R.id.final_handle_datetime);

    }

    private void showActivity() {
        // The state must be a numeric string. The thresholds below stack, so several sections show
        // at once: state 30 shows one, three, four and five; state 99 shows one, three, four and
        // six; state 20 shows one and two; a state under 20 shows nothing.
        int state = Integer.parseInt(comInfo.getComplain_state());
        DebugUtils.printLogD("-----------" + state);
        if (state >= 20){
            one.setVisibility(View.VISIBLE);
            // Maps the state code to its label; any code not listed gets the same label as 99.
            String statetext = "";
            if (comInfo.getComplain_state().equals("10")){
                statetext = "新投诉";
            }else if (comInfo.getComplain_state().equals("20")){
                statetext = "待申诉";
            }else if (comInfo.getComplain_state().equals("30")){
                statetext = "对话中";
            }else if (comInfo.getComplain_state().equals("40")){
                statetext = "待仲裁";
            }else if (comInfo.getComplain_state().equals("99")){
                statetext = "已完成";
            }else {
                statetext = "已完成";
            }
            complain_state.setText(statetext);
            complain_subject_content.setText(comInfo.getComplain_subject_content());
            complain_datetime.setText(StringUtils.getStrTime(comInfo.getComplain_datetime()));
            complain_content.setText(comInfo.getComplain_content());
            // Each picture slot is loaded only when its URL is non-empty; otherwise the ImageView
            // keeps its layout content.
            if (!TextUtils.isEmpty(comInfo.getComplain_pic1())){
                imageLoader.displayImage(comInfo.getComplain_pic1(),complain_pic1,options,animateFirstListener);
            }
            if (!TextUtils.isEmpty(comInfo.getComplain_pic2())){
                imageLoader.displayImage(comInfo.getComplain_pic2(),complain_pic2,options,animateFirstListener);
            }
            if (!TextUtils.isEmpty(comInfo.getComplain_pic3())){
                imageLoader.displayImage(comInfo.getComplain_pic3(),complain_pic3,options,animateFirstListener);
            }
            // The no-picture text is shown only when all three complaint pictures are empty, and
            // it is hidden as soon as any one of them exists.
            if (TextUtils.isEmpty(comInfo.getComplain_pic1()) && TextUtils.isEmpty(comInfo.getComplain_pic2()) && TextUtils.isEmpty(comInfo.getComplain_pic3())){
                on_image_one.setVisibility(View.VISIBLE);
            }else {
                on_image_one.setVisibility(View.GONE);
            }

        }

        if (state >= 30){
            three.setVisibility(View.VISIBLE);
            appeal_datetime.setText(StringUtils.getStrTime(comInfo.getAppeal_datetime()));
            appeal_message.setText(comInfo.getAppeal_message());
            if (!TextUtils.isEmpty(comInfo.getAppeal_pic1())){
                imageLoader.displayImage(comInfo.getAppeal_pic1(),appeal_pic1,options,animateFirstListener);
            }
            if (!TextUtils.isEmpty(comInfo.getAppeal_pic2())){
                imageLoader.displayImage(comInfo.getAppeal_pic2(),appeal_pic2,options,animateFirstListener);
            }
            if (!TextUtils.isEmpty(comInfo.getAppeal_pic3())){
                imageLoader.displayImage(comInfo.getAppeal_pic3(),appeal_pic3,options,animateFirstListener);
            }
            // Same rule as for the complaint pictures, applied to the three appeal pictures.
            if (TextUtils.isEmpty(comInfo.getAppeal_pic1()) && TextUtils.isEmpty(comInfo.getAppeal_pic2()) && TextUtils.isEmpty(comInfo.getAppeal_pic3())){
                on_image_two.setVisibility(View.VISIBLE);
            }else {
                on_image_two.setVisibility(View.GONE);
            }
            four.setVisibility(View.VISIBLE);
            // Clearing first stops a reload from appending the talk records a second time below
            // the old ones.
            chat_content.removeAllViews();
            for (int i = 0; i<recordContentInfos.size();i++){
                RecordContentInfo recordContentInfo = recordContentInfos.get(i);
                String record = "";
                // The member type picks the speaker label. "admin" and "accuser" each have their
                // own label, and any other type is labelled as the complained-about store.
                if (recordContentInfo.getTalk_member_type().equals("admin")){
                    record = "管理员";
                }else if(recordContentInfo.getTalk_member_type().equals("accuser")){
                    record = "投诉人";
                }else {
                    record = "被投诉店铺";
                }
                // Each line reads: time, speaker label, member name in parentheses, then "说:" and
                // the content. For example, a record of type "admin" gives the formatted time, the
                // admin label, "(name)说:" and the text.
                String content = StringUtils.getStrTime(recordContentInfo.getTalk_datetime()) +record +"(" + recordContentInfo.getTalk_member_name() + ")说:" + recordContentInfo.getTalk_content();
                TextView textView = new TextView(this); //实例化文本框对象
                textView.setText(content);             //设置文本框中的文字
                textView.setTextSize(15f);              //设置文本框中的字体大小
                // ARGB value: black with alpha 0xAA, so the text is slightly see-through.
                textView.setTextColor(0xAA000000);       //设置文本框中的字体颜色
                chat_content.addView(textView);
            }
        }else if (state == 20){
            two.setVisibility(View.VISIBLE);
            // Each slot opens its own picker dialog tagged with the slot number, and uploadImage
            // later uses that tag to choose the ImageView and map key. setOnClickListener replaces
            // any earlier listener, so re-running showActivity on refresh does not stack handlers.
            image1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog = new PhotoBottomDialog(ComplaintsDetailsActivity.this, "1");
                    bottomDialog.show();

                }
            });

            image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog = new PhotoBottomDialog(ComplaintsDetailsActivity.this, "2");
                    bottomDialog.show();
                }
            });

            image3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomDialog = new PhotoBottomDialog(ComplaintsDetailsActivity.this, "3");
                    bottomDialog.show();
                }
            });

            two_enter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text is read when the button is clicked, before the confirm dialog
                    // opens, so edits made while the dialog is open are not sent.
                    final String message = my_appeal_message.getText().toString().trim();

                    AlertDialog.Builder builder = new AlertDialog.Builder(ComplaintsDetailsActivity.this);
                    builder.setTitle("选择");
                    builder.setMessage("是否发布对话！");
                    // Cancel does nothing beyond the default dismissal, so the typed text and
                    // uploaded pictures stay in place for another try.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tijiao(message);
                        }
                    });
                    builder.create().show();
                }
            });
        }

        // Both the talk controls and the arbitration button stay available in states 30 and 40.
        if (state == 30 || state == 40){
            five.setVisibility(View.VISIBLE);
            // Clears the talk box on each render, so after a successful post and refresh the sent
            // text is gone.
            duihua.setText("");
            release_duihua.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String content = duihua.getText().toString().trim();
                    // Blank or whitespace-only input is rejected with a toast before any dialog
                    // opens or request is sent.
                    if (TextUtils.isEmpty(content)){
                        ToastUtil.showSystemToast(ComplaintsDetailsActivity.this,"发布内容不能为空!");
                    }else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ComplaintsDetailsActivity.this);
                        builder.setTitle("选择");
                        builder.setMessage("是否发布对话！");
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                release(content);
                            }
                        });
                        builder.create().show();
                    }


                }
            });

            // Asks for confirmation first; only the positive button calls submit_zhongcai.
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ComplaintsDetailsActivity.this);
                    builder.setTitle("选择");
                    builder.setMessage("是否提交仲裁！");
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submit_zhongcai();
                        }
                    });
                    builder.create().show();
                }
            });
        }

        // Any state above 40, including 99, shows the final handling message and its time.
        if (state > 40){
            six.setVisibility(View.VISIBLE);
            final_handle_content.setText(comInfo.getFinal_handle_message());
            final_handle_datetime.setText(StringUtils.getStrTime(comInfo.getFinal_handle_datetime()));

        }

    }
    /**
     * 申诉对话
     * @param message
     */
    private void tijiao(String message) {

        // The loading dialog is closed at the start of the callback, whatever the response code.
        ToastUtil.showLodingDialog(this,"请稍后~~~");

        // Slots without an upload send an empty value, so the request always carries all three
        // appeal_pic parameters.
        String image1_file_name = "";
        String image2_file_name = "";
        String image3_file_name = "";
        if (imageFileHashMap.get("1") != null){
            image1_file_name = imageFileHashMap.get("1").getFile_name();
        }
        if (imageFileHashMap.get("2") != null){
            image2_file_name = imageFileHashMap.get("2").getFile_name();
        }
        if (imageFileHashMap.get("3") != null){
            image3_file_name = imageFileHashMap.get("3").getFile_name();
        }

        // All data goes in the query string and params stays empty. The message is percent-encoded
        // with Uri.encode, while the file names are appended exactly as the upload response
        // returned them.
        String url = "https://shop.example/mobile/index.php?" + "act=seller_store&op=complain_data" + "&key="
                + SpUtils.getSpString(this, "store_merchants_key") + "&complain_id="
                + complain_id + "&appeal_message=" + Uri.encode(message) + "&appeal_pic1=" + image1_file_name
                 + "&appeal_pic2=" + image2_file_name
                + "&appeal_pic3=" + image3_file_name;
        HashMap<String, String> params = new HashMap<String, String>();
        DebugUtils.printLogD("url---" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
                new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        ToastUtil.dissMissDialog();
                        // On success the screen is rebuilt from the server, which is how the
                        // appeal form is replaced by the sections for the next state.
                        if (data.getCode() == 200) {
                            refreshActivity();
                        } else {
                            ToastUtil.showSystemToast(ComplaintsDetailsActivity.this, "提交失败!");
                        }
                    }

                });
    }

    /**
     * 发布对话
     * @param content
     */
    private void release(String content) {

        // Posts the content as talk_content to the same complain_data operation that tijiao uses,
        // with the text percent-encoded.
        ToastUtil.showLodingDialog(this,"请稍后~~~");

        String url = "https://shop.example/mobile/index.php?" + "act=seller_store&op=complain_data" + "&key="
                + SpUtils.getSpString(this, "store_merchants_key") + "&complain_id="
                + complain_id + "&talk_content=" + Uri.encode(content);
        HashMap<String, String> params = new HashMap<String, String>();
        DebugUtils.printLogD("url---" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
                new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        ToastUtil.dissMissDialog();
                        // A successful post reloads the screen so the new talk record appears in
                        // the list.
                        if (data.getCode() == 200) {
                            refreshActivity();
                        } else {
                            ToastUtil.showSystemToast(ComplaintsDetailsActivity.this, "发布失败!");
                        }
                    }

                });
    }

    private void submit_zhongcai() {

        ToastUtil.showLodingDialog(this,"请稍后~~~");

        // Requests state 40 for this complaint; no other field is sent besides the key and id.
        String url = "https://shop.example/mobile/index.php?" + "act=seller_store&op=complain_data" + "&key="
                + SpUtils.getSpString(this, "store_merchants_key") + "&complain_id="
                + complain_id + "&complain_state=40";
        HashMap<String, String> params = new HashMap<String, String>();
        DebugUtils.printLogD("url---" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,
                new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        ToastUtil.dissMissDialog();
                        if (data.getCode() == 200) {
                            refreshActivity();
                        } else {
                            ToastUtil.showSystemToast(ComplaintsDetailsActivity.this, "提交仲裁失败!");
                        }
                    }

                });
    }

    @Override
    protected void initTitile() {
        // Finishes first and then sets the slide animation, which applies to the closing
        // transition.
        View back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

    }

    private void refreshActivity() {
        // showActivity only ever makes sections visible, so all of them are hidden here first.
        // Without this, a section from the old state, such as the appeal form after state 20,
        // would stay on screen after the reload.
        one.setVisibility(View.GONE);
        two.setVisibility(View.GONE);
        three.setVisibility(View.GONE);
        four.setVisibility(View.GONE);
        five.setVisibility(View.GONE);
        six.setVisibility(View.GONE);
        http();
    }

    @Override
    protected View getView() {
        // Inflates the screen layout with no parent; the views found in initView come from this
        // layout.
        return View.inflate(this,R.layout.activity_complaints_details,null);
    }

    @Override
    protected void http() {
        super.http();
        // The dialog opened here is dismissed at the top of the callback, before the code is
        // checked, so it closes on success and on failure.
        ToastUtil.showLodingDialog(this,"请稍后~~~");
        String url = "https://shop.example/mobile/index.php?" + "act=seller_store&op=complain_show" + "&key="
                + SpUtils.getSpString(this, "store_merchants_key") + "&complain_id=" + complain_id;
        HashMap<String, String> params = new HashMap<String, String>();
        DebugUtils.printLogD("url---" + url);
        RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication,new RemoteDataHandler.Callback() {
            @Override
            public void dataLoaded(ResponseData data) {
                ToastUtil.dissMissDialog();
                String json = data.getJson();
                if (data.getCode() == 200){
                    try {
                        // The success body is a JSON array whose element 2 holds the complaint
                        // object and element 3 holds the talk record list. A JSONException from
                        // this parsing shows a data-error toast and leaves the screen as it was.
                        JSONArray jsonArray = new JSONArray(json);
                        String com1 = jsonArray.getString(2);
                        comInfo = gson.fromJson(com1,ComplaintsDetailsInfo.class);
                        DebugUtils.printLogD(comInfo.toString());
                        String rec = jsonArray.getString(3);
                        // The anonymous TypeToken subclass keeps the List<RecordContentInfo>
                        // element type, which Gson needs to build the list.
                        Type listType = new TypeToken<List<RecordContentInfo>>() {
                        }.getType();
                        recordContentInfos = gson.fromJson(rec, listType);
                        DebugUtils.printLogD(recordContentInfos.toString());

                        // Rendering happens only after both comInfo and recordContentInfos are
                        // set.
                        showActivity();

                    }catch (JSONException e){
                        ToastUtil.showSystemToast(ComplaintsDetailsActivity.this,"数据出现问题!");
                    }
                }else {
                    // On failure, a body that parses as a JSON object goes to
                    // ShopHelper.showApiError; any other body is shown as raw text in a toast.
                    try {
                        new JSONObject(json);
                        ShopHelper.showApiError(ComplaintsDetailsActivity.this, json);
                    } catch (JSONException e) {
                        ToastUtil.showSystemToast(ComplaintsDetailsActivity.this, json);
                    }
                }
            }
        });

    }

    /**
     * 图片上传
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case FLAG_CHOOSE_PHONE:
                if (resultCode == RESULT_OK) {
                    // The camera result takes its path from the application object, so the result
                    // Intent is not read in this case.
                    String imgpath = myApplication.getImgPath();
                    LogHelper.e("imgpath", imgpath);
                    File file = new File(imgpath);
                    // Files must be smaller than 5 * 1024 * 1024 = 5,242,880 bytes; a file of
                    // exactly that size or larger is refused with the too-large toast.
                    if (file.length() < 5 * 1024 * 1024) {
                        try {
                            uploadImage(file, imgpath);
                        } catch (IOException e) {
                            T.showShort(this, "图片文件过大");
                        }
                    } else {
                        T.showShort(this, "图片文件过大");
                    }
                }
                break;
            case SELELCT_FILE_TO_UPLOAD_ITEM:
                if (resultCode == RESULT_OK) {
                    Uri uri = data.getData();
                    LogHelper.e("uri", uri.toString());
                    // The Uri is resolved to a file path. If no path can be found, a toast
                    // suggests taking a photo directly and nothing is uploaded.
                    String path = FileUtils.getPath(this, uri);
                    if (TextUtils.isEmpty(path)) {
                        T.showShort(this, "请尝试直接拍照!");
                        return;

                    }
                    File file = new File(path);
                    if (file.length() < 5 * 1024 * 1024) {
                        try {
                            uploadImage(file, path);
                        } catch (IOException e) {
                            T.showShort(this, "图片文件过大");
                        }
                    } else {
                        T.showShort(this, "图片文件过大");
                    }
                }
                break;
        }
    }

    public void uploadImage(final File file, String path) throws IOException {

        HashMap<String, String> params = new HashMap<String, String>();
        // The key travels as a form parameter here rather than in the URL, and the image is sent
        // separately in the bitmap map under "file".
        params.put("key", SpUtils.getSpString(this, "store_merchants_key"));
        HashMap<String, Bitmap> bitmap = new HashMap<String, Bitmap>();
        // The bitmap is produced by NetworkUtils.revitionImageSize from the path with the argument
        // 800, not read straight from the File.
        bitmap.put("file", NetworkUtils.revitionImageSize(path, 800));
        ToastUtil.showLodingDialog(this,"请稍后~~~");
        // Captured now because bottomDialog is replaced whenever another slot is tapped. The
        // response is therefore matched to the slot whose picker was current when the upload
        // started. If picker is null, the result is not stored anywhere.
        final PhotoBottomDialog picker = bottomDialog;
        String url = "https://shop.example/mobile/index.php?" + "act=seller_store&op=file_upload";
        RemoteDataHandler.asyncBitmapPostString(url, params, bitmap,
                new RemoteDataHandler.Callback() {

                    @Override
                    public void dataLoaded(ResponseData data) {
                        ToastUtil.dissMissDialog();
                        String json = data.getJson();
                        LogHelper.e("------", json);
                        if (data.getCode() == 200) {
                            try {
                                JSONObject obj = new JSONObject(json);
                                // optString returns an empty string for a missing key, so a
                                // response without these fields stores empty names and URLs rather
                                // than failing.
                                String file_name = obj.optString("file_name");
                                String file_url = obj.optString("file_url");
                                ImageFile imageFile = new ImageFile();
                                imageFile.setFile_name(file_name);
                                imageFile.setFile_url(file_url);
                                // The picker id sends the preview and the map entry to one of the
                                // three slots; an id other than "1", "2" or "3" stores nothing.
                                if (picker != null) {
                                    if (picker.getId().equals("1")) {
                                        imageLoader.displayImage(file_url, image1, options, animateFirstListener);
                                        imageFileHashMap.put("1",imageFile);
                                    }
                                    if (picker.getId().equals("2")) {
                                        imageLoader.displayImage(file_url, image2, options, animateFirstListener);
                                        imageFileHashMap.put("2",imageFile);
                                    }
                                    if (picker.getId().equals("3")) {
                                        imageLoader.displayImage(file_url, image3, options, animateFirstListener);
                                        imageFileHashMap.put("3",imageFile);
                                    }
                                }
                            } catch (JSONException e) {
                                // If the body is not a JSON object, only a stack trace is printed:
                                // no slot is updated and no toast is shown.
                                e.printStackTrace();
                            }
                        } else {
                            T.showShort(ComplaintsDetailsActivity.this, "文件上传失败");
                        }
                    }
                });
    }

}
