/*
 * Builds a buy-debt payment address from the debt map passed under "debt_detial" and from the
 * logged-in user, then loads it in a WebView. Ordinary links stay inside the WebView. A p2p:
 * address is let through, caught when its page starts, shown as a toast and turned into result
 * code 100 or 200 before the screen closes.
 */
package com.quavalor.p2papp.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.ServiceUrl;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 说明：购买债权的支付页，成功时返回100
 */
public class TransferRightNowActivity extends BaseActivity {
	private WebView wv_transfer_rightnow;
	private HashMap<String, String> debtMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_transfer_rightnow);
		// The extra must be a HashMap holding debtid and soldprice, because initView reads both
		// right after this.
		debtMap = (HashMap<String, String>) getIntent().getSerializableExtra("debt_detial");
		initView();
		initListener();
	}

	@Override
	protected void initView() {
		setTitleText("立即转入");
		setTitleBack();
		wv_transfer_rightnow = (WebView) findViewById(R.id.wv_transfer_rightnow);
		wv_transfer_rightnow.getSettings().setJavaScriptEnabled(true);
		wv_transfer_rightnow.setWebViewClient(new MyWebViewClient());

		UserP2P user = ZKBCApplication.getInstance().getP2pUser();
		// getP2pUser() is dereferenced, so this screen needs a logged-in user. The user's
		// getIsrealname() value is sent as payReqFromApp.userId, and soldprice goes through
		// CommonUtil.getNumFromStr to become the amount.
		String url = ServiceUrl.OPENCHARGE
				+ "/pay/chinapnr/mobile-start-BuyDebt.action?payReqFromApp.userId=" + user.getIsrealname()
				+ "&payReqFromApp.debtId=" + debtMap.get("debtid")
				+ "&payReqFromApp.transAmt=" + CommonUtil.getNumFromStr(debtMap.get("soldprice"));
		wv_transfer_rightnow.loadUrl(url);
	}

	@Override
	protected void initListener() {

	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (url.startsWith("p2p:")) {
				String url_code = URLDecoder.decode(url);
				String status = url_code.substring(url_code.indexOf("status=") + 1, url_code.indexOf("&"));
				if ("tatus=1".equals(status)) {
					Toast.makeText(TransferRightNowActivity.this, "转入成功", Toast.LENGTH_SHORT).show();
					setResult(100);
				} else {
					// Any other status shows everything after "message=" in the decoded address.
					Toast.makeText(TransferRightNowActivity.this,
							url_code.substring(url_code.indexOf("message=") + 8), Toast.LENGTH_SHORT).show();
					setResult(200);
				}
				finish();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (!url.startsWith("p2p:")) {
				view.loadUrl(url);
				return true;
			}
			// Returning false lets the WebView start loading the p2p: address, and that is what
			// makes onPageStarted above see it.
			return false;
		}
	}
}
