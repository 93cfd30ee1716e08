// Stand-in for the Baidu map SDK, a renderer that can't run here: it keeps the map's status and overlays, and shows each marker as a clickable view.
package com.baidu.mapapi.map;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	private final LinearLayout surface;
	private MapStatus mapStatus = new MapStatus(new LatLng(0, 0), 12);
	private OnMarkerClickListener markerClickListener;

	BaiduMap(LinearLayout surface) {
		this.surface = surface;
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		mapStatus = update.applyTo(mapStatus);
	}

	/**
	 * The status is set at once here, unlike the SDK, which animates the change.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	// The location layer is not drawn here.
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setMyLocationData(MyLocationData data) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	// Each marker is a view on the map surface; a tap on it goes to the marker listener.
	public Overlay addOverlay(OverlayOptions options) {
		// Any options other than MarkerOptions throw ClassCastException here, unlike the SDK,
		// which also draws polylines and other overlays.
		MarkerOptions markerOptions = (MarkerOptions) options;
		final Marker marker = new Marker();
		ImageView view = new ImageView(surface.getContext());
		view.setImageResource(markerOptions.icon.resId);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		surface.addView(view);
		return marker;
	}

	public void clear() {
		surface.removeAllViews();
	}
}
