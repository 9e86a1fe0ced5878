/*
 * Final password step of a phone registration flow. The phone, captcha and a login JSON arrive as
 * intent extras, and the user types a password. Submit posts phone, captcha and password to the
 * server, with the key parsed from that login JSON in the URL. The submit button's activated state
 * mirrors whether the field is non-empty, and submitting is gated on it. On a 200 response the
 * returned login becomes the app-wide session, user info is reloaded, a broadcast with action "2"
 * is sent and the screen closes; any other code shows the API error.
 */
package cn.ct61.shop.app.ui.mine.newbind;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import cn.ct61.shop.app.BaseActivity;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.Login;
import cn.ct61.shop.app.common.MyExceptionHandler;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import java.util.HashMap;

public class NewRegisterMobileStep3Activity extends BaseActivity {

    private Button btnRegSubmit;

    private EditText etPassword;

    private ImageButton btnShowPassowrd;

    private String phone;

    private String captcha;

    /**
     * Raw login JSON from the "login" extra; it is only parsed at submit time to take the key
     * placed in the request URL.
     */
    private String l_json;

    private MyShopApplication myApplication;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_mobile_step3);
        // Points the shared exception handler at this activity as its context.
        MyExceptionHandler.getInstance().setContext(this);
        phone = getIntent().getStringExtra("phone");
        captcha = getIntent().getStringExtra("captcha");
        l_json = getIntent().getStringExtra("login");
        myApplication = (MyShopApplication) getApplicationContext();

        etPassword = (EditText) findViewById(R.id.etPassword);
        btnShowPassowrd = (ImageButton) findViewById(R.id.btnShowPassword);
        btnRegSubmit = (Button) findViewById(R.id.btnRegSubmit);
        //事件注册
        etPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Activated is the gate checked in btnRegSubmitClick, so clearing every character
                // makes submit a no-op again.
                if (etPassword.getText().toString().length() > 0) {
                    btnRegSubmit.setActivated(true);
                } else {
                    btnRegSubmit.setActivated(false);
                }
            }
        });
        setCommonHeader("设置密码");
    }

    /**
     * 显示/隐藏密码
     *
     * @param v
     */
    public void btnShowPasswordClick(View v) {
        // The toggle's selected state means the password is currently shown, so a click while
        // selected masks it again and clears the flag.
        if (btnShowPassowrd.isSelected()) {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            btnShowPassowrd.setSelected(false);
        } else {
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_NORMAL);
            btnShowPassowrd.setSelected(true);
        }
    }

    public void btnRegSubmitClick(View v) {
        if (btnRegSubmit.isActivated()) {
            String password = etPassword.getText().toString();
            int length = password.length();
            // Bounds are inclusive: 6 or 20 characters pass, while 5 or 21 show the message and
            // send nothing.
            if (length < 6 || length > 20) {
                ShopHelper.showMessage(this, "请输入6-20位密码");
                return;
            }
            Login login = Login.newInstanceList(l_json);
            String url = "https://www.shop.example/mobile/index.php?act=connect&op=check_sms_captcha3&key=" + login.getKey();
            DebugUtils.printLogD(url);
            HashMap<String, String> datas = new HashMap<>();
            datas.put("phone", phone);
            DebugUtils.printLogD("phone=" + phone);
            datas.put("captcha", captcha);
            DebugUtils.printLogD("captcha=" + captcha);
            datas.put("password", password);
            datas.put("client", "android");
            // The loading dialog stays up until the callback, which dismisses it first on both the
            // success and error paths.
            ToastUtil.showLodingDialog(this, "请稍后~~~");
            RemoteDataHandler.asyncPostDataString(url, datas, new RemoteDataHandler.Callback() {
                @Override
                public void dataLoaded(ResponseData data) {
                    String json = data.getJson();
                    ToastUtil.dissMissDialog();
                    if (data.getCode() == 200) {
                        Login login = Login.newInstanceList(json);
                        // Key, name and member id are stored before loadingUserInfo, which is
                        // given the same key and id from the fresh login.
                        myApplication.setLoginKey(login.getKey());
                        myApplication.setUserName(login.getUsername());
                        myApplication.setMemberID(login.getUserid());
                        myApplication.loadingUserInfo(login.getKey(), login.getUserid());
                        myApplication.UpDateUser();
                        // Broadcast with action "2" lets receivers registered for it react to the
                        // new login before this screen finishes.
                        Intent mIntent = new Intent("2");
                        sendBroadcast(mIntent);
                        finish();
                    } else {
                        ShopHelper.showApiError(NewRegisterMobileStep3Activity.this, json);
                    }
                }
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register_mobile_step3, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed here with no action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
