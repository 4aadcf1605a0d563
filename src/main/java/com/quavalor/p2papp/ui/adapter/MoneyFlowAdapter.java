/*
 * Fills one newly inflated row per position with a money-flow record's type name, time, shortened
 * loan title and amount, taken from the list set by setListMap. The recycled view is ignored, and
 * the TextView fields only hold the last row bound.
 */
package com.quavalor.p2papp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritor.p2papp.R;

import java.util.HashMap;
import java.util.List;

public class MoneyFlowAdapter extends BaseAdapter {
	List<HashMap<String, String>> listMap;
	TextView tvTitle;
	TextView tvTime;
	TextView tvProject;
	TextView tvAmount;
	String recordtype;

	public List<HashMap<String, String>> getListMap() {
		return listMap;
	}

	public void setListMap(List<HashMap<String, String>> listMap) {
		this.listMap = listMap;
	}

	public String getRecordtype() {
		return recordtype;
	}

	public void setRecordtype(String recordtype) {
		this.recordtype = recordtype;
	}
	public Context context;
	public MoneyFlowAdapter(Context context) {
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return listMap != null ? listMap.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * getItem and getItemId return fixed values, so callers read row data through getListMap.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_money_flow, null);
		// 纪录数据
		if (listMap != null) {
			tvTitle = (TextView) view.findViewById(R.id.tvTitle);
			tvTime = (TextView) view.findViewById(R.id.tvTime);
			tvProject = (TextView) view.findViewById(R.id.tvProject);
			tvAmount = (TextView) view.findViewById(R.id.tvAmount);

			tvTitle.setText(listMap.get(position).get("recordtypename"));
			tvTime.setText(listMap.get(position).get("createtime"));
			
			   // Titles shorter than 8 characters are shown whole. Longer ones, and 8-character
			   // ones, keep the first 8 characters plus "...", so a 10-character title becomes 8
			   // characters and an ellipsis. The loantitle key must be present, or length()
			   // throws.
			   if(listMap.get(position).get("loantitle").length()<8){
		 		    tvProject.setText(listMap.get(position).get("loantitle"));
		 		}else{
		 			tvProject.setText(listMap.get(position).get("loantitle").substring(0, 8)+"...");
		 		}
			tvAmount.setText(listMap.get(position).get("amount"));

		}

		return view;
	}

}
