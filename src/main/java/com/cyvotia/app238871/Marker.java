/*
 * Empty final class with no fields or methods.
 */
package com.cyvotia.app238871;

public final class Marker {
}
