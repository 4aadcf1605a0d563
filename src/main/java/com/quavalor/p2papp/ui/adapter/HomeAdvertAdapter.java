package com.quavalor.p2papp.ui.adapter;

/**
 * The home page's banner pager: one page per image view it is given.
 */
public class HomeAdvertAdapter extends ViewPagerAdapter {
}
