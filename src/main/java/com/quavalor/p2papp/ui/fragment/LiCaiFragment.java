/*
 * Loads two news lists through RequestManagerZK and shows one at a time. btn_left and btn_right
 * restyle the tabs, swap the adapter, set rightTabShown and refetch that list. Each success
 * replaces the stored list, gives it to its adapter and notifies the visible adapter through
 * initData. Pull-down reloads the current list, and pull-up adds 5 to the single pageSize used by
 * both tabs and reloads. A row tap opens LicaiquanDetailActivity with the row's id and
 * belong_type.
 */
package com.quavalor.p2papp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.ui.LicaiquanDetailActivity;
import com.quavalor.p2papp.ui.adapter.LicaiquanListAdapter;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.HashMap;
import java.util.List;

import net.quavalor.p2p.fep.message.protocol.SearchCompanyMsgRequest;
import net.quavalor.p2p.fep.message.protocol.SearchLicaiquanLCknowRequest;

/**
 * Two news lists share one PullToRefreshListView: rightTabShown false shows the "notice" list (adapterLeft)
 * and rightTabShown true shows the "medias" list (adapterRight).
 */
public class LiCaiFragment extends BaseFragment implements View.OnClickListener ,PullToRefreshBase.OnRefreshListener2<ListView>,AdapterView.OnItemClickListener{
	private final String TAG = LiCaiFragment.class.getSimpleName();
	/**
	 * Assigned in onAttach and again in onViewCreated, before the adapters are built with it.
	 */
	private Context mContext;
	
	//声明按钮对象
	private TextView btn_left;
	private TextView btn_right;

	private PullToRefreshListView listView;
	//声明ListView的Adapter
	private LicaiquanListAdapter adapterLeft;
	private LicaiquanListAdapter adapterRight;
	//声明普通集合
	private List<HashMap<String, String>> listLeft;
	/**
	 * The last response of each list; onItemClick indexes these, so they must match what the
	 * adapters show.
	 */
	private List<HashMap<String, String>> listRight;
	
	private boolean rightTabShown = false;
	
	/**
	 * One size serves both tabs, so growth from one tab carries over: 12 becomes 17 after one
	 * pull-up, and the other tab then also asks for 17 rows.
	 */
	private int pageSize=12;
	/**
	 * Never changed, so every request fetches the first page, and more rows come only from a
	 * larger pageSize.
	 */
	private int pageNo = 1;
	
	@Override
	public String getFragmentTag() {
		return TAG;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreate:"+savedInstanceState);
		super.onCreate(savedInstanceState);
		// Retained across configuration changes, so rightTabShown and the grown pageSize survive.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtils.d(TAG, "onCreateView  ");
		return inflater.inflate(R.layout.fragment_licai, container,
				false);
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleText(view, "理财圈");
		mContext = getContext();
		initView(view);
		adapterLeft = new LicaiquanListAdapter(mContext);
		listView.setAdapter(adapterLeft);
		
		
		// The left list is loaded only when the left tab is active; a retained instance with
		// rightTabShown true restyles the tabs and loads the right list instead.
		if(!rightTabShown){
			startRequestLeft(pageSize);
		}

		
		adapterRight = new LicaiquanListAdapter(mContext);
			
		
		if(rightTabShown){
			btn_right.setTextColor(Color.parseColor("#FFFFFF"));
			btn_left.setTextColor(Color.parseColor("#FF0000"));
			btn_left.setBackgroundResource(R.drawable.xxka_03);
			btn_right.setBackgroundResource(R.drawable.xxka_04);
			listView.setAdapter(adapterRight);
			startRequestRight(pageSize);
		}
		
		initListener();
		// Runs before any response arrives, so it only refreshes whichever adapter is on screen.
		initData();
	}
	
	
	
	public void initView(View view) {
		btn_left = (TextView) view.findViewById(R.id.btn_licaiquan_left);
		btn_right = (TextView) view.findViewById(R.id.btn_licaiquan_right);
		listView = (PullToRefreshListView) view.findViewById(R.id.lv_licaiquan);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getContext();
	}
	
	private void initData() {
		if(!rightTabShown){
			adapterLeft.notifyDataSetChanged();
		}
		// The two checks exclude each other, so exactly one adapter is notified.
		if(rightTabShown){
			adapterRight.notifyDataSetChanged();
		}
	}

