package com.quavalor.p2papp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.quavalor.p2papp.ui.AutoTenderActvity;
import com.quavalor.p2papp.ui.BankBindActivity;
import com.quavalor.p2papp.ui.ChargeCashActivity;
import com.quavalor.p2papp.ui.IdentityCertifyActivity;
import com.quavalor.p2papp.ui.MorePassActivity;
import com.quavalor.p2papp.ui.MorePhoneActivity;
import com.quavalor.p2papp.ui.ResetPasswordActivity;
import com.quavalor.p2papp.ui.SetBusinessPassword;
import com.selritor.p2papp.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The screens that only show themselves: each opens with its layout and, where it sets one, its
 * title; ChargeCashActivity's tabs switch its two panels.
 */
public class PlaceholderScreensTest extends AppTestBase {

	@Test
	public void eachScreenOpensAndChargeCashSwitchesTabs() {
		assertEquals("自动投标", text(launch(AutoTenderActvity.class, null), R.id.tv_title));
		assertEquals("银行卡绑定", text(launch(BankBindActivity.class, null), R.id.tv_title));
		assertEquals("实名认证", text(launch(IdentityCertifyActivity.class, null), R.id.tv_title));
		assertEquals("交易密码", text(launch(SetBusinessPassword.class, null), R.id.tv_title));
		assertFalse(launch(MorePassActivity.class, null).isFinishing());
		assertFalse(launch(MorePhoneActivity.class, null).isFinishing());

		Activity reset = launch(ResetPasswordActivity.class, null);
		assertEquals("重置密码", text(reset, R.id.tv_title));
		click(reset, R.id.bt_complete);
		assertEquals("密码设置完成了", ShadowToast.getTextOfLatestToast());

		Activity screen = launch(ChargeCashActivity.class, null);
		assertEquals("充值提现", text(screen, R.id.tv_title));
		View charge = screen.findViewById(R.id.ll_charge), cash = screen.findViewById(R.id.ll_cash);
		assertEquals(View.VISIBLE, charge.getVisibility());
		assertEquals(View.GONE, cash.getVisibility());

		click(screen, R.id.tv_tab_2);
		assertEquals(View.GONE, charge.getVisibility());
		assertEquals(View.VISIBLE, cash.getVisibility());

		click(screen, R.id.tv_tab_1);
		assertEquals(View.VISIBLE, charge.getVisibility());
		assertEquals(View.GONE, cash.getVisibility());
	}
}
