// Stand-in for the Baidu map SDK's search, which needs its server: nothing is answered here.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public String getAddress() {
		// Always null here; the SDK gives the address.
		return null;
	}
}
