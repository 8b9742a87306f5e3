/*
 * Binder implementation of the remote audio interface, running inside AudioService and working on
 * its fields. load replaces the MediaPlayer with a new one that prepares currentUrl
 * asynchronously. play and resume start it, post the notification and notify the callback; pause
 * and release stop it and cancel the notification. An exception from the player in seekTo, play,
 * getDuration or isPlaying leads to load. A progress thread, started by play or
 * startProgressUpdates, reports position until release or stopProgressUpdates stops it.
 */
package com.cyvotia.app238871.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.activity.FeedLaunchActivity;
import com.cyvotia.app238871.activity.MainActivity;
import com.cyvotia.app238871.services.LoggerModule;
import com.cyvotia.app238871.util.StringUtil;

final class AudioServiceStub extends com.cyvotia.remote.IAudioServiceStub {

    /**
     * Only records the new media; the player is not touched until load reads currentUrl.
     * previousUrl keeps the URL that played last.
     */
    public final void initialize(String url, String mediaUrl, String title, String entryUrl) {
        try {
            LoggerModule.getLogger().info("MediaPlayerService init for " + entryUrl);


            service.currentUrl = mediaUrl;
            service.url = url;
            service.entryUrl = entryUrl;

            service.title = title;

        } catch (Exception e) {
            service.reportError(e);
        }
    }

    /**
     * The URL that played last: play sets previousUrl to the URL now playing. Before any play,
     * the initialized currentUrl.
     */
    public final String getCurrentUrl() {
        return !StringUtil.isEmpty(service.previousUrl) ? service.previousUrl : service.currentUrl;
    }

    /**
     * With no player, this does nothing. On failure, load rebuilds the player before the error is
     * reported.
     */
    public final void seekTo(int msec) {
        try {
            if (service.player != null) {
                service.player.seekTo(msec);
            }
        } catch (Exception e) {
            load();
            service.reportError(e);
        }
    }

    @Override
    public final int getDuration() {
        int result = 0;

        if (service.player != null) {
            try {
                // The 0 default stands when there is no player or the call throws.
                result = service.player.getDuration();
            } catch (IllegalStateException e) {
                // Player is probably in stopped or released
                load();
            }
        }

        return result;
    }

    public final float getBuffered() {
        // a fraction, as the buffering callback sends it: 45 percent gives 0.45
        return service.bufferedPercent / 100;
    }

    public final boolean isPlaying() {

        boolean result = false;

        try {
            if (service.player != null && service.player.isPlaying()) {
                result = true;
            }
        } catch (IllegalStateException e) {
            // Player probably in stopped state, best if we
            // just re-init the player
            load();
        }

        return result;

    }

    public final void load() {
        try {
            // An existing player goes through release first, which also cancels the notification,
            // signals onReleased and stops the progress thread.
            if (service.player != null) {
                release();
            }

            service.bufferedPercent = 0;

            // Listeners are set before prepareAsync, so the service's onPrepared can tell the
            // client when play may be called.
            service.player = new MediaPlayer();
            service.player.setOnPreparedListener(service);
            service.player.setOnBufferingUpdateListener(service);
            service.player.setOnSeekCompleteListener(service);
            service.player.setOnCompletionListener(service);

            // If setting the source fails, the error is reported and the new, unprepared player
            // remains in service.player.
            service.player.setDataSource(service, Uri.parse(service.currentUrl));

            service.player.prepareAsync();

        } catch (Exception e) {
            service.reportError(e);
        }
    }

    public final void startProgressUpdates() {
        // Does nothing when a running thread already exists or there is no player.
        startProgressThread();
    }

