/*
 * Holds one help entry's map with a flag for whether its row is shown opened. expand starts false,
 * so every row begins closed.
 */
package com.quavalor.p2papp.ui.bangzhu;

import java.util.HashMap;

/**
 * One help entry (keys info_title and info_content) and whether its row is expanded.
 */
public class MyData {

	private HashMap<String, String> map;
	private boolean expand = false;

	public HashMap<String, String> getMap() {
		return map;
	}

	public void setMap(HashMap<String, String> map) {
		this.map = map;
	}

	public boolean isExpand() {
		return expand;
	}

	public void setExpand(boolean expand) {
		this.expand = expand;
	}
}
