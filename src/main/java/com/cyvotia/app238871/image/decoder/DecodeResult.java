/*
 * Carries a decode's flags along with the decoded bitmap, which stays null unless decoding
 * produced one.
 */
package com.cyvotia.app238871.image.decoder;

import android.graphics.Bitmap;

import com.cyvotia.app238871.loader.AbstractFlagHolder;

public final class DecodeResult extends AbstractFlagHolder {
	private Bitmap bitmap;
	
	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
