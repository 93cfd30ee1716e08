// Stand-in for the Baidu location SDK, which needs a device and its server: fixes come from Android's LocationManager.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
