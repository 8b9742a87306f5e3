/*
 * Shows one stored feed entry as an HTML page made by toHtml, and runs an optional audio bar for
 * the entry's audio. onCreate finds the entry by feed and entry URL and gives the WebView a
 * LinkClickHandler with callbacks for the page's links. It creates an AudioPlayer only when the
 * entry has playable audio. The AudioPlayerListener methods post their view work to the UI thread
 * through onUi and keep playRequested and prepared in step. A play asked for while the audio is
 * still loading therefore starts once onPrepared arrives. Ads load only when the ads module
 * enables them.
 */
package com.cyvotia.app238871.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.SystemManager;
import com.cyvotia.app238871.config.AppConfig;
import com.cyvotia.app238871.config.ModuleConfig;
import com.cyvotia.app238871.feed.components.Entity;
import com.cyvotia.app238871.links.IntentLauncher;
import com.cyvotia.app238871.links.LinkClickHandler;
import com.cyvotia.app238871.media.audio.AudioPlayer;
import com.cyvotia.app238871.media.audio.AudioPlayerListener;
import com.cyvotia.app238871.socialize.ActionBarFactory;
import com.cyvotia.app238871.util.DateParser;
import com.cyvotia.app238871.util.ErrorDialogs;
import com.cyvotia.app238871.util.StringUtil;

/**
 * Shows one feed entry as HTML. Its links play the entry's audio in the audio bar, open its video
 * or its map, or open through an intent.
 */
public class WebViewActivity extends BaseActivity implements AudioPlayerListener {
	AudioPlayer audioPlayer;
	Entity entry;
	View audioBar;
	SeekBar audioSeekBar;
	boolean audioBarShown = false;
	/** A play asked for while this entry's audio was not playing; it starts once prepared. */
	private boolean playRequested = false;
	/** Whether the service's audio is prepared, so that a start is real. */
	private boolean prepared = true;
	IntentLauncher linkHelper;
	View adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final Bundle extras = getIntent().getExtras();
		final String feedUrl = extras.getString("url");
		final String entryUrl = extras.getString("entry_url");
		setContentView(ActionBarFactory.createActionBar(this, R.layout.web_view, feedUrl, entryUrl,
				extras.getString("caption")));

		// Null when the provider has no such entry; the page and the audio player are then
		// skipped, leaving an empty WebView.
		entry = SystemManager.getInstance().getFeedModule().getFeedProvider().findEntity(feedUrl, entryUrl);
		linkHelper = new IntentLauncher();

