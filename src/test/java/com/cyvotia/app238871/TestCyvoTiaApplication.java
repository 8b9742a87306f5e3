package com.cyvotia.app238871;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The application as a device runs it: the permissions of the manifest are granted and the phone
 * has a device id before the app starts.
 */
public class TestCyvoTiaApplication extends CyvoTiaApplication {
    public static final String DEVICE_ID = "356938035643809";

    @Override
    public void onCreate() {
        shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        super.onCreate();
    }
}
