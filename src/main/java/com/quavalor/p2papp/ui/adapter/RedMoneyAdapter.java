/*
 * Turns a list of coupon maps into rows. setType picks the layout for all rows and setListMap
 * supplies the data, so both should be set before notifyDataSetChanged. convertView is never
 * reused, so each call inflates the layout for the current type.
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

/**
 * The user's coupons: type "0" red packets (rows item_red_money), type "1" rate coupons (rows
 * item_raise_interest). Each row shows the coupon's amount or rate, what it needs (bak1 least
 * amount, bak3 least term in months), its validity and its status.
 */
public class RedMoneyAdapter extends BaseAdapter {
	public Context context;
	List<HashMap<String, String>> listMap;
	String type;

	public RedMoneyAdapter(Context context) {
		this.context = context;
	}

	public void setListMap(List<HashMap<String, String>> listMap) {
		this.listMap = listMap;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public int getCount() {
		// Before setListMap is called the list is null, and the adapter reports no rows.
		return listMap != null ? listMap.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HashMap<String, String> map = listMap.get(position);
		View view;
		// Any type other than "1", null included, gets the red packet layout.
		if ("1".equals(type)) {
			view = View.inflate(context, R.layout.item_raise_interest, null);
			((TextView) view.findViewById(R.id.tvInterest)).setText(map.get("cash") + "%");
		} else {
			view = View.inflate(context, R.layout.item_red_money, null);
			((TextView) view.findViewById(R.id.tvAmount)).setText(map.get("cash") + "元");
		}
		((TextView) view.findViewById(R.id.tvTitle)).setText("满" + map.get("bak1") + "元、" + map.get("bak3") + "个月可用");
		((TextView) view.findViewById(R.id.tvTime)).setText(day(map.get("couponbegintime")) + "至" + day(map.get("couponendtime")));
		String status = map.get("couponstatus");
		((TextView) view.findViewById(R.id.tvStatus)).setText("1".equals(status) ? "已使用" : "2".equals(status) ? "已过期" : "未使用");
		return view;
	}

	/** "2016-01-02 12:30:45" gives "2016-01-02". */
	private static String day(String time) {
		// A null time, or one of at most ten characters, is returned unchanged.
		return time != null && time.length() > 10 ? time.substring(0, 10) : time;
	}
}
