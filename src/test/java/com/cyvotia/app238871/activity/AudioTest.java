/*
 * Robolectric tests of entry audio through WebViewActivity's audio bar and the bound audio
 * service. The first test plays the festival entry and checks the notification's reopen intent and
 * the seek bar. It pauses and resumes, and checks that opening other entries leaves playback
 * running and that play on the same entry does not restart it. It then switches to the bridge
 * audio, closes the bar and checks the notification is gone. The second test makes one address
 * fail and expects its message in a dialog. Both tests first rewrite the served news feed with
 * serveMoreAudio.
 */
package com.cyvotia.app238871.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cyvotia.app238871.AppTest;
import com.cyvotia.app238871.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AudioTest extends AppTest {
    /**
     * The audio of the entry at position 1, as the served stub data gives it.
     */
    private static final String FESTIVAL = "http://localhost:8089/media/festival.mp3";
    private static final String BRIDGE = "http://localhost:8089/media/bridge.mp3";

    /** Gives the served news entries without audio an audio enclosure each. */
    private static void serveMoreAudio() throws IOException {
        File news = new File(data, "feeds/news.xml");
        String xml = new String(Files.readAllBytes(news.toPath()), StandardCharsets.UTF_8);
        // replace changes every occurrence, so the result depends on which stub items carry these
        // tags. In these tests, entry 0 then plays BRIDGE and entry 2 the broken address.
        xml = xml.replace("<dc:creator>", "<enclosure url=\"" + BRIDGE + "\" type=\"audio/mpeg\"/><dc:creator>")
                .replace("<guid>", "<enclosure url=\"http://localhost:8089/media/broken.mp3\" type=\"audio/mpeg\"/><guid>");
        Files.write(news.toPath(), xml.getBytes(StandardCharsets.UTF_8));
    }

    private static boolean shows(WebViewActivity entry, int control) {
        // Only the control's own visibility is checked, not its ancestors'.
        return entry.findViewById(control).getVisibility() == View.VISIBLE;
    }

    @Test
    public void theAudioBarPlaysPausesSeeksAndStopsTheEntrysAudio() throws Exception {
        serveMoreAudio();
        MainActivity main = startMain();
        WebViewActivity harbour = EntryScreenTest.openEntry(main, 1);
        // Preparation starts when the entry opens, with no click, and the 60000 ms duration shows
        // the service prepared it.
        waitFor("the audio to be prepared", () -> harbour.audioPlayer.getDuration() == 60000);

        EntryScreenTest.click(harbour, "playaudio://");
        waitFor("playback", () -> harbour.audioPlayer.isPlaying() && shows(harbour, R.id.audiobar_pause));
        assertTrue(harbour.audioBarShown);
        assertFalse(shows(harbour, R.id.audiobar_spinner));
        NotificationManager notifications = (NotificationManager) harbour.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first posted notification is the playback one; its content intent must reopen the
        // entry through FeedLaunchActivity with the feed and entry addresses.
        Notification playing = shadowOf(notifications).getAllNotifications().get(0);
        Intent reopen = shadowOf(playing.contentIntent).getSavedIntent();
        assertEquals(FeedLaunchActivity.class.getName(), reopen.getComponent().getClassName());
        assertEquals("http://localhost:8089/feeds/news.xml", reopen.getStringExtra("url"));
        assertEquals("http://localhost:8089/news/harbour-festival", reopen.getStringExtra("entry_url"));
        // waitFor advances the looper clock, so the shadow player's position moves and the seek
        // bar should follow.
        waitFor("the seek bar to follow", () -> harbour.audioSeekBar.getProgress() > 0);

        harbour.findViewById(R.id.audiobar_pause).performClick();
        waitFor("pause", () -> shows(harbour, R.id.audiobar_play));
        assertFalse(harbour.audioPlayer.isPlaying());
        harbour.findViewById(R.id.audiobar_play).performClick();
        waitFor("playing again", () -> harbour.audioPlayer.isPlaying());

        WebViewActivity bridge = EntryScreenTest.openEntry(main, 0);
        waitFor("the bound service", () -> bridge.audioPlayer.getDuration() == 60000);
        // Opening entry 0 binds the same service, which is still playing the festival audio.
        assertTrue("opening another entry leaves the audio playing", bridge.audioPlayer.isPlaying());
        WebViewActivity again = EntryScreenTest.openEntry(main, 1);
        waitFor("the bound service", () -> again.audioPlayer.getDuration() == 60000);
        EntryScreenTest.click(again, "playaudio://");
        // Checked right after the click, because reloading the audio would show the spinner; its
        // absence means the playing track was kept.
        assertFalse("the playing audio goes on without a restart", shows(again, R.id.audiobar_spinner));
        waitFor("pause", () -> shows(again, R.id.audiobar_pause));
        assertTrue(again.audioPlayer.isPlaying());
        assertEquals(FESTIVAL, again.audioPlayer.getCurrentUrl());

        WebViewActivity bridgeAgain = EntryScreenTest.openEntry(main, 0);
        waitFor("the bound service", () -> bridgeAgain.audioPlayer.getDuration() == 60000);
        EntryScreenTest.click(bridgeAgain, "playaudio://");
        // Play on the bridge entry switches the service from the festival audio to this entry's
        // own audio.
        waitFor("the second audio", () -> bridgeAgain.audioPlayer.isPlaying() && BRIDGE.equals(bridgeAgain.audioPlayer.getCurrentUrl()));

        bridgeAgain.findViewById(R.id.audiobar_close).performClick();
        waitFor("the stop", () -> !bridgeAgain.audioPlayer.isPlaying());
        // Closing the bar must stop playback and remove the playback notification.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
    }

    @Test
    public void audioThatCannotBeHadShowsTheError() throws Exception {
        serveMoreAudio();
        // Registering the exception makes the shadow media player throw it for that address, and
        // its message must reach the error dialog unchanged.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://localhost:8089/media/broken.mp3")), new IOException("cannot open the audio"));
        // Entry 2 carries the address registered above, and its audio is prepared on opening, so
        // the error appears with no click.
        WebViewActivity library = EntryScreenTest.openEntry(startMain(), 2);
        waitFor("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("cannot open the audio", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(library.audioPlayer.isPlaying());
    }
}
