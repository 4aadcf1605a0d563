/*
 * Shows the signed-in user's investment records in three tabs, and each tab maps to a search type
 * "1" to "3" that is sent with a list request. initViews wires up the tabs, the pull-to-refresh
 * list and the item clicks, then loads tab 1. Every tab switch, pull-down and pull-up goes through
 * startRequestInvestRecord, which always asks for page 1 and puts the returned rows into both
 * listMap and the adapter. The shared fields searchtype and pageSize decide what the next request
 * asks for. listMap must stay in step with the adapter's rows, because item clicks index into it
 * to open a loan's detail screen.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.ui.adapter.DisperseRecordAdapter;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quavalor.p2p.fep.message.protocol.SearchMyInvestListRequest;

/**
 * 类描述: 生息记录详情
 */

public class DisperseRecordActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {

	private TextView tv_tab_1;
	private ImageView iv_tab_1;
	private TextView tv_tab_2;
	private ImageView iv_tab_2;
	private TextView tv_tab_3;
	private ImageView iv_tab_3;
	private TextView tvBefore;
	private TextView tvMiddle;
	private TextView tvBack;
	private PullToRefreshListView lv_disperserecord_detail;
	private DisperseRecordAdapter mDisperseRecordAdapter;
	/**
	 * Number of rows requested from page 1. It starts at 15 and grows by 10 on each pull-up, so
	 * more rows come from a bigger first page rather than from a later page.
	 */
	private int pageSize = 15;
	private int flag_tab = 1;
	/**
	 * Search type of the selected tab, "1" to "3". Pull refreshes reuse it, so they reload the tab
	 * on screen.
	 */
	private String searchtype="1";
	/**
	 * Rows from the last reply, replaced wholesale by each successful response; item clicks look
	 * up the loan id here.
	 */
	private List<HashMap<String, String>> listMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_disperse_record);
		setTitleText("投资记录");
		setTitleBack();
		initViews();
		listMap = new ArrayList<HashMap<String, String>>();
	}

	private void initViews() {
		tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
		iv_tab_1 = (ImageView) findViewById(R.id.iv_tab_1);
		tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
		iv_tab_2 = (ImageView) findViewById(R.id.iv_tab_2);
		tv_tab_3 = (TextView) findViewById(R.id.tv_tab_3);
		iv_tab_3 = (ImageView) findViewById(R.id.iv_tab_3);

		tvBefore = (TextView) findViewById(R.id.tvBefore);
		tvMiddle = (TextView) findViewById(R.id.tvMiddle);
		tvBack = (TextView) findViewById(R.id.tvBack);

		lv_disperserecord_detail = (PullToRefreshListView) findViewById(R.id.lv_disperserecord_detail);
		mDisperseRecordAdapter = new DisperseRecordAdapter(this);
		lv_disperserecord_detail.setOnRefreshListener(this);
		lv_disperserecord_detail.setAdapter(mDisperseRecordAdapter);
		// BOTH enables pull-down to reload and pull-up to load more, routed to onPullDownToRefresh
		// and onPullUpToRefresh.
		lv_disperserecord_detail.setMode(PullToRefreshBase.Mode.BOTH);

		// 初始化显示
		showTitleOfFlagTab(1);

		tv_tab_1.setOnClickListener(this);
		tv_tab_2.setOnClickListener(this);
		tv_tab_3.setOnClickListener(this);

		lv_disperserecord_detail.setOnItemClickListener(this);

		startRequestInvestRecord(searchtype, pageSize, 1);
	}

	/**
	 * Sends one list request for the current tab. Every callback path calls onRefreshComplete, so
	 * a pull gesture's spinner stops whether the call succeeds or fails.
	 */
	private void startRequestInvestRecord(String searchtype, int pageSize, int flag) {
		// start request
		SearchMyInvestListRequest smilr = new SearchMyInvestListRequest();
		smilr.setSessionId(ZKBCApplication.getInstance().getP2pUser().getSessionId());
		smilr.setSearchtype(searchtype);
		// The page number stays 1 and paging is done through pageSize; for example, after two
		// pull-ups the request asks for the first 35 rows.
		smilr.setPageno(1);
		smilr.setPagesize(pageSize);

		DialogUtil.showLoading(this);
		final RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("investListMine");
		rm.setFlag("mine");
		rm.startHttpRequest(this, smilr, new RequestManagerZK.IResponseCallBack() {

			@Override
			public void onSuccess(ResponseResult response) {
				listMap = response.responseListMap;
				DialogUtil.dismisLoading();
				if (response.responseListMap != null&&response.responseListMap.size()>0) {
					mDisperseRecordAdapter.setListMap(listMap);
					mDisperseRecordAdapter.setSearchtype(searchtype);
					mDisperseRecordAdapter.notifyDataSetChanged();
					lv_disperserecord_detail.onRefreshComplete();
				} else {
					// An empty or missing list is shown by swapping in a new adapter with no rows,
					// which clears the previous tab's rows from the screen.
					mDisperseRecordAdapter =new DisperseRecordAdapter(DisperseRecordActivity.this);
					lv_disperserecord_detail.setAdapter(mDisperseRecordAdapter);
		        	Toast.makeText(DisperseRecordActivity.this, "暂无数据",Toast.LENGTH_SHORT).show();		        	
		        	lv_disperserecord_detail.onRefreshComplete();
		        }
			}

			@Override
			public void onFailure(ResponseResult response) {
				lv_disperserecord_detail.onRefreshComplete();
			}

			@Override
			public void failure() {
				lv_disperserecord_detail.onRefreshComplete();
			}
		});

	}

	/**
	 * Sets the column headers to match a tab. Tabs 1 and 2 hide the middle column, and tab 3 shows
	 * it for the invested amount. Any other value leaves the headers unchanged.
	 */
	private void showTitleOfFlagTab(int tab) {
		if (tab == 1) {
			tvMiddle.setVisibility(View.GONE);
			tvBefore.setText("项目名称/时间");
			tvBack.setText("投资金额");
		} else if (tab == 2) {
			tvMiddle.setVisibility(View.GONE);
			tvBefore.setText("项目名称/下一还款日");
			tvBack.setText("下期还款额");
		} else if (tab == 3) {
			tvMiddle.setVisibility(View.VISIBLE);
			tvMiddle.setText("投资金额");
			tvBefore.setText("项目名称/时间");
			tvBack.setText("净收益");
		}

	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_1:
			// requestFocus returns false for a view that is not focusable. Each branch makes its
			// own tab focusable and the other two not, so tapping the tab already selected gets
			// true and does nothing. Tapping another tab restyles the tabs, switches the headers
			// and reloads.
			if (!tv_tab_1.requestFocus()) {
				flag_tab = 1;
				tv_tab_1.setFocusable(true);
				tv_tab_1.setTextColor(Color.parseColor("#FD5c32"));
				iv_tab_1.setBackgroundColor(Color.parseColor("#FD5c32"));
				tv_tab_2.setFocusable(false);
				tv_tab_2.setTextColor(Color.BLACK);
				iv_tab_2.setBackgroundColor(Color.TRANSPARENT);
				tv_tab_3.setFocusable(false);
				tv_tab_3.setTextColor(Color.BLACK);
				iv_tab_3.setBackgroundColor(Color.TRANSPARENT);
				showTitleOfFlagTab(1);
				searchtype="1";
				startRequestInvestRecord(searchtype, pageSize, 1);
			}
			break;
		case R.id.tv_tab_2:
			if (!tv_tab_2.requestFocus()) {
				flag_tab = 2;
				tv_tab_2.setFocusable(true);
				tv_tab_2.setTextColor(Color.parseColor("#FD5C32"));
				iv_tab_2.setBackgroundColor(Color.parseColor("#FD5C32"));
				tv_tab_1.setFocusable(false);
				tv_tab_1.setTextColor(Color.BLACK);
				iv_tab_1.setBackgroundColor(Color.TRANSPARENT);
				tv_tab_3.setFocusable(false);
				tv_tab_3.setTextColor(Color.BLACK);
				iv_tab_3.setBackgroundColor(Color.TRANSPARENT);
				showTitleOfFlagTab(2);
				searchtype="2";
				startRequestInvestRecord(searchtype, pageSize, 1);
			}
			break;
		case R.id.tv_tab_3:
			if (!tv_tab_3.requestFocus()) {
				flag_tab = 3;
				tv_tab_3.setFocusable(true);
				tv_tab_3.setTextColor(Color.parseColor("#FD5c32"));
				iv_tab_3.setBackgroundColor(Color.parseColor("#FD5c32"));
				tv_tab_1.setFocusable(false);
				tv_tab_1.setTextColor(Color.BLACK);
				iv_tab_1.setBackgroundColor(Color.TRANSPARENT);
				tv_tab_2.setFocusable(false);
				tv_tab_2.setTextColor(Color.BLACK);
				iv_tab_2.setBackgroundColor(Color.TRANSPARENT);
				showTitleOfFlagTab(3);
				searchtype="3";
				startRequestInvestRecord(searchtype, pageSize, 1);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position also counts the pull-to-refresh list's leading header row, so the first record
		// is position 1 and maps to listMap index 0.
		String loanId = listMap.get(position - 1).get("loanid");
		Intent intent = new Intent(getApplicationContext(), NewCompanyProductDetialActivity.class);
		intent.putExtra("loanId", loanId);
		startActivity(intent);

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		startRequestInvestRecord(searchtype, pageSize, 1);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Starting from 15, successive pulls give 25, 35 and so on. pageSize is not reset when the
		// tab changes, so a new tab keeps the larger size.
		pageSize += 10;
		startRequestInvestRecord(searchtype, pageSize, 1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Takes down any loading dialog still open when the screen closes.
		DialogUtil.dismisLoading();
	}
}
