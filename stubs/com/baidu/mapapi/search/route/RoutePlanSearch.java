// Stand-in for the Baidu map SDK's search, which needs its server: nothing is answered here.
package com.baidu.mapapi.search.route;

public class RoutePlanSearch {
	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	/**
	 * The listener is dropped here; the SDK calls it with results.
	 */
	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
	}

	public void destroy() {
	}
}
