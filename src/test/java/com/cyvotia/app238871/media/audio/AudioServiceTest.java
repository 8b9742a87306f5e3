/*
 * Drives AudioService through the binder returned by onBind, the same way a client would, and
 * records the callbacks it sends. The first test checks that the buffered level only grows and is
 * reported as a fraction, that the current URL changes only when a new audio plays, and that
 * release resets the state and removes notifications. The second test routes the service callbacks
 * through AudioPlayer into a proxy listener, to check that a resume and a seek each reach their
 * own method.
 */
package com.cyvotia.app238871.media.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import com.cyvotia.app238871.AppTest;
import com.cyvotia.remote.IAudioService;
import com.cyvotia.remote.IAudioServiceCallbackStub;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class AudioServiceTest extends AppTest {
    /** Records the events the service sends. */
    private static final class Events extends IAudioServiceCallbackStub {
        /**
         * Events are added in arrival order; onProgress is left out so the list holds only
         * discrete events.
         */
        final List<String> events = new ArrayList<String>();

        public void onStarted() { events.add("started"); }
        public void onSeekComplete() { events.add("seek"); }
        public void onResumed() { events.add("resumed"); }
        public void onReleased() { events.add("released"); }
        public void onProgress(float percent) { }
        public void onPrepared() { events.add("prepared"); }
        public void onPaused() { events.add("paused"); }
        public void onError(String message) { events.add("error " + message); }
        public void onCompletion() { events.add("completion"); }
        /**
         * The percent is stored as its float text, so a fraction of 0.3 is recorded as "buffered
         * 0.3".
         */
        public void onBufferingUpdate(float percent) { events.add("buffered " + percent); }
    }

    @Test
    public void serviceKeepsItsBufferItsCurrentUrlAndReleasesThePlayer() throws Exception {
        AudioService service = Robolectric.setupService(AudioService.class);
        IAudioService binder = (IAudioService) service.onBind(null);
        Events events = new Events();
        binder.registerCallback(events);

        binder.initialize("http://x/feed", "http://x/a.mp3", "A", "http://x/a");
        binder.load();
        waitFor("prepared", () -> events.events.contains("prepared"));
        // The player reports percentages from 0 to 100. The 20 arrives after 30 and is dropped, so
        // only 0.3 and 0.45 are sent and getBuffered ends at 0.45.
        service.onBufferingUpdate(service.player, 30);
        service.onBufferingUpdate(service.player, 20);
        service.onBufferingUpdate(service.player, 45);
        assertEquals("the buffer only grows, as a fraction", 0.45f, binder.getBuffered(), 0.001f);
        assertTrue(events.events.contains("buffered 0.3") && events.events.contains("buffered 0.45"));
        assertFalse(events.events.contains("buffered 0.2"));

        binder.play();
        assertTrue(binder.isPlaying());
        binder.initialize("http://x/feed", "http://x/b.mp3", "B", "http://x/b");
        // Initializing b while a is playing does not change getCurrentUrl; it switches to b only
        // once b is played.
        assertEquals("the playing audio stays current until the next one plays", "http://x/a.mp3", binder.getCurrentUrl());
        binder.load();
        // Waits for a "prepared" event recorded after "started", which is the preparation of b and
        // not the earlier one of a.
        waitFor("prepared again", () -> events.events.lastIndexOf("prepared") > events.events.indexOf("started"));
        binder.play();
        assertEquals("http://x/b.mp3", binder.getCurrentUrl());

        // Release must send "released", reset the buffer to 0, stop the progress thread and leave
        // no notification posted.
        binder.release();
        assertTrue(events.events.contains("released"));
        assertEquals(0f, binder.getBuffered(), 0f);
        assertNull(service.progressThread);
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void thePlayerHearsAResumeAndASeekAsThemselves() throws Exception {
        AudioService service = Robolectric.setupService(AudioService.class);
        IAudioService binder = (IAudioService) service.onBind(null);
        AudioPlayer player = new AudioPlayer();
        final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
        // The proxy implements every listener method by recording its name, except onProgress, so
        // the order of the other events can be compared exactly.
        player.listener = (AudioPlayerListener) Proxy.newProxyInstance(AudioPlayerListener.class.getClassLoader(),
                new Class<?>[] {AudioPlayerListener.class}, (proxy, method, args) -> {
                    if (!method.getName().equals("onProgress")) {
                        heard.add(method.getName());
                    }
                    return null;
                });
        // Registering the player's callback makes every service event pass through AudioPlayer
        // before it reaches the listener.
        binder.registerCallback(player.callback);
        binder.initialize("http://x/feed", "http://x/a.mp3", "A", "http://x/a");
        binder.load();
        waitFor("prepared", () -> heard.contains("onPrepared"));
        binder.play();
        binder.pause();
        // Everything heard up to the pause is cleared, so the list holds only what the resume and
        // the seek produce, in that order.
        heard.clear();
        binder.resume();
        service.onSeekComplete(service.player);
        assertEquals(Arrays.asList("onResumed", "onSeekComplete"), heard);
    }
}
