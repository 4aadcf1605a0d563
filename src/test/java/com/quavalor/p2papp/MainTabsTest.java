/*
 * Checks the main screen's four tabs against the stub backend at a fixed screen size, so layout
 * and the set of visible rows are predictable. A test opens a tab with openTab, reads rows from
 * the inner ListView of the pull-to-refresh views, and taps them the way a finger would. Through
 * started it checks the intent each tap launches, since a tap only starts the next screen and the
 * test never runs it. Some tests first add to the Store or break a backend API so that the screens
 * load other data or fail.
 */
package com.quavalor.p2papp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.quavalor.p2papp.ui.LicaiquanDetailActivity;
import com.quavalor.p2papp.ui.NewCompanyProductDetialActivity;
import com.quavalor.p2papp.ui.PersonalProductDetialActivity;
import com.quavalor.p2papp.ui.SafeActivity;
import com.quavalor.p2papp.ui.TabHostActivity;
import com.selritor.p2papp.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.Map;

import stubs.server.BackendServer;
import stubs.server.Store;

/** The main screen's tabs: home, products, 理财圈 and the account. */
@Config(qualifiers = "w360dp-h640dp")
public class MainTabsTest extends AppTestBase {

	private static TabHostActivity openTab(int index) {
		TabHostActivity tabs = (TabHostActivity) launchFromLauncher();
		tabs.setCurrentTab(index);
		settle();
		return tabs;
	}

	/** The inner list of a pull-to-refresh list; its row 0 is the list's header. */
	private static ListView rows(Activity activity, int id) {
		return (ListView) activity.findViewById(id).findViewById(android.R.id.list);
	}

