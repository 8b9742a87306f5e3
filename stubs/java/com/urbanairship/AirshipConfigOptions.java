// Stand-in for Urban Airship's configuration options.
package com.urbanairship;

import android.content.Context;

public class AirshipConfigOptions {
	public String transport;
	public String productionAppKey;
	public String productionAppSecret;
	public boolean iapEnabled;
	public boolean inProduction;

	public static AirshipConfigOptions loadDefaultOptions(Context context) {
		// Blank options here; Urban Airship reads airshipconfig.properties.
		return new AirshipConfigOptions();
	}
}
