/*
 * Tests the information screens reached from the account tab's grid, the 理财圈 tab and the home
 * page. These cover help categories whose entries expand, 理财圈 lists that must recover after a
 * failed pull and open detail pages, the safety pager and its indicator, feedback, and the
 * referral count. tapItem clicks a row by adapter position and settles; tapAccountTile applies it
 * to the account grid. Several tests break an API on BackendServer and reset it within the test,
 * then check that the next request is accepted.
 */
package com.quavalor.p2papp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavalor.p2papp.ui.ConfigActivity;
import com.quavalor.p2papp.ui.HelpCenterActivity;
import com.quavalor.p2papp.ui.LicaiquanDetailActivity;
import com.quavalor.p2papp.ui.RegisterActivity;
import com.quavalor.p2papp.ui.RegisterActivity2;
import com.quavalor.p2papp.ui.SafeActivity;
import com.quavalor.p2papp.ui.TabHostActivity;
import com.quavalor.p2papp.ui.TuijianjiangliActivity;
import com.quavalor.p2papp.ui.ZaixianFankuiActivity;
import com.quavalor.p2papp.ui.bangzhu.BangzhuPingtaiActivity;
import com.selritor.p2papp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * Information jobs: help centre, 理财圈 detail, safety pages, feedback, referral.
 */
public class InfoJobsTest extends AppTestBase {

	/** Taps the row shown at the position of an adapter view. */
	private static void tapItem(AdapterView<?> list, int position) {
		// getChildAt counts only laid-out children, so the position is shifted by the first
		// visible one; a row that is off screen comes back null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(row, position, list.getAdapter().getItemId(position));
		settle();
	}

	/** Taps a tile of the account tab's grid. */
	private static void tapAccountTile(TabHostActivity tabs, int position) {
		// The grid is nested inside the mygridview container.
		tapItem((AdapterView<?>) tabs.findViewById(R.id.mygridview).findViewById(R.id.gridview), position);
	}

