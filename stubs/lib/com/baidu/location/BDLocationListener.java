// Stand-in for BDLocationListener of the Baidu location SDK: receives the fixes of a started
// LocationClient.
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
