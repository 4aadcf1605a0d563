/*
 * Robolectric tests that drive the account screens through their real views against BackendServer.
 * The tests read BackendServer's store for sent codes and saved users, and can tell it to fail or
 * to answer a call with fixed JSON. Each test launches the app, types and clicks through widgets,
 * and follows the activities each step starts. Private helpers at the end cover the repeated
 * moves: opening the account tab, logging in and out, opening settings, confirming dialogs,
 * tapping with real touch events and drawing on the nine-dot gesture grid. Results are checked
 * through toasts, dialogs, shared preferences, the app's current user and intents left on the
 * shadows.
 */
package com.quavalor.p2papp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TabHost;

import com.quavalor.p2papp.system.ZKBCApplication;
import com.quavalor.p2papp.ui.AboutUsActivity;
import com.quavalor.p2papp.ui.ConfigActivity;
import com.quavalor.p2papp.ui.FindPassWordCertifyActivity;
import com.quavalor.p2papp.ui.GestureActivity;
import com.quavalor.p2papp.ui.IdentityCertifyActivity;
import com.quavalor.p2papp.ui.OpenChargeActivity;
import com.quavalor.p2papp.ui.RegisterActivity;
import com.quavalor.p2papp.ui.RegisterActivity2;
import com.quavalor.p2papp.ui.RegisterSuccessActivity;
import com.quavalor.p2papp.ui.ResetPasswordActivity2;
import com.quavalor.p2papp.ui.TabHostActivity;
import com.quavalor.p2papp.ui.UseTermActivity;
import com.quavalor.p2papp.ui.view.CallDialog;
import com.quavalor.p2papp.ui.view.RegisterDialog;
import com.selritor.p2papp.R;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.server.BackendServer;

/** Register, log in and out, forgotten and changed passwords, the gesture lock, the settings. */
public class AccountJobsTest extends AppTestBase {

	@Test
	public void registerNewPhoneLandsOnSuccessScreenLoggedIn() {
		// The first pass uses INVESTOR, a number the store already holds, so the code button
		// brings up the RegisterDialog instead of the second step.
		TabHostActivity tabs = accountTab();
		click(tabs, R.id.tv_register);
		RegisterActivity first = follow(tabs);
		type(first, R.id.et_telphone, INVESTOR);
		click(first, R.id.btn_vfcode1);
		Dialog registered = ShadowDialog.getLatestDialog();
		assertTrue(registered instanceof RegisterDialog && registered.isShowing());
		click(registered.findViewById(R.id.dialog_register_sure));
		assertTrue("去登录 goes back to the login form", first.isFinishing());

		click(tabs, R.id.tv_register);
		first = follow(tabs);
		String phone = "19912345678"; // a 199 number: the newer prefixes are mobiles too
		type(first, R.id.et_telphone, phone);
		click(first, R.id.btn_vfcode1);
		RegisterActivity2 second = follow(first);
		assertNull("the code goes to the phone, not to the app", second.getIntent().getStringExtra("code"));
		click(second, R.id.tv_protocol);
		UseTermActivity terms = follow(second);
		assertEquals("用户注册协议", text(terms, R.id.tv_title));

		// The code is read from the store, since the intent carries none.
		type(second, R.id.et_vfcode, BackendServer.store().lastCode(phone, "register"));
		type(second, R.id.et_password, "abc12345");
		// This uses tap, not click, because a real touch does nothing while the button is not
		// clickable. The null user below therefore shows that the unticked box blocks
		// registration.
		tap(second.findViewById(R.id.btn_register));
		assertNull("no registration before the terms are ticked", BackendServer.store().user(phone));
		click(second, R.id.iv_checkbox);
		click(second, R.id.btn_register);
		RegisterSuccessActivity success = follow(second);
		assertTrue(second.isFinishing());
		// Registration also logs in: the app's current user is now the new phone.
		assertEquals(phone, ZKBCApplication.getInstance().getP2pUser().getLoginname());
		assertEquals("abc12345", BackendServer.store().user(phone).password);
		assertNull("no password kept in the preferences",
				second.getSharedPreferences("saved_login", Context.MODE_PRIVATE).getString("pwd", null));
		// Tapping btn_zanbukaitong makes the fl view visible on the same success screen.
		click(success, R.id.btn_zanbukaitong);
		assertEquals(View.VISIBLE, success.findViewById(R.id.fl).getVisibility());
	}

