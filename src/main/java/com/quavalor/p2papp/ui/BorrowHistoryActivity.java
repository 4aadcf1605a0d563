/*
 * Shows the signed-in user's borrow records in a pull-to-refresh list split into four tabs, each
 * identified by the searchtype string "1" to "4". initViews wires up the tabs, header labels,
 * adapter and list, then loads tab "1". Tab clicks, pull-down and pull-up all go through
 * startRequestBorrowList, which always asks for page 1 and loads more by growing the page size.
 * The fields searchtype, pagesize and listMap carry the current tab, row count and last result
 * between these callbacks, and the success callback pushes the rows into the adapter.
 */
package com.quavalor.p2papp.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.ui.adapter.BorrowHistoryAdapter;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.HashMap;
import java.util.List;

import net.quavalor.p2p.fep.message.protocol.SearchBorrowListRequest;

public class BorrowHistoryActivity extends BaseActivity implements
		OnClickListener, OnRefreshListener2<ListView> {

	/**
	 * Tab labels: the selected one is drawn blue and made focusable, the others black and
	 * unfocusable.
	 */
	private TextView tv_tab_1;
	private TextView tv_tab_2;
	private TextView tv_tab_3;
	private TextView tv_tab_4;

	/**
	 * Indicator strips under each tab, filled blue for the selected tab and transparent for the
	 * rest.
	 */
	private ImageView iv_tab_1;
	private ImageView iv_tab_2;
	private ImageView iv_tab_3;
	private ImageView iv_tab_4;

	/**
	 * Column header labels whose text is rewritten for each tab.
	 */
	TextView tvProjectName;
	TextView tvProjectAmount;
	TextView tvProjectTool;

	PullToRefreshListView lv_borrowhistory_detail;
	BorrowHistoryAdapter mBorrowHistoryAdapter;
	// tab标志参数・默认设置为1
	String searchtype = "1";

	/**
	 * Rows from the latest successful response, read by the item click handler. It is replaced on
	 * every success, even when the result is empty or null.
	 */
	List<HashMap<String, String>> listMap;

	/**
	 * Number of rows requested. It starts at 15, grows by 10 on each pull-up and is not reset when
	 * the tab changes, so a tab switch after two pull-ups asks for 35 rows.
	 */
	int pagesize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_borrow_history);
		setTitleText("借款记录");
		setTitleBack();
		initViews();
	}

	private void initViews() {
		tv_tab_1 = (TextView) findViewById(R.id.tv_tab_1);
		iv_tab_1 = (ImageView) findViewById(R.id.iv_tab_1);
		tv_tab_2 = (TextView) findViewById(R.id.tv_tab_2);
		iv_tab_2 = (ImageView) findViewById(R.id.iv_tab_2);
		tv_tab_3 = (TextView) findViewById(R.id.tv_tab_3);
		iv_tab_3 = (ImageView) findViewById(R.id.iv_tab_3);
		tv_tab_4 = (TextView) findViewById(R.id.tv_tab_4);
		iv_tab_4 = (ImageView) findViewById(R.id.iv_tab_4);
		tvProjectName = (TextView) findViewById(R.id.tvProjectName);
		tvProjectAmount = (TextView) findViewById(R.id.tvProjectAmount);
		tvProjectTool = (TextView) findViewById(R.id.tvProjectTool);
		// 设置标题
		tvProjectName.setText("项目名称/下一还款日");
		tvProjectAmount.setText("应还金额");
		tvProjectTool.setText("操作");
		/** 设置借款记录 */
		mBorrowHistoryAdapter = new BorrowHistoryAdapter(this);

		lv_borrowhistory_detail = (PullToRefreshListView) findViewById(R.id.lv_borrowhistory_detail);
		lv_borrowhistory_detail.setOnRefreshListener(this);

		// Mode.BOTH enables both gestures: pull-down reloads through onPullDownToRefresh and
		// pull-up loads more through onPullUpToRefresh.
		lv_borrowhistory_detail.setMode(Mode.BOTH);
		lv_borrowhistory_detail.setAdapter(mBorrowHistoryAdapter);

		lv_borrowhistory_detail
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Rows on tab "3" open nothing.
						if (!searchtype.equals("3")) {
							// The click position is one ahead of the listMap index, so position 1
							// reads entry 0. listMap must already hold the rows being shown.
							String loanId = listMap.get(position - 1).get(
									"loanid");
							Intent intent = new Intent(
									BorrowHistoryActivity.this,
									NewCompanyProductDetialActivity.class);
							intent.putExtra("loanId", loanId);
							intent.putExtra("showBorrowPersonInfo", false);
							BorrowHistoryActivity.this.startActivity(intent);
						}
					}
				});

		// 默认加载第一个标签页
		startRequestBorrowList(searchtype, pagesize, 1);

		tv_tab_1.setOnClickListener(this);
		tv_tab_2.setOnClickListener(this);
		tv_tab_3.setOnClickListener(this);
		tv_tab_4.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_1:
			// The tab setup runs only when requestFocus() fails. Once this branch makes the tab
			// focusable, a later click on the same tab can take focus and skip the reload; the
			// other three cases use the same guard.
			if (!tv_tab_1.requestFocus()) {
				tv_tab_1.setFocusable(true);
				tv_tab_1.setTextColor(Color.BLUE);
				iv_tab_1.setBackgroundColor(Color.BLUE);

				tv_tab_2.setFocusable(false);
				tv_tab_2.setTextColor(Color.BLACK);
				iv_tab_2.setBackgroundColor(Color.TRANSPARENT);

				tv_tab_3.setFocusable(false);
				tv_tab_3.setTextColor(Color.BLACK);
				iv_tab_3.setBackgroundColor(Color.TRANSPARENT);

				tv_tab_4.setFocusable(false);
				tv_tab_4.setTextColor(Color.BLACK);
				iv_tab_4.setBackgroundColor(Color.TRANSPARENT);
				tvProjectName.setText("项目名称/下一还款日");
				tvProjectAmount.setText("应还金额");
				tvProjectTool.setText("操作");
				// Switching tabs restarts at page 1 with the current pagesize.
				searchtype = "1";
				startRequestBorrowList(searchtype, pagesize, 1);
			}

			break;
		case R.id.tv_tab_2:
			if (!tv_tab_2.requestFocus()) {
				tv_tab_2.setFocusable(true);
				tv_tab_2.setTextColor(Color.BLUE);
				iv_tab_2.setBackgroundColor(Color.BLUE);

				tv_tab_1.setFocusable(false);
				tv_tab_1.setTextColor(Color.BLACK);
				iv_tab_1.setBackgroundColor(Color.TRANSPARENT);

				tv_tab_3.setFocusable(false);
				tv_tab_3.setTextColor(Color.BLACK);
				iv_tab_3.setBackgroundColor(Color.TRANSPARENT);

				tv_tab_4.setFocusable(false);
				tv_tab_4.setTextColor(Color.BLACK);
				iv_tab_4.setBackgroundColor(Color.TRANSPARENT);
				tvProjectName.setText("项目名称");
				tvProjectAmount.setText("金额");
				tvProjectTool.setText("进度");
				searchtype = "2";
				startRequestBorrowList(searchtype, pagesize, 1);

			}

			break;
		case R.id.tv_tab_3:
			if (!tv_tab_3.requestFocus()) {
				tv_tab_3.setFocusable(true);
				tv_tab_3.setTextColor(Color.BLUE);
				iv_tab_3.setBackgroundColor(Color.BLUE);

				tv_tab_1.setFocusable(false);
				tv_tab_1.setTextColor(Color.BLACK);
				iv_tab_1.setBackgroundColor(Color.TRANSPARENT);

				tv_tab_2.setFocusable(false);
				tv_tab_2.setTextColor(Color.BLACK);
				iv_tab_2.setBackgroundColor(Color.TRANSPARENT);

				tv_tab_4.setFocusable(false);
				tv_tab_4.setTextColor(Color.BLACK);
				iv_tab_4.setBackgroundColor(Color.TRANSPARENT);
				tvProjectName.setText("项目名称");
				tvProjectAmount.setText("金额");
				tvProjectTool.setText("年化利率");
				searchtype = "3";
				startRequestBorrowList(searchtype, pagesize, 1);

			}

			break;
		case R.id.tv_tab_4:
			if (!tv_tab_4.requestFocus()) {
				tv_tab_4.setFocusable(true);
				tv_tab_4.setTextColor(Color.BLUE);
				iv_tab_4.setBackgroundColor(Color.BLUE);

				tv_tab_1.setFocusable(false);
				tv_tab_1.setTextColor(Color.BLACK);
				iv_tab_1.setBackgroundColor(Color.TRANSPARENT);

				tv_tab_3.setFocusable(false);
				tv_tab_3.setTextColor(Color.BLACK);
				iv_tab_3.setBackgroundColor(Color.TRANSPARENT);

				tv_tab_2.setFocusable(false);
				tv_tab_2.setTextColor(Color.BLACK);
				iv_tab_2.setBackgroundColor(Color.TRANSPARENT);
				// Tab "4" uses the same header labels as tab "3" but a different searchtype.
				tvProjectName.setText("项目名称");
				tvProjectAmount.setText("金额");
				tvProjectTool.setText("年化利率");
				searchtype = "4";
				startRequestBorrowList(searchtype, pagesize, 1);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 请求借款记录列表
	 * 
	 * @param searchtype
	 *            搜索类型
	 * @param pagesize
	 *            返回记录数
	 * @param flag
	 *            调用来源：1为切换标签页，2为下拉/上拉刷新
	 */
	private void startRequestBorrowList(final String searchtype,
			int pagesize, final int flag) {
		// Every call asks for page 1, and more data comes only from a larger pagesize. A pull-up
		// therefore reloads the whole list, for example 25 rows instead of the first 15.
		SearchBorrowListRequest sblr = new SearchBorrowListRequest();
		sblr.setSearchtype(searchtype);
		sblr.setPageno(1);
		sblr.setPagesize(pagesize);
		// The session id is taken from the user held by the application instance.
		sblr.setSessionId(ZKBCApplication.getInstance().getP2pUser()
				.getSessionId());
		// The loading dialog shown here is dismissed in onSuccess and in onDestroy.
		DialogUtil.showLoading(BorrowHistoryActivity.this);
		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("borrowList");
		rm.startHttpRequest(this, sblr, new RequestManagerZK.IResponseCallBack() {
			@Override
			public void onSuccess(ResponseResult response) {
				// listMap is replaced before the size check, so an empty result also clears the
				// data that item clicks read.
				listMap = response.responseListMap;
				if (response.responseListMap != null
						&& response.responseListMap.size() > 0) {
					mBorrowHistoryAdapter.setListMap(listMap);
					// The adapter gets the searchtype captured for this request rather than the
					// field, so rows are formatted for the tab that asked for them.
					mBorrowHistoryAdapter.setSearchType(searchtype);
					mBorrowHistoryAdapter.notifyDataSetChanged();
					lv_borrowhistory_detail.onRefreshComplete();
				} else {
					// On an empty or null list a fresh adapter is installed, which clears the
					// previous rows. The field now points at this new adapter, so later updates go
					// to it.
					mBorrowHistoryAdapter = new BorrowHistoryAdapter(
							BorrowHistoryActivity.this);
					lv_borrowhistory_detail
							.setAdapter(mBorrowHistoryAdapter);
					Toast.makeText(BorrowHistoryActivity.this, "暂无数据",
							Toast.LENGTH_SHORT).show();
					lv_borrowhistory_detail.onRefreshComplete();
				}
				DialogUtil.dismisLoading();
			}

			@Override
			public void onFailure(ResponseResult response) {
				// Both failure callbacks still stop the pull indicator, so the list does not stay
				// stuck in its refreshing state.
				lv_borrowhistory_detail.onRefreshComplete();
			}

			@Override
			public void failure() {
				lv_borrowhistory_detail.onRefreshComplete();
			}

		});

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		startRequestBorrowList(searchtype, pagesize, 2);

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Loads more by enlarging the page: 15 becomes 25, and page 1 is fetched again with 25
		// rows.
		pagesize += 10;
		startRequestBorrowList(searchtype, pagesize, 2);
	}

	/**
	 * Left empty; the views are set up by initViews() from onCreate.
	 */
	@Override
	protected void initView() {
		
	}

	@Override
	protected void initListener() {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a loading dialog still shown by an unfinished request so it does not outlive
		// the activity.
		DialogUtil.dismisLoading();
	}
}
