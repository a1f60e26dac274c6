package com.sydarex.pwc.hwbj4.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * The music previews of the shop and the settings dialog. playUrl prepares a track in the
 * background and hands it to the listener, which starts it with play().
 */
public class LMediaPlayer {
    public static PlayCompletionCallBack playCompletionCallBack;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared;

    public interface PlayCompletionCallBack {
        void onResult();
    }

    public LMediaPlayer(MediaPlayer.OnPreparedListener onPreparedListener) {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            onPreparedListener.onPrepared(mp);
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (playCompletionCallBack != null) {
                playCompletionCallBack.onResult();
            }
        });
    }

    public void playUrl(String url) {
        prepared = false;
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(com.blankj.utilcode.util.Utils.getApp(), Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Log.e("LMediaPlayer", "playUrl: " + url, e);
        }
    }

    public void play() {
        if (prepared) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void stop() {
        if (prepared) {
            prepared = false;
            mediaPlayer.stop();
        }
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }
}
