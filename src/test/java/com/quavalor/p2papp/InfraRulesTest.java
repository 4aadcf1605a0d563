/*
 * Tests the shared infrastructure the app's screens rest on, run against the stub backend: the
 * network check and its recovery broadcast, the single loading dialog, the region, id-card, hex,
 * amount and special-character helpers, the request manager's callbacks, and image loading into
 * several views. Most tests start the app with launchFromLauncher. They then use settle and
 * waitFor so that queued and background work finishes before any assertion. The record helper
 * builds callbacks that append "name:outcome" strings to one list, so a test checks which
 * callbacks fired, how often and in what order. BackendServer.breakApi and
 * CheckNetWork.isNotConnetion force the failure paths.
 */
package com.quavalor.p2papp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavalor.p2papp.control.http.RequestManagerZK;
import com.quavalor.p2papp.model.ResponseResult;

import com.quavalor.p2papp.model.ProviceCityConfig;
import com.quavalor.p2papp.ui.TabHostActivity;
import com.quavalor.p2papp.util.CheckNetWork;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.HexUtil;
import com.quavalor.p2papp.util.ImageUtil;
import com.selritor.p2papp.R;

import net.quavalor.p2p.fep.message.protocol.CheckUpdateRequest;
import net.quavalor.p2p.fep.message.protocol.SearchHelpCenterRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.BackendServer;

/** Rules the jobs rest on: the network watch and layer, the one loading dialog, lookups and formats. */
public class InfraRulesTest extends AppTestBase {

