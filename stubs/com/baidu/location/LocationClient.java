// Stand-in for the Baidu location SDK, which needs a device and its server: fixes come from Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements LocationListener {
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	// Asks for a fix every scan span, from GPS when the option opens it, else from the network.
	public void start() {
		LocationManager manager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		// When the scan span is under 1000 ms, this stub asks for updates with no minimum
		// interval, whereas the Baidu SDK then locates only once.
		manager.requestLocationUpdates(option.openGps ? LocationManager.GPS_PROVIDER
				: LocationManager.NETWORK_PROVIDER, option.scanSpan, 0, this,
				Looper.getMainLooper());
	}

	public void stop() {
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		for (BDLocationListener listener : listeners) {
			listener.onReceiveLocation(new BDLocation(location));
		}
	}
}
