/*
 * Opens the payment-account setup page in a WebView and watches its navigation for a p2p: URL that
 * carries the outcome. Any other URL is loaded in place. When the p2p: URL arrives, its status and
 * message are parsed, and the from intent extra decides the follow-up. On success the shared user
 * is marked as opened and the screen either just closes or opens another screen. On failure the
 * server message is shown and the screen closes with result 200. Back navigation steps through web
 * history before closing.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.ServiceUrl;

import java.net.URLDecoder;

public class OpenChargeActivity extends BaseActivity {

	private WebView wv_opencharge;
	/**
	 * The user value is appended after the trailing userId= parameter in initView.
	 */
	String url = ServiceUrl.OPENCHARGE
			+ "/pay/chinapnr/mobile-start-UserRegister.action?payReqFromApp.PageType=1&payReqFromApp.userId=";

	/* (non-Javadoc)
	 * @see com.quavalor.p2papp.ui.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_open_charge);
		setTitleBack();
		setTitleText("开通支付");
		initView();
		initListener();
	}

	/* (non-Javadoc)
	 * @see com.quavalor.p2papp.ui.BaseActivity#initView()
	 */
	@Override
	protected void initView() {
		wv_opencharge = (WebView) findViewById(R.id.wv_opencharge);
		UserP2P p2pUser = ZKBCApplication.getInstance().getP2pUser();
		// getIsrealname supplies the value sent as the userId parameter.
		String userId = p2pUser.getIsrealname();
		System.out.println(userId + "userid");

		wv_opencharge.getSettings().setJavaScriptEnabled(true);
		wv_opencharge.setWebViewClient(new MyWebViewClient());
		wv_opencharge.loadUrl(url + userId);
	}

	/* (non-Javadoc)
	 * @see com.quavalor.p2papp.ui.BaseActivity#initListener()
	 */
	@Override
	protected void initListener() {

	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith("p2p:")) {
				// Decoding first lets the status and message be read as plain text.
				String url_code = URLDecoder.decode(url);
				// The substring starts one character after the start of status= and ends at the
				// first &, so the leading s is dropped: for p2p:status=1&message=ok, status= is at
				// 4, so the start is 5, and the first & is at 12, which gives tatus=1, the form
				// the checks below compare against.
				String status = url_code.substring(
						url_code.indexOf("status=") + 1, url_code.indexOf("&"));
				if ("zhifu".equals(getIntent().getExtras().get("from"))) {
					if ("tatus=1".equals(status)) {
						Toast.makeText(OpenChargeActivity.this, "开通成功",
								Toast.LENGTH_SHORT).show();
						ZKBCApplication.getInstance().getP2pUser().setKaitong(true);
						finish();
					} else if ("tatus=0".equals(status)) {
						// The message is everything from just after message= (8 characters) to the
						// end of the URL, so it must be the last parameter.
						String message = url_code.substring(url_code
								.indexOf("message=") + 8, url_code.length());
						// Result code 200 reports the failure to the calling screen.
						setResult(200);
						System.out.println("message= " + message);
						Toast.makeText(OpenChargeActivity.this, message,
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				// From registration or the mine screen, success goes to the tab host with
				// from=disanfang.
				if ("regist".equals(getIntent().getExtras().get("from")) || "mine".equals(getIntent().getExtras().get("from"))) {
					if ("tatus=1".equals(status)) {
						Toast.makeText(OpenChargeActivity.this, "开通成功",
								Toast.LENGTH_SHORT).show();
						ZKBCApplication.getInstance().getP2pUser().setKaitong(true);

						Intent intent = new Intent(OpenChargeActivity.this,
								TabHostActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "disanfang");
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					} else if ("tatus=0".equals(status)) {
						String message = url_code.substring(url_code
								.indexOf("message=") + 8, url_code.length());
						setResult(200);
						System.out.println("message= " + message);
						Toast.makeText(OpenChargeActivity.this, message,
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				// From the settings flow, success opens ConfigActivity with the same
				// from=disanfang extra.
				if ("config".equals(getIntent().getExtras().get("from"))) {
					if ("tatus=1".equals(status)) {
						Toast.makeText(OpenChargeActivity.this, "开通成功",
								Toast.LENGTH_SHORT).show();
						ZKBCApplication.getInstance().getP2pUser().setKaitong(true);
						
						Intent intent = new Intent(OpenChargeActivity.this,
								ConfigActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "disanfang");
						intent.putExtras(bundle);
						startActivity(intent);
						finish();
					} else if ("tatus=0".equals(status)) {
						String message = url_code.substring(url_code
								.indexOf("message=") + 8, url_code.length());
						setResult(200);
						System.out.println("message= " + message);
						Toast.makeText(OpenChargeActivity.this, message,
								Toast.LENGTH_SHORT).show();
						finish();
					}
				}
				// Any p2p: URL closes this screen, even when the status or from value matches no
				// branch above.
				finish();
			} else {
				view.loadUrl(url);
				return true;
			}
			return false;
		}
	}
	@Override
	public void setTitleBack() {
		ImageView btn_back = (ImageView) findViewById(R.id.img_back);
		if (btn_back != null) {
			if (btn_back.getVisibility() != View.VISIBLE) {
				btn_back.setVisibility(View.VISIBLE);
			}
			btn_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The title back button first steps back through web history, and only when
					// there is none does it dismiss any loading dialog and close the screen.
					if(wv_opencharge.canGoBack()){
						wv_opencharge.goBack();
						return ;
					}
					DialogUtil.dismisLoading();
					finish();
				}
			});
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key follows the same rule; after finish, returning false leaves the
		// key event unconsumed.
		if (keyCode == KeyEvent.KEYCODE_BACK&& wv_opencharge.canGoBack()) {
			wv_opencharge.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		DialogUtil.dismisLoading();
	}
}