	/** Taps the list's row at the position (the header is position 0), as a finger would. */
	private static void tap(ListView list, int position) {
		// Only laid-out rows exist as children, so the row is first scrolled into view. After
		// settle, its child index is the position minus the first visible position.
		list.setSelection(position);
		settle();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getItemIdAtPosition(position));
		settle();
	}

	private static Intent started(Activity activity, Class<?> screen) {
		// Each call consumes the next started intent, so consecutive calls check consecutive
		// launches.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void homeOpensTheLoanAndTheSafetyPage() {
		TabHostActivity tabs = openTab(0);
		click(tabs, R.id.bt_homepager_quickpay);
		Intent detail = started(tabs, NewCompanyProductDetialActivity.class);
		// A home launch passes the loan as "loanid" together with its term and a full loan map.
		assertEquals("107", detail.getStringExtra("loanid"));
		assertEquals(3, detail.getIntExtra("tv_term_value", 0));
		assertEquals("新手专享3月标", ((Map<?, ?>) detail.getSerializableExtra("loanMap")).get("title"));
		click(tabs, R.id.bt_anquan_homepage);
		started(tabs, SafeActivity.class);
	}

	@Test
	public void homeLoansSwipeAfterAFailedReload() {
		// The controller is built directly so the test can drive pause, stop, restart and resume
		// itself.
		ActivityController<TabHostActivity> screen = Robolectric.buildActivity(TabHostActivity.class).setup();
		settle();
		ViewPager loans = screen.get().findViewById(R.id.viewpager_progress_homepage);
		assertEquals(4, loans.getAdapter().getCount());
		// back to home while the server can't be reached: the loans stay, their dots are gone
		screen.pause().stop();
		BackendServer.breakApi("searchInvestList", 503, "");
		// Coming back with the list API broken makes the reload fail while the four loan pages are
		// already shown.
		screen.restart().start().resume();
		settle();
		loans.setCurrentItem(1);
		// Paging still works after the failed reload.
		assertEquals(1, loans.getCurrentItem());
	}

	@Test
	public void productsPullEndsWhenTheListFails() {
		TabHostActivity tabs = openTab(1);
		View products = tabs.findViewById(R.id.lv_product);
		BackendServer.breakApi("searchInvestList", 503, "");
		pull(products, true);
		// The refresh indicator must stop even though the list request failed.
		assertFalse(refreshing(products));
		click(tabs, R.id.tv_tab_right);
		// This is the second failure kind: HTTP 200 with a non-zero statusCode.
		BackendServer.breakApi("searchDebtList", 200,
				"{\"messageId\":\"searchDebtList\",\"statusCode\":1,\"statusMessage\":\"系统繁忙\"}");
		pull(products, true);
		assertFalse(refreshing(products));
	}

	@Test
	public void productsPageUpAndOpenLoansAndDebts() {
		Store store = BackendServer.store();
		// Sixteen open loans, ids 201 to 216, are added on top of the stored ones.
		for (int i = 1; i <= 16; i++) {
			Store.Loan loan = new Store.Loan();
			loan.loanid = 200 + i;
			loan.title = "新发标" + i;
			loan.status = "投标中";
			loan.term = 6;
			loan.amount = 10000;
			loan.interest = 9;
			store.loans.add(loan);
		}
		// Only loans the Store treats as public can appear, which bounds what paging can reach.
		int published = (int) store.loans.stream().filter(Store::isPublic).count();
		TabHostActivity tabs = openTab(1);
		ListView loans = rows(tabs, R.id.lv_product);
		// The first page holds 20 loans, not counting the header.
		assertEquals(20, loans.getCount() - 1);
		// The newest loan, 216, comes first.
		assertEquals("新发标16", text(loans.getChildAt(1), R.id.tv_touzi_safetype));

		tap(loans, 1);
		Intent detail = started(tabs, NewCompanyProductDetialActivity.class);
		assertEquals("216", detail.getStringExtra("loanid"));
		assertEquals(6, detail.getIntExtra("tv_term_value", 0));

		// After scrolling to the last row, a pull with false asks for the next page.
		loans.setSelection(loans.getCount() - 1);
		settle();
		pull(tabs.findViewById(R.id.lv_product), false);
		// The second page brings the list to 25 loans, or to every published loan if there are
		// fewer.
		assertEquals(Math.min(25, published), loans.getCount() - 1);

		click(tabs, R.id.tv_tab_right);
		ListView debts = rows(tabs, R.id.lv_product);
		// The debts view shows three debts; tapping position 2 opens the second one.
		assertEquals(3, debts.getCount() - 1);
		assertEquals("车辆抵押12月标", text(debts.getChildAt(1), R.id.tv_title));
		tap(debts, 2);
		Intent debt = started(tabs, PersonalProductDetialActivity.class);
		Map<?, ?> debtMap = (Map<?, ?>) debt.getSerializableExtra("debtMap");
		assertEquals("203", debtMap.get("debtid"));
		assertEquals("房屋装修9月借款", debtMap.get("title"));
		assertEquals("touzi", debt.getStringExtra("zhaiquan"));
	}

	@Test
	public void licaiquanListsOpenTheArticles() {
		TabHostActivity tabs = openTab(2);
		ListView notices = rows(tabs, R.id.lv_licaiquan);
		// Three notices are listed; position 2 is the second notice, id 2.
		assertEquals(3, notices.getCount() - 1);
		assertEquals("平台系统升级公告", text(notices.getChildAt(1), R.id.licaiquan_tv1));
		tap(notices, 2);
		Intent article = started(tabs, LicaiquanDetailActivity.class);
		assertEquals("2", article.getStringExtra("id"));
		assertEquals("notice", article.getStringExtra("belong_type"));

		// The right button switches the same list to media articles.
		click(tabs, R.id.btn_licaiquan_right);
		ListView medias = rows(tabs, R.id.lv_licaiquan);
		assertEquals(3, medias.getCount() - 1);
		assertEquals("网贷行业规范发展观察", text(medias.getChildAt(1), R.id.licaiquan_tv1));
		tap(medias, 1);
		article = started(tabs, LicaiquanDetailActivity.class);
		assertEquals("4", article.getStringExtra("id"));
		assertEquals("medias", article.getStringExtra("belong_type"));
	}

	@Test
	public void accountTabShowsLoginFormThenAccount() {
		TabHostActivity tabs = openTab(3);
		// Until someone logs in, the account tab shows only the login form.
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.person_login).getVisibility());
		assertEquals(View.GONE, tabs.findViewById(R.id.person_success).getVisibility());
		assertEquals("登录", text(tabs, R.id.tv_title));

		tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		assertEquals(View.GONE, tabs.findViewById(R.id.person_login).getVisibility());
		assertEquals("用户名：" + INVESTOR, text(tabs, R.id.user_name));
		String balance = Store.money(BackendServer.store().user(INVESTOR).balance);
		// The balance is split over two views and formatted the way Store.money formats it, after
		// a currency sign.
		assertEquals("￥" + balance, text(tabs, R.id.mine_yue1) + text(tabs, R.id.mine_yue2));
		// A logged-in account shows nine grid entries.
		assertEquals(9, ((GridView) tabs.findViewById(R.id.gridview)).getAdapter().getCount());
	}
}
