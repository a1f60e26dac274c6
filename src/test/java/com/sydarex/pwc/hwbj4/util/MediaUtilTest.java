/*
 * Robolectric tests of MediaUtil's static single-track player (toggling, switching tracks,
 * completion) and of LMediaPlayer. The shadow gives every source a 1000 ms track. The create
 * listener records each MediaPlayer in creation order, so state(i) reads the i-th one, and any
 * call in a forbidden state fails the test. Because MediaUtil keeps its player and callback in
 * static fields, tearDown releases the player and clears the callback so the next test starts
 * empty.
 */
package com.sydarex.pwc.hwbj4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaUtilTest {
    private static final String TRACK = "android.resource://com.sydarex.pwc.hwbj4/raw/music_0";
    private static final String OTHER = "android.resource://com.sydarex.pwc.hwbj4/raw/music_1";
    /**
     * Players in the order they were created: index 0 is the first.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        // MediaInfo(1000, 0) answers every source with a 1000 ms duration and no preparation
        // delay, so idling 1100 ms runs past the end of the track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> {
            // A call in a state that MediaPlayer forbids fails the test.
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            players.add(player);
        });
    }

    @After
    public void tearDown() {
        MediaUtil.releaseMedia();
        MediaUtil.playCompletionCallBack = null;
    }

    private State state(int player) {
        return shadowOf(players.get(player)).getState();
    }

    @Test
    public void playTogglesTheSameTrackAndStartsANewOne() {
        MediaUtil.play(TRACK);
        assertEquals(State.STARTED, state(0));
        // Playing the same path again pauses the player that is already there instead of creating
        // a new one; a third play resumes it.
        MediaUtil.play(TRACK);
        assertEquals(State.PAUSED, state(0));
        MediaUtil.play(TRACK);
        assertEquals(State.STARTED, state(0));

        // A different path ends the first player and starts a second one.
        MediaUtil.play(OTHER);
        assertEquals(State.END, state(0));
        assertEquals(State.STARTED, state(1));
    }

    @Test
    public void aFinishedTrackStartsAgain() {
        // The focus screen's callback plays the same path again.
        List<String> finished = new ArrayList<>();
        MediaUtil.playCompletionCallBack = path -> {
            finished.add(path);
            MediaUtil.play(path);
        };
        MediaUtil.play(TRACK);
        // 1100 ms passes the 1000 ms track once, so the completion callback fires once with the
        // track's path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(List.of(TRACK), finished);
        assertEquals(State.STARTED, state(0));

        // With the callback cleared, another full duration must leave player 0 started and must
        // create no second player.
        MediaUtil.playCompletionCallBack = null;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(State.STARTED, state(0));
        assertEquals(1, players.size());
    }

    @Test
    public void pauseAndReleaseAreSafeAnyTime() {
        // Before any play there is no player, so pause and release must do nothing. A call on a
        // wrong state would otherwise trip the ASSERT behaviour.
        MediaUtil.pause();
        MediaUtil.releaseMedia();
        MediaUtil.play(TRACK);
        MediaUtil.pause();
        MediaUtil.pause();
        // The second release must not touch the player that has already ended.
        MediaUtil.releaseMedia();
        MediaUtil.releaseMedia();
        assertEquals(State.END, state(0));
        // After a release the same track starts fresh rather than toggling.
        MediaUtil.play(TRACK);
        assertEquals(State.STARTED, state(1));
    }

    @Test
    public void lMediaPlayerPlaysWhenPreparedAndAfterStop() {
        // The one-element array lets the listener refer to the player it is passed to. A lambda
        // cannot read a local variable inside that variable's own initializer.
        LMediaPlayer[] player = new LMediaPlayer[1];
        player[0] = new LMediaPlayer(mp -> player[0].play());
        // Pause and stop before any URL must not fail.
        player[0].pause();
        player[0].stop();
        assertFalse(player[0].isPlaying());

        player[0].playUrl(TRACK);
        // Running the main looper delivers the prepared callback, which starts playback.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player[0].isPlaying());
        player[0].stop();
        assertFalse(player[0].isPlaying());
        // After stop, a new URL prepares and plays again.
        player[0].playUrl(OTHER);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player[0].isPlaying());
    }
}
