/*
 * Lists a user's borrowing records in one of four modes picked by searchType. The caller must set
 * searchType to "1", "2", "3" or "4" before any row is drawn. getView inflates the layout for that
 * mode and fills the column that belongs to the mode. It then fills title and amount from the same
 * map in every mode. Only mode "1" rows carry click handlers, which start activities with the
 * row's loanid. The list and the mode are plain fields that the caller swaps through their
 * setters.
 */
package com.quavalor.p2papp.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.ui.LoanPhaseRepayActivity;
import com.quavalor.p2papp.ui.NewCompanyProductDetialActivity;
import com.quavalor.p2papp.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

public class BorrowHistoryAdapter extends BaseAdapter {
	public Context context;
	List<HashMap<String, String>> listMap;
	/**
	 * These widgets are fields, not locals, so every getView call overwrites them. Between calls
	 * they point into the row built last.
	 */
	TextView tvTitle;
	TextView tvAmount;
	TextView tvTime;
	TextView tvInterest;
	String searchType;
	LinearLayout linearlayout;
	private Button  bt_repay;

	public String getSearchType() {
		return searchType;
	}

	public void setSearchType(String searchType) {
		this.searchType = searchType;
	}

	public BorrowHistoryAdapter(Context context) {
		this.context = context;
	}

	public List<HashMap<String, String>> getListMap() {
		return listMap;
	}

	public void setListMap(List<HashMap<String, String>> listMap) {
		this.listMap = listMap;
	}

	@Override
	public int getCount() {
		return listMap != null ? listMap.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		// view is only inflated inside these four branches, so searchType must be non-null and one
		// of the four codes for the lookups after them to work.
		if (searchType.equals("1")) {
			view = View.inflate(context, R.layout.item_borrowhistory_adapter,
					null);
			tvTime = (TextView) view.findViewById(R.id.tvTime);
			tvTime.setText(listMap.get(position).get("nextrepaydate"));
			bt_repay=(Button) view.findViewById(R.id.bt_repay);
			linearlayout=(LinearLayout) view.findViewById(R.id.ll_item_borrow_leftcontainer);
			linearlayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// listMap is read when the row is tapped, not when it is bound. If a list is
					// swapped in after drawing, that list supplies the loanid for this position.
					String loanId = listMap.get(position).get("loanid");
					Intent intent = new Intent(context, NewCompanyProductDetialActivity.class);
					intent.putExtra("loanId", loanId);
					intent.putExtra("showBorrowPersonInfo", false);
					context.startActivity(intent);
					
				}
			});
			bt_repay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The repay button opens LoanPhaseRepayActivity under the same loanId extra as
					// the detail link, also looked up at tap time.
					Intent intent=new Intent(context, LoanPhaseRepayActivity.class);
					intent.putExtra("loanId", listMap.get(position).get("loanid"));
					context.startActivity(intent);
				}
			});
		} else if (searchType.equals("2")) {
			view = View.inflate(context, R.layout.item_borrowhistory_adapter1,
					null);
			// Mode "2" shows progress as received, with no suffix. Modes "3" and "4" append a
			// percent sign to the intrest value.
			tvInterest = (TextView) view.findViewById(R.id.tvInterest);
			tvInterest.setText(listMap.get(position).get("progress"));
		} else if (searchType.equals("3")) {
			view = View.inflate(context, R.layout.item_borrowhistory_adapter1,
					null);
			tvInterest = (TextView) view.findViewById(R.id.tvInterest);
			tvInterest
					.setText(listMap.get(position).get("intrest") + "%");
		} else if (searchType.equals("4")){
			view = View.inflate(context, R.layout.item_borrowhistory_adapter1,
					null);
			tvInterest = (TextView) view.findViewById(R.id.tvInterest);
			tvInterest
			.setText(listMap.get(position).get("intrest") + "%");
		}
		// These ids are looked up after the branch, so both row layouts must define tvTitle and
		// tvAmount.
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvAmount = (TextView) view.findViewById(R.id.tvAmount);
	
		// The title goes through CommonUtil.getTitleSub, and the amount is shown as received.
		tvTitle.setText(CommonUtil.getTitleSub(listMap.get(position).get("title")));
		tvAmount.setText( listMap.get(position).get("amount"));
 
		return view;
	}
}
