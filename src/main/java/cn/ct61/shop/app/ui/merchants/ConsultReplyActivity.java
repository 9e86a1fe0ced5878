/*
 * Lets the merchant answer a customer consultation. It shows the question passed in by the
 * starting intent, asks for confirmation, and posts the typed reply with the consult id. initView
 * reads both extras and wires the submit button. The dialog's confirm button checks the text and
 * calls http(String), which closes the screen once the server returns code 200.
 */
package cn.ct61.shop.app.ui.merchants;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.ShopHelper;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.ui.newstore.BaseActivity;
import cn.ct61.shop.app.utils.SpUtils;
import cn.ct61.shop.app.utils.ToastUtil;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 商家回复
 */
public class ConsultReplyActivity extends BaseActivity {

  private MyShopApplication myApplication;
  private Gson gson;
  private View enter;
  private TextView consult_content;
  /**
   * The question text and consult id arrive as intent extras. getExtras() is dereferenced
   * directly, so this screen must be started with an extras bundle.
   */
  private String my_consult_content;
  private EditText consult_reply;
  private String consult_id;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    myApplication = (MyShopApplication) getApplicationContext();
    gson = new Gson();
  }

  @Override
  protected void initView() {
    my_consult_content = getIntent().getExtras().getString("my_consult_content");
    consult_id = getIntent().getExtras().getString("consult_id");
    consult_content = (TextView) findViewById(R.id.consult_content);
    consult_reply = (EditText) findViewById(R.id.consult_reply);
    enter = findViewById(R.id.enter);
    consult_content.setText(my_consult_content);
    enter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ConsultReplyActivity.this);
        builder.setTitle("选择");
        builder.setMessage("确定提交回复吗?");
        // The cancel button does nothing beyond closing the dialog, so no request is sent.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
          }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // The text is read when confirm is pressed and then trimmed, so a reply of only spaces
            // counts as empty and is rejected with a toast.
            String consult_content_string = consult_reply.getText().toString().trim();
            if (TextUtils.isEmpty(consult_content_string)) {
              ToastUtil.showSystemToast(ConsultReplyActivity.this, "您还没有回复内容哦!");
            } else {
              http(consult_content_string);
            }
          }
        });
        builder.create().show();
      }
    });
  }

  @Override
  protected void initTitile() {
    View back = findViewById(R.id.back);
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
      }
    });
  }

  @Override
  protected View getView() {
    return View.inflate(this, R.layout.activity_consult_reply, null);
  }

  /**
   * This overload takes the reply text but still runs the base http() step first. It shows a
   * loading dialog that the callback dismisses on both outcomes.
   */
  protected void http(String consult_content_string) {
    super.http();
    ToastUtil.showLodingDialog(this, "请稍后~~~");
    String url = "https://www.shop.example/mobile/index.php?act=seller_consult&op=drop_consult";
    HashMap<String, String> params = new HashMap<>();
    params.put("key", SpUtils.getSpString(this, "store_merchants_key"));
    // Sent as a fixed value with every reply.
    params.put("num", "2");
    params.put("consult_id", consult_id);
    params.put("consult_reply", consult_content_string);
    RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
      @Override
      public void dataLoaded(ResponseData data) {
        ToastUtil.dissMissDialog();
        String json = data.getJson();
        // On success the screen closes after the toast. On failure it stays open with the typed
        // reply still in place, so it can be submitted again.
        if (data.getCode() == 200) {
          ToastUtil.showSystemToast(ConsultReplyActivity.this, "提交成功!");
          finish();
        } else {
          ShopHelper.showApiError(ConsultReplyActivity.this, json);
        }
      }
    });
  }
}
