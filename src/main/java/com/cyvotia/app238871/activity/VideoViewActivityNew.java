/*
 * Builds a video screen whose behaviour lives in small listener objects that call back into these
 * package-level fields and methods. onCreate wires each control to its listener and opens a
 * buffering dialog with a cancel listener. It then hands the URL to the VideoView, so the
 * prepared, error and completion listeners take over. controlsVisible, bufferReady and hideTimer
 * are shared state: showControls fades the controls in once, hideControls removes them at once,
 * and scheduleHide keeps at most one pending hide. onDestroy stops the timer and any progress
 * tracker a listener has set.
 */
package com.cyvotia.app238871.activity;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app238871.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

/**
 * Plays the video of the "url" extra once enough of it is buffered, with controls that hide
 * after a delay and show again on a touch.
 */
public class VideoViewActivityNew extends BaseActivity {
	/** Milliseconds the controls stay after they are shown. */
	private static final long HIDE_DELAY = 3000;

	VideoView videoView;
	ImageView playButton;
	VideoProgressTracker progressTracker;
	boolean controlsVisible = false;
	boolean bufferReady = false;
	/** Buffer percentage playback waits for; zero or less starts at once. */
	float bufferPercent = 10.0F;
	/**
	 * Formats percentages with no decimals; for example 12.6 becomes "13".
	 */
	final NumberFormat percentFormat = new DecimalFormat("##0");
	private View controls;
	private Timer hideTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_view);

		videoView = (VideoView) findViewById(R.id.video_view);
		controls = findViewById(R.id.video_controls);
		playButton = (ImageView) findViewById(R.id.video_play);
		final SeekBar seekBar = (SeekBar) findViewById(R.id.video_seek);

		findViewById(R.id.video_back).setOnClickListener(new BackClickListener(this));
		playButton.setOnClickListener(new PlayPauseClickListener(this));
		seekBar.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));

		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setMessage("Buffering... 0%");
		dialog.setOnCancelListener(new DialogCancelListener(this));
		dialog.show();

		videoView.setOnPreparedListener(new VideoPreparedListener(this, seekBar, dialog));
		videoView.setOnErrorListener(new VideoErrorListener(this, dialog));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		// Set last, after every listener is attached, so preparing the video reports to them.
		videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
	}

	final void markBufferReady() {
		bufferReady = true;
	}

	final void showControls() {
		// The flag keeps a second call from restarting a fade that is already running.
		if (!controlsVisible) {
			controlsVisible = true;
			final Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
			fadeIn.setAnimationListener(new ShowOnAnimationListener(this, controls));
			controls.startAnimation(fadeIn);
			controls.invalidate();
		}
	}

	final void hideControls() {
		controlsVisible = false;
		controls.clearAnimation();
		controls.setVisibility(View.GONE);
	}

	/** Hides the controls after the delay, replacing any earlier schedule. */
	final void scheduleHide() {
		cancelHideTimer();
		// A daemon timer runs the hide task on its own thread, not the UI thread, and does not
		// keep the process alive.
		hideTimer = new Timer(true);
		hideTimer.schedule(new VideoControlsTimerTask(this), HIDE_DELAY);
	}

	final void cancelHideTimer() {
		if (hideTimer != null) {
			// Cancelling discards the scheduled task, and nulling marks that none is pending.
			hideTimer.cancel();
			hideTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		// Stops a pending hide first so that no task fires after the activity is gone.
		cancelHideTimer();
		if (progressTracker != null) {
			progressTracker.terminate();
		}
		super.onDestroy();
	}
}
