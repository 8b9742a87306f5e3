// Stand-in for the Crittercism crash reporter: it keeps what it is given, sends nothing.
package com.crittercism.app;

import android.content.Context;

import org.json.JSONObject;

public final class Crittercism {
	public static String appId;
	public static JSONObject metadata;

	/**
	 * Only the id is kept; the context, key and secret are ignored and no crash reporting starts,
	 * unlike the real library's init.
	 */
	public static void init(Context context, String id, String key, String secret) {
		appId = id;
	}

	public static void setMetadata(JSONObject data) {
		metadata = data;
	}
}
