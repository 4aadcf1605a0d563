/*
 * Lists the loan products fetched once when the view is created, each row built from the product
 * map's amount, term and rate bounds. A tap on a product or on the loan record link first goes
 * through loggedIn, which either allows it or shows a toast and switches the host TabHostActivity
 * to tab 3. The company loan link needs no login. Every callback closes the request's loading
 * dialog, and onDestroy closes it again.
 */
package com.quavalor.p2papp.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.ui.ActivityInputInfo;
import com.quavalor.p2papp.ui.BorrowHistoryActivity;
import com.quavalor.p2papp.ui.InvestActivity;
import com.quavalor.p2papp.ui.TabHostActivity;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.HashMap;

import net.quavalor.p2p.fep.message.protocol.SearchBorrowProductRequest;

/**
 * 借款: the loan products, each opening the application (ActivityInputInfo) with its map; 借款记录
 * opens my loans and 企业借款 the company loan request. The application and my loans need a login.
 */
public class BorrowFragment extends BaseFragment {
	private final String TAG = BorrowFragment.class.getSimpleName();
	private ArrayAdapter<HashMap<String, String>> adapter;

	@Override
	public String getFragmentTag() {
		return TAG;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.aty_borrow, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		setTitleText(view, "借款");
		// simple_list_item_2 has text1 and text2. text1 is passed as the field id so the base
		// ArrayAdapter can bind it, and getView then overwrites both lines from the map.
		adapter = new ArrayAdapter<HashMap<String, String>>(getContext(), android.R.layout.simple_list_item_2,
				android.R.id.text1) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = super.getView(position, convertView, parent);
				HashMap<String, String> product = getItem(position);
				((TextView) row.findViewById(android.R.id.text1)).setText(product.get("name"));
				((TextView) row.findViewById(android.R.id.text2)).setText("金额：" + product.get("amountlimitb") + "~"
						+ product.get("amountlimite") + "元  期限：" + product.get("borrowtermb") + "~" + product.get("borrowterme")
						+ product.get("termunit") + "  利率：" + CommonUtil.getTwoPoint(product.get("interestrateb")) + "%~"
						+ CommonUtil.getTwoPoint(product.get("interestratee")) + "%");
				return row;
			}
		};
		ListView listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (loggedIn()) {
					// The whole product map goes to ActivityInputInfo under "map"; HashMap is
					// Serializable, so putExtra accepts it.
					startActivity(new Intent(getActivity(), ActivityInputInfo.class).putExtra("map",
							adapter.getItem(position)));
				}
			}
		});
		// 借款记录
		view.findViewById(R.id.textView1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (loggedIn()) {
					startActivity(new Intent(getActivity(), BorrowHistoryActivity.class));
				}
			}
		});
		// 企业借款
		view.findViewById(R.id.textView2).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), InvestActivity.class));
			}
		});
		startRequestProducts();
	}

	/** Logged out: says so and opens the account tab. */
	private boolean loggedIn() {
		if (ZKBCApplication.getInstance().getP2pUser() != null) {
			return true;
		}
		Toast.makeText(getActivity(), "您尚未登录，请登录", Toast.LENGTH_LONG).show();
		((TabHostActivity) getActivity()).setCurrentTab(3);
		return false;
	}

	private void startRequestProducts() {
		SearchBorrowProductRequest request = new SearchBorrowProductRequest();
		// The product list is requested with an empty session id, so this call does not depend on
		// a logged-in user.
		request.setSessionId("");
		DialogUtil.showLoading(getActivity());
		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("borrowProductList");
		rm.startHttpRequest(getActivity(), request, new RequestManagerZK.IResponseCallBack() {

			@Override
			public void onSuccess(ResponseResult response) {
				// Clearing first means a repeated load replaces the rows instead of adding to
				// them.
				adapter.clear();
				// an empty list comes back as null
				if (response.responseListMap != null) {
					adapter.addAll(response.responseListMap);
				}
				DialogUtil.dismisLoading();
			}

			@Override
			public void onFailure(ResponseResult response) {
				DialogUtil.dismisLoading();
			}

			@Override
			public void failure() {
				DialogUtil.dismisLoading();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closing the dialog here also covers a request still running when the fragment goes away.
		DialogUtil.dismisLoading();
	}
}
