// Stand-in for Urban Airship's push manager: push is only marked enabled, no device is registered.
package com.urbanairship.push;

public class PushManager {
	private static final PushManager instance = new PushManager();
	private boolean enabled;
	private final PushPreferences preferences = new PushPreferences();

	public static void enablePush() {
		instance.enabled = true;
	}

	public static PushManager shared() {
		return instance;
	}

	public boolean isPushEnabled() {
		return enabled;
	}

	public PushPreferences getPreferences() {
		return preferences;
	}

	public static class PushPreferences {
		/** No push server registers this device, so it has no push id. */
		public String getPushId() {
			return null;
		}
	}
}