	@Test
	public void logInRefusedWithWrongPasswordThenInAndOut() {
		assertLoginRefused(accountTab(), INVESTOR, "wrong123");
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		assertTrue(text(tabs, R.id.user_name).contains(INVESTOR));
		// The balance is read from the app's user object, so it checks what the login stored, not
		// only what the screen shows.
		assertEquals("10000.00", ZKBCApplication.getInstance().getP2pUser().getBalamount());
		// Switching tabs and settling lets the home tab update its login button, which reads 我的账户
		// while logged in and 登录 after logout.
		tabs.setCurrentTab(0);
		settle();
		assertEquals("我的账户", text(tabs, R.id.bt_login_homepage));
		tabs.setCurrentTab(3);
		settle();

		// Logging out from the settings clears the app's user and returns to the tabs on index 3
		// with the login form showing.
		TabHostActivity after = logOut(openSettings(tabs));
		assertNull(ZKBCApplication.getInstance().getP2pUser());
		assertEquals(3, ((TabHost) after.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertEquals(View.VISIBLE, after.findViewById(R.id.person_login).getVisibility());
		after.setCurrentTab(0);
		settle();
		assertEquals("登录", text(after, R.id.bt_login_homepage));
	}

	@Test
	public void forgottenPasswordIsResetAndTheNewOneLogsIn() {
		TabHostActivity tabs = accountTab();
		click(tabs, R.id.tv_forget);
		Activity find = follow(tabs);
		type(find, R.id.et_tel_num, INVESTOR);
		click(find, R.id.bt_next);
		FindPassWordCertifyActivity certify = follow(find);
		// The reset code is the latest one the store sent for this phone under "reset", which is
		// separate from register codes.
		type(certify, R.id.et_certify_code, BackendServer.store().lastCode(INVESTOR, "reset"));
		type(certify, R.id.edit_newpass, "654321");
		type(certify, R.id.edit_newpass_repeat, "654321");
		click(certify, R.id.btn_findpass_finish);
		assertEquals("修改密码成功", ShadowToast.getTextOfLatestToast());
		follow(certify);

		// Fresh launches check that the old password now fails and the new one works.
		assertLoginRefused(accountTab(), INVESTOR, PASSWORD);
		loginThroughAccountTab(INVESTOR, "654321");
	}

	@Test
	public void loginPasswordIsChangedInTheSettings() {
		ConfigActivity config = openSettings(loginThroughAccountTab(INVESTOR, PASSWORD));
		click(config, R.id.ll_safeset_loginpwd);
		ResetPasswordActivity2 change = follow(config);
		type(change, R.id.et_password_before, PASSWORD);
		type(change, R.id.et_password_new, "abcdef1");
		type(change, R.id.et_password_new2, "abcdef1");
		click(change, R.id.bt_complete);
		// Success is reported in an alert, and after its positive button is pressed the change
		// screen is finishing.
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("密码修改成功", shadowOf(done).getMessage().toString());
		confirm(done);
		assertTrue(change.isFinishing());

		// The same settings activity is used to log out, and the tabs it returns to take both
		// login attempts.
		TabHostActivity tabs = logOut(config);
		assertLoginRefused(tabs, INVESTOR, PASSWORD);
		logIn(tabs, INVESTOR, "abcdef1");
		// waitFor keeps checking until the account view shows, rather than checking once right
		// after the click.
		waitFor("the account view", () -> tabs.findViewById(R.id.person_success).getVisibility() == View.VISIBLE);
	}

	@Test
	public void gestureIsSetThenVerifiedAtTheNextStart() {
		ConfigActivity config = openSettings(loginThroughAccountTab(INVESTOR, PASSWORD));
		click(config, R.id.ll_safeset_gesturepwd);
		GestureActivity set = follow(config);
		// Dots count from 0 to 8 row by row, so 0,1,2,5 is the top row and then the middle of the
		// right column. The first draw only asks for a repeat.
		draw(set, 0, 1, 2, 5);
		assertEquals("请再次绘制手势密码", text(set, R.id.show_set_info));
		draw(set, 0, 1, 2, 5);
		assertTrue(set.isFinishing());
		// The pattern is stored as its dot digits, here "0125", under a key that joins phone and
		// password with a comma, next to two boolean flags.
		SharedPreferences saved = set.getSharedPreferences("saved_PWD", Context.MODE_PRIVATE);
		assertEquals("0125", saved.getString(INVESTOR + "," + PASSWORD, null));
		assertTrue(saved.getBoolean("hasShoushi", false) && saved.getBoolean("SetSuccess", false));

		Activity start = launchFromLauncher();
		GestureActivity verify = follow(start);
		// A wrong pattern shows the error prompt and starts nothing.
		draw(verify, 3, 4, 5, 8);
		assertEquals("手势密码错误，请重新绘制", text(verify, R.id.show_set_info));
		assertNull(shadowOf(verify).getNextStartedActivity());
		draw(verify, 0, 1, 2, 5);
		// The right pattern opens the tabs on the account tab, and those tabs must not send the
		// user to the check again.
		TabHostActivity tabs = follow(verify);
		assertEquals(3, ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTab());
		assertNull("no second trip to the gesture screen", shadowOf(tabs).getNextStartedActivity());

		// Back on the check leaves the app rather than uncover the tabs' empty screen
		Activity again = launchFromLauncher();
		GestureActivity check = follow(again);
		// A full Back press needs both the down and the up event.
		check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		check.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(check.isFinishing() && again.isFinishing());

		// Back to the account tab once the pay account is opened: the check comes first here too
		Activity opened = launch(TabHostActivity.class, new Intent().putExtra("from", "disanfang"));
		assertTrue(follow(opened) instanceof GestureActivity);
	}

	@Test
	public void closedTabsLeaveTheEventBus() {
		ActivityController<TabHostActivity> controller = Robolectric.buildActivity(TabHostActivity.class).setup();
		assertTrue(EventBus.getDefault().isRegistered(controller.get()));
		// Once the activity is destroyed it must be off the default bus; otherwise the bus keeps a
		// reference to it and still delivers events to it.
		controller.pause().stop().destroy();
		assertFalse(EventBus.getDefault().isRegistered(controller.get()));
	}

	@Test
	public void phoneRowOfAnUncertifiedUserFoldsItsNumber() {
		ConfigActivity config = openSettings(loginThroughAccountTab(NEWCOMER, PASSWORD));
		assertEquals("未认证", text(config, R.id.tv_has_identify_tel));
		// Each click on the mobile-certify row toggles the number row, the first hiding it and the
		// second showing it again, while the clicked row itself stays visible.
		click(config, R.id.ll_safeset_mobilecertify);
		assertEquals(View.VISIBLE, config.findViewById(R.id.ll_safeset_mobilecertify).getVisibility());
		assertEquals(View.GONE, config.findViewById(R.id.ll_telephone_number).getVisibility());
		click(config, R.id.ll_safeset_mobilecertify);
		assertEquals(View.VISIBLE, config.findViewById(R.id.ll_telephone_number).getVisibility());
	}

	@Test
	public void loginAfterAFailedAutoLoginKeepsTheTypedPassword() {
		// The launch extras carry a login name and a password the store refuses, and the refusal
		// shows as a toast once the account tab is open.
		TabHostActivity tabs = launch(TabHostActivity.class,
				new Intent().putExtra("loginName", NEWCOMER).putExtra("loginPwd", "old123"));
		tabs.setCurrentTab(3);
		settle();
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		logIn(tabs, INVESTOR, PASSWORD);
		waitFor("the account view", () -> tabs.findViewById(R.id.person_success).getVisibility() == View.VISIBLE);
		assertEquals(INVESTOR, ZKBCApplication.getInstance().getP2pUser().getLoginname());
		// The user object must hold the password typed in the form, not the "old123" from the
		// launch extras.
		assertEquals(PASSWORD, ZKBCApplication.getInstance().getP2pUser().getLoginPwd());
	}

	@Test
	public void settingsShowAboutCallAndUpdate() throws Exception {
		ConfigActivity config = openSettings(loginThroughAccountTab(INVESTOR, PASSWORD));
		// The settings rows show the logged-in phone and a payment name made by prefixing hf_ to
		// it.
		assertEquals(INVESTOR, text(config, R.id.tv_phone_number));
		assertEquals("已注册", text(config, R.id.tv_ishas_register));
		assertEquals("hf_" + INVESTOR, text(config, R.id.tv_payment_name));
		click(config, R.id.ll_safeset_huanxunpay);
		// getNextStartedActivity removes the intent it returns, so each check sees only the intent
		// from the preceding click.
		Intent next = shadowOf(config).getNextStartedActivity();
		assertEquals(OpenChargeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("config", next.getStringExtra("from"));
		click(config, R.id.ll_safeset_personcertify);
		assertEquals(IdentityCertifyActivity.class.getName(),
				shadowOf(config).getNextStartedActivity().getComponent().getClassName());

		click(config, R.id.tv_aboutus);
		AboutUsActivity about = follow(config);
		assertEquals("P2P理财\n版本 2.0", text(about, R.id.tv_content));

		// Confirming the call dialog starts an ACTION_DIAL intent with the number shown as a tel
		// URI, which opens the dialer rather than placing the call.
		click(config, R.id.tv_tele);
		Dialog call = ShadowDialog.getLatestDialog();
		assertTrue(call instanceof CallDialog);
		assertTrue(text(call.getWindow().getDecorView(), R.id.dialog_view).contains("4008009999"));
		click(call.findViewById(R.id.dialog_register_sure));
		next = shadowOf(config).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, next.getAction());
		assertEquals("tel:4008009999", next.getDataString());

		click(config, R.id.ll_update_dl);
		assertEquals("已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// Once a newer version is announced, confirming the prompt opens a progress dialog and
		// writes a file on external storage. The file's contents, not its name, carry the new
		// version.
		BackendServer.setNewestVersion("2.1");
		click(config, R.id.ll_update_dl);
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(progress.findViewById(R.id.progress_update) != null);
		File apk = new File(Environment.getExternalStorageDirectory(), "P2PApp2.0.apk");
		// The file is read only after the progress dialog closes, which marks the end of the
		// download.
		waitFor("the download to end", () -> !progress.isShowing());
		assertTrue(new String(Files.readAllBytes(apk.toPath()), "UTF-8").contains("version 2.1"));
	}

	@Test
	public void accountOfARole2UserShowsItsPanel() {
		// The store user's roles are set to "2" before login, and such a login lands on tab 1
		// instead of the account tab.
		BackendServer.store().user(INVESTOR).roles = "2";
		TabHostActivity tabs = accountTab();
		logIn(tabs, INVESTOR, PASSWORD);
		assertEquals(1, ((TabHost) tabs.findViewById(android.R.id.tabhost)).getCurrentTab());
		BackendServer.breakApi("getMyAccount", 503, ""); // keeps the account tab's refresh from leaving it
		tabs.setCurrentTab(3);
		settle();
		assertEquals(View.GONE, tabs.findViewById(R.id.person_login).getVisibility());
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.person_success).getVisibility());
	}

	@Test
	public void interestWithoutCentsShowsNoughtCents() {
		// The answer for getMyAccount is fixed so that interest comes back as a bare "0"; the two
		// interest views together must still read with two decimals.
		BackendServer.breakApi("getMyAccount", 200, "{\"messageId\":\"getMyAccount\",\"statusCode\":0,"
				+ "\"loginname\":\"" + INVESTOR + "\",\"roles\":\"1\",\"balamount\":\"0.00\",\"interest\":\"0\"}");
		TabHostActivity tabs = loginThroughAccountTab(INVESTOR, PASSWORD);
		assertEquals("￥0.00", text(tabs, R.id.mine_daishouyi1) + text(tabs, R.id.mine_daishouyi2));
	}

	@Test
	public void referralTileWaitsForTheAccount() {
		loginThroughAccountTab(INVESTOR, PASSWORD);
		BackendServer.breakApi("getMyAccount", 503, "");
		TabHostActivity tabs = accountTab();
		AdapterView<?> grid = (AdapterView<?>) tabs.findViewById(R.id.gridview);
		// Item 8, at position 8 with id 8, must start nothing while getMyAccount keeps failing.
		grid.performItemClick(grid.getChildAt(8), 8, 8);
		settle();
		assertNull(shadowOf(tabs).getNextStartedActivity());
	}

	/** The launcher's tabs, on the account tab. */
	private static TabHostActivity accountTab() {
		// Casts the launcher activity to the tabs, and settles after switching to tab 3 so callers
		// find that tab's views in place.
		TabHostActivity tabs = (TabHostActivity) launchFromLauncher();
		tabs.setCurrentTab(3);
		settle();
		return tabs;
	}

	/**
	 * Fills in the form and presses login without waiting; callers check the toast, or wait for
	 * the account view, themselves.
	 */
	private static void logIn(TabHostActivity tabs, String phone, String password) {
		type(tabs, R.id.et_username, phone);
		type(tabs, R.id.et_pass, password);
		click(tabs, R.id.btn_login);
	}

	private static void assertLoginRefused(TabHostActivity tabs, String phone, String password) {
		// A refusal must show the error toast, and the account panel must not be visible.
		logIn(tabs, phone, password);
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.findViewById(R.id.person_success).getVisibility() == View.VISIBLE);
	}

