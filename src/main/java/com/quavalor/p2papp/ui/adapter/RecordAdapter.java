/*
 * Shows investment records, one freshly inflated row per position, with the investor, creation
 * time and amount taken from the list set by setListMap.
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

public class RecordAdapter extends BaseAdapter {
	List<HashMap<String, String>> listMap;
	/**
	 * These fields are reassigned on every getView call, so they only refer to the last row built.
	 */
	TextView tvInvestor;
	TextView tvCreatetime;
	TextView tvAmount;

	public Context mContext;
	public RecordAdapter(Context context) {
		this.mContext = context;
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

	/**
	 * Returns null for every position, and getItemId returns 0 for every row, so row data is
	 * reached only through getListMap.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		// The layout and its views are created anew on each call, and the convertView argument is
		// not used.
		View view = View.inflate(mContext, R.layout.item_invest_record, null);
		//纪录数据
		tvInvestor=(TextView) view.findViewById(R.id.tvInvestor);
		tvCreatetime=(TextView) view.findViewById(R.id.tvCreatetime);
		tvAmount=(TextView) view.findViewById(R.id.tvAmount);
				 if (listMap.size()>=0) {
			tvInvestor.setText(listMap.get(position).get("investor"));
			tvCreatetime.setText(listMap.get(position).get("createtime"));
			tvAmount.setText(listMap.get(position).get("amount"));
		}
		return view;
	}

	
}
