package com.sydarex.pwc.hwbj4.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * The focus screen's music. play(path) toggles the current track; a new path starts fresh. A
 * finished track is handed to playCompletionCallBack, or restarted when none is set.
 */
public class MediaUtil {
    public static PlayCompletionCallBack playCompletionCallBack;
    private static MediaPlayer mediaPlayer;
    private static String currentPath;

    public interface PlayCompletionCallBack {
        void onResult(String path);
    }

    public static void play(String path) {
        if (mediaPlayer != null && path.equals(currentPath)) {
            // Also restarts a completed track from the beginning.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            } else {
                mediaPlayer.start();
            }
            return;
        }
        releaseMedia();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(com.blankj.utilcode.util.Utils.getApp(), Uri.parse(path));
            player.prepare();
        } catch (IOException e) {
            Log.e("MediaUtil", "play: " + path, e);
            player.release();
            return;
        }
        player.setOnCompletionListener(mp -> {
            if (playCompletionCallBack != null) {
                playCompletionCallBack.onResult(path);
            } else {
                mp.start();
            }
        });
        mediaPlayer = player;
        currentPath = path;
        player.start();
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public static void releaseMedia() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
