/*
 * Builds a help-center screen from one SearchHelpCenterRequest with info type "jkjhzyx" and info
 * id 0. onCreate lays out the screen, creates the adapter, sends the request and registers the
 * click handler. On success the response maps become MyData rows that the adapter renders. Tapping
 * a row flips its expand flag and redraws the list, while oldPosition remembers the last row
 * opened.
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

public class BangzhuJiekuanActivity extends BaseActivity{

	private Context context;
	private ListView listView;
	private int oldPosition = -1;// 记录上一次点击的下标
	private HelpListViewAdapter adapter;
	private List<MyData> myList;
	private List<HashMap<String, String>> listMap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangzhu_pingtai);
		context = this;
		// initView must run before initListener, because the click listener is set on the ListView
		// that initView looks up.
		initView();
		adapter = new HelpListViewAdapter(context);
		adapter.setList(myList);

		startHttpRequestHelp();
		initListener();
	}
	
	/**
	 * 将map转为list
	 */
	protected List<MyData> initData(List<HashMap<String, String>> listMap) {

		// One MyData per map, in response order, so list position i matches listMap entry i; an
		// empty input gives an empty list, and a null input throws NullPointerException at size().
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
				// Both branches flip the clicked row, and the branch only decides oldPosition.
				// Starting from -1: tapping row 3 sets oldPosition to 3 and opens it; tapping 3
				// again while open resets oldPosition to -1 and closes it; a third tap takes the
				// else branch and reopens it. Other rows keep their own flags.
				MyData data = myList.get(position);
				// 正在展开的下标是否是上一次展开的下标
				if (oldPosition == position) {

					// 如果是，将上一次记录的值取反
					if (data.isExpand()) {// 如果是已经展关闭为-1
						oldPosition = -1;
					}
					data.setExpand(!data.isExpand()); // 取反

				} else {// 当前点击的下标不等与上一次展开的下标
					oldPosition = position;
					data.setExpand(!data.isExpand());
				}
				adapter.notifyDataSetChanged();
			}
		});

	}
	
	protected void startHttpRequestHelp() {
		DialogUtil.showLoading(context);
		SearchHelpCenterRequest scr = new SearchHelpCenterRequest();
		scr.setInfoId(0);
		scr.setInfoType("jkjhzyx");

		RequestManagerZK rm = new RequestManagerZK();
		rm.setListFlag("infoList");
		rm.startHttpRequest(this, scr, new RequestManagerZK.IResponseCallBack() {

			@Override
			public void onSuccess(ResponseResult response) {

				// The adapter is attached only here, so the ListView shows no rows and no tap
				// reaches onItemClick until myList is filled.
				listMap = response.responseListMap;
				myList = initData(listMap);
				adapter.setList(myList);
				adapter.notifyDataSetChanged();
				listView.setAdapter(adapter);
				DialogUtil.dismisLoading();

			}

			@Override
			public void onFailure(ResponseResult response) {
				Toast.makeText(BangzhuJiekuanActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void failure() {
				Toast.makeText(BangzhuJiekuanActivity.this, "获取数据失败！", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
