// Stand-in for the Maps v1 Overlay.
package com.google.android.maps;

/**
 * Empty here, with no draw or tap methods, which the Maps v1 Overlay has.
 */
public abstract class Overlay {
}
