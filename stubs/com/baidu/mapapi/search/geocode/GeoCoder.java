// Stand-in for the Baidu map SDK's search, which needs its server: nothing is answered here.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {
	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
	}

	/**
	 * Never calls the listener, unlike the SDK.
	 */
	public boolean reverseGeoCode(ReverseGeoCodeOption option) {
		return false;
	}

	// Holds nothing to release here.
	public void destroy() {
	}
}
