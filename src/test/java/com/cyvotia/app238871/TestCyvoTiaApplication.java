/*
 * Test application that sets up Robolectric shadows in onCreate before calling the application's
 * own onCreate, so startup code already finds granted permissions, a device id, a reachable audio
 * service binding and playable media.
 */
package com.cyvotia.app238871;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cyvotia.app238871.media.audio.AudioService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The application as a device runs it: the permissions of the manifest are granted, the phone
 * has a device id before the app starts, binding to the app's audio service reaches it, and media
 * players can play any address (one minute long, prepared at once).
 */
public class TestCyvoTiaApplication extends CyvoTiaApplication {
    public static final String DEVICE_ID = "356938035643809";

    @Override
    public void onCreate() {
        // Only these four permissions are granted; any other permission check still fails.
        shadowOf(this).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        shadowOf((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        // Every data source gets MediaInfo(60000, 0): a duration of 60000 ms and no preparation
        // delay. The audio tests therefore treat a duration of 60000 as proof that the audio was
        // prepared.
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Intent audio = new Intent(this, AudioService.class);
        // Binding to AudioService returns the binder of a service built with setupService, which
        // IAudioServiceStub.asInterface can cast directly.
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(audio, new ComponentName(this, AudioService.class),
                Robolectric.setupService(AudioService.class).onBind(audio));
        // Called last, so every shadow above is in place before the app's startup code runs.
        super.onCreate();
    }
}
