/*
 * Base of the app's Robolectric tests. One BackendServer is started lazily on the port read from
 * the shipped config and serves a temporary data directory and config file. Before each test, the
 * stub data and the shipped config are copied over those files, the forced status is reset and the
 * log position is recorded, so requests() returns only that test's entries. After each test, the
 * app's process-wide modules are stopped and changed settings are restored. The helpers start the
 * main screen, follow started activities, run the main looper until a condition holds, and read
 * dialogs and task outcomes.
 */
package com.cyvotia.app238871;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import backend.BackendServer;

import com.cyvotia.app238871.activity.MainActivity;
import com.cyvotia.app238871.config.ConfigProperties;
import com.cyvotia.app238871.database.DatabaseManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * Base of the app's tests: the backend stand-in on the port of the shipped config, serving a fresh
 * copy of its data for each test; the app's modules are stopped after each test.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
    /**
     * Created once by backend() and kept for later tests; data and config point at files inside
     * its temporary root.
     */
    private static BackendServer server;
    protected static File data;
    protected static File config;

    /**
     * Synchronized so that two first calls cannot start two servers. The port comes from the
     * shipped config, so the addresses the app is configured with reach this server.
     */
    protected static synchronized BackendServer backend() throws IOException {
        if (server == null) {
            File root = Files.createTempDirectory("backend").toFile();
            data = new File(root, "data");
            config = new File(root, "config.json");
            server = new BackendServer(BackendServer.portOf(new File("src/main/assets/config.json")), data, config,
                    new File(root, "work"));
            server.start();
        }
        return server;
    }

    /**
     * Size of the backend log when the current test began; requests() slices from here.
     */
    private static int requestsBefore;

    /** The analytics and ad requests the backend logged during this test. */
    protected static List<String> requests() throws IOException {
        List<String> all = backend().logged();
        // For example, if 5 entries were logged before the test and 8 are logged now, this returns
        // the last 3.
        return all.subList(requestsBefore, all.size());
    }

    @Before
    public void resetBackend() throws IOException {
        // Every test starts from forceStatus(0), so a status set by an earlier test does not carry
        // over.
        backend().forceStatus(0);
        requestsBefore = backend().logged().size();
        // Files are overwritten but never deleted, so changed stub files are restored while files
        // a test added under data stay.
        copyTree(new File("stubs/backend/data").toPath(), data.toPath());
        // Restores the shipped config, undoing any serveConfig of the previous test.
        Files.copy(new File("src/main/assets/config.json").toPath(), config.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    @After
    public void stopApp() throws Exception {
        // the app's modules are process-wide: let running loads end before they are stopped
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Waits at most 250 × 20 ms = 5 seconds for the AsyncTask pool to have no active thread,
        // then goes on regardless.
        for (int i = 0; i < 250 && tasks.getActiveCount() > 0; i++) {
            Thread.sleep(20);
        }
        // Delivers what finished tasks posted to the main thread before the modules they use are
        // stopped.
        shadowOf(Looper.getMainLooper()).idle();
        SystemManager.getInstance().getDatabaseService().stop(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().release();
        SystemManager.getInstance().stop(RuntimeEnvironment.getApplication());
    }

    /** The main screen, opened as Splash opens it, once its first module is listed. */
    protected static MainActivity startMain() throws Exception {
        // setup runs the activity through create, start and resume. The wait ends only once the
        // feed has an adapter and the flipper shows it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView feed = (ListView) main.findViewById(R.id.feedview);
        waitFor("the first module", () -> feed.getAdapter() != null && shown(main) == feed);
        return main;
    }

    /** Taps a row of a screen's section list. */
    protected static void openSection(Activity screen, int position) {
        ((ListView) screen.findViewById(R.id.section_list)).performItemClick(null, position, position);
    }

    /** The view the main screen's flipper shows. */
    protected static View shown(Activity main) {
        ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
        return flipper.getCurrentView();
    }

    /** Serves a changed copy of the shipped config as the live config and loads it again. */
    protected static void serveConfig(JSONObject changes, String section) throws Exception {
        // Reads the config being served now, not the shipped one, so several serveConfig calls in
        // one test add up.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
        // A null section changes top-level keys; otherwise the section must be an existing object,
        // or getJSONObject throws. Changes are shallow: with section "x" and changes {"a":1}, only
        // x.a is set and other keys of x stay.
        JSONObject target = section == null ? json : json.getJSONObject(section);
        for (java.util.Iterator<String> it = changes.keys(); it.hasNext();) {
            String key = it.next();
            target.put(key, changes.get(key));
        }
        Files.write(config.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        // Stopping and then starting the config manager makes the app load the config again from
        // the backend.
        SystemManager.getInstance().getConfigManager().stop(RuntimeEnvironment.getApplication());
        SystemManager.getInstance().getConfigManager().start(RuntimeEnvironment.getApplication());
    }

    /** Sets an app.conf setting for this test, as another app.conf would. */
    protected void setting(String key, String value) throws Exception {
        // Reflection reaches the private Properties of the ConfigProperties singleton, so the
        // change applies to the live instance the app reads.
        java.lang.reflect.Field field = ConfigProperties.class.getDeclaredField("properties");
        field.setAccessible(true);
        Properties properties = (Properties) field.get(ConfigProperties.getInstance());
        // putIfAbsent keeps the value from before the key's first change in this test. A key that
        // had no value is recorded as "", so restoring sets it to empty rather than removing it.
        changedSettings.putIfAbsent(key, properties.getProperty(key, ""));
        properties.setProperty(key, value);
    }

    /**
     * An instance field, so it starts empty for every test; JUnit makes a new instance per test.
     */
    private final Map<String, String> changedSettings = new HashMap<String, String>();

    @After
    public void restoreSettings() throws Exception {
        for (Map.Entry<String, String> e : changedSettings.entrySet()) {
            // setting's putIfAbsent finds each key already present, so the map is not changed
            // while it is being iterated.
            setting(e.getKey(), e.getValue());
        }
    }

    private static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> paths = Files.walk(from)) {
            // Files.walk lists a directory before its contents, so each directory exists before
            // files are copied into it.
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds, or fails after the timeout. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Each turn advances the main looper 50 ms, checks the condition, and then sleeps 20 ms of
        // real time for background threads. The deadline is 20 seconds of real time, and the
        // condition is always checked once more before a timeout is thrown.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The message of the outcome dialog that a screen shows after its progress dialog; closes it with its button. */
    protected static String outcomeDialog() throws Exception {
        // ProgressDialog is an AlertDialog too, and a screen shows one first, so it is excluded
        // until the outcome dialog replaces it.
        waitFor("the outcome dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        return message;
    }

    /** Runs a task that reports to a ResultCallback: 0 when done, else its error code. */
    protected static int outcomeOf(Function<ResultCallback, AsyncTask<Void, Void, Boolean>> task) throws Exception {
        // -1 marks that no callback has run yet. The wait ends once onDone writes 0 or onFail
        // writes a code of 0 or more.
        final int[] result = {-1};
        task.apply(new ResultCallback() {
            public void onDone() {
                result[0] = 0;
            }

            public void onFail(int errorCode) {
                result[0] = errorCode;
            }
        }).execute();
        waitFor("the task", () -> result[0] >= 0);
        return result[0];
    }

    /** Starts the activity that the given one started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        // Takes an intent from the shadow's record of activities this one started; null means it
        // started none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
        }
        // The intent must name its component. The class is loaded by that name and built with the
        // same intent, so its extras reach the new activity.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }
}
