/*
 * Keeps MainActivity.cityName updated from location callbacks through LocationUtils.getCityName.
 * It overwrites the name only when the lookup returns a non-empty name, so a failed lookup keeps
 * the last known city.
 */
package com.GalmeLio.Legions.listeners;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

final class CityLocationListener implements LocationListener {

	String city;

	public final void onStatusChanged(String provider, int status, Bundle extras) {
	}
	public final void onProviderEnabled(String provider) {
	}
	/**
	 * When the provider is turned off, a lookup is still tried, with a null location.
	 */
	public final void onProviderDisabled(String provider) {
		city = LocationUtils.getCityName(null);
		if (city != null && city.length() != 0) {
			MainActivity.cityName = city;
		}
	}
	public final void onLocationChanged(Location location) {
		city = LocationUtils.getCityName(location);
		if (city != null && city.length() != 0) {
			MainActivity.cityName = city;
		}
	}

}
