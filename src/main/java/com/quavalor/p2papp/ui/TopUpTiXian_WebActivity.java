/*
 * Loads a payment page in a WebView and waits for the page to navigate to a p2p: address. Every
 * other address loads in the same WebView, and the p2p: one is read for its status, which goes
 * back to the caller through setResult before the screen closes.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selritor.p2papp.R;

import java.net.URLDecoder;

/**
 * The payment page of a top up, a withdrawal or a card binding: loads the "url" extra under the
 * "title" extra. The page's p2p: answer ends the screen with RESULT_OK and the "status" extra,
 * "1" done and "0" not.
 */
public class TopUpTiXian_WebActivity extends BaseActivity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topuptixan_web);
		setTitleText(getIntent().getStringExtra("title"));
		setTitleBack();
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("p2p:")) {
					// "p2p://pay?status=1&message=..." gives "1"
					String url_code = URLDecoder.decode(url);
					// The status is the text between "status=" and the first "&", so the answer
					// must carry both in that order; without an "&", indexOf gives -1 and
					// substring throws.
					String status = url_code.substring(url_code.indexOf("status=") + 7, url_code.indexOf("&"));
					Intent data = new Intent();
					data.putExtra("status", status);
					setResult(RESULT_OK, data);
					finish();
				} else {
					view.loadUrl(url);
				}
				// Both branches return true, so the WebView never loads the url on its own; the
				// else branch has already loaded it.
				return true;
			}
		});
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void initListener() {
	}
}
