/*
 * Detail screen for one item of the 理财圈 list. It reads the id and belong_type extras and sends a
 * one-item page request: a notice request by newsid for "notice", a company-message request by
 * industryid otherwise, each with its own list flag. On success it fills the title, type and time
 * views from the first entry of the reply and loads the entry's HTML content into the web view.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.util.DialogUtil;

import net.quavalor.p2p.fep.message.protocol.RequestSupport;
import net.quavalor.p2p.fep.message.protocol.SearchCompanyMsgRequest;
import net.quavalor.p2p.fep.message.protocol.SearchLicaiquanLCknowRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 理财圈详情: one notice or media item (extras id and belong_type), asked for with the request its
 * list used; shows its title, type and time, and its content in the web view.
 */
public class LicaiquanDetailActivity extends BaseActivity {

	/** 标题 */
	private TextView tv_title;
	/** 类型 */
	private TextView tv_type;
	/** 时间 */
	private TextView tv_time;
	/** 内容 */
	private WebView webView;
	private String id;
	private String belong_type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_licaiquan_detail);
		// The id extra must be a decimal string, since it is parsed as an int below.
		id = getIntent().getStringExtra("id");
		belong_type = getIntent().getStringExtra("belong_type");
		initView();
		startRequest();
	}

	@Override
	protected void initView() {
		setTitleText("理财圈");
		setTitleBack();
		tv_title = (TextView) findViewById(R.id.licaiquan_detail_tv1);
		tv_type = (TextView) findViewById(R.id.licaiquan_detail_tv2);
		tv_time = (TextView) findViewById(R.id.licaiquan_detail_tv3);
		webView = (WebView) findViewById(R.id.licaiWebView);
	}

	/**
	 * Notices are asked for by newsid, media items by industryid; either reply lists just that item.
	 */
	private void startRequest() {
		DialogUtil.showLoading(this);
		RequestSupport request;
		RequestManagerZK rm = new RequestManagerZK();
		// Any belong_type other than "notice", null included, takes the company-message branch.
		if ("notice".equals(belong_type)) {
			SearchLicaiquanLCknowRequest sllr = new SearchLicaiquanLCknowRequest();
			sllr.setBelong_type(belong_type);
			sllr.setPageNo(1);
			sllr.setPageSize(1);
			sllr.setNewsid(Integer.parseInt(id));
			request = sllr;
			rm.setListFlag("companyNewsList");
		} else {
			SearchCompanyMsgRequest scmr = new SearchCompanyMsgRequest();
			scmr.setBelong_type(belong_type);
			scmr.setPageNo(1);
			scmr.setPageSize(1);
			scmr.setIndustryid(Integer.parseInt(id));
			request = scmr;
			rm.setListFlag("industryList");
		}
		// An empty session id is sent; the request carries no user session.
		request.setSessionId("");
		rm.startHttpRequest(this, request, new RequestManagerZK.IResponseCallBack() {

			@Override
			public void onSuccess(ResponseResult response) {
				// Reads the first entry of the reply list, which holds the one item asked for.
				HashMap<String, String> map = response.responseListMap.get(0);
				tv_title.setText(map.get("title"));
				tv_type.setText(map.get("newsType"));
				// createTime is epoch milliseconds as a decimal string: 0 would show as 1970/01/01
				// plus the device's time-zone offset.
				tv_time.setText(new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(Long.parseLong(map.get("createTime")))));
				// A null base URL loads the HTML string as given, with no page address for
				// relative links.
				webView.loadDataWithBaseURL(null, map.get("content"), "text/html", "utf-8", null);
				DialogUtil.dismisLoading();
			}

			@Override
			public void onFailure(ResponseResult response) {
			}

			@Override
			public void failure() {
				DialogUtil.dismisLoading();
			}
		});
	}

	@Override
	protected void initListener() {
	}
}
