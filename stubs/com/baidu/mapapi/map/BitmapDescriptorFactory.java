// Stand-in for the Baidu map SDK, a renderer that can't run here: it keeps the map's status and overlays, and shows each marker as a clickable view.
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	public static BitmapDescriptor fromResource(int resId) {
		// Only the resource id is kept here, unlike the SDK, which loads the bitmap.
		return new BitmapDescriptor(resId);
	}
}
