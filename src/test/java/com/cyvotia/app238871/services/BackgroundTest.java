/*
 * Robolectric tests of the app's background work, each run against the SystemManager singleton and
 * the requests logged by the backend. They cover session analytics, which are written to
 * session_open files and deleted only once the server accepts them, and the session switch. They
 * also cover the live config, kept for its max life and otherwise replaced by the bundled asset,
 * and push, which starts only with both Urban Airship credentials. The rest check airplane mode
 * blocking image loads, the ad page carrying the last network location, and the calls reaching the
 * crash and analytics stubs.
 */
package com.cyvotia.app238871.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.cyvotia.app238871.AppTest;
import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.TestCyvoTiaApplication;
import com.cyvotia.app238871.activity.MainActivity;
import com.cyvotia.app238871.image.cache.ImageCacheRef;
import com.cyvotia.app238871.listener.ItemListener;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.session.NewDownload;
import com.cyvotia.app238871.urbanairship.SafePushService;
import com.cyvotia.app238871.util.Md5Util;
import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;
import com.urbanairship.push.PushService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class BackgroundTest extends AppTest {
    /**
     * The expected k parameter: the upper-case hex MD5 of the fixed prefix, the device id and the
     * app number 238871 joined as text. The app must sign its analytics requests the same way for
     * the exact-match counts below to find them.
     */
    private static final String KEY = Md5Util.md5Hex("SESSION_SALT_PLACEHOLDER" + TestCyvoTiaApplication.DEVICE_ID + 238871)
            .toUpperCase();
    /**
     * Requests are compared as whole strings, so the parameter order here must match the app's
     * order exactly.
     */
    private static final String QUERY = "?udid=" + TestCyvoTiaApplication.DEVICE_ID + "&app=238871&build=1001&k=" + KEY;

    /**
     * Counts exact matches only, so a request with extra or reordered parameters counts as zero.
     */
    private static long count(List<String> lines, String line) {
        return lines.stream().filter(line::equals).count();
    }

    /**
     * Each session_open file holds a session not yet accepted by the server.
     */
    private static File[] sessionFiles() {
        File[] files = RuntimeEnvironment.getApplication().getFilesDir()
                .listFiles((dir, name) -> name.startsWith("session_open"));
        // listFiles gives null when the folder is missing or cannot be read. An empty array lets
        // callers read length directly.
        return files != null ? files : new File[0];
    }

    @Test
    public void sessionsAreSentOnceAndKeptUntilTheServerTakesThem() throws Exception {
        // The controller is kept so the test can drive pause and resume itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        String download = "/analytics/log_application_new_user" + QUERY;
        String open = "/analytics/log_application_session" + QUERY;
        waitFor("the download and open sessions", () -> count(requests(), download) == 1
                && count(requests(), open) == 1);
        waitFor("the sent session's file to go", () -> sessionFiles().length == 0);

        main.pause().resume();
        // An absent request cannot be waited for, so a short sleep gives any second send time to
        // appear before the count is checked.
        Thread.sleep(300);
        assertEquals("one open within 10 seconds", 1, count(requests(), open));

        // From here every request gets a 503.
        backend().forceStatus(503);
        SessionService sessions = (SessionService) SystemManager.getInstance().getService(SystemManager.ID_SESSION);
        // The reflective write puts the last open 10001 ms in the past, just past the 10-second
        // window. The next resume then counts as a new session without real waiting. The field
        // name must stay in step with SessionService.
        Field last = SessionService.class.getDeclaredField("lastOpenTime");
        last.setAccessible(true);
        last.setLong(sessions, System.currentTimeMillis() - 10001);
        main.pause().resume();
        // The count stays at one because the backend answers a forced status before it logs a
        // request. The refused session must be kept in exactly one file.
        waitFor("the refused open", () -> count(requests(), open) == 1 && sessionFiles().length == 1);
        Thread.sleep(300);
        assertEquals("an unsent session stays in its file", 1, sessionFiles().length);

        // Zero makes the backend answer normally again.
        backend().forceStatus(0);
        Context context = RuntimeEnvironment.getApplication();
        // Restarting the service makes it send the session kept in its file.
        sessions.stop(context);
        sessions.start(context);
        waitFor("the kept session to be sent", () -> count(requests(), open) == 2 && sessionFiles().length == 0);
        // The new-user request appears once, even after the restart.
        assertEquals("the download goes once per install", 1, count(requests(), download));

        // After delete and a fresh readFile, the download record must not report pending. A
        // pending record would send the new-user request again.
        new NewDownload().delete(context);
        NewDownload readBack = new NewDownload();
        readBack.readFile(context);
        assertFalse("a sent download read back stays sent", readBack.isPending());
    }

    @Test
    public void noSessionIsSentWhenSessionsAreOff() throws Exception {
        setting("session.enabled", "false");
        startMain();
        // Nothing can be waited for here, so the sleep gives the background threads time to send
        // anything they would.
        Thread.sleep(500);
        assertTrue(requests().stream().noneMatch(line -> line.startsWith("/analytics/")));
    }

    private static String header(MainActivity main) {
        return ((TextView) main.findViewById(R.id.titletext)).getText().toString();
    }

    @Test
    public void liveConfigIsDownloadedKeptForItsMaxLifeAndFallsBackToTheAsset() throws Exception {
        // Serves an application config whose display name differs from the bundled asset's.
        serveConfig(new JSONObject().put("display_name", "Live Name"), "application");
        MainActivity main = startMain();
        assertEquals("Live Name", header(main));

        // With the served config deleted, a restarted module can only show the live name from its
        // kept copy, which is still within its max life.
        setting("config.max.life", "10");
        config.delete();
        ConfigModule configModule = SystemManager.getInstance().getConfigManager();
        configModule.stop(main);
        configModule.start(main);
        assertEquals("a copy younger than its max life is used", "Live Name", configModule.getAppConfig().getDisplayName());

        // A max life of -1 makes the kept copy too old. The download fails because the served
        // config is gone, so the asset's display name must show.
        setting("config.max.life", "-1");
        configModule.stop(main);
        configModule.start(main);
        assertEquals("a failed download falls back to the asset", "Cyvotia Demo", configModule.getAppConfig().getDisplayName());
    }

    @Test
    public void pushStartsOnlyWithTheKeyAndTheSecret() throws Exception {
        serveConfig(new JSONObject().put("urbanairship_app_key", "key"), "application");
        // The counter is static and survives across tests, so the check is made against this
        // baseline.
        int starts = PushService.starts;
        Robolectric.buildService(SafePushService.class).create().get().onStart(new Intent(), 1);
        assertEquals("no secret, no push service", starts, PushService.starts);

        serveConfig(new JSONObject().put("urbanairship_app_key", "key").put("urbanairship_app_secret", "secret"), "application");
        Robolectric.buildService(SafePushService.class).create().get().onStart(new Intent(), 1);
        assertEquals(starts + 1, PushService.starts);
        // Running Application.onCreate again lets the app start UAirship with the config that now
        // has both values.
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(UAirship.isFlying());
        assertTrue(PushManager.shared().isPushEnabled());
    }

    @Test
    public void airplaneModeStopsRemoteItemsFetching() throws Exception {
        startMain();
        Context context = RuntimeEnvironment.getApplication();
        // Writing the setting sends no broadcast, so the test sends the airplane-mode change
        // itself.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1);
        context.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED));
        waitFor("airplane mode", () -> SystemManager.getInstance().getNetworkManager().getState() == ConnectionState.AIRPLANE_MODE);

        // A one-element array lets the anonymous listener store the result code; null means
        // onResult has not run yet.
        final Integer[] status = {null};
        SystemManager.getInstance().getImageModule().getLoader().load("http://localhost:8089/images/summit.png", new ItemListener() {
            public void onResult(Object result, Integer code) {
                status[0] = code;
            }

            public void onProgress(Object progress, Integer code) {
            }

            public void onError(Exception e, Integer code) {
            }

            public void onMessage(String msg) {
            }
        });
        waitFor("the load", () -> status[0] != null);
        assertEquals("no connection", 268439824, status[0].intValue());
        // The loader still leaves a cache entry for the URL, but the entry is not ready because
        // nothing was fetched.
        assertFalse(((ImageCacheRef) SystemManager.getInstance().getImageModule().getImageCache()
                .get("http://localhost:8089/images/summit.png")).isReady());
    }

    @Test
    public void theAduponAdCarriesTheLastNetworkLocation() throws Exception {
        serveConfig(new JSONObject().put("ad_type", "adupon"), "configuration");
        MainActivity main = startMain();
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.25);
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // The provider must be enabled for the simulated location to reach the app's listeners.
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).simulateLocation(location);
        waitFor("the location", () -> location.equals(SystemManager.getInstance().getLocationProvider().getLastLocation()));
        SystemManager.getInstance().getLocationProvider().stop(main);
        // Stopping the module must remove its update listeners. Starting it again keeps the last
        // location for the ad below.
        assertTrue("a stopped module asks for no updates", shadowOf(locations).getLocationUpdateListeners().isEmpty());
        SystemManager.getInstance().getLocationProvider().start(main);

        WebView ad = new WebView(main);
        // The ad page is written with loadDataWithBaseURL, so the shadow holds the generated HTML.
        SystemManager.getInstance().getAdsModule().loadAd(ad, null);
        String page = shadowOf(ad).getLastLoadDataWithBaseURL().data;
        // The latitude and longitude appear as plain decimals inside path segments, for example
        // lt.52.5 and lg.13.25.
        assertTrue(page, page.contains("/lt.52.5/lg.13.25/"));
    }

    @Test
    public void errorsAndFailedLoadsReachFlurryAndCrittercismKnowsTheApp() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // MainActivity's setup has to initialise the crash reporter with the app's id and attach
        // APP_ID metadata.
        assertEquals("demo-crittercism-id", Crittercism.appId);
        assertEquals("238871", Crittercism.metadata.getString("APP_ID"));
        assertTrue(com.flurry.android.e.calls.contains("startSession demo-flurry-id"));

        ErrorReporter.reportError(new IllegalStateException("boom"));
        // The Flurry stub records error id, class, then message, so this prefix means an error id
        // of "boom" and a class of IllegalStateException.
        assertTrue(com.flurry.android.e.calls.stream().anyMatch(call -> call.startsWith("error boom IllegalStateException")));

        // With no active network, opening section 1 must fail. The empty parameter map prints as
        // {} in the recorded event.
        shadowOf((android.net.ConnectivityManager) main.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        openSection(main.get(), 1);
        waitFor("the failed load", () -> com.flurry.android.e.calls.contains("event LOAD_FAILURE {}"));

        main.pause();
        // Pausing must end the analytics session, and that must be the last call recorded.
        assertEquals("endSession", com.flurry.android.e.calls.get(com.flurry.android.e.calls.size() - 1));
    }
}
