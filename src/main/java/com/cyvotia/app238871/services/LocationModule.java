/*
 * Registers the module with the location service at start, but only when coarse location
 * permission is granted, and keeps the newest fix it receives. onStop unregisters it, and the
 * provider status callbacks do nothing.
 */
package com.cyvotia.app238871.services;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Tracks the last location reported by the network provider.
 */
public final class LocationModule extends AbstractModule implements LocationListener {
	/**
	 * Null until the first update arrives, and stays null when permission was not granted.
	 */
	private Location lastLocation;

	@Override
	protected final boolean onStart(final Context context) {
		final PackageManager pm = context.getPackageManager();
		if (pm.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
			final LocationManager locationManager = (LocationManager) context
					.getSystemService(Context.LOCATION_SERVICE);

			// A minimum time of 0 ms and distance of 0 m asks for every update; this overload
			// delivers callbacks on the calling thread's Looper, so start must run on a thread
			// that has one.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0L, 0.0F, this);
		}

		return true;
	}

	@Override
	protected final void onStop(final Context context) {
		// no updates are asked for once the module stops
		((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public final void onLocationChanged(final Location location) {
		// Each update overwrites the previous one; no history is kept.
		lastLocation = location;
	}

	@Override
	public final void onStatusChanged(final String provider, final int status, final Bundle extras) {
	}

	@Override
	public final void onProviderEnabled(final String provider) {
	}

	@Override
	public final void onProviderDisabled(final String provider) {
	}

	public final Location getLastLocation() {
		return lastLocation;
	}
}
