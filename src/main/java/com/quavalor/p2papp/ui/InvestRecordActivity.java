/*
 * Shows the investment records of one loan in a pull-to-refresh list. onCreate attaches an empty
 * RecordAdapter and requests the records for the "loanId" extra. On success the response's list
 * map is stored in listMap, handed to the adapter, and the list is redrawn. The refresh callbacks
 * and onClick do nothing.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.ui.adapter.RecordAdapter;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.HashMap;
import java.util.List;

import net.quavalor.p2p.fep.message.protocol.SearchInvestListByLoanidRequest;

public class InvestRecordActivity extends BaseActivity implements  View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView>{

	private PullToRefreshListView lv_invest_record;
	RecordAdapter ra;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invest_record_activity);
		setTitleText("投资记录");
		setTitleBack();
		lv_invest_record = (PullToRefreshListView)findViewById(R.id.lv_invest_record);
		ra = new RecordAdapter(this);
		lv_invest_record.setAdapter(ra);
		// The request runs only once, when the screen is created; the empty pull handlers never
		// reload it.
		startRequestRecord();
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
			default:
				break;
		}
	}

	private void startRequestRecord() {
		final SearchInvestListByLoanidRequest request = new SearchInvestListByLoanidRequest();
		// The "loanId" extra must be a decimal string; parseInt throws NumberFormatException for
		// null or non-numeric text.
		int loanid = Integer.parseInt(getIntent().getStringExtra("loanId"));
		request.setLoanid(loanid);
		DialogUtil.showLoading(this);
		final RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("investList");
		rm.startHttpRequest(this, request, new RequestManagerZK.IResponseCallBack() { //传参数request
					@Override
					public void onSuccess(final ResponseResult response) {
						// Each success replaces the whole list instead of appending to it.
						listMap = response.responseListMap;
						ra.setListMap(listMap);
						ra.getCount();
						// The adapter is set again and notified so the new rows appear in the
						// list.
						lv_invest_record.setAdapter(ra);
						ra.notifyDataSetChanged();
						DialogUtil.dismisLoading();
					}
					@Override
					public void onFailure(final ResponseResult response) {
						DialogUtil.showHintDialog(InvestRecordActivity.this, "请求失败");
					}
					@Override
					public void failure() {
					}
				});
	}
	
	/**
	 * Holds the list from the last successful response; it is null until the first one arrives.
	 */
	List<HashMap<String, String>> listMap;

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog still showing when the activity is destroyed.
		DialogUtil.dismisLoading();
	}
	
}
