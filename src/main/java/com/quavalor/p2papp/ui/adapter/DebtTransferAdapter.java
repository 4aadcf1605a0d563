/*
 * Fills debt transfer rows from item_debt_transfer and picks the fields to show by searchtype,
 * which takes "0", "1", "20" or "21". The caller sets the list and the code through setters.
 * getView inflates a new row, and the matching branch sets the title, nextamount and the tvDo
 * column and toggles the price columns. Once a list is set, searchtype must be set too, since it
 * is compared on every drawn row. Any other code leaves the inflated row without text.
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

public class DebtTransferAdapter extends BaseAdapter {
	public Context context;
	List<HashMap<String, String>> listMap;
	String searchtype;
	/**
	 * These widget fields are reassigned on every getView call. Between calls they refer to the
	 * row built last.
	 */
	private TextView tvSoldPrice;
	private TextView tvSoldFee;
	private TextView tvDo;
	private TextView tvNeedBack;
	private TextView tvTitle;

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

	public DebtTransferAdapter(Context context) {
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

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = View.inflate(context, R.layout.item_debt_transfer, null);
		tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvNeedBack = (TextView) view.findViewById(R.id.tvNeedBack);
		tvSoldPrice = (TextView) view.findViewById(R.id.tvSoldPrice);
		tvSoldFee = (TextView) view.findViewById(R.id.tvSoldFee);
		tvDo = (TextView) view.findViewById(R.id.tvDo);

		if (listMap != null) {
			// tvSoldFee is hidden in all four branches. tvSoldPrice shows only for codes "1" and
			// "20".
			if (searchtype.equals("0")) {

				tvSoldFee.setVisibility(View.GONE);
				tvSoldPrice.setVisibility(View.GONE);

				tvTitle.setText(CommonUtil.getTitleSub(listMap.get(position).get("title")));
				tvNeedBack
						.setText(listMap.get(position).get("nextamount"));

				// For code "0", the tvDo column holds the remaining term count rather than a fee.
				tvDo.setText(listMap.get(position).get("lefttermcount"));
			} else if (searchtype.equals("1")) {
				tvSoldFee.setVisibility(View.GONE);
				tvSoldPrice.setVisibility(View.VISIBLE);

				tvTitle.setText(CommonUtil.getTitleSub(listMap.get(position).get("title")));
				tvNeedBack
						.setText(listMap.get(position).get("nextamount"));
				tvSoldPrice.setText(listMap.get(position).get("soldprice") );

				// Codes "1" and "20" fill the same views from the same keys: fee goes in tvDo and
				// soldprice in its own column.
				tvDo.setText(listMap.get(position).get("fee"));
			} else if (searchtype.equals("20")) {
				tvSoldFee.setVisibility(View.GONE);
				tvSoldPrice.setVisibility(View.VISIBLE);
				tvTitle.setText(CommonUtil.getTitleSub(listMap.get(position).get("title")));
				tvNeedBack
						.setText(listMap.get(position).get("nextamount"));
				tvSoldPrice.setText(listMap.get(position).get("soldprice"));

				tvDo.setText( listMap.get(position).get("fee"));
			} else if (searchtype.equals("21")) {
				tvSoldPrice.setVisibility(View.GONE);
				tvSoldFee.setVisibility(View.GONE);

				tvTitle.setText(CommonUtil.getTitleSub(listMap.get(position).get("title")));
				tvNeedBack
						.setText(listMap.get(position).get("nextamount"));

				// Code "21" hides the price column and puts soldprice into tvDo instead.
				tvDo.setText(listMap.get(position).get("soldprice"));
			}

		}
		return view;
	}
}
