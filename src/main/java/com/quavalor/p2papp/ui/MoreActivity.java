/*
 * Shows a web page whose address arrives in the detailUrl intent extra, in a WebView with
 * JavaScript, zoom controls and a wide viewport turned on. Links clicked in the page load in the
 * same WebView through MyWebViewClient.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selritor.p2papp.R;

/**
 * 更多介绍
 */
public class MoreActivity extends BaseActivity {

	
	private WebView wv_chanpin_more;
	
	private String detailUrl;
	/* (non-Javadoc)
	 * @see com.quavalor.p2papp.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_more);
		setTitleText("更多介绍");
		setTitleBack();
		initView();
		showDetailView();
	}

	/* (non-Javadoc)
	 * @see com.quavalor.p2papp.ui.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		wv_chanpin_more=(WebView) findViewById(R.id.wv_chanpin_more);
	}

	private void showDetailView() {
		// The extra is read here, after initView has found the WebView, and is passed to loadUrl
		// unchanged.
		detailUrl=getIntent().getStringExtra("detailUrl");
		wv_chanpin_more.getSettings().setJavaScriptEnabled(true);
		wv_chanpin_more.getSettings().setSupportZoom(true);
		wv_chanpin_more.getSettings().setBuiltInZoomControls(true);
		wv_chanpin_more.getSettings().setUseWideViewPort(true);
		wv_chanpin_more.getSettings().setSupportZoom(true);
		wv_chanpin_more.setWebViewClient(new MyWebViewClient());
		wv_chanpin_more.invalidate();
		wv_chanpin_more.loadUrl(detailUrl);
		
	}
	
	
	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation inside this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			System.out.println("完成了");
			
			// Redraws the WebView once the page has finished loading.
			wv_chanpin_more.invalidate();
		}

	}
	
	/* (non-Javadoc)
	 * @see com.quavalor.p2papp.ui.BaseActivity#initListener()
	 */
	@Override
	protected void initListener() {

	}

}
