// Stand-in for the Baidu map SDK's search, which needs its server: nothing is answered here.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class WalkingRouteResult extends SearchResult {
	public List<WalkingRouteLine> getRouteLines() {
		// Always null here, unlike the SDK's found route lines.
		return null;
	}
}
