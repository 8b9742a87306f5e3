// Stand-in for Urban Airship's push service: an empty Android service.
package com.urbanairship.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {
	/** How often a push service was started. */
	public static int starts;

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		starts++;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
