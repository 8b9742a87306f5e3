// Stand-in for the Flurry analytics agent: it records the calls it is given, sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class e {
	/** What the agent was given, one line a call. */
	public static final List<String> calls = new ArrayList<String>();

	private static synchronized void record(String call) {
		calls.add(call);
	}

	public static void a() {
		record("init");
	}

	public static void a(Context context, String apiKey) {
		record("startSession " + apiKey);
	}

	public static void a(Context context) {
		record("endSession");
	}

	public static void a(String event, Map parameters) {
		record("event " + event + " " + parameters);
	}

	public static void a(String errorId, String message, String errorClass) {
		record("error " + errorId + " " + errorClass + " " + message);
	}
}
