/*
 * Map overlay that keeps its items in a list in insertion order and gives ItemizedOverlay access
 * to them by index.
 */
package com.cyvotia.app238871.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {
	private final ArrayList items = new ArrayList();

	public ItemOverlay(Drawable defaultMarker) {
		// boundCenterBottom sets the marker's bounds so that its bottom centre sits on each item's
		// point.
		super(ItemOverlay.boundCenterBottom(defaultMarker));
	}

	public void addItem(OverlayItem item) {
		items.add(item);
		// populate must follow each add so that ItemizedOverlay reads size and createItem again.
		populate();
	}

	protected OverlayItem createItem(int i) {
		return (OverlayItem) items.get(i);
	}

	public int size() {
		return items.size();
	}
}
