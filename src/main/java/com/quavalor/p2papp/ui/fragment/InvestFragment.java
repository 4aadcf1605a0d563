/*
 * Shows one of two product lists in a single pull-to-refresh list: investment loans through
 * TenderAdapter when flag_tab is 0, and debt transfers through BondAdapter when flag_tab is 1. Tab
 * clicks swap the adapter and the flag. startRequestNewLoan and startRequestDebt send a list
 * request through RequestManagerZK; on success they store the returned rows, hand them to the
 * matching adapter and stop the refresh indicator. Pull-down reloads the current list, and pull-up
 * reloads it with a larger page size. Tapping a row parses its term and interest text and opens a
 * detail screen with that row's map.
 */
package com.quavalor.p2papp.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.ui.NewCompanyProductDetialActivity;
import com.quavalor.p2papp.ui.PersonalProductDetialActivity;
import com.quavalor.p2papp.ui.adapter.BondAdapter;
import com.quavalor.p2papp.ui.adapter.TenderAdapter;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quavalor.p2p.fep.message.protocol.SearchDebtListRequest;
import net.quavalor.p2p.fep.message.protocol.SearchInvestListRequest;

public class InvestFragment extends BaseFragment implements
            View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> ,AdapterView.OnItemClickListener{
	private final String TAG = InvestFragment.class.getSimpleName();
	/**
	 * Set in onAttach before onViewCreated builds the adapters with it; also used as the source
	 * context of the detail intents.
	 */
	private Context mContext;
	
	private FragmentManager manager;
	private FragmentTransaction ft;
	
	/**
	 * Whole numbers parsed from the tapped row's term and interest text in onItemClick, then sent
	 * as extras to the investment detail screen.
	 */
	private int tv_term_value;
	private int tv_interest_value;
	/**
	 * Hold the values of the last tapped row, copied from its map just before the detail screen
	 * opens.
	 */
	private  String detailurl;
	private  String loanid;
	
	
	// 声明tvbtn对象
	private TextView tv_tab_left;  //投资
	private TextView tv_tab_right; //债转
	
	private ImageView iv_tab_left;
	private ImageView iv_tab_right;
	
	private ImageView iv_chanpin_cha;
	private LinearLayout ll_chanpin;
	
	
	//声明普通集合对象
	private List<HashMap<String, String>> listMapLoan;
	/**
	 * Rows from the last successful response of each list; onItemClick indexes these, so they must
	 * match what the adapters show.
	 */
	private List<HashMap<String, String>> listMapDebt;
	
	//声明Adapter
	private TenderAdapter mTenderAdapter;
	private BondAdapter mBondAdapter;
		
	/**
	 * Only REQUEST_CODE_COMPANYPRODUCT is acted on in onActivityResult.
	 */
	private final int REQUEST_CODE_COMPANYPRODUCT = 1;
	private final int  REQUEST_CODE_PersonalProduct = 2; 
	//下面ListView页码
	private int pageSize=20;
	/**
	 * Pull-up grows these sizes while pageNo stays 1, so more rows come from one larger first
	 * page: after two pull-ups the invest list asks for 30 rows and the debt list for 22.
	 */
	private int pageSizeDebt = 20;
	private static final int pageNo = 1;
	
	private PullToRefreshListView lv_product;
	
	
	//投资(0)和债转(1)的标记
	private int flag_tab = 0;

	@Override
	public String getFragmentTag() {
		return TAG;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The instance is kept across configuration changes, so the lists and grown page sizes
		// survive; onViewCreated still resets the visible tab.
		setRetainInstance(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_invest, container,
				false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleText(view, "理财产品");
		
		initView(view);
		
		// The invest list is fetched with flag 1, so the loading dialog is shown during the first
		// load.
		mTenderAdapter = new TenderAdapter(mContext);
		lv_product.setAdapter(mTenderAdapter);
		startRequestNewLoan(1,pageSize);
		
		mBondAdapter = new BondAdapter(mContext);
		
		
		// Whatever tab a retained instance held, the steps below set the invest tab's styling, put
		// TenderAdapter back and reset flag_tab to 0, so a recreated view always opens on the
		// invest list.
		if(flag_tab==1){
			lv_product.setAdapter(mBondAdapter);
		}
		
	
		initListener();
		
		tv_tab_left.setFocusable(true);
		tv_tab_left.setTextColor(getResources().getColor(R.color.lv));
		iv_tab_left.setBackgroundColor(getResources().getColor(R.color.lv));
		lv_product.setAdapter(mTenderAdapter);
		tv_tab_right.setFocusable(false);
		tv_tab_right.setTextColor(Color.parseColor("#ececec"));
		iv_tab_right.setBackgroundColor(Color.TRANSPARENT);
		flag_tab=0;
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = getContext();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_CODE_COMPANYPRODUCT:
			// Only RESULT_OK from the investment detail screen reloads the invest list; results
			// for REQUEST_CODE_PersonalProduct fall to default and change nothing.
			if (resultCode == Activity.RESULT_OK){
				startRequestNewLoan(1,pageSize);
			}
			break;
		default:
			break;
		}
	}
	
	public void initView(View view) {
		tv_tab_left = (TextView) view.findViewById(R.id.tv_tab_left);
		tv_tab_right = (TextView) view.findViewById(R.id.tv_tab_right);
		iv_tab_left = (ImageView) view.findViewById(R.id.iv_tab_left);
		iv_tab_right = (ImageView) view.findViewById(R.id.iv_tab_right);
		lv_product = (PullToRefreshListView) view.findViewById(
				R.id.lv_product);
		
		iv_chanpin_cha = (ImageView) view.findViewById(R.id.iv_chanpin_cha);
		ll_chanpin = (LinearLayout) view.findViewById(R.id.ll_chanpin);
		
		
		
		tv_tab_left.setOnClickListener(this);
		tv_tab_right.setOnClickListener(this);
		// BOTH enables the pull-down and pull-up callbacks handled below.
		lv_product.setMode(PullToRefreshBase.Mode.BOTH);
		lv_product.setOnRefreshListener(this);
		lv_product.setOnItemClickListener(this);
		
	}
	
	/**
	 * 数据填充
	 */
	private void initData() {
		// Notifies only the adapter of the tab on screen; it is called right after a response sets
		// that adapter's data.
		if(flag_tab==0){
			mTenderAdapter.notifyDataSetChanged();
		}else if(flag_tab==1){
			mBondAdapter.notifyDataSetChanged();
		}
	}
	
	public void initListener() {
		iv_chanpin_cha.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ll_chanpin.setVisibility(View.GONE);
			}
		});
	}
	
	/** 请求互联网 */
	private void startRequestNewLoan(final int flag,int pageSize) {
		
		// Always asks for page pageNo (1) with the given size, so a larger size returns the
		// earlier rows plus more instead of the next page.
		SearchInvestListRequest silr = new SearchInvestListRequest();
		silr.setSearchtype("0");//投资列表
		silr.setPageno(pageNo);//页码
		silr.setPagesize(pageSize);//每页显示多少
		silr.setSessionId("");
		silr.setVersion("666");
        // flag 1 (first load, tab reload, pull-down) shows the loading dialog that onSuccess
        // dismisses; flag 2 (pull-up) shows none and relies on the list's own refresh indicator.
        if (flag==1){
        	DialogUtil.showLoading(getActivity());
        }
		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("investList");
		rm.startHttpRequest(getActivity(), silr, new RequestManagerZK.IResponseCallBack() {
			
			@Override
			public void onSuccess(ResponseResult response) {
				//响应成功操作
				listMapLoan = response.responseListMap;
				// The whole list is replaced, not appended, which matches the always-first-page
				// request.
				mTenderAdapter.setData(listMapLoan);
				mTenderAdapter.getCount();
				initData();
				lv_product.onRefreshComplete();
				if (flag==1){
					DialogUtil.dismisLoading();
				}
			}
			
			@Override
			public void onFailure(ResponseResult response) {
				// Every callback ends the refresh, so the pull indicator stops on failure too.
				lv_product.onRefreshComplete();
			}

			@Override
			public void failure() {
				lv_product.onRefreshComplete();
			}
		});
		
	}
	
	
	
	
	
	/** 请求互联网 */
	private void startRequestDebt(final int flag,int pageSize) {
		
		// Same request flow as startRequestNewLoan, with the debt list key and BondAdapter.
		SearchDebtListRequest slr = new SearchDebtListRequest();
		slr.setSearchtype("0");
		slr.setPageno(pageNo);//页码
		slr.setPagesize(pageSize);//每页显示多少
		slr.setSessionId("");
        if (flag==1){
        	DialogUtil.showLoading(getActivity());
        }
		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("debtList");
		rm.startHttpRequest(getActivity(), slr, new RequestManagerZK.IResponseCallBack() {
			
			@Override
			public void onSuccess(ResponseResult response) {
				//响应成功操作
				listMapDebt = response.responseListMap;
				mBondAdapter.setData(listMapDebt);
				mBondAdapter.getCount();
				initData();
			
				lv_product.onRefreshComplete();
				if (flag==1){
					DialogUtil.dismisLoading();
				}
			}
			
			@Override
			public void onFailure(ResponseResult response) {
				lv_product.onRefreshComplete();
			}

			@Override
			public void failure() {
				lv_product.onRefreshComplete();
			}
		});
		
	}
	
	


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_tab_left:
			// The switch runs only when requestFocus() returns false; the pressed tab then becomes
			// focusable and gets the R.color.lv styling, while the other tab is greyed out.
			if(!tv_tab_left.requestFocus()){
				tv_tab_left.setFocusable(true);
				tv_tab_left.setTextColor(getResources().getColor(R.color.lv));
				iv_tab_left.setBackgroundColor(getResources().getColor(R.color.lv));
				lv_product.setAdapter(mTenderAdapter);
				tv_tab_right.setFocusable(false);
				tv_tab_right.setTextColor(Color.parseColor("#ececec"));
				iv_tab_right.setBackgroundColor(Color.TRANSPARENT);
				flag_tab=0;
			
			}
			break;
		case R.id.tv_tab_right:
			if(!tv_tab_right.requestFocus()){
				tv_tab_right.setFocusable(true);
				tv_tab_right.setTextColor(getResources().getColor(R.color.lv));
				iv_tab_right.setBackgroundColor(getResources().getColor(R.color.lv));
				lv_product.setAdapter(mBondAdapter);
				tv_tab_left.setFocusable(false);
				tv_tab_left.setTextColor(Color.parseColor("#ececec"));
				iv_tab_left.setBackgroundColor(Color.TRANSPARENT);
				flag_tab=1;
				
				// Only the debt tab refetches on switch; going back to the invest tab reuses
				// TenderAdapter's current data.
				startRequestDebt(1,pageSizeDebt);
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Row layouts differ by tab, so the term and interest views are looked up by different
		// ids.
		TextView tv_term = (TextView) view.findViewById(flag_tab == 0 ? R.id.tv_touzi_term : R.id.tv_term);
		TextView tv_interest = (TextView) view.findViewById(flag_tab == 0 ? R.id.tv_touzi_interest : R.id.tv_interest);
		String tv_term_str = tv_term.getText().toString().trim();
		String tv_interest_str = tv_interest.getText().toString().trim();
		
		Pattern pattern = Pattern.compile("\\d+");
        Matcher matcher_term = pattern.matcher(tv_term_str);
        Matcher matcher_interest= pattern.matcher(tv_interest_str); 
        // Each loop keeps the last run of digits in the text: for "3 to 6" it ends with "6". If
        // the text has no digits, the whole string reaches parseInt and a NumberFormatException is
        // thrown.
        while(matcher_term.find()){
        	if(!"".equals(matcher_term.group())){
        		tv_term_str = matcher_term.group();
        	}
        }
        while(matcher_interest.find()){
        	if(!"".equals(matcher_interest.group())){
        		tv_interest_str = matcher_interest.group();
        	}
        }
		
		tv_term_value = Integer.parseInt(tv_term_str);
		tv_interest_value = Integer.parseInt(tv_interest_str);
		
		
		
		Intent intent = new Intent();
		if(flag_tab==0){//打开理财详情界面
			intent.setClass(mContext, NewCompanyProductDetialActivity.class);
			// List positions are one ahead of the indexes into listMapLoan and listMapDebt, so
			// position 1 reads index 0.
			detailurl = listMapLoan.get(position - 1).get("detailurl");
			loanid = listMapLoan.get(position - 1).get("loanid");
			intent.putExtra("detailurl", detailurl);
			intent.putExtra("loanid", loanid);
			intent.putExtra("loanMap",listMapLoan.get(position - 1));
			intent.putExtra("tv_term_value",tv_term_value);
			intent.putExtra("tv_interest_value",tv_interest_value);
			startActivityForResult(intent,REQUEST_CODE_COMPANYPRODUCT);
		}else if(flag_tab == 1){//打开债券转让详情界面
			intent.setClass(mContext, PersonalProductDetialActivity.class);
			detailurl = listMapDebt.get(position - 1).get("detailurl");
			loanid = listMapDebt.get(position - 1).get("loanid");
			intent.putExtra("detailurl", detailurl);
			intent.putExtra("loanid", loanid);
			intent.putExtra("debtMap",listMapDebt.get(position - 1));
			intent.putExtra("zhaiquan", "touzi");
			startActivityForResult(intent,REQUEST_CODE_PersonalProduct);
		}
		
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if(flag_tab==0){
			// Pull-down keeps the grown page size, so it reloads every row already shown.
			startRequestNewLoan(1,pageSize);
		}else if(flag_tab==1){
			startRequestDebt(1,pageSizeDebt);
		}
	}




	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			if(flag_tab==0){
				// Invest grows by 5 per pull-up (20 to 25) and debt by 1 (20 to 21); both use flag
				// 2, so no dialog appears.
				pageSize+=5;
				startRequestNewLoan(2,pageSize);
			}else if(flag_tab==1){
				pageSizeDebt++;
				startRequestDebt(2,pageSizeDebt);
			}
	}
	
	
	
	@Override
	public void onDestroy() {
		
		super.onDestroy();
		// Closes a loading dialog that a request still in flight would otherwise leave open.
		DialogUtil.dismisLoading();
	}
	
}
