// Stand-in for the Maps v1 MapController: keeps the centre and span asked for.
package com.google.android.maps;

public class MapController {
	private GeoPoint center;
	private int latSpanE6;
	private int lonSpanE6;

	/**
	 * Only stores the point; the Maps v1 controller moves the map there with an animation.
	 */
	public void animateTo(GeoPoint point) {
		center = point;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}

	public GeoPoint getCenter() {
		return center;
	}
}
