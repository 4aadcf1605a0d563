/*
 * Binds bond transfer listings, each a map of strings, into rows of item_bondadapter_change.
 * setData keeps the caller's list and getCount reports its size, or 0 while no list is set.
 * getView inflates a new row for each position and cuts unit suffixes and fractions off the raw
 * strings. It then passes day counts and money amounts to CommonUtil for formatting. Each map must
 * hold non-null annualinterestrate, lefttermcount, value and soldprice values.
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

public class BondAdapter extends BaseAdapter {
	private static final String TAG = "BondAdapter";
	public Context context;
	/**
	 * Held by reference, so the adapter shows whatever the caller's list holds at the next redraw.
	 */
	private List<HashMap<String, String>> listMap;

	public BondAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<HashMap<String, String>> data) {
		listMap = data;
	}

	/**
	 * 返回所有的转让标的信息集合 .
	 * 
	 * @return 返回所有的转让标的信息集合
	 */
	public List<HashMap<String, String>> getData() {
		return listMap;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_bondadapter_change,
				null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_interest = (TextView) view.findViewById(R.id.tv_interest);
		TextView tv_term = (TextView) view.findViewById(R.id.tv_term);
		TextView tv_value = (TextView) view.findViewById(R.id.tv_value);
		TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
		TextView tv_paytype = (TextView) view.findViewById(R.id.tv_paytype);
		TextView tv_safetype = (TextView) view.findViewById(R.id.tv_safetype);
		if (listMap != null) {
			String title = listMap.get(position).get("title");
			tv_title.setText(title);

			String interest = listMap.get(position).get("annualinterestrate");
			// The fraction is dropped, not rounded: "8.90" is shown as "8".
			if (interest.contains(".")) {
				interest = interest.substring(0, interest.indexOf("."));
			}

			tv_interest.setText(interest);

			String term = listMap.get(position).get("lefttermcount");
			// 剩余期数是天，需要转化为月换算
			if (term.contains("天")) {
				// A day count becomes months at 30 days each: "45天" gives 45 / 30 = 1.5, and "1.5"
				// goes to CommonUtil.getTwoPoint. A value with no number before the suffix makes
				// parseFloat throw.
				float num = Float.parseFloat(term.substring(0, term.length() - 1)) / 30f;
				term = CommonUtil.getTwoPoint(String.valueOf(num));
				  
			}else if (term.contains("个月")) {
				// The two-character month suffix is cut, so "12个月" becomes "12".
				term = term.substring(0, term.length() - 2);
			}
			tv_term.setText(term);
			
			String value = listMap.get(position).get("value");
			if (value.contains("元")) {
				// Only the text before the first 元 reaches getRounded. A value without 元 is shown
				// as received.
				value = CommonUtil.getRounded( value.substring(0, value.indexOf("元")));
			}
			tv_value.setText(value);

			String price = listMap.get(position).get("soldprice");
			if (price.contains("元")) {
				price = CommonUtil.getRounded(price.substring(0,
						price.indexOf("元")));
			}
			tv_price.setText(price);
			tv_paytype.setText(listMap.get(position).get("repaytype"));
			tv_safetype.setText(listMap.get(position).get("assurename"));
		}
		return view;
	}
}
