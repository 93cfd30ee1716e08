// Stand-in for the Baidu map SDK's route overlay: no route is ever found here, so nothing is drawn.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.search.route.WalkingRouteLine;

public class WalkingRouteOverlay implements BaiduMap.OnMarkerClickListener {

	public WalkingRouteOverlay(BaiduMap baiduMap) {
	}

	public void setData(WalkingRouteLine line) {
	}

	public void addToMap() {
	}

	/**
	 * Leaves the map's status as it is, unlike the SDK.
	 */
	public void zoomToSpan() {
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
