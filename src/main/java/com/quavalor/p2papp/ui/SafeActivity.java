/*
 * Shows a safety page with five tabs. initDatas makes one VpSimpleFragment per title in mDatas, in
 * order, and wraps them in a FragmentPagerAdapter. onCreate then gives the titles to the
 * indicator, attaches the adapter to the pager and links the indicator starting at page 0.
 * initView must run before those calls because it assigns mViewPager and mIndicator.
 */
package com.quavalor.p2papp.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.selritor.p2papp.R;
import com.quavalor.p2papp.ui.fragment.VpSimpleFragment;
import com.quavalor.p2papp.ui.view.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 安全保障页面
 */
public class SafeActivity extends BaseActivity {

	private List<Fragment> mTabContents = new ArrayList<Fragment>();
	private FragmentPagerAdapter mAdapter;
	private ViewPager mViewPager;
	/**
	 * The list order sets the page order: page i shows the title at index i.
	 */
	private List<String> mDatas = Arrays.asList("资金", "账户", "数据", "风控", "征信");
	private ViewPagerIndicator mIndicator;
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safe);
		setTitleText("安全保障");
		setTitleBack();
		initView();
		initDatas();
		// 设置相关属性
		mIndicator.setTabItemTitles(mDatas);
		mViewPager.setAdapter(mAdapter);
		mIndicator.setViewPager(mViewPager, 0);
		
	}
	private void initDatas() {
		for (int i = 0; i < mDatas.size(); i++) {
			// Each fragment gets its position and matching title, so page i and tab i show the
			// same mDatas entry.
			VpSimpleFragment fragment = new VpSimpleFragment().newInstance(i,
					mDatas.get(i));
			mTabContents.add(fragment);
		}

		mAdapter = new FragmentPagerAdapter(getSupportFragmentManager())
		{

			@Override
			public int getCount()
			{
				// The count equals mDatas.size(), five, so the indicator titles and pager pages
				// line up one to one.
				return mTabContents.size();
			}

			@Override
			public Fragment getItem(int position)
			{
				return mTabContents.get(position);
			}
		};
		
	}
		
	@Override
	protected void initView() {
		
		mViewPager = (ViewPager) findViewById(R.id.id_vp);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
	}
	
	@Override
	protected void initListener() {
		
	}
}
