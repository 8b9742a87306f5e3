/*
 * Background service that owns the MediaPlayer and the state AudioServiceStub works on: URLs,
 * title, the registered client callback and the buffered percent. It hands the stub to binding
 * clients and relays the player's prepare, buffering, seek and completion events to the callback
 * when one is set. onDestroy releases the player and removes the notification.
 */
package com.cyvotia.app238871.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app238871.R;
import com.cyvotia.app238871.logging.ErrorReporter;
import com.cyvotia.app238871.media.MediaProgressThread;
import com.cyvotia.app238871.services.LoggerModule;

public class AudioService extends Service implements
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener {

    /**
     * Set by initialize and read by load to open the player; play copies it into previousUrl.
     */
    String currentUrl;
    String previousUrl;

    String url;
    String entryUrl;

    String title;

    NotificationManager notificationManager;

    /**
     * A string resource id doubles as the notification id, so play, resume and cancelNotification
     * all address one notification.
     */
    int notificationId = R.string.audio_service_started;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LoggerModule.getLogger().info("MediaPlayerService onStartCommand");

        // START_STICKY asks the system to recreate the service if its process is killed.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        LoggerModule.getLogger().info("MediaPlayerService onDestroy");

        if (player != null) {
            try {
                player.release();

            } catch (Exception e) {
                reportError(e);
            }
        }

        cancelNotification();
    }

    MediaPlayer player;

    com.cyvotia.remote.IAudioServiceCallback callback;
    /**
     * Highest buffering percent, 0 to 100, seen for the current player; load and release reset it
     * to 0.
     */
    float bufferedPercent = 0.0f;

    @Override
    public IBinder onBind(Intent intent) {

        return binder;
    }

    private final com.cyvotia.remote.IAudioServiceStub binder = new AudioServiceStub(this);

    MediaProgressThread progressThread;

    public void onPrepared(MediaPlayer player) {

        if (callback != null) {
            try {
                callback.onPrepared();
            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (callback != null) {
            // Only rises are stored and sent, and only while a callback is set: with 40 stored, 30
            // is ignored and 60 is sent as 0.6.
            if (bufferedPercent < percent) {
                bufferedPercent = percent;

                try {
                    callback.onBufferingUpdate((float) percent / 100);
                } catch (RemoteException e) {
                    reportError(e);
                }
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        if (callback != null) {
            try {
                callback.onSeekComplete();

            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        if (callback != null) {
            try {
                callback.onCompletion();

            } catch (RemoteException e) {
                reportError(e);
            }
        }
    }

    final void reportError(Exception e) {
        ErrorReporter.reportError(e);

        // The error is always logged and also sent to a registered client; if that call fails it
        // is only logged, so reporting never recurses.
        if (callback != null) {
            try {
                callback.onError(e.getMessage());

            } catch (RemoteException callbackError) {
                ErrorReporter.reportError(callbackError);
            }
        }
    }

    final void cancelNotification() {
        notificationManager.cancel(notificationId);
    }
}
