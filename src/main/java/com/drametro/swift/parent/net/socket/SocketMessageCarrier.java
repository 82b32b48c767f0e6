/*
 * Holds the result of one parse: decoded payloads grouped by push type, plus the ids of all blocks
 * in arrival order.
 */
package com.drametro.swift.parent.net.socket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SocketMessageCarrier {
	private Map<String, List<String>> mMap;
	private ArrayList<String> mIds;

	/**
	 * Keeps the given references rather than copies, so changes made to those objects show in the
	 * carrier.
	 */
	public SocketMessageCarrier(Map<String, List<String>> dispatcherMap,
			ArrayList<String> ids) {
		mMap = dispatcherMap;
		mIds = ids;
	}

	public ArrayList<String> getIds() {
		return mIds;
	}

	public void setIds(ArrayList<String> mIds) {
		this.mIds = mIds;
	}

	public Map<String, List<String>> getMap() {
		return mMap;
	}

	public void setMap(Map<String, List<String>> mMap) {
		this.mMap = mMap;
	}

}
