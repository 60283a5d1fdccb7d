package com.talrolio.mobile.network.error.bean;

import java.util.Map;

/**
 * The offline mode's map (assets/OfflineModeMap.json): a request path's fragment to the name of the
 * asset file, without ".json", that answers it.
 */
public class OfflineModeMap {

	private Map<String, String> offlineModeMap;

	public Map<String, String> getOfflineModeMap() {
		return offlineModeMap;
	}
}
