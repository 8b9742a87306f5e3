/*
 * Checks once, when the class is initialized, whether Context declares
 * getExternalFilesDir(String), and exposes the answer.
 */
package com.cyvotia.app238871.transport;

/**
 * Utility class to check the support for Context#getExternalFilesDir(String)
 */
public final class ExternalFilesSupport {
	private static boolean externalFilesAvailable;

	static {
		try {
			Class.forName("android.content.Context").getDeclaredMethod("getExternalFilesDir", String.class);
			externalFilesAvailable = true;
		} catch (final ClassNotFoundException ex) {
			// A missing Context class makes class initialization fail with this exception.
			throw new RuntimeException(ex);
		} catch (final NoSuchMethodException ex) {
			// ignore
		}
	}

	/**
	 * The empty body still forces class initialization, and with it the check above.
	 */
	public static void checkSupport() {
	}

	public static boolean isExternalFilesSupported() {
		return externalFilesAvailable;
	}
}
