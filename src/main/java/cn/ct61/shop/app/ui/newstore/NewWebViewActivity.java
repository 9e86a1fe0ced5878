/*
 * Shows a web page with a progress bar, taking the URL and the header title from the intent
 * extras. initTitile stores those extras in fields, and onResume loads the URL every time the
 * activity resumes, so coming back to the screen reloads the page. The back key steps through the
 * WebView's history and finishes the activity only when there is no page to go back to.
 */
package cn.ct61.shop.app.ui.newstore;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.ct61.shop.app.R;
import cn.ct61.shop.app.utils.DebugUtils;

public class NewWebViewActivity extends BaseActivity{
	private WebView webView; 
	private ProgressBar progressbar;
	private String url;
	private String title;
	@Override
	protected void onResume() {
		super.onResume();
		// `url` is set from the extras in initTitile. Because the load happens here and not once
		// at creation, each resume starts a fresh load.
		webView.loadUrl(url);
	}

	@Override
	protected void initView() {
		webView= (WebView) findViewById(R.id.webview);
		progressbar=(ProgressBar) findViewById(R.id.progress);
		webView.getSettings().setJavaScriptEnabled(true);
		// Some settings below are set more than once, and the last call wins. The values in effect
		// are LOAD_NO_CACHE, zoom supported, built-in zoom controls shown, and JavaScript on.
		WebSettings webSettings = webView.getSettings();
		// 允许js弹出窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		// 设置支持缩放
		webSettings.setSupportZoom(true);
		// 设置内置的缩放控件。
		webSettings.setBuiltInZoomControls(true);
		// 允许js弹出窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 设置 缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 启动DomStorage
		webSettings.setDomStorageEnabled(true);
		// 启用数据库存储
		webSettings.setDatabaseEnabled(true);
		
		// 设置布局算法
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 设置默认缩放密度
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		// 设置不支持缩放
		webSettings.setSupportZoom(false);
		// 关闭内置的缩放控件。
		webSettings.setBuiltInZoomControls(false);

		// 设置 缓存模式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 关闭app缓存
		webSettings.setAppCacheEnabled(false);
		webView.setVerticalScrollbarOverlay(true);
		// A wide viewport together with overview mode opens the page zoomed out to fit the screen
		// width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// 设置出现缩放工具
		webSettings.setBuiltInZoomControls(true);
		// 设置可以支持缩放
		webSettings.setSupportZoom(true);
		// 启用js
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressbar.setMax(100);
				// Below 100 the bar is shown and updated. At 100 it is set full and hidden, so it
				// reappears when the next load starts.
				if (newProgress < 100) {
					if (progressbar.getVisibility() != View.VISIBLE) {
						progressbar.setVisibility(View.VISIBLE);
					}
					progressbar.setProgress(newProgress);
				} else {
					progressbar.setProgress(100);
					progressbar.setVisibility(View.GONE);
				}
				super.onProgressChanged(view, newProgress);
			}
			
		});
	}

	
	@Override
	protected void initTitile() {
		Bundle bundle=getIntent().getExtras();
		url=bundle.getString("url");
		title=bundle.getString("title");
		DebugUtils.printLogD(url);
		View btnBack=findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
		TextView tvCommonTitle=(TextView) findViewById(R.id.tvCommonTitle);
		tvCommonTitle.setText(title);
	}

	@Override
	protected View getView() {
		return View.inflate(this, R.layout.home_webview, null);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();
				// Reloads the previous page after going back instead of showing the cached copy.
				webView.reload();
			} else {
				finish();
			}
			// The back key is consumed in both branches, so the default back handling never runs.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	
}
