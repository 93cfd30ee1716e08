// Stand-in for the Baidu map SDK's search, which needs its server: nothing is answered here.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	/**
	 * The argument is ignored here, unlike the SDK.
	 */
	public ReverseGeoCodeOption location(LatLng location) {
		return this;
	}

	public ReverseGeoCodeOption newVersion(int version) {
		return this;
	}
}
