/*
 * Lets the seller ship an order. It loads the express companies for the order id passed in the
 * intent, fills a spinner with their names, and posts the chosen company id and the typed tracking
 * number to the dosend operation. The field wuliu_id links the two requests: the spinner listener
 * writes it and btnSureSend reads it. The confirm button gets its click listener only after the
 * company list loads with code 200, so until then, or if loading fails, tapping it does nothing.
 */
package cn.ct61.shop.app.ui.merchants;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import cn.ct61.shop.app.BaseActivity;
import cn.ct61.shop.app.R;
import cn.ct61.shop.app.bean.WuLiuCompany;
import cn.ct61.shop.app.common.MyExceptionHandler;
import cn.ct61.shop.app.common.MyShopApplication;
import cn.ct61.shop.app.common.T;
import cn.ct61.shop.app.http.RemoteDataHandler;
import cn.ct61.shop.app.http.ResponseData;
import cn.ct61.shop.app.utils.DebugUtils;
import cn.ct61.shop.app.utils.SpUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShangjiaOrderExchangeSendGoodsActivity extends BaseActivity {
	/**
	 * Order id from the intent extra "id". It is sent with both the company-list request and the
	 * ship request.
	 */
	private String id;
	private Spinner spinner1;
	private EditText etNum;
	private Button btnSure;
	private MyShopApplication myApplication;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shangjia_order_exchange_send_goods);
		myApplication=(MyShopApplication)getApplicationContext();
		MyExceptionHandler.getInstance().setContext(this);
		id = getIntent().getStringExtra("id");// 订单的id
		setCommonHeader("发货");
		// Views must be bound before loadDatas, because its callback fills spinner1 and wires
		// btnSure.
		initView();
		loadDatas();
	}
	
	public void initView(){
		spinner1 = (Spinner)findViewById(R.id.spinner1);
		etNum = (EditText) findViewById(R.id.textNum);
		btnSure = (Button)findViewById(R.id.btnSure);
	}
	/**
	 * Express id of the current spinner choice. It stays null until onItemSelected first fires,
	 * and btnSureSend sends whatever value it holds.
	 */
	public String wuliu_id;
	public void loadDatas(){
		// The merchant key and order id travel in the query string of this GET.
		String url = "https://www.shop.example/mobile/index.php?act=seller_order&op=express_list&key="+SpUtils.getSpString(this, "store_merchants_key")+"&order_id="+id;
		RemoteDataHandler.asyncDataStringGet(url, new RemoteDataHandler.Callback() {

			@Override
			public void dataLoaded(ResponseData data) {
				String json =data.getJson();
				DebugUtils.printLogD(json);
				if(data.getCode() == 200){
					try {
						JSONObject obj = new JSONObject(json);
						// fastjson parses express_list into WuLiuCompany objects. list then holds
						// their names in the same order, so spinner position i shows the name of
						// reasons.get(i).
						final ArrayList<WuLiuCompany> reasons =new ArrayList<WuLiuCompany>(com.alibaba.fastjson.JSONObject.parseArray(obj.getString("express_list"), WuLiuCompany.class)) ; 
						final ArrayList<String> list = new ArrayList<String>();
						for(WuLiuCompany r:reasons){
							list.add(r.getExpress_name());
						}
						ArrayAdapter<String> adapterSp = new ArrayAdapter<String>(ShangjiaOrderExchangeSendGoodsActivity.this,android.R.layout.simple_spinner_dropdown_item,list);
						spinner1.setAdapter(adapterSp);
						spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

							@Override
							public void onItemSelected(AdapterView<?> adapterView,
									View view, int i, long l) {
								// The choice is mapped back by name, not by position. If two
								// companies share a name, the last match wins, because the loop
								// does not break.
								String info = list.get(i);
								for(WuLiuCompany r:reasons){
									if(r.getExpress_name().equals(info)){
										wuliu_id = r.getExpress_id();
									}
								}
							}

							@Override
							public void onNothingSelected(
									AdapterView<?> adapterView) {
							
							}});
						// The listener is attached only here, so the button is live only after a
						// successful load.
						btnSure.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View view) {
								// The tracking number is trimmed; an empty result is still sent as
								// is.
								String number = etNum.getText().toString().trim();
								btnSureSend(number);
							}});
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					// On failure the raw response body is shown as a toast.
					T.showShort(ShangjiaOrderExchangeSendGoodsActivity.this, json);
				}
			}
		});
	}
	
	public void btnSureSend(String num){
		// The key goes in the URL, while the order id, express id and tracking number go in the
		// POST body.
		String url = "https://www.shop.example/mobile/index.php?act=seller_order&op=dosend&key="+SpUtils.getSpString(myApplication, "store_merchants_key");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("order_id", id);
		params.put("express_id", wuliu_id);
		params.put("shipping_code", num);
		RemoteDataHandler.asyncLoginPostDataString(url, params, myApplication, new RemoteDataHandler.Callback() {
			@Override
			public void dataLoaded(ResponseData data) {
				String json = data.getJson();
				DebugUtils.printLogD(json);
				// On 200 the raw response is shown and the screen closes. Otherwise it stays open
				// so the seller can try again.
				if(data.getCode() == 200){
					T.showShort(ShangjiaOrderExchangeSendGoodsActivity.this, json);
					finish();
				}else{
					T.showShort(ShangjiaOrderExchangeSendGoodsActivity.this, json);
				}
			}
		});
	}
}
