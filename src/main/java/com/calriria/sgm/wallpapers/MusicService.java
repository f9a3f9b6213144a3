/*
 * Keeps one MediaPlayer at a time for a bound client, streams a URL through it and reports each
 * state change as a local broadcast whose "state" extra is a PlaybackStateCompat constant. Clients
 * get the instance from the binder, then call play, pause, resume and stop; play releases any
 * earlier player before creating a new one. The prepared flag, set by the asynchronous prepare
 * listener and cleared by stop, lets resume start a stream only once it is ready.
 */
package com.calriria.sgm.wallpapers;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.IOException;

public class MusicService extends Service {

    private final IBinder binder = new MusicServiceBinder();
    MediaPlayer player;
    boolean prepared;

    public class MusicServiceBinder extends Binder {
        MusicService getService() {
            return MusicService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void play(String url) {
        stop();
        player = new MediaPlayer();
        player.setOnPreparedListener(mediaPlayer -> {
            prepared = true;
            mediaPlayer.start();
            sendState(PlaybackStateCompat.STATE_PLAYING);
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
            sendState(PlaybackStateCompat.STATE_BUFFERING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            sendState(PlaybackStateCompat.STATE_PAUSED);
        }
    }

    public void resume() {
        // Calling start while the stream is still preparing is an invalid MediaPlayer state, so
        // resume waits for the prepared flag.
        if (player != null && prepared && !player.isPlaying()) {
            player.start();
            sendState(PlaybackStateCompat.STATE_PLAYING);
        }
    }

    public void stop() {
        prepared = false;
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    private void sendState(int state) {
        Intent intent = new Intent("com.example.exoplayer.PLAYER_STATUS");
        intent.putExtra("state", state);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        stop();
        super.onDestroy();
    }
}