    public final void play() {
        try {
            if (service.player != null) {
                service.player.start();

                service.cancelNotification();

                int icon = android.R.drawable.ic_media_play;

                CharSequence text = service.getText(R.string.audio_service_started);
                long when = System.currentTimeMillis();

                Notification notification = new Notification(icon, text, when);

                Intent notificationIntent;

                // With an entry URL, tapping the notification opens FeedLaunchActivity with the
                // feed and entry URLs as "url" and "entry_url" extras; otherwise it opens
                // MainActivity.
                if (!StringUtil.isEmpty(service.entryUrl)) {
                    notificationIntent = new Intent(service, FeedLaunchActivity.class);

                    Bundle extras = new Bundle();
                    extras.putString("url", service.url);
                    extras.putString("entry_url", service.entryUrl);

                    LoggerModule.getLogger().info("Audio Service setting notification for entry [" + extras.toString() + "]");

                    notificationIntent.putExtras(extras);

                } else {
                    notificationIntent = new Intent(service, MainActivity.class);
                }

                PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent,
                        268500992);

                notification.setLatestEventInfo(service, service.title,
                        service.getText(R.string.audio_service_hint), contentIntent);

                service.notificationManager.notify(service.notificationId, notification);

                if (service.callback != null) {
                    service.callback.onStarted();
                }

                // Set only after the start, notification and callback have all succeeded; if any
                // of them throws, previousUrl keeps its old value and load rebuilds the player.
                service.previousUrl = service.currentUrl;

                startProgressThread();
            }
        } catch (Exception e) {
            service.reportError(e);
            load();
        }
    }

    private final void startProgressThread() {
        // A new thread is made only when none exists or the last one has stopped, so a play while
        // a thread is polling reuses it.
        if (service.progressThread == null || !service.progressThread.isRunning()) {
            if (service.player != null) {
                // The thread is tied to this player. release stops it and clears the field, so the
                // thread started after the next load polls the new player.
                service.progressThread = new AudioProgressThread(this, service.player);
                service.progressThread.start();
            }
        }
    }


    public final void pause() {
        try {
            if (service.player != null) {
                // The progress thread keeps running; it sees isPlaying false and sends nothing
                // until playback resumes.
                service.player.pause();

                service.cancelNotification();

                if (service.callback != null) {
                    service.callback.onPaused();
                }
            }
        } catch (Exception e) {
            service.reportError(e);
        }
    }

    /**
     * Unlike play, resume lets exceptions reach the caller, leaves previousUrl alone and starts no
     * progress thread.
     */
    public final void resume() throws RemoteException {
        if (service.player != null) {
            service.player.start();

            service.cancelNotification();


            int icon = android.R.drawable.ic_media_play;

            CharSequence text = service.getText(R.string.audio_service_started);
            long when = System.currentTimeMillis();

            Notification notification = new Notification(icon, text, when);

            Intent notificationIntent;

            if (!StringUtil.isEmpty(service.entryUrl)) {
                notificationIntent = new Intent(service, FeedLaunchActivity.class);

                Bundle extras = new Bundle();
                extras.putString("url", service.url);
                extras.putString("entry_url", service.entryUrl);

                LoggerModule.getLogger().info("Audio Service setting notification for entry [" + extras.toString() + "]");

                notificationIntent.putExtras(extras);

            } else {
                notificationIntent = new Intent(service, MainActivity.class);
            }


            PendingIntent contentIntent = PendingIntent.getActivity(service, 0, notificationIntent,
                    268500992);

            notification.setLatestEventInfo(service, service.title,
                    service.getText(R.string.audio_service_hint), contentIntent);

            service.notificationManager.notify(service.notificationId, notification);

            if (service.callback != null) {
                service.callback.onResumed();
            }
        }
    }

    public final void release() {
        try {
            if (service.player != null) {
                // The released player stays in service.player until load replaces it.
                service.player.release();

                service.cancelNotification();

                if (service.callback != null) {
                    service.callback.onReleased();
                }

                if (service.progressThread != null) {
                    service.progressThread.requestStop();
                    service.progressThread = null;
                }
            }

            // Reset even when there was no player, so getBuffered reads 0 after release.
            service.bufferedPercent = 0.0f;

        } catch (Exception e) {
            service.reportError(e);
        }
    }


    public final void registerCallback(com.cyvotia.remote.IAudioServiceCallback callback) {
        // One callback at a time: registering replaces the previous client's.
        service.callback = callback;
    }

    public final void stopProgressUpdates() {
        // Stops the thread and drops it, so a later play or startProgressUpdates creates a new
        // one.
        if (service.progressThread != null) {
            service.progressThread.requestStop();
            service.progressThread = null;
        }
    }

    public final void unregisterCallback() {
        service.callback = null;
    }

    /**
     * All methods here read and write this service's fields; the stub keeps no playback state of
     * its own.
     */
    final AudioService service;

    AudioServiceStub(AudioService service) {
        super();
        this.service = service;
    }
}