	@Test
	public void noNetworkSendsNothingUntilItComesBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real connected NetworkInfo is kept so it can be restored later, and setting null
		// makes the app see no active network at launch.
		android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// The launch happens after the network is removed, so the very first load runs offline.
		Activity tabs = launchFromLauncher();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.no_net).getVisibility());
		assertEquals("请确认网络已连接", ShadowToast.getTextOfLatestToast());
		// An empty count shows that no home data was filled in while offline.
		assertEquals("", ((TextView) tabs.findViewById(R.id.tv_homepage_counttouziperson)).getText().toString());

		shadowOf(cm).setActiveNetworkInfo(connected);
		// Restoring the info alone changes nothing for the app; the broadcast is what lets
		// connectivity receivers notice the network is back before the products tab opens.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		((TabHostActivity) tabs).setCurrentTab(1);
		settle();
		// More than one row is required because the first row is the list's header, so at least
		// one product must have arrived.
		waitFor("the products list", () -> tabs.findViewById(android.R.id.list) != null
				&& ((android.widget.ListView) tabs.findViewById(android.R.id.list)).getAdapter().getCount() > 1);
	}

	@Test
	public void oneLoadingDialogAtATime() {
		Activity tabs = launchFromLauncher();
		DialogUtil.showLoading(tabs);
		Dialog first = ShadowDialog.getLatestDialog();
		// A second showLoading while one is already up must reuse that dialog, not stack another
		// on top of it.
		DialogUtil.showLoading(tabs);
		assertTrue(first.isShowing());
		assertEquals(first, ShadowDialog.getLatestDialog());
		DialogUtil.dismisLoading();
		// The extra dismiss, with nothing showing, must be harmless.
		DialogUtil.dismisLoading();
		assertFalse(first.isShowing());
	}

	@Test
	public void regionCodesIdCardDatesAndHex() {
		assertEquals("110000", ProviceCityConfig.getProvinceKey("北京市"));
		assertEquals("330106", ProviceCityConfig.getCountyKey("西湖区"));
		// Only the first four digits of the city key are fixed by the assertion.
		assertEquals("3301", ProviceCityConfig.getCityKey("杭州市").substring(0, 4));
		assertEquals("杭州市", ProviceCityConfig.getCityValue("330100"));
		// Null and empty codes give an empty string instead of failing.
		assertEquals("", ProviceCityConfig.getCountyValue(null));
		assertEquals("", ProviceCityConfig.getProvinceValue(""));

		// With 2 as the second argument, the call gives the birth date held in characters 7 to 14
		// of the number: 19900307 becomes 1990-03-07.
		assertEquals("1990-03-07", CommonUtil.getGenderForIdCardNum("110101199003071234", 2));

		// The bytes cover zero, single-digit values, and both ends of the signed range, so the
		// round trip checks leading zeros and sign handling.
		byte[] bytes = { 0, 15, 16, 127, -128, -1 };
		assertArrayEquals(bytes, HexUtil.hex2Bytes(HexUtil.bytes2Hex(bytes)));
	}

	@Test
	public void eachRequestIsAnsweredOnceByItsOwnCaller() {
		Activity tabs = launchFromLauncher();
		List<String> got = new ArrayList<>();
		SearchHelpCenterRequest help = new SearchHelpCenterRequest();
		help.setInfoType("cztxwt");
		RequestManagerZK mine = new RequestManagerZK();
		mine.setFlag("mine");
		// Two managers run at the same time, one with a flag set, and each answer must reach only
		// the callback passed with its own request.
		mine.startHttpRequest(tabs, help, record(got, "help"));
		new RequestManagerZK().startHttpRequest(tabs, new CheckUpdateRequest(), record(got, "update"));
		waitFor("both answers", () -> got.size() >= 2);
		// The extra settle after two entries arrive lets any duplicate delivery show up as a third
		// entry before the compare.
		settle();
		assertEquals(Arrays.asList("help:searchHelpCenter", "update:checkUpdate"), got);
	}

	@Test
	public void noAnswerUnreadableAnswerAndNoNetworkReachTheCallerAsFailure() {
		Activity tabs = launchFromLauncher();
		List<String> got = new ArrayList<>();
		// checkUpdate now answers 503 with an empty body.
		BackendServer.breakApi("checkUpdate", 503, "");
		// The dialog is opened before the request so the test can see that the failure path closes
		// it.
		DialogUtil.showLoading(tabs);
		Dialog loading = ShadowDialog.getLatestDialog();
		new RequestManagerZK().startHttpRequest(tabs, new CheckUpdateRequest(), record(got, "down"));
		waitFor("the failed request", () -> !got.isEmpty());
		assertFalse(loading.isShowing());

		// A 200 status with an HTML body cannot be parsed, and it must still end in failure() with
		// the server-error toast.
		BackendServer.breakApi("checkUpdate", 200, "<html><body>502 Bad Gateway</body></html>");
		new RequestManagerZK().startHttpRequest(tabs, new CheckUpdateRequest(), record(got, "page"));
		waitFor("the unreadable answer", () -> got.size() == 2);
		assertEquals("服务器错误，请重新尝试操作", ShadowToast.getTextOfLatestToast());

		// The flag is static and shared, so it is reset straight away. There is no wait before the
		// final compare, so the offline failure must be delivered within startHttpRequest itself.
		CheckNetWork.isNotConnetion = true;
		new RequestManagerZK().startHttpRequest(tabs, new CheckUpdateRequest(), record(got, "offline"));
		CheckNetWork.isNotConnetion = false;
		assertEquals(Arrays.asList("down:failure", "page:failure", "offline:failure"), got);
	}

	@Test
	public void amountsSpecialCharactersAndImagesOfSeveralViews() {
		// Both values are padded to two decimals, with no thousands separator.
		assertEquals("0.50", CommonUtil.getTwoPoint("0.5"));
		assertEquals("1234.50", CommonUtil.getTwoPoint("1234.5"));
		assertTrue(CommonUtil.isExistSpecial("a!b!c"));
		assertFalse(CommonUtil.isExistSpecial("张三"));

		Activity tabs = launchFromLauncher();
		ImageView first = new ImageView(tabs);
		ImageView second = new ImageView(tabs);
		first.setTag(1);
		second.setTag(2);
		ImageUtil.getImageFromUrl("http://localhost:8765/img/news1.png", first);
		ImageUtil.getImageFromUrl("http://localhost:8765/img/news2.png", second);
		// Both downloads run together; the wait passes only when each view ends up with a bitmap
		// of its own.
		waitFor("both pictures", () -> first.getDrawable() instanceof BitmapDrawable
				&& second.getDrawable() instanceof BitmapDrawable);
	}

	/** A callback that notes "name:messageId" for an answer and "name:failure" for a failure. */
	private static RequestManagerZK.IResponseCallBack record(List<String> got, String name) {
		// onSuccess and onFailure both record the response's messageId, so success and a
		// server-reported error look alike in the list, and only failure() writes "failure".
		return new RequestManagerZK.IResponseCallBack() {
			@Override
			public void onSuccess(ResponseResult response) {
				got.add(name + ":" + response.messageId);
			}

			@Override
			public void onFailure(ResponseResult response) {
				got.add(name + ":" + response.messageId);
			}

			@Override
			public void failure() {
				got.add(name + ":failure");
			}
		};
	}
}
