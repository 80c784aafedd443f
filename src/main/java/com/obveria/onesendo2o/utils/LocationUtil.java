/*
 * Reports the device position from cached fixes, without asking for fresh updates. getLocation
 * picks the newest last-known fix among the enabled providers and can reverse-geocode it. It then
 * calls exactly one of the listener's two methods, on the calling thread.
 */
package com.obveria.onesendo2o.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.obveria.onesendo2o.app.ShopApplication;

import java.util.List;

/**
 * 定位：取系统最近一次定位结果，needAddress 时再用 Geocoder 查出地址
 */
public class LocationUtil {

	public interface OnGetLocationLis {
		void OnSuccess(double lng, double lat, String address);

		void OnFail();
	}

	public static void getLocation(OnGetLocationLis lis, boolean needAddress) {
		Location best = null;
		try {
			LocationManager manager = (LocationManager) ShopApplication.context
					.getSystemService(Context.LOCATION_SERVICE);
			// getProviders(true) lists only enabled providers, and any of them may have no cached
			// fix.
			for (String provider : manager.getProviders(true)) {
				Location location = manager.getLastKnownLocation(provider);
				// The newest timestamp wins. For example, a network fix from a minute ago beats a
				// GPS fix from an hour ago.
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException e) {
			// A missing permission is only logged. Any fix found before the exception is still
			// used.
			e.printStackTrace();
		}
		if (best == null) {
			lis.OnFail();
			return;
		}
		String address = null;
		if (needAddress) {
			try {
				// Asks for at most one address and keeps its first line.
				List<Address> list = new Geocoder(ShopApplication.context).getFromLocation(best.getLatitude(),
						best.getLongitude(), 1);
				if (list != null && !list.isEmpty()) {
					address = list.get(0).getAddressLine(0);
				}
			} catch (Exception e) {
				// A geocoding failure still reports success, with a null address.
				e.printStackTrace();
			}
		}
		lis.OnSuccess(best.getLongitude(), best.getLatitude(), address);
	}
}
