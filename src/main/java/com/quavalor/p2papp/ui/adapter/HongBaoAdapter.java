/*
 * Lists HongBao entries in item_redmoney_new rows. Each row shows cash with 元, a selection icon,
 * the failure date and a days-left count. selectedPosition is a public field set at construction
 * that callers can change later, and each row picks its icon by comparing it with its own
 * position. For every row, getView parses failuretime as yyyy-MM-dd and compares it with today. A
 * parse failure is only printed, which leaves the date text null and the days-left text as the
 * layout sets it.
 */
package com.quavalor.p2papp.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selritor.p2papp.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Red packet list. The row at position selectedPosition shows the selected icon and all others the
 * unselected one. A selectedPosition matching no position, such as -1, marks none.
 */
@SuppressLint("ViewHolder")
public class HongBaoAdapter extends BaseAdapter {
	public Context context;
	List<HashMap<String, String>> listMap;
	public int selectedPosition;

	public List<HashMap<String, String>> getListMap() {
		return listMap;
	}

	public void setListMap(List<HashMap<String, String>> listMap) {
		this.listMap = listMap;
	}

	public HongBaoAdapter(Context context, int selectedPosition) {
		this.context = context;
		this.selectedPosition = selectedPosition;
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
		View view = View.inflate(context, R.layout.item_redmoney_new, null);
		TextView tv_hongbao_money = (TextView) view
				.findViewById(R.id.item_tv_hongbao_money);
		TextView tv_hongbao_guoqi = (TextView) view
				.findViewById(R.id.item_tv_hongbao_guoqi);
		TextView tv_hongbao_youxiao_date = (TextView) view
				.findViewById(R.id.item_tv_hongbao_date);
		ImageView img_ischeck = (ImageView) view
				.findViewById(R.id.item_img_hongbao_ischeck);
		if (selectedPosition == position) {
			img_ischeck.setBackgroundResource(R.drawable.chanpin_youhui_ok);
		} else {
			img_ischeck.setBackgroundResource(R.drawable.chanpin_youhui_no);
		}
		System.out.println("PPPPPPPPPPP++++++++" + selectedPosition);
		if (listMap != null) {
			tv_hongbao_money.setText(listMap.get(position).get("cash") + "元");

			// 可用期限时间
			String failTime, CurrentVal;
			// Formatting today and parsing it back gives a Date at local midnight, so the
			// difference from the parsed failure date comes out in whole days.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			Date curDate = new Date();
			CurrentVal = formatter.format(curDate);
			failTime = listMap.get(position).get("failuretime");

			String failTime_Str = null;
			try {
				// parse reads a yyyy-MM-dd prefix and ignores any trailing text, so a value with a
				// time of day comes back as the date alone. If parsing fails, failTime_Str stays
				// null.
				Date failTime_format = formatter.parse(failTime);
				failTime_Str = new SimpleDateFormat("yyyy-MM-dd")
						.format(failTime_format);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {

				Date dateCurrent = formatter.parse(CurrentVal);
				Date failDate = formatter.parse(failTime);

				// The divisor is 86,400,000 ms per day, and the long quotient truncates toward
				// zero. Math.abs lets past dates pass the check as well: three days ahead shows 3,
				// and two days past shows -2. A failure date of today gives 0 and leaves the
				// layout's text.
				long diff = Math.abs((failDate.getTime() - dateCurrent
						.getTime()) / (1000 * 60 * 60 * 24));

				if (diff > 0) {
					long Validday = (failDate.getTime() - dateCurrent.getTime())
							/ (1000 * 60 * 60 * 24);

					tv_hongbao_guoqi.setText("还剩" + Validday + "天过期");

				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			tv_hongbao_youxiao_date.setText(failTime_Str);

		}
		return view;
	}

	/**
	 * Every row reports enabled, so taps on any row reach the list's item click listener.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}
}
