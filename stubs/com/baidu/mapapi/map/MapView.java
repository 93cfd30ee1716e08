// Stand-in for the Baidu map SDK, a renderer that can't run here: it keeps the map's status and overlays, and shows each marker as a clickable view.
// Its children are the map surface that holds the markers, the logo and the controls' area.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MapView extends FrameLayout {
	private final BaiduMap map;
	private final View scale;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		FrameLayout surface = new FrameLayout(context);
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
		scale.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void onDestroy() {
		map.clear();
	}
}
