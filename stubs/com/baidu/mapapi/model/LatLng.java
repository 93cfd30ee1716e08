// Stand-in for the Baidu map SDK, a renderer that can't run here: it keeps the map's status and overlays, and shows each marker as a clickable view.
package com.baidu.mapapi.model;

public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
