package com.quavalor.p2papp;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Takes the place of Robolectric's own TabHost shadow, which keeps the tabs in a list instead of
 * adding their indicators to the TabWidget. Implementing nothing, it lets the real TabHost (and,
 * with Spec, its TabSpec) run, so the main screen's tab bar holds its five tabs as on a device.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class Spec {
	}
}
