// Stand-in for the Baidu map SDK, a renderer that can't run here: it keeps the map's status and overlays, and shows each marker as a clickable view.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

// A change of the map's status: a null target or a NaN zoom keeps that part as it is.
public final class MapStatusUpdate {
	private final LatLng target;
	private final float zoom;

	MapStatusUpdate(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	MapStatus applyTo(MapStatus status) {
		return new MapStatus(target == null ? status.target : target,
				Float.isNaN(zoom) ? status.zoom : zoom);
	}
}
