// Stand-in for Urban Airship's entry point: takeOff keeps the options; no push server is reached.
package com.urbanairship;

import android.app.Application;

public class UAirship {
	private static AirshipConfigOptions options;

	public static void takeOff(Application application, AirshipConfigOptions airshipOptions) {
		options = airshipOptions;
	}

	public static boolean isFlying() {
		return options != null;
	}
}
