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
import android.view.View;
import android.widget.TextView;

import com.quavalor.p2papp.model.ProviceCityConfig;
import com.quavalor.p2papp.ui.TabHostActivity;
import com.quavalor.p2papp.util.CommonUtil;
import com.quavalor.p2papp.util.DialogUtil;
import com.quavalor.p2papp.util.HexUtil;
import com.selritor.p2papp.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules the jobs rest on: the network watch, the one loading dialog, region and date lookups. */
public class InfraRulesTest extends AppTestBase {

	@Test
	public void noNetworkSendsNothingUntilItComesBack() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo connected = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity tabs = launchFromLauncher();
		assertEquals(View.VISIBLE, tabs.findViewById(R.id.no_net).getVisibility());
		assertEquals("请确认网络已连接", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) tabs.findViewById(R.id.tv_homepage_counttouziperson)).getText().toString());

		shadowOf(cm).setActiveNetworkInfo(connected);
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		((TabHostActivity) tabs).setCurrentTab(1);
		settle();
		waitFor("the products list", () -> tabs.findViewById(android.R.id.list) != null
				&& ((android.widget.ListView) tabs.findViewById(android.R.id.list)).getAdapter().getCount() > 1);
	}

	@Test
	public void oneLoadingDialogAtATime() {
		Activity tabs = launchFromLauncher();
		DialogUtil.showLoading(tabs);
		Dialog first = ShadowDialog.getLatestDialog();
		DialogUtil.showLoading(tabs);
		assertTrue(first.isShowing());
		assertEquals(first, ShadowDialog.getLatestDialog());
		DialogUtil.dismisLoading();
		DialogUtil.dismisLoading();
		assertFalse(first.isShowing());
	}

	@Test
	public void regionCodesIdCardDatesAndHex() {
		assertEquals("110000", ProviceCityConfig.getProvinceKey("北京市"));
		assertEquals("330106", ProviceCityConfig.getCountryKey("西湖区"));
		assertEquals("3301", ProviceCityConfig.getCityKey("杭州市").substring(0, 4));
		assertEquals("杭州市", ProviceCityConfig.getCityValue("330100"));
		assertEquals("", ProviceCityConfig.getCountryValue(null));
		assertEquals("", ProviceCityConfig.getProvinceValue(""));

		assertEquals("1990-03-07", CommonUtil.getGenerForIdCarNum("110101199003071234", 2));

		byte[] bytes = { 0, 15, 16, 127, -128, -1 };
		assertArrayEquals(bytes, HexUtil.hex2Bytes(HexUtil.bytes2Hex(bytes)));
	}
}