	private static ConfigActivity openSettings(TabHostActivity tabs) {
		click(tabs, R.id.person_config);
		return follow(tabs);
	}

	/** 退出 in the settings; returns the tabs it goes back to. */
	private static TabHostActivity logOut(ConfigActivity config) {
		click(config, R.id.tv_menu);
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		return follow(config);
	}

	/** Taps the view as a finger does: unlike performClick, nothing happens while it is not clickable. */
	private static void tap(View view) {
		// Both events share one down time, and the up comes 50 ms later at the same point (1,1)
		// near the view's top-left corner, so together they read as one tap.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		settle();
	}

	private static void confirm(AlertDialog dialog) {
		// Presses the dialog's positive button.
		click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** Draws through the given dots (0-8, row by row) of the gesture grid with one finger. */
	private static void draw(Activity gesture, int... dots) {
		View grid = ((FrameLayout) gesture.findViewById(R.id.nine_con)).getChildAt(0);
		// Dots sit on a square 3 by 3 layout centred in the view, each cell a third of the shorter
		// side. For example, a 300 by 360 grid gives cell 100, a left margin of 0 and a top margin
		// of 30.
		float cell = Math.min(grid.getWidth(), grid.getHeight()) / 3f;
		// A grid that has not been laid out has zero size, which would put every dot at the same
		// point.
		assertTrue("the grid has no size", cell > 0);
		long t = SystemClock.uptimeMillis();
		// The loop runs one pass more than there are dots: n = 0 presses on the first dot, each
		// later n moves to its dot, and the extra last pass lifts on the final dot again because
		// Math.min clamps the index.
		for (int n = 0; n <= dots.length; n++) {
			int dot = dots[Math.min(n, dots.length - 1)];
			// The column is dot % 3 and the row dot / 3, each shifted by half a cell to reach the
			// centre. With cell 100 in a 300 by 360 view, dot 5 (row 1, column 2) lands at x = 0 +
			// 2.5·100 = 250 and y = 30 + 1.5·100 = 180.
			float x = (grid.getWidth() - 3 * cell) / 2 + (dot % 3 + 0.5f) * cell;
			float y = (grid.getHeight() - 3 * cell) / 2 + (dot / 3 + 0.5f) * cell;
			int action = n == 0 ? MotionEvent.ACTION_DOWN : n == dots.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Events are 50 ms apart and share down time t, so dots 0,1,2,5 give a down, three
			// moves and an up from 0 to 200 ms.
			grid.dispatchTouchEvent(MotionEvent.obtain(t, t + n * 50, action, x, y, 0));
		}
		settle();
	}
}
