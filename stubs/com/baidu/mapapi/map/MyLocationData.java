// Stand-in for the Baidu map SDK, a renderer that can't run here: it keeps the map's status and overlays, and shows each marker as a clickable view.
package com.baidu.mapapi.map;

public class MyLocationData {

	public static class Builder {
		/**
		 * Every value is dropped here, unlike the SDK.
		 */
		public Builder accuracy(float accuracy) {
			return this;
		}

		public Builder latitude(double latitude) {
			return this;
		}

		public Builder longitude(double longitude) {
			return this;
		}

		public MyLocationData build() {
			return new MyLocationData();
		}
	}
}