		audioBar = findViewById(R.id.audio_player);
		audioSeekBar = (SeekBar) findViewById(R.id.audiobar_seek);
		audioBar.setOnClickListener(new WebViewBarClickListener(this));
		findViewById(R.id.audiobar_close).setOnClickListener(new WebViewAudioCloseListener(this));
		findViewById(R.id.audiobar_play).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				audioPlayer.play();
			}
		});
		findViewById(R.id.audiobar_pause).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				audioPlayer.pause();
			}
		});
		audioSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onStopTrackingTouch(SeekBar seekBar) {
				// Maps the bar position to a time. For example, progress 250 of max 1000 with a
				// duration of 200000 gives seekTo(50000).
				audioPlayer.seekTo((int) ((float) seekBar.getProgress() / seekBar.getMax() * audioPlayer.getDuration()));
			}
		});

		final WebView webView = (WebView) findViewById(R.id.entry_web_view);
		if (entry != null) {
			webView.setWebViewClient(new LinkClickHandler(new AudioUrlLoadCallback(this),
					new VideoLaunchCallback(this, this, entry), new MapLaunchCallback(this, this, entry),
					new UrlLinkCallback(this)));
			// the module's js_snippet runs in the page
			webView.getSettings().setJavaScriptEnabled(true);
			// The feed URL is the base, so relative links and images in the summary resolve
			// against it.
			webView.loadDataWithBaseURL(feedUrl, toHtml(entry, feedUrl), "text/html", "utf-8", null);

			// The player exists only for entries with audio; the audio bar and listener paths
			// below assume it was created.
			if (!StringUtil.isNullOrNullString(entry.getPlayableAudioUrl())) {
				audioPlayer = new AudioPlayer();
				audioPlayer.initialize(this, feedUrl, entry.getTitle(), entry.getUrl(),
						entry.getPlayableAudioUrl(), this);
			}
		}

		// Ads are optional; adView stays null when the module reports them disabled.
		if (SystemManager.getInstance().getAdsModule().isAdsEnabled()) {
			final LinearLayout adMarker = (LinearLayout) findViewById(R.id.ad_marker);
			adView = SystemManager.getInstance().getAdsModule().createAdView(this, adMarker);
			SystemManager.getInstance().getAdsModule().loadAd(adView, new WebViewAdCallback(this, adMarker));
		}
	}

	/**
	 * The entry as a page styled by its module's snippets; media links are offered only for the
	 * media the entry has.
	 */
	static String toHtml(Entity entry, String feedUrl) {
		// Module settings are looked up by feed URL and may be absent, in which case no CSS or
		// script snippet is added.
		final AppConfig config = SystemManager.getInstance().getConfigManager().getAppConfig();
		final ModuleConfig module = (ModuleConfig) config.getModules().get(feedUrl);
		// Every h1 takes the header style's row title colour from the app config.
		final StringBuilder html = new StringBuilder("<html><head><style>h1{color:")
				.append(config.getHeaderStyle().getRowTitleRgb()).append(";}</style>");
		if (module != null && !StringUtil.isNullOrNullString(module.getCssSnippet())) {
			html.append("<style>").append(module.getCssSnippet()).append("</style>");
		}
		if (module != null && !StringUtil.isNullOrNullString(module.getJsSnippet())) {
			html.append("<script>").append(module.getJsSnippet()).append("</script>");
		}
		// Only the title and author are HTML-encoded, and String.valueOf turns a null title into
		// the text null.
		html.append("</head><body><h1>").append(TextUtils.htmlEncode(String.valueOf(entry.getTitle()))).append("</h1>");
		if (entry.getPubdate() != null) {
			html.append("<p class=\"date\">").append(DateParser.shortDateTime.format(entry.getPubdate())).append("</p>");
		}
		if (!StringUtil.isNullOrNullString(entry.getAuthorName())) {
			html.append("<p class=\"author\">").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
		}
		if (!StringUtil.isNullOrNullString(entry.getImageUrl())) {
			// The image URL and, below, the summary go in as they are, so the summary's own markup
			// is rendered.
			html.append("<img src=\"").append(entry.getImageUrl()).append("\"/>");
		}
		if (entry.getSummary() != null) {
			html.append("<div>").append(entry.getSummary()).append("</div>");
		}
		if (!StringUtil.isNullOrNullString(entry.getPlayableAudioUrl())) {
			// These pseudo-scheme links carry no address; they only tell the WebViewClient which
			// action the reader chose.
			html.append("<p><a href=\"playaudio://\">Play audio</a></p>");
		}
		if (!StringUtil.isNullOrNullString(entry.getPlayableVideoUrl())) {
			html.append("<p><a href=\"playvideo://\">Play video</a></p>");
		}
		// The map link appears whenever a latitude is present; the longitude is not checked.
		if (!StringUtil.isNullOrNullString(entry.getGeoPointLat())) {
			html.append("<p><a href=\"showmap://\">Show map</a></p>");
		}
		if (!StringUtil.isNullOrNullString(entry.getUrl())) {
			html.append("<p><a href=\"").append(entry.getUrl()).append("\">Open the original</a></p>");
		}
		return html.append("</body></html>").toString();
	}

	final void showAudioBar() {
		audioBar.setVisibility(View.VISIBLE);
		audioBarShown = true;
		// as AudioUrlLoadCallback decides: only this entry's audio already playing is left alone,
		// other audio playing is stopped and this entry's prepared again
		final boolean playing = audioPlayer.isPlaying();
		// Three cases follow. If this entry's audio is already playing, playRequested is false,
		// prepared is unchanged and pause is shown. If other audio is playing, playRequested is
		// true and prepared becomes false, so onStarted ignores starts until onPrepared. If
		// nothing is playing, playRequested is true, prepared is unchanged, play is shown, and the
		// next onPrepared starts playback.
		playRequested = !(playing && entry.getPlayableAudioUrl().equals(audioPlayer.getCurrentUrl()));
		prepared &= !(playing && playRequested);
		showControl(audioPlayer.isPlaying() ? R.id.audiobar_pause : R.id.audiobar_play);
	}

	final void hideAudioBar() {
		audioBar.setVisibility(View.GONE);
		audioBarShown = false;
	}

	/** Shows one of the bar's play, pause and spinner controls and hides the other two. */
	private void showControl(int id) {
		// Each control is looked up on every call, and exactly one of the three ends up visible.
		findViewById(R.id.audiobar_play).setVisibility(id == R.id.audiobar_play ? View.VISIBLE : View.GONE);
		findViewById(R.id.audiobar_pause).setVisibility(id == R.id.audiobar_pause ? View.VISIBLE : View.GONE);
		findViewById(R.id.audiobar_spinner).setVisibility(id == R.id.audiobar_spinner ? View.VISIBLE : View.GONE);
	}

	private void onUi(Runnable runnable) {
		runOnUiThread(runnable);
	}

	/** The service is bound: prepare this entry's audio unless something is playing. */
	public void onResumed() {
		// Reached as the player's listener, so audioPlayer exists. While something plays, nothing
		// is reloaded and prepared keeps its value.
		if (!audioPlayer.isPlaying()) {
			// Until onPrepared sets it back, onStarted leaves the bar alone.
			prepared = false;
			audioPlayer.load();
		}
	}

	/** Prepared: a play asked for before starts now. */
	public void onPrepared() {
		onUi(new Runnable() {
			public void run() {
				prepared = true;
				// A pending request starts playback. With no request the play button is offered,
				// and when audio already plays the bar is left as it is.
				if (playRequested && !audioPlayer.isPlaying()) {
					audioPlayer.play();
				} else if (!audioPlayer.isPlaying()) {
					showControl(R.id.audiobar_play);
				}
			}
		});
	}

	public void onStarted() {
		onUi(new Runnable() {
			public void run() {
				// A start counts only once the current audio is prepared, so a start reported for
				// audio about to be replaced leaves the button alone.
				if (prepared && audioPlayer.isPlaying()) {
					// The request is met, so a later onPrepared will not start playback again.
					playRequested = false;
					showControl(R.id.audiobar_pause);
				}
			}
		});
	}

	public void onPaused() {
		onUi(new Runnable() {
			public void run() {
				showControl(R.id.audiobar_play);
			}
		});
	}

	public void onCompletion() {
		// Completion is shown like a pause: the play button returns.
		onPaused();
	}

	public void onSeekComplete() {
	}

	public void onProgress(final float percentComplete) {
		onUi(new Runnable() {
			public void run() {
				// percentComplete is a fraction; for example 0.42 on a bar with max 1000 sets
				// progress 420.
				audioSeekBar.setProgress((int) (audioSeekBar.getMax() * percentComplete));
			}
		});
	}

	public void onBuffering(final float percentBuffered) {
		onUi(new Runnable() {
			public void run() {
				audioSeekBar.setSecondaryProgress((int) (audioSeekBar.getMax() * percentBuffered));
			}
		});
	}

	public void onError(final String errorMessage) {
		onUi(new Runnable() {
			public void run() {
				showControl(R.id.audiobar_play);
				// Errors reset the bar to play before the dialog opens.
				ErrorDialogs.showErrorDialog(WebViewActivity.this, errorMessage);
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (audioPlayer != null) {
			audioPlayer.shutdown();
		}
		super.onDestroy();
	}
}
