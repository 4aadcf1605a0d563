package com.quavalor.p2papp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.selritor.p2papp.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.server.BackendServer;
import stubs.server.Store;

/**
 * The start: launches the app from the manifest's launcher against the backend replacement (which
 * AppTestBase starts) and prints what the first screen shows once home's data has arrived.
 * Run it with mvn test -Dtest=StartTest. The screen is a common phone's (360 x 640 dp).
 */
@Config(qualifiers = "w360dp-h640dp")
public class StartTest extends AppTestBase {

	@Test
	public void start() {
		Activity first = launchFromLauncher();
		ViewPager loans = (ViewPager) first.findViewById(R.id.viewpager_progress_homepage);
		waitFor("home's loans", () -> loans.getAdapter() != null && loans.getAdapter().getCount() > 0
				&& loans.getChildCount() > 0);

		List<String> tabs = visibleTexts(((TabWidget) first.findViewById(android.R.id.tabs)));
		List<String> home = visibleTexts(first.findViewById(R.id.realtabcontent));
		System.out.println("==== The first screen (" + first.getClass().getSimpleName() + ") ====");
		System.out.println("---- tab bar ----");
		tabs.forEach(System.out::println);
		System.out.println("---- home page ----");
		home.forEach(System.out::println);
		System.out.println("====");

		assertEquals(Arrays.asList("推荐", "产品", "理财圈", "账户", "借款"), tabs);
		Store.Loan newest = BackendServer.store().loan(107);
		assertTrue(home.toString(), home.contains("期限：" + newest.term + newest.termunit));
		assertTrue(home.toString(), home.contains("起投：" + (int) newest.beginamount + "元"));
	}

	/** The texts shown on screen inside the view, in the order the views are laid out. */
	static List<String> visibleTexts(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
