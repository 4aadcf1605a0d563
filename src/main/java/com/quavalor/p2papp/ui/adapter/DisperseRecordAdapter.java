/*
 * Shows investment records in item_disterse_record rows, in one of three modes set by searchtype,
 * with 元 appended to each amount. Modes "1" and "3" show the invest date through
 * CommonUtil.getDate with code 2. Mode "2" shows the next repay date with code 1. getView inflates
 * a new row and reads listMap and searchtype directly, so both must be set before rows are drawn.
 * Only getCount tolerates a null list, by returning 0.
 */
package com.quavalor.p2papp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

public class DisperseRecordAdapter extends BaseAdapter {
	public Context context;
	/**
	 * The widget fields are overwritten by each getView call and refer to the row built last.
	 */
	TextView tvTitle;
	TextView tvTime;
	TextView tvAmount;
	TextView tvMiddle;
	List<HashMap<String, String>> listMap;
	String searchtype;
	public DisperseRecordAdapter(Context context) {
		this.context = context;
	}
	public List<HashMap<String, String>> getListMap() {
		return listMap;
	}

	public void setListMap(List<HashMap<String, String>> listMap) {
		this.listMap = listMap;
	}

	public String getSearchtype() {
		return searchtype;
	}

	public void setSearchtype(String searchtype) {
		this.searchtype = searchtype;
	}

	@Override
	public int getCount() {
		return listMap!=null?listMap.size(): 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Every row can be tapped: DisperseRecordActivity opens the loan's detail from it.
	 */
	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context,R.layout.item_disterse_record, null);
		tvTitle=(TextView) view.findViewById(R.id.tvTitle);
		tvTime=(TextView) view.findViewById(R.id.tvTime);
		tvAmount=(TextView)view.findViewById(R.id.tvAmount);
		tvMiddle=(TextView)view.findViewById(R.id.tvMiddle);
		// An empty list blanks all four texts instead of reading an entry at position.
		if (listMap.size()>0) {
			tvTitle.setText(CommonUtil.getTitleSub(listMap.get(position).get("title")));
			// tvMiddle is hidden in modes "1" and "2". It shows only in mode "3", where it carries
			// the invested amount while tvAmount carries the net income.
			if (searchtype.equals("1")) {
				tvMiddle.setVisibility(View.GONE);
				tvAmount.setText(listMap.get(position).get("investamount") + "元");
				String time=listMap.get(position).get("investdate");
				tvTime.setText(CommonUtil.getDate(time,2));
				
			} else if (searchtype.equals("2")) {
				tvMiddle.setVisibility(View.GONE);
				String time=listMap.get(position).get("nextrepaydate");
				// Mode "2" formats its date with code 1, while the two invest-date modes use code
				// 2.
				tvTime.setText(CommonUtil.getDate(time,1));
				tvAmount.setText(listMap.get(position).get("nextamount") + "元");
			} else if (searchtype.equals("3")) {
				tvMiddle.setVisibility(View.VISIBLE);
				tvMiddle.setText(listMap.get(position).get("investamount")+"元");
				String time=listMap.get(position).get("investdate");
				tvTime.setText(CommonUtil.getDate(time,2));
				tvAmount.setText(listMap.get(position).get("netincome") +"元");
			}
		}else{
			tvTitle.setText("");
			tvTime.setText("");
			tvAmount.setText("");
			tvMiddle.setText("");
		}
		return view;
	}
}
