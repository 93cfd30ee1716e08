// Stand-in for the Baidu map SDK's search, which needs its server: nothing is answered here.
package com.baidu.mapapi.search.core;

public class SearchResult {
	public ERRORNO error;

	public enum ERRORNO {
		/**
		 * Only two of the SDK's error codes.
		 */
		NO_ERROR, AMBIGUOUS_ROURE_ADDR
	}
}