	public void initListener() {
		btn_left.setOnClickListener(this);
		btn_right.setOnClickListener(this);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(this);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_licaiquan_left:
		{
			// Clicking a tab always refetches, even when that tab is already shown.
			btn_left.setTextColor(Color.parseColor("#FFFFFF"));
			btn_right.setTextColor(Color.parseColor("#FF0000"));
			btn_left.setBackgroundResource(R.drawable.xxka_04_1);
			btn_right.setBackgroundResource(R.drawable.xxka_03_1);
			listView.setAdapter(adapterLeft);
			rightTabShown = false;
			startRequestLeft(pageSize);
		}
			break;
		case R.id.btn_licaiquan_right:
		{
			btn_right.setTextColor(Color.parseColor("#FFFFFF"));
			btn_left.setTextColor(Color.parseColor("#FF0000"));
			btn_left.setBackgroundResource(R.drawable.xxka_03);
			btn_right.setBackgroundResource(R.drawable.xxka_04);
			listView.setAdapter(adapterRight);
			rightTabShown = true;
			startRequestRight(pageSize);
		}
			break;
		}
	}
	
	private void startRequestLeft(int pageSize) {
		// The dialog is shown on every call, including pull-down and pull-up; each of the three
		// callbacks dismisses it and ends the refresh indicator.
		DialogUtil.showLoading(getActivity());
		
		SearchLicaiquanLCknowRequest sllr = new SearchLicaiquanLCknowRequest();
		sllr.setBelong_type("notice");
		sllr.setPageNo(pageNo);
		sllr.setPageSize(pageSize);
		sllr.setNewsid(0);
		sllr.setSessionId("");
		
		System.out.println(getActivity());
		
		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("companyNewsList");
		rm.startHttpRequest(getActivity(), sllr, new RequestManagerZK.IResponseCallBack() {
			
			@Override
			public void onSuccess(ResponseResult response) {
				//响应成功操作
				listLeft = response.responseListMap;
				// The list is replaced, not appended, which matches the always-first-page request.
				adapterLeft.setData(listLeft);
				adapterLeft.getCount();
				initData();
				
				listView.onRefreshComplete();
				DialogUtil.dismisLoading();
			}
			
			@Override
			public void onFailure(ResponseResult response) {
				//响应失败操作
				listView.onRefreshComplete();
				DialogUtil.dismisLoading();
			}

			@Override
			public void failure() {
				listView.onRefreshComplete();
				DialogUtil.dismisLoading();
			}
		});
		
	}
	
	
	/**
	 * Uses getContext() for the dialog. onSuccess dismisses it; on a failure the request layer
	 * has already dismissed it. Every callback ends the refresh indicator.
	 */
	private void startRequestRight(int pageSize) {
		
		DialogUtil.showLoading(getContext());
		
		SearchCompanyMsgRequest scmr = new SearchCompanyMsgRequest();
		scmr.setPageNo(pageNo);
		scmr.setPageSize(pageSize);
		scmr.setIndustryid(0);
		scmr.setBelong_type("medias");
		scmr.setSessionId("");
		
		System.out.println(getActivity());
		
		RequestManagerZK rmz = new RequestManagerZK();
		rmz.setListFlag("industryList");
		rmz.startHttpRequest(getActivity(), scmr, new RequestManagerZK.IResponseCallBack() {
			
			@Override
			public void onSuccess(ResponseResult response) {
				//响应成功操作
				
				listRight = response.responseListMap;
				adapterRight.setData(listRight);
				adapterRight.getCount();
				initData();
				
				listView.onRefreshComplete();
				DialogUtil.dismisLoading();
			}
			
			@Override
			public void onFailure(ResponseResult response) {
				listView.onRefreshComplete();
			}

			@Override
			public void failure() {
				listView.onRefreshComplete();
			}
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(getActivity(), LicaiquanDetailActivity.class);
		Bundle bundle = new Bundle();
		if(!rightTabShown){
			// Positions are one ahead of list indexes, so position 1 reads index 0; notice rows
			// give their id under "newsid", and media rows under "id".
			bundle.putString("id", listLeft.get(position-1).get("newsid"));
			bundle.putString("belong_type","notice");
		}
		if(rightTabShown){
			bundle.putString("id", listRight.get(position-1).get("id"));
			bundle.putString("belong_type","medias");
		}
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(!rightTabShown){
			startRequestLeft(pageSize);
		}
		if(rightTabShown){
			// Pull-down keeps the grown pageSize, so it reloads every row already shown.
			startRequestRight(pageSize);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Both branches grow the same field, so the other tab's next load is larger too.
		if(!rightTabShown){
			pageSize+=5;
			startRequestLeft(pageSize);
		}
		if(rightTabShown){
			pageSize+=5;
			startRequestRight(pageSize);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes a loading dialog that a pending request would otherwise leave open.
		DialogUtil.dismisLoading();
		
	}
}
