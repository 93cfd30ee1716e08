// Stand-in for the Baidu map SDK, a renderer that can't run here: it keeps the map's status and overlays, and shows each marker as a clickable view.
// Its children are the map surface that holds the markers, the logo and the controls' area.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map;
	private final View scale;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Markers show at their icon's size, side by side in the order added, centred on the surface.
		LinearLayout surface = new LinearLayout(context);
		surface.setGravity(Gravity.CENTER);
		surface.setBackgroundColor(0xFFE8E4D8);
		addView(surface);
		addView(new ImageView(context));
		scale = new View(context);
		addView(scale);
		map = new BaiduMap(surface);
	}

	public BaiduMap getMap() {
		return map;
	}

	public void showScaleControl(boolean show) {
		// Shows or hides an empty view here, unlike the SDK, which draws a scale bar.
		scale.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void onDestroy() {
		map.clear();
	}
}
