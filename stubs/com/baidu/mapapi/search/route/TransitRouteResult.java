// Stand-in for the Baidu map SDK's search, which needs its server: nothing is answered here.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class TransitRouteResult extends SearchResult {
}