	private static String hintShown() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void helpCategoryListsItsEntriesWhichExpand() {
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		tapAccountTile(tabs, 6);
		HelpCenterActivity help = follow(tabs);
		tapItem((AdapterView<?>) help.findViewById(R.id.helpCenterGridView), 0);
		BangzhuPingtaiActivity category = follow(help);

		ListView list = (ListView) category.findViewById(R.id.bangzhu_pingtai);
		// Two laid-out rows means the category has exactly two entries.
		assertEquals(2, list.getChildCount());
		assertEquals("平台是做什么的？", text(list.getChildAt(0), R.id.help_title));
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.help_info).getVisibility());

		// Tapping the first entry expands its answer while the second stays collapsed.
		tapItem(list, 0);
		View answer = list.getChildAt(0).findViewById(R.id.help_info);
		assertEquals(View.VISIBLE, answer.getVisibility());
		assertEquals("平台为出借人和借款人提供信息撮合服务。", ((TextView) answer).getText().toString());
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.help_info).getVisibility());
	}

	@Test
	public void helpCategoryThatCannotBeHadSaysSoAndLeavesNoSpinner() {
		// The API is broken before the screen launches, so the category's very first request
		// fails.
		BackendServer.breakApi("searchHelpCenter", 503, "");
		HelpCenterActivity help = launch(HelpCenterActivity.class, null);
		tapItem((AdapterView<?>) help.findViewById(R.id.helpCenterGridView), 3);
		follow(help);
		assertEquals("获取数据失败！", ShadowToast.getTextOfLatestToast());
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			// Any shown dialog that still contains the loading layout means the spinner was never
			// dismissed.
			assertFalse("the loading dialog is still up", shown.isShowing() && shown.findViewById(R.id.ll_loading) != null);
		}
	}

	@Test
	public void licaiquanPullEndsWhenTheListCannotBeHad() {
		BackendServer.breakApi("searchLicaiquanLCknow", 503, "");
		TabHostActivity tabs = (TabHostActivity) launchFromLauncher();
		tabs.setCurrentTab(2);
		settle();
		View refresh = tabs.findViewById(R.id.lv_licaiquan);
		ListView list = (ListView) refresh.findViewById(android.R.id.list);
		// a pull that fails has to end, or the next pull is not taken
		pull(refresh, true);
		BackendServer.reset();
		pull(refresh, true);
		// The header row is subtracted, so three items were loaded.
		assertEquals(3, list.getCount() - 1);

		// The same check is repeated on the list behind the right-hand button, with its own API
		// broken.
		BackendServer.breakApi("searchCompanyMsg", 503, "");
		click(tabs, R.id.btn_licaiquan_right);
		pull(refresh, true);
		BackendServer.reset();
		pull(refresh, true);
		assertEquals(3, list.getCount() - 1);
	}

	@Test
	public void noticeAndMediaItemsShowTheirDetail() {
		TabHostActivity tabs = (TabHostActivity) launchFromLauncher();
		tabs.setCurrentTab(2);
		settle();
		ListView list = (ListView) tabs.findViewById(R.id.lv_licaiquan).findViewById(android.R.id.list);
		// Position 1 is the first item after the header row.
		tapItem(list, 1);
		LicaiquanDetailActivity notice = follow(tabs);
		assertEquals("平台系统升级公告", text(notice, R.id.licaiquan_detail_tv1));
		assertEquals("公告", text(notice, R.id.licaiquan_detail_tv2));
		// The time is shown as yyyy/MM/dd HH:mm.
		assertTrue(text(notice, R.id.licaiquan_detail_tv3).matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
		assertTrue(content(notice).contains("系统升级"));

		click(tabs, R.id.btn_licaiquan_right);
		tapItem(list, 2);
		LicaiquanDetailActivity media = follow(tabs);
		assertEquals("理财小课堂：如何分散投资", text(media, R.id.licaiquan_detail_tv1));
		assertEquals("知识", text(media, R.id.licaiquan_detail_tv2));
		assertTrue(content(media).contains("分散到不同期限"));
	}

	private static String content(Activity detail) {
		// The body is read from what was handed to loadDataWithBaseURL, not from a URL load.
		return shadowOf((WebView) detail.findViewById(R.id.licaiWebView)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void safetyPagesSwitchWithTheIndicator() {
		TabHostActivity tabs = (TabHostActivity) launchFromLauncher();
		click(tabs, R.id.bt_anquan_homepage);
		SafeActivity safe = follow(tabs);
		ViewPager pager = (ViewPager) safe.findViewById(R.id.id_vp);
		ViewGroup indicator = (ViewGroup) safe.findViewById(R.id.id_indicator);
		assertEquals(5, indicator.getChildCount());
		for (int i = 0; i < 5; i++) {
			TextView title = (TextView) indicator.getChildAt(i);
			// The text area, height minus extended top and bottom padding, must be at least the
			// text size, or the title would be clipped.
			assertTrue("title " + i + " has room for its text at mdpi", title.getHeight()
					- title.getExtendedPaddingTop() - title.getExtendedPaddingBottom() >= title.getTextSize());
		}
		assertEquals("风控", ((TextView) indicator.getChildAt(3)).getText().toString());
		assertEquals(0, pager.getCurrentItem());

		click(indicator.getChildAt(3));
		assertEquals(3, pager.getCurrentItem());
		// the support library wraps each page's view in a frame
		ViewGroup frame = (ViewGroup) ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
		ImageView page = (ImageView) frame.getChildAt(0);
		assertEquals(R.drawable.chanpin_aqbz3, shadowOf(page.getDrawable()).getCreatedFromResId());
		// The selected title is drawn in lv and the others in gray1.
		assertEquals(safe.getResources().getColor(R.color.lv), ((TextView) indicator.getChildAt(3)).getCurrentTextColor());
		assertEquals(safe.getResources().getColor(R.color.gray1), ((TextView) indicator.getChildAt(0)).getCurrentTextColor());

		// Moving the pager in code stands for a swipe; the indicator must follow, with colours
		// swapped.
		pager.setCurrentItem(1); // as a swipe would
		settle();
		assertEquals(safe.getResources().getColor(R.color.lv), ((TextView) indicator.getChildAt(1)).getCurrentTextColor());
		assertEquals(safe.getResources().getColor(R.color.gray1), ((TextView) indicator.getChildAt(3)).getCurrentTextColor());
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() {
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		tapAccountTile(tabs, 7);
		ZaixianFankuiActivity feedback = follow(tabs);
		click(feedback, R.id.btn_fankui);
		assertEquals("请输入反馈内容", hintShown());
		// An empty submission must not reach the server.
		assertTrue(BackendServer.store().user(INVESTOR).feedback.isEmpty());

		type(feedback, R.id.ev_fankui, "希望增加更多短期项目");
		click(feedback, R.id.btn_fankui);
		assertEquals("提交成功，感谢您的反馈", hintShown());
		assertEquals("希望增加更多短期项目", BackendServer.store().user(INVESTOR).feedback.get(0));
	}

	@Test
	public void referralCountRisesWhenSomeoneRegistersWithTheCode() {
		// the seed has two users invited with Q10001, one of whom has invested
		TabHostActivity tabs = (TabHostActivity) launchFromLauncher();
		tabs.setCurrentTab(3);
		settle();
		click(tabs, R.id.tv_register);
		RegisterActivity first = follow(tabs);
		String phone = "13912345678";
		type(first, R.id.et_telphone, phone);
		click(first, R.id.btn_vfcode1);
		RegisterActivity2 second = follow(first);
		// The verification code is read from the store's last code sent to this phone for
		// registration.
		type(second, R.id.et_vfcode, BackendServer.store().lastCode(phone, "register"));
		type(second, R.id.et_password, "abc12345");
		click(second, R.id.tv_invitCode);
		type(second, R.id.et_invitCode, "Q10001");
		click(second, R.id.iv_checkbox);
		click(second, R.id.btn_register);
		// Following the screen that registration starts lets the app finish its navigation before
		// the relaunch below.
		follow(second);

		// the new user logs out in the settings and the investor logs in
		tabs = (TabHostActivity) launchFromLauncher();
		tabs.setCurrentTab(3);
		settle();
		click(tabs, R.id.person_config);
		ConfigActivity config = follow(tabs);
		click(config, R.id.tv_menu);
		// Confirming the dialog logs the new user out, and the app then starts the screen followed
		// next.
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		tabs = follow(config);
		type(tabs, R.id.et_username, INVESTOR);
		type(tabs, R.id.et_pass, PASSWORD);
		click(tabs, R.id.btn_login);

		tapAccountTile(tabs, 8);
		TuijianjiangliActivity referral = follow(tabs);
		assertEquals("Q10001", text(referral, R.id.tv_yaoqingma));
		// Three registrations are the two from the seed plus the one just made; the investment
		// count stays at one.
		assertEquals("3", text(referral, R.id.tv_zhuce));
		assertEquals("1", text(referral, R.id.tv_touzi));

		click(referral, R.id.btn_tuijian);
		// The share action is wrapped in a chooser, whose EXTRA_INTENT holds the text to be
		// shared.
		Intent shared = shadowOf(referral).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String text = shared.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Q10001") && text.contains("/invite?code=Q10001"));
	}
}
