// Stand-in for the Baidu map SDK's search, which needs its server: nothing is answered here.
package com.baidu.mapapi.search.route;

public class WalkingRouteLine {
	public int getDistance() {
		// Always 0 here; the SDK gives metres, and seconds below.
		return 0;
	}

	public int getDuration() {
		return 0;
	}
}
