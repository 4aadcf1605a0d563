/*
 * Fills the home screen's product rows from maps of strings. It shows at most the first 20
 * entries, however many setData supplies. getView inflates item_recommendproduct, trims fractions
 * and unit suffixes off the raw strings and passes amounts to CommonUtil.getRounded. It also
 * drives a CircleProgressBarView from the progress value. Each map must hold non-null interest,
 * term, amount and progress values. term must be at least two characters long, and progress must
 * be a whole number once its fraction is cut.
 */
package com.quavalor.p2papp.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.ui.view.CircleProgressBarView;
import com.quavalor.p2papp.util.CommonUtil;

import java.util.HashMap;
import java.util.List;

public class HomeListAdapter extends BaseAdapter {
	private Context context;
	private List<HashMap<String, String>> listMap;
	/**
	 * Reassigned for every row, so between calls it holds the progress bar of the row built last.
	 */
	private CircleProgressBarView roundProgressBar;

	public void setData(List<HashMap<String, String>> data) {
		listMap = data;
	}

	/**
	 * 返回所有的标的信息集合 .
	 * 
	 * @return 返回所有的标的信息集合
	 */
	public List<HashMap<String, String>> getData() {
		return listMap;
	}

	public HomeListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		int num = 0;
		if (listMap != null) {
			// Entries past index 19 are never drawn: a list of 35 reports 20.
			if (listMap.size() > 20) {
				num = 20;
			} else {
				num = listMap.size();
			}
		}
		return num;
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
		View view = View.inflate(context, R.layout.item_recommendproduct, null);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		TextView tv_interest = (TextView) view.findViewById(R.id.tv_interest);
		TextView tv_term = (TextView) view.findViewById(R.id.tv_term);
		TextView tv_amount = (TextView) view.findViewById(R.id.tv_amount);
		TextView tv_paytype = (TextView) view.findViewById(R.id.tv_paytype);
		roundProgressBar = (CircleProgressBarView) view
				.findViewById(R.id.roundProgressBar);
		TextView tv_safetype = (TextView) view.findViewById(R.id.tv_safetype);
		if (listMap != null) {
			String title = "";
			// If this lookup throws, the row keeps an empty title.
			try {
				title = listMap.get(position).get("title");
			} catch (Exception e) {
				e.printStackTrace();
			}

			tv_safetype
					.setText(listMap.get(position).get("assurename") == "" ? ""
							: listMap.get(position).get("assurename"));
			tv_title.setText(title);
			String interest = listMap.get(position).get("interest");

			if (interest.contains(".")) {
				// The fraction is dropped, not rounded: "10.8" is shown as "10".
				interest = interest.substring(0, interest.indexOf("."));
			}
			tv_interest.setText(interest);

			String term = listMap.get(position).get("term");
			// The last two characters are always cut, so "12个月" becomes "12". A term shorter than
			// two characters makes substring throw.
			term = term.substring(0, term.length() - 2);
			tv_term.setText(term);
			tv_paytype.setText(listMap.get(position).get("repaytype"));

			String amount = listMap.get(position).get("amount");
			if (amount.contains("元")) {
				amount = CommonUtil.getRounded(amount.substring(0,
						amount.indexOf("元")));
			}
			tv_amount.setText(amount);
			String progressStr = listMap.get(position).get("progress");
			if (progressStr.contains(".")) {
				// A progress of "75.5" is cut to "75" and parsed to 75.
				progressStr = progressStr.substring(0,
						progressStr.indexOf("."));
			}
			int progress = Integer.parseInt(progressStr);
			// The maximum of 100 is set before the value, so progress reads as a percentage of the
			// full circle.
			roundProgressBar.setMax(100);
			// The row's status string is attached to the bar as its tag.
			roundProgressBar.setTag(listMap.get(position).get("status"));
			roundProgressBar.setProgress(progress);
		}

		return view;
	}
}
