/*
 * Shows a map centred on a point given as the string extras "lat" and "long", in degrees, with a
 * single marker whose title and snippet are both "caption". The degrees are kept in fields so the
 * menu handler can reverse-geocode the same point. It opens the first address found through a geo:
 * intent. A returning result with request code 9000 finishes this activity.
 */
package com.cyvotia.app238871.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.map.ItemOverlay;
import com.cyvotia.app238871.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Map View Activity
 */
public class MapViewActivity extends MapActivity {
	/**
	 * These are set once in onCreate from the extras and read again by the geocoder in
	 * onOptionsItemSelected.
	 */
	private double longitude;

	private double latitude;


	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// remove window frame
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.feed_map_view);
		MapView mapView = (MapView) findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);

		String longString = getIntent().getExtras().getString("long");
		String latString = getIntent().getExtras().getString("lat");
		String caption = getIntent().getExtras().getString("caption");
		// parseDouble throws on a missing or non-numeric extra, and nothing here catches it.
		longitude = Double.parseDouble(longString);
		latitude = Double.parseDouble(latString);
		// GeoPoint takes microdegrees, so 51.5074 becomes 51507400. The int cast below truncates
		// toward zero.
		double lng = longitude * 1E6;
		double lat = latitude * 1E6;

		// The constructor order is latitude first, then longitude.
		GeoPoint point = new GeoPoint((int) lat, (int) lng);

		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
		ItemOverlay itemOverlay = new ItemOverlay(drawable);

		OverlayItem overlayItem = new OverlayItem(point, caption, caption);

		mapView.getController().animateTo(point);
		// A span of 10000 microdegrees is 0.01 degrees in each direction around the point.
		mapView.getController().zoomToSpan(10000, 10000);

		itemOverlay.addItem(overlayItem);
		mapOverlays.add(itemOverlay);

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.map_context_menu, menu);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;

		switch (item.getItemId()) {
		case R.id.mnu_find_address: {
			// this will show the address based on geo information
			Geocoder geocoder = new Geocoder(this, Locale.getDefault());
			try {
				// Asks for at most one address. The call throws IOException when the geocoding
				// service cannot be reached.
				List<Address> result = geocoder.getFromLocation(latitude, longitude, 1);
				// When the result is empty, nothing opens, but the item still counts as handled.
				if (result.size() > 0) {
					// open the address in a maps application
					Uri uri = Uri.parse("geo:0,0?q=" + AddressFormatter.formatAddress(result.get(0)));
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				}
			} catch (IOException e) {
				// log the error.
				ErrorReporter.reportError(e);
			}
			// This is set even after an IOException, so selecting the item is always consumed.
			handled = true;
		}
		}

		// Any other menu item returns false and is left to default handling.
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// we have returned so we need to go continue on the main
		if (requestCode == 9000) {
			// Code 9000 means the started activity has returned, so this map closes as well.
			finish();
		}
	}
}
