/*
 * Binds coupon maps to rows that show a rate from cash with a percent sign, a check image for the
 * selected position, and an expiry date and day count worked out from failuretime against today.
 * Each call inflates a new row. Data comes from setListMap, and the selection from the public
 * selectedPosition field.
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

@SuppressLint("ViewHolder")
public class JiaXiJuanAdapter extends BaseAdapter {
	List<HashMap<String, String>> listMap;
	public Context context;
	public int selectedPosition;

	public List<HashMap<String, String>> getListMap() {
		return listMap;
	}

	public void setListMap(List<HashMap<String, String>> listMap) {
		this.listMap = listMap;
	}

	public JiaXiJuanAdapter(Context context, int selectedPosition) {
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
	public View getView(int position, View v, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_jiaxijuan_new, null);
		TextView tv_jiaxi_money = (TextView) view.findViewById(R.id.item_tv_jiaxijuan_money);
		TextView tv_jiaxi_guoqi = (TextView) view.findViewById(R.id.item_tv_jiaxijuan_guoqi);// 过期
		TextView tv_jiaxi_date = (TextView) view.findViewById(R.id.item_tv_jiaxijuan_date);
		ImageView img_ischeck = (ImageView) view.findViewById(R.id.item_img_jiaxijuan_ischeck);// 选中状态
		// Only the row equal to selectedPosition gets the ok drawable, so a value such as -1 marks
		// no row.
		if (selectedPosition==position) {
			img_ischeck.setBackgroundResource(R.drawable.chanpin_youhui_ok);
		}else{
			img_ischeck.setBackgroundResource(R.drawable.chanpin_youhui_no);
		}
		// 纪录数据
		if (listMap != null) {
			//投资券利率
			String jiaxi = listMap.get(position).get("cash");
			tv_jiaxi_money.setText(jiaxi +"%");
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");// 输出格式化1
			// Formatting today and parsing it back gives midnight of the current day, so the gap
			// to the expiry date is a whole number of days.
			String CurrentVal = formatter.format(new Date());// 系统现在的时间
			String failTime = listMap.get(position).get("failuretime");// 获取加息劵的有效时间
			String failTime_Str = null;// 加息劵有效时间转化后
			long Validday = 0;// 加息劵有效天数
			// 有效日期转化成日期格式
			try {
				Date failTime_format = formatter.parse(failTime);
				// parse reads only the leading yyyy-MM-dd, so reformatting drops any time part. If
				// parsing fails, failTime_Str stays null and the date text is set to null.
				failTime_Str = new SimpleDateFormat("yyyy-MM-dd").format(failTime_format);// 有效时间
			} catch (Exception e) {
				e.printStackTrace();
			}
			// 返回有效期
			try {
				Date dateCurrent = formatter.parse(CurrentVal);// 系统时间
				Date failDate = formatter.parse(failTime);// 加息劵有效时间
				// 判读是否有效day-内容为0为有效，负值为已失效
				if ( Math.abs((failDate.getTime() - dateCurrent.getTime()) / (1000 * 3600 * 24)) > 0) {
					Validday = (failDate.getTime() - dateCurrent.getTime())
							/ (1000 * 3600 * 24);
					tv_jiaxi_guoqi.setText("还剩" + Validday + "天过期");
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			// Zero counts as valid and shows the date, including when a parse failed. Only a
			// negative count shows the expired text.
			if (Validday >= 0) {
				tv_jiaxi_date.setText(failTime_Str);
			} else {
				tv_jiaxi_date.setText("已失效");
			}
		}
		return view;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

}
