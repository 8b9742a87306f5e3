/*
 * Tests the video screen built from a url extra: a progress dialog shows while buffering, playback
 * starts once the buffer passes a threshold, and the on-screen controls toggle, seek and close the
 * screen. open() prepares the shadow VideoView with a 60000 ms duration, fires its prepared
 * listener and stops the progress tracker, so each test feeds buffer levels itself through
 * onBufferUpdate. The dialog field holds the buffering dialog of the screen opened last, so a
 * second open() replaces it.
 */
package com.cyvotia.app238871.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.app238871.AppTest;
import com.cyvotia.app238871.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

public class VideoTest extends AppTest {
    private static final String URL = "http://localhost:8089/media/bridge.mp4";

    private ProgressDialog dialog;

    /** The video screen, prepared, with its buffering dialog. */
    private VideoViewActivityNew open() throws Exception {
        VideoViewActivityNew video = Robolectric.buildActivity(VideoViewActivityNew.class,
                new Intent().putExtra("url", URL)).setup().get();
        // At this point the latest dialog is the buffering dialog shown during setup.
        dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ShadowVideoView shadow = shadowOf(video.videoView);
        assertEquals(URL, shadow.getVideoURIString());
        shadow.setDuration(60000);
        shadow.getOnPreparedListener().onPrepared(null);
        // Stopping the tracker after preparation keeps it from reporting buffer levels of its own,
        // so the tests' levels are the only ones seen.
        video.progressTracker.terminate();
        Thread.sleep(100);
        waitFor("the tracker", () -> true);
        return video;
    }

    private static int icon(VideoViewActivityNew video) {
        return shadowOf(video.playButton.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void playsOnceBufferedWithControlsThatHideAndShow() throws Exception {
        VideoViewActivityNew video = open();
        video.progressTracker.onBufferUpdate(4f);
        // A level of 4 shows as 40%, its share of the threshold that 10 fails and 10.5 passes
        // below, and playback has not started yet.
        waitFor("the buffering message", () -> "Buffering... 40%".equals(shadowOf(dialog).getMessage().toString()));
        assertFalse(video.videoView.isPlaying());

        video.progressTracker.onBufferUpdate(20f);
        // A level of 20 passes the threshold, so the dialog closes, playback starts and the
        // controls show with the pause icon until they hide on their own.
        waitFor("playback", () -> video.videoView.isPlaying());
        assertFalse(dialog.isShowing());
        assertTrue(video.controlsVisible);
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_controls).getVisibility());
        assertEquals(R.drawable.pause_icon, icon(video));
        waitFor("the controls to hide", () -> !video.controlsVisible);
        assertEquals(View.GONE, video.findViewById(R.id.video_controls).getVisibility());

        long now = SystemClock.uptimeMillis();
        // A touch on the video brings the hidden controls back.
        video.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(video.controlsVisible);

        video.playButton.performClick();
        assertFalse(video.videoView.isPlaying());
        assertEquals(R.drawable.play_icon, icon(video));
        video.playButton.performClick();
        assertTrue(video.videoView.isPlaying());

        SeekBar seekBar = (SeekBar) video.findViewById(R.id.video_seek);
        seekBar.setProgress(250);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Progress 250 becomes 15000 ms, a quarter of the 60000 ms duration set in open().
        assertEquals("the bar maps onto the duration", 15000, video.videoView.getCurrentPosition());

        shadowOf(video.videoView).getOnCompletionListener().onCompletion(null);
        // Completion rewinds to 0 and shows the play icon again.
        assertEquals(0, video.videoView.getCurrentPosition());
        assertEquals(R.drawable.play_icon, icon(video));

        video.findViewById(R.id.video_back).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void errorsAndCancellingEndTheBuffering() throws Exception {
        VideoViewActivityNew video = open();
        // An error closes the buffering dialog and reports video_error_message in an alert.
        shadowOf(video.videoView).getOnErrorListener().onError(null, 1, 0);
        assertFalse(dialog.isShowing());
        assertEquals(video.getString(R.string.video_error_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        VideoViewActivityNew cancelled = open();
        // Cancelling the buffering dialog finishes the screen.
        dialog.cancel();
        waitFor("the screen to close", cancelled::isFinishing);
    }

    @Test
    public void bufferMustPassTheThresholdUnlessNoneIsSet() throws Exception {
        VideoViewActivityNew video = open();
        video.progressTracker.onBufferUpdate(10f);
        // The check is strict: a level equal to the threshold is not enough.
        assertFalse("10% does not pass the threshold", video.bufferReady);
        video.progressTracker.onBufferUpdate(10.5f);
        assertTrue(video.bufferReady);

        VideoViewActivityNew immediate = open();
        // With no threshold set, a level of 0 is already enough.
        immediate.bufferPercent = 0f;
        immediate.progressTracker.onBufferUpdate(0f);
        assertTrue(immediate.bufferReady);
    }
}
