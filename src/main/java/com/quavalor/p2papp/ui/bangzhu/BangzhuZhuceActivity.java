/*
 * Shows one help-center category as a list whose rows open and close on tap. onCreate binds the
 * list view, creates the adapter and starts the request. The success callback turns the returned
 * maps into MyData rows and only then attaches the adapter. Each click flips the tapped row's
 * expand flag and redraws, while oldPosition remembers the last tapped row.
 */
package com.quavalor.p2papp.ui.bangzhu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;
import com.quavalor.p2papp.ui.BaseActivity;
import com.quavalor.p2papp.ui.adapter.HelpListViewAdapter;
import com.quavalor.p2papp.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quavalor.p2p.fep.message.protocol.SearchHelpCenterRequest;

/**
 * 帮助中心--注册实名问题
 * 
 */

public class BangzhuZhuceActivity extends BaseActivity {

	private Context context;
	private HelpListViewAdapter adapter;
	private List<MyData> myList;
	private List<HashMap<String, String>> listMap;
	// 用来指向上一次点击的前一个position
	private int oldPosition = -1;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangzhu_pingtai);
		context = this;
		initView();
		adapter = new HelpListViewAdapter(context);
		// myList is still null here, so the adapter has no rows; the list view gets the adapter
		// only in onSuccess.
		adapter.setList(myList);
		startHttpRequestHelp();
		initListener();

	}

	/**
	 * Wraps each response map in a MyData in the same order, so row i shows map i; an empty list
	 * gives no rows and a null one throws at size().
	 */
	protected List<MyData> initData(List<HashMap<String, String>> listMap) {
		List<MyData> listData = new ArrayList<MyData>();
		for (int i = 0; i < listMap.size(); i++) {
			MyData data = new MyData();
			data.setMap(listMap.get(i));
			listData.add(data);
		}
		return listData;
	}

	@Override
	protected void initView() {
		setTitleBack();
		setTitleText("帮助中心");
		listView = (ListView) findViewById(R.id.bangzhu_pingtai);

	}

	@Override
	protected void initListener() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Every branch flips this row's flag and differs only in oldPosition; other rows
				// keep their state. Example: three taps on closed row 3 give open (oldPosition 3),
				// closed (-1), open (3).
				MyData data = myList.get(position);

				// 表示同一个item被再次点击
				if (oldPosition == position) {

					// 如果已经是打开则变为关闭
					if (data.isExpand())
						oldPosition = -1;

					// expand为false，说明点击的前一个item是关着的，然后你点击就就把它打开
					data.setExpand(!data.isExpand());
				} else {
					oldPosition = position;
					data.setExpand(!data.isExpand());
				}

				// 通知刷新
				adapter.notifyDataSetChanged();
			}
		});
	}

	protected void startHttpRequestHelp() {
		DialogUtil.showLoading(context);
		SearchHelpCenterRequest scr = new SearchHelpCenterRequest();
		scr.setInfoId(0);
		scr.setInfoType("zcsmwt");

		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("infoList");
		rm.startHttpRequest(BangzhuZhuceActivity.this, scr,
				new RequestManagerZK.IResponseCallBack() {

					@Override
					public void onSuccess(ResponseResult response) {

						// The adapter is attached only after myList is set, so every tappable
						// position has a matching myList entry.
						listMap = response.responseListMap;
						// Prints the raw response maps to standard output before they are
						// converted into rows.
						System.out.println("]]]]]]][][][]+++" + listMap.toString());
						myList = initData(listMap);
						adapter.setList(myList);
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
						DialogUtil.dismisLoading();
					}

					@Override
					public void onFailure(ResponseResult response) {
						// Both failure callbacks show the same toast and, on a first load, leave
						// the list without an adapter.
						Toast.makeText(BangzhuZhuceActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void failure() {
						Toast.makeText(BangzhuZhuceActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
					}
				});

	}

}
