/*
 * Shows a help-center grid with ten icon tiles, each opening its own help activity. onCreate fills
 * the icon array first and then builds the grid, so the adapter receives a populated array. A tap
 * is routed by grid position, so the order of the icons in initData must match the order of the
 * cases in the click switch.
 */
package com.quavalor.p2papp.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.ui.adapter.HelpGridViewAdapter;
import com.quavalor.p2papp.ui.bangzhu.BangzhuAnquanActivity;
import com.quavalor.p2papp.ui.bangzhu.BangzhuChongzhiActivity;
import com.quavalor.p2papp.ui.bangzhu.BangzhuHuodongActivity;
import com.quavalor.p2papp.ui.bangzhu.BangzhuJiekuanActivity;
import com.quavalor.p2papp.ui.bangzhu.BangzhuPingtaiActivity;
import com.quavalor.p2papp.ui.bangzhu.BangzhuTouziActivity;
import com.quavalor.p2papp.ui.bangzhu.BangzhuTuijianActivity;
import com.quavalor.p2papp.ui.bangzhu.BangzhuZhaiquanActivity;
import com.quavalor.p2papp.ui.bangzhu.BangzhuZhanghuActivity;
import com.quavalor.p2papp.ui.bangzhu.BangzhuZhuceActivity;

public class HelpCenterActivity extends BaseActivity {
	/**
	 * Holds the activity itself and is passed to the adapter.
	 */
	private Context context;
	/**
	 * Bound in initView but given no listener in this class.
	 */
	private LinearLayout hasQuestion;// 仍有疑问
	private GridView gridView;
	private HelpGridViewAdapter adapter;
	/**
	 * Drawable ids, one per tile, in grid order.
	 */
	private int[] images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help_center);
		context = this;
		initData();
		initView();	
	}


	@Override
	protected void initView() {
		setTitleBack();
		setTitleText("帮助中心");
		hasQuestion = (LinearLayout) findViewById(R.id.hasQuestion);
		gridView = (GridView) findViewById(R.id.helpCenterGridView);
		// The adapter receives images, so initData must run before initView or the array is still
		// null.
		adapter = new HelpGridViewAdapter(images, context);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Positions 0 to 9 each open one help activity; for example, tapping the fourth
				// tile (position 3) opens BangzhuTouziActivity. Any other position does nothing.
				switch (position) {
				case 0:
					intent.setClass(HelpCenterActivity.this, BangzhuPingtaiActivity.class);
					startActivity(intent);
					break;
				case 1:
					intent.setClass(HelpCenterActivity.this, BangzhuZhuceActivity.class);
					startActivity(intent);

					break;
				case 2:
					intent.setClass(HelpCenterActivity.this, BangzhuChongzhiActivity.class);
					startActivity(intent);

					break;
				case 3:
					intent.setClass(HelpCenterActivity.this, BangzhuTouziActivity.class);
					startActivity(intent);
					break;
				case 4:
					intent.setClass(HelpCenterActivity.this, BangzhuZhaiquanActivity.class);
					startActivity(intent);
					break;
				case 5:
					intent.setClass(HelpCenterActivity.this, BangzhuZhanghuActivity.class);
					startActivity(intent);
					break;
				case 6:
					intent.setClass(HelpCenterActivity.this, BangzhuAnquanActivity.class);
					startActivity(intent);

					break;
				case 7:
					intent.setClass(HelpCenterActivity.this, BangzhuTuijianActivity.class);
					startActivity(intent);

					break;
				case 8:
					intent.setClass(HelpCenterActivity.this, BangzhuJiekuanActivity.class);
					startActivity(intent);
					break;
				case 9:
					intent.setClass(HelpCenterActivity.this, BangzhuHuodongActivity.class);
					startActivity(intent);
					break;

				default:
					break;
				}
			}
		});
	}

	protected void initData() {
		// Ten entries, matching cases 0 to 9 in the click switch. Reordering this array moves the
		// icons but not their target screens.
		images = new int[] { R.drawable.bangzhu, R.drawable.bangzhuc, R.drawable.bangchong, R.drawable.bangtou,
				R.drawable.bangquan, R.drawable.bangzhang, R.drawable.bangan, R.drawable.bangtui, R.drawable.bangjie,
				R.drawable.banghuodong };
	}

	@Override
	protected void initListener() {

	}

}
