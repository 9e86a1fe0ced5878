/*
 * Signs the member in. initView wires the login button, and login checks both fields and posts
 * name, password and the client type. The callback then stores the returned session on the
 * application object and closes the screen. The base class runs getView, initTitile and initView
 * in that order, so the fields exist before any click can reach login.
 */
package cn.ct61.shop.app.ui.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.Login;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.ToastUtil;

/** The member's sign-in: name and password; the key is kept in MyShopApplication. */
public class LoginActivity extends BaseActivity {

    private EditText etUsername;
    private EditText etPassword;

    @Override
    protected View getView() {
        return View.inflate(this, R.layout.activity_login, null);
    }

    @Override
    protected void initTitile() {
        ((TextView) findViewById(R.id.tvCommonTitle)).setText("会员登录");
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes through the base class, with the slide-out transition.
                finishActivity();
            }
        });
    }

    @Override
    protected void initView() {
        etUsername = (EditText) findViewById(R.id.etUsername);
        etPassword = (EditText) findViewById(R.id.etPassword);
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        String name = etUsername.getText().toString().trim();
        // The name is trimmed but the password is not, so spaces typed in a password are kept and
        // sent.
        String password = etPassword.getText().toString();
        // A name of only spaces counts as empty after the trim. Either empty field stops here with
        // a toast, and no request is sent.
        if (name.isEmpty() || password.isEmpty()) {
            ToastUtil.showSystemToast(this, "请输入用户名和密码");
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("username", name);
        params.put("password", password);
        params.put("client", "android");
        // The loading dialog stays up until the callback dismisses it.
        ToastUtil.showLodingDialog(this, "请稍后~~~");
        RemoteDataHandler.asyncPostDataString("https://www.shop.example/mobile/index.php?act=login", params,
                new RemoteDataHandler.Callback() {
                    @Override
                    public void dataLoaded(ResponseData data) {
                        ToastUtil.dissMissDialog();
                        if (data.getCode() == 200) {
                            // The answer's JSON becomes a Login, whose username, key and user id
                            // are read below.
                            Login login = Login.newInstanceList(data.getJson());
                            MyShopApplication myApplication = (MyShopApplication) getApplicationContext();
                            myApplication.setUserName(login.getUsername());
                            // The key and user id are handed to loadingUserInfo, then UpDateUser
                            // runs. Other screens read the key back through getLoginKey, as the
                            // card password and pre-deposit screens do.
                            myApplication.loadingUserInfo(login.getKey(), login.getUserid());
                            myApplication.UpDateUser();
                            ToastUtil.showSystemToast(LoginActivity.this, "登录成功");
                            // Uses plain finish(), so this close plays the default transition
                            // rather than the slide used by the back button.
                            finish();
                        } else {
                            // A non-200 answer goes to showApiError with the raw JSON. The screen
                            // and both fields stay as they are for another try.
                            ShopHelper.showApiError(LoginActivity.this, data.getJson());
                        }
                    }
                });
    }
}
