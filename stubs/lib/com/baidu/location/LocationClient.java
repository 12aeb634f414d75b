// Stand-in for LocationClient of the Baidu location SDK: start() delivers one fix, on a new
// thread, to each registered listener, unless stop() comes first. The fix is the newest last
// known location of Android's enabled location providers (coordinates as the provider gives them,
// not converted to the option's coordinate type), with its address from Geocoder when the option
// asks for one. If no provider has a location, the fix has no position.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private Context context;
	private LocationClientOption option;
	private List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private volatile boolean started;

	public LocationClient(Context context) {
		this.context = context;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void start() {
		started = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				BDLocation location = locate();
				for (BDLocationListener listener : listeners) {
					if (started) {
						listener.onReceiveLocation(location);
					}
				}
			}
		}).start();
	}

	public void stop() {
		started = false;
	}

	private BDLocation locate() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : manager.getProviders(true)) {
			Location last;
			try {
				last = manager.getLastKnownLocation(provider);
			} catch (SecurityException e) {
				// no location permission: this provider gives no fix
				continue;
			}
			if (last != null && (best == null || last.getTime() > best.getTime())) {
				best = last;
			}
		}
		if (best == null) {
			return new BDLocation();
		}
		String address = null;
		if (option != null && option.isNeedAddress && Geocoder.isPresent()) {
			try {
				List<Address> addresses = new Geocoder(context).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty() && addresses.get(0).getMaxAddressLineIndex() >= 0) {
					address = addresses.get(0).getAddressLine(0);
				}
			} catch (IOException e) {
				// no address service reachable: the fix has no address
			}
		}
		return new BDLocation(best.getLatitude(), best.getLongitude(), address);
	}
}
