/*
 * Runs an investment payment inside a WebView. onCreate reads the loan map and display strings
 * from the Intent, then initView builds the start URL from ServiceUrl.OPENCHARGE, the current user
 * and the loan map, and loads it. MyWebViewClient watches for a page URL starting with "p2p:",
 * which carries the outcome. Status 1 sets result 100 and forwards the display strings to
 * PaySuccessActivity; any other status sets result 200, toasts the message and closes. All other
 * URLs load inside the same WebView.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.model.UserP2P;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.util.ServiceUrl;

import java.net.URLDecoder;
import java.util.HashMap;

/**
 * 说明：投资操作页
 */
public class InvestOperationActivity extends BaseActivity {
	private WebView wv_invest_operation;
	private HashMap<String, String> loanMap;
	private String transAmount,termString_pay,tv_chanpin_income_pay,hongbao_back_pay,jiaxi_back_pay,titleString;
	private String orderMoney;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_invest_operation);
		// The "loanmap" extra is required; the toString call on the next line fails if it is
		// absent.
		loanMap = (HashMap<String, String>) getIntent()
				.getSerializableExtra("loanmap");
		System.out.println("LLLLLL+++++" + loanMap.toString());
		// Apart from money, which also goes into the URL as transAmt, these strings are only
		// passed on to PaySuccessActivity.
		transAmount = this.getIntent().getExtras().getString("money"); // 金额
		titleString = this.getIntent().getExtras().getString("titleString"); //产品标题
		termString_pay =this.getIntent().getExtras().getString("termString"); //产品期限
		tv_chanpin_income_pay = this.getIntent().getExtras().getString("tv_chanpin_income"); //产品年收益
		hongbao_back_pay = this.getIntent().getExtras().getString("hongbao_back");
		jiaxi_back_pay = this.getIntent().getExtras().getString("jiaxi_back");
		// Called after the extras are read because initView needs transAmount and loanMap to build
		// the URL.
		initView();
		initListener();
	}


	@Override
	protected void initView() {
		this.setTitleText("投资");
		this.setTitleBack();
		wv_invest_operation = (WebView) this
				.findViewById(R.id.wv_invest_operation);
		// JavaScript is enabled for the payment pages loaded below.
		wv_invest_operation.getSettings().setJavaScriptEnabled(true);
		wv_invest_operation.setWebViewClient(new MyWebViewClient());

		UserP2P user = ZKBCApplication.getInstance().getP2pUser();
		String url = ServiceUrl.OPENCHARGE
				+ "/pay/chinapnr/mobile-start-InitiativeTender.action?payReqFromApp.userId="
				+ "" + user.getIsrealname();

		url += "&payReqFromApp.transAmt=";
		url += transAmount;

		url += "&payReqFromApp.loanId=";
		url += loanMap.get("loanid");
		url += "&payReqFromApp.couponsId=";
		// A missing coupon id still leaves the parameter in the URL with an empty value, e.g.
		// "&payReqFromApp.couponsId=&payReqFromApp.couponsJxId=".
		if (loanMap.get("couponsId") == null) {
			url += "";
		} else {
			url += loanMap.get("couponsId");
		}
		url += "&payReqFromApp.couponsJxId=";
		if (loanMap.get("couponsJxId") == null) {
			url += "";
		} else {
			url += loanMap.get("couponsJxId");
		}
		url += "&payReqFromApp.qd=and";
		System.out.println("请求地址：" + url);
		wv_invest_operation.loadUrl(url);
	}

	@Override
	protected void initListener() {

	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(final WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Only the "p2p:" URL carrying the result is handled here; all other pages pass
			// through untouched.
			if (url.startsWith("p2p:")) {
				String url_code = URLDecoder.decode(url);
				// The substring starts one character after the 's' of "status=" and ends at the
				// first '&'; e.g. "p2p:x?status=1&message=ok" yields "tatus=1", which is the form
				// compared below.
				String status = url_code.substring(
						url_code.indexOf("status=") + 1,
						url_code.indexOf("&"));
				if ("tatus=1".equals(status)) {
					// Result 100 reports a successful payment to the activity that started this
					// one; 200 below reports a failure.
					setResult(100);
					// 跳转到支付成功
					Intent intent = new Intent(InvestOperationActivity.this,PaySuccessActivity.class);
					intent.putExtra("orderMoney", transAmount);
					intent.putExtra("titleString", titleString);
					intent.putExtra("termString", termString_pay);
					intent.putExtra("tv_chanpin_income", tv_chanpin_income_pay);
					intent.putExtra("hongbao_back", hongbao_back_pay);
					intent.putExtra("jiaxi_back", jiaxi_back_pay);
					startActivity(intent);
					finish();
				} else {
					// 未支付：提示原因，订单页随之关闭
					setResult(200);
					// Shows everything after "message=" to the end of the decoded URL.
					Toast.makeText(InvestOperationActivity.this, url_code.substring(url_code.indexOf("message=") + 8), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false for "p2p:" URLs leaves their loading to the WebView, so
			// onPageStarted sees them and handles the result.
			if ( !url.startsWith("p2p:") ) {
				view.loadUrl(url);
				return true;
			}
			return false;
		}
	}

}
