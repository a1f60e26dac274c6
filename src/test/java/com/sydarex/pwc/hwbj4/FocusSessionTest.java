/*
 * Drives MainActivity and PlantingActivity as a user would. Setup clears SPUtils, so each test is
 * a first start, opens home from the launcher intent and records each MediaPlayer created, so the
 * latest one can be checked. Helpers start a session from home, bring home back, tap views and
 * dialog views, read toasts and Glide requests, and read stored results and trees from Realm. Each
 * test walks one path through a session and checks screens, stored records and preferences: the
 * countdown, completion, a cancel inside the free window, a give-up after it, the punishment and
 * its lifting by video, music, rest and sharing.
 */
package com.sydarex.pwc.hwbj4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.itheima.wheelpicker.WheelPicker;
import com.sydarex.pwc.hwbj4.bean.FocusSettingBean;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.MediaUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.model.DownloadTask;
import app.model.TaskRule;
import io.realm.Realm;
import io.realm.RealmResults;

/**
 * The home screen and the focus session as a user runs them from the launcher. Timers run on
 * Robolectric's clock; stored times come from the wall clock.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusSessionTest {
    /**
     * Appending a track index gives the raw resource URI for that track.
     */
    private static final String TRACK = "android.resource://com.sydarex.pwc.hwbj4/raw/music_";
    private final List<MediaPlayer> players = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private ActivityController<MainActivity> homeController;
    private MainActivity home;

    @Before
    public void openHome() {
        SPUtils.getInstance().clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Records every MediaPlayer the app creates; player reads the latest one.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        homeController = Robolectric.buildActivity(MainActivity.class, launch).setup();
        screens.add(homeController);
        home = homeController.get();
        // Runs the main-looper work that setup queued before the test begins.
        pass(0);
    }

    @After
    public void closeScreens() {
        pass(0);
        // Every controller opened during the test is closed, home included, so no screen outlives
        // it.
        for (ActivityController<?> screen : screens) {
            screen.close();
        }
        screens.clear();
        MediaUtil.releaseMedia();
        // Clears the static completion callback so it does not carry into the next test.
        MediaUtil.playCompletionCallBack = null;
    }

    private static void pass(long seconds) {
        // idleFor moves Robolectric's clock on by the given seconds and runs each task due by
        // then; pass(0) runs only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private PlantingActivity startFocus() {
        click(home.tvStartFocus);
        Intent intent = shadowOf(home).getNextStartedActivity();
        // Home is paused and stopped, as when the session screen covers it.
        homeController.pause().stop();
        return open(intent);
    }

    private PlantingActivity open(Intent intent) {
        ActivityController<PlantingActivity> planting = Robolectric.buildActivity(PlantingActivity.class, intent).setup();
        screens.add(planting);
        pass(0);
        return planting.get();
    }

    private void backHome() {
        // Brings the stopped home back through restart, start and resume, then runs its queued
        // work.
        homeController.restart().start().resume();
        pass(0);
    }

    /** Gives up the running session after the free window; answers the confirm dialog. */
    private static void giveUp(PlantingActivity planting) {
        click(planting.tvCancelFocus);
        tap(R.id.tvEnsure);
    }

    private static void tap(int id) {
        click(dialogView(id));
    }

    /** A tap, then the frame after it (ButterKnife takes one click per frame). */
    private static void click(View view) {
        view.performClick();
        pass(0);
    }

    private static <V extends View> V dialogView(int id) {
        // Views are looked up in the most recently created dialog.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static String text(int id) {
        return ((TextView) dialogView(id)).getText().toString();
    }

    private static String toast() {
        // The toast's text sits in its view's standard message TextView.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String shown(ImageView view) {
        // The description of the Glide request on the view, which names the image model that tests
        // search for.
        return String.valueOf(new DrawableImageViewTarget(view).getRequest());
    }

    private static RealmResults<DownloadTask> results() {
        return Realm.getInstance(CommonUtil.getFocusResultRealmConfig()).where(DownloadTask.class).findAll();
    }

    private static String day(long millis) {
        // The same day pattern that the stored result's timeStr is compared with.
        return new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault()).format(new Date(millis));
    }

    private MediaPlayer player() {
        return players.get(players.size() - 1);
    }

    private boolean playing(int track) {
        MediaPlayer player = player();
        // A track counts as playing when the latest player is running and its source is the URI
        // for that track index.
        return player.isPlaying() && shadowOf(player).getDataSource()
                .equals(DataSource.toDataSource(home, Uri.parse(TRACK + track)));
    }

    /** Drags the wheel by the given rows and lets it settle. */
    private static void scroll(WheelPicker wheel, int rows) {
        // One wheel row is 40 scaled pixels; at a scaled density of 1, five rows drag from y 400
        // up to y 200.
        float row = 40 * wheel.getResources().getDisplayMetrics().scaledDensity;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 400 - rows * row, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, 10, 400 - rows * row, 0));
        // The second on the clock lets the wheel settle after the finger lifts.
        pass(1);
    }

    @Test
    public void firstStartShowsTheFreeTreeThePermissionBarAndExitsOnASecondBack() {
        // On a first start, home shows the free tree's image.
        assertTrue(shown(home.ivTreeType).contains("mipmap/ic_dialog_tree_5"));

        SPUtils.getInstance().put("openUseBar", true);
        homeController.pause().resume();
        // With only openUseBar on, the permission bar stays visible; once openWindowsBar is on
        // too, the next resume hides it.
        assertEquals(View.VISIBLE, home.clPermission.getVisibility());
        SPUtils.getInstance().put("openWindowsBar", true);
        homeController.pause().resume();
        assertEquals(View.GONE, home.clPermission.getVisibility());

        home.onBackPressed();
        pass(0);
        // The first back press only shows the exit toast; the second one finishes home.
        assertEquals(home.getString(R.string.toast_exist_app), toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void aSessionCountsDownAndGrowsTheTree() {
        PlantingActivity planting = startFocus();
        // With no tag chosen, the session shows the unset tag label.
        assertEquals("未设定", planting.tvTagName.getText().toString());
        assertTrue(shown(planting.ivTreeType).contains("tree_stage_0"));
        pass(60);
        // 60 s into a 25-minute session, the clock reads 23 or 24 minutes.
        assertTrue(planting.tvTime.getText().toString().matches("2[34]:\\d\\d"));
        // 33% of 25 minutes is 8:15 and 66% is 16:30; the screen's start took a few seconds.
        pass(7 * 60);
        // At 8:00 the tree is still at stage 0; twenty seconds later it is 8:20, past 8:15, and
        // the tree is at stage 1.
        assertTrue(shown(planting.ivTreeType).contains("tree_stage_0"));
        pass(20);
        assertTrue(shown(planting.ivTreeType).contains("tree_stage_1"));
        pass(8 * 60);
        // At 16:20 the tree is still at stage 1; at 16:40, past 16:30, it reaches stage 2.
        assertTrue(shown(planting.ivTreeType).contains("tree_stage_1"));
        pass(20);
        assertTrue(shown(planting.ivTreeType).contains("tree_stage_2"));
    }

    @Test
    public void aSessionOverAnHourCountsTheMinutesPastSixty() {
        FocusSettingBean setting = new FocusSettingBean();
        setting.setSelectedTree("榕树");
        setting.setTagName("学习");
        setting.setMusicName("雨声");
        setting.setFocusTime(90);
        PlantingActivity planting = open(new Intent(home, PlantingActivity.class).putExtra("focusSetting", setting));
        // A 90-minute session shows 89 and some seconds, so minutes run past 60 with no hour
        // field.
        assertTrue(planting.tvTime.getText().toString().matches("89:\\d\\d"));
        // The tag chosen in these settings picks the shape_bg_round_tag_1 background for the tag
        // color view.
        assertEquals(R.drawable.shape_bg_round_tag_1, shadowOf(planting.vTagColor.getBackground()).getCreatedFromResId());
    }

    @Test
    public void cancellingInTheFreeWindowStoresNothing() {
        PlantingActivity planting = startFocus();
        // Inside the free window, the cancel button's label begins with the cancel text and an
        // open parenthesis.
        assertTrue(planting.tvCancelFocus.getText().toString().startsWith("取消("));
        click(planting.tvCancelFocus);
        assertTrue(planting.isFinishing());
        // A cancel here stores no result and leaves both today's minutes and the todayTime
        // preference at zero.
        assertTrue(results().isEmpty());
        backHome();
        assertEquals("今日已专注0分钟", home.tvFocusTime.getText().toString());
        assertEquals(0, SPUtils.getInstance().getInt("todayTime"));
    }

    @Test
    public void aCompletedSessionPlantsTheTree() {
        PlantingActivity planting = startFocus();
        // Counts the players so far, so the success sound shows up as exactly one more player.
        int music = players.size();
        pass(25 * 60);
        // The completion dialog shows the planted tree's name and image.
        assertEquals("榕树", text(R.id.tvTreeName));
        assertEquals(R.mipmap.ic_dialog_tree_5, shadowOf(((ImageView) dialogView(R.id.ivTree)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, planting.clEndView.getVisibility());
        // The success sound.
        assertEquals(music + 1, players.size());
        assertTrue(player().isPlaying());

        assertEquals(1, results().size());
        DownloadTask result = results().get(0);
        // One successful record of 25 minutes, ending no earlier than it started, with timeStr set
        // to its start day.
        assertTrue(result.isSuccess());
        assertEquals(25, result.getDuration());
        assertTrue(result.getEndTime() >= result.getStartTime());
        assertEquals(day(result.getStartTime()), result.timeStr);
        TaskRule tree = Realm.getInstance(CommonUtil.getTreeRealmConfig()).where(TaskRule.class).equalTo("name", "榕树").findFirst();
        // The planted tree's completion count is now 1.
        assertEquals(1, tree.getCompleteCount());

        // The end view's back arrow closes the ended session and shows home, which is open below.
        click(planting.ivPageBack);
        assertTrue(planting.isFinishing());
        // No new screen is started; home was only stopped below, so backHome brings it back.
        assertNull(shadowOf(planting).getNextStartedActivity());
        backHome();
        assertEquals("今日已专注25分钟", home.tvFocusTime.getText().toString());
        // Home shows 25 minutes focused today and resets its timer to 25:00.
        assertEquals("25:00", home.tvTime.getText().toString());
    }

    @Test
    public void inVibrationModeACompletedSessionVibrates() {
        // With voice_mode_type set to 1, completion vibrates for 1000 ms and creates no new
        // player.
        SPUtils.getInstance().put("voice_mode_type", 1);
        PlantingActivity planting = startFocus();
        int music = players.size();
        pass(25 * 60);
        assertEquals(View.VISIBLE, planting.clEndView.getVisibility());
        assertEquals(music, players.size());
        assertEquals(1000, shadowOf(home.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void givingUpAfterTheWindowKillsTheTreeAndTheFirstTimeComforts() {
        PlantingActivity planting = startFocus();
        pass(3 * 60);
        click(planting.tvCancelFocus);
        // After the free window, cancel asks for confirmation in a dialog with both a cancel and a
        // confirm button.
        assertNotNull(dialogView(R.id.tvCancel));
        tap(R.id.tvEnsure);

        assertEquals(1, results().size());
        DownloadTask result = results().get(0);
        assertFalse(result.isSuccess());
        // A failed record stores the 3 minutes actually spent.
        assertEquals(3, result.getDuration());
        assertTrue(result.getEndTime() >= result.getStartTime());
        assertEquals(day(result.getStartTime()), result.timeStr);
        // The session screen shows the dead tree and the fail tip.
        assertEquals(R.mipmap.ic_tree_dead, shadowOf(planting.ivTreeType.getDrawable()).getCreatedFromResId());
        assertEquals(planting.getString(R.string.fail_tip), planting.tvFocusTip.getText().toString());
        assertNotNull(dialogView(R.id.tvOK));
        // The first give-up shows a comfort dialog with an OK button and sets no punishment.
        assertFalse(SPUtils.getInstance().getBoolean("havePunishment"));

        backHome();
        assertEquals("今日已专注3分钟", home.tvFocusTime.getText().toString());
        // Failed minutes still count toward today's total, and home's timer is back at 25:00.
        assertEquals("25:00", home.tvTime.getText().toString());
    }

    /** Gives up one session (the comfort dialog), then starts the next and passes its window. */
    private PlantingActivity secondSessionAfterAGiveUp() {
        PlantingActivity first = startFocus();
        pass(10);
        giveUp(first);
        // OK closes the comfort dialog before going home.
        tap(R.id.tvOK);
        backHome();
        PlantingActivity second = startFocus();
        pass(10);
        return second;
    }

    @Test
    public void aLaterGiveUpPunishesAndHomeWaitsForAVideo() {
        PlantingActivity planting = secondSessionAfterAGiveUp();
        giveUp(planting);
        // A second give-up sets havePunishment.
        assertTrue(SPUtils.getInstance().getBoolean("havePunishment"));
        Dialog fail = ShadowDialog.getLatestDialog();
        // The VIP button opens a dialog with the remove-ad view; closing that dialog and then the
        // fail dialog finishes the session screen.
        tap(R.id.tvBuyVip);
        assertNotNull(dialogView(R.id.rtl_remove_ad));
        tap(R.id.iv_close);
        click(fail.findViewById(R.id.ivDismiss));
        assertTrue(planting.isFinishing());

        backHome();
        // While the punishment is set, home shows one dialog, and shows it again after being
        // stopped and brought back.
        assertEquals(1, homeDialogsShowing());
        homeController.pause().stop();
        backHome();
        assertEquals(1, homeDialogsShowing());
        // Watching a video clears both the punishment and the dialog, and home shows no dialog
        // when it returns.
        tap(R.id.lnWatchVideo);
        assertFalse(SPUtils.getInstance().getBoolean("havePunishment"));
        assertEquals(0, homeDialogsShowing());
        homeController.pause().stop();
        backHome();
        assertEquals(0, homeDialogsShowing());
    }

    private int homeDialogsShowing() {
        int showing = 0;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Counts only the dialogs created with home as their base context that are still
            // showing.
            if (((ContextWrapper) dialog.getContext()).getBaseContext() == home && dialog.isShowing()) {
                showing++;
            }
        }
        return showing;
    }

    @Test
    public void aVideoOnTheFailDialogLiftsThePunishment() {
        PlantingActivity planting = secondSessionAfterAGiveUp();
        giveUp(planting);
        Dialog fail = ShadowDialog.getLatestDialog();
        // A video on the fail dialog closes it and lifts the punishment, but leaves the session
        // screen open.
        tap(R.id.lnWatchVideo);
        assertFalse(fail.isShowing());
        assertFalse(SPUtils.getInstance().getBoolean("havePunishment"));
        assertFalse(planting.isFinishing());
    }

    @Test
    public void theSettingsTrackPlaysAndTheTapToggles() {
        PlantingActivity planting = startFocus();
        // Track 0 plays when the session opens and the player icon animates; each tap toggles both
        // playback and the animation.
        assertTrue(playing(0));
        assertNotNull(planting.ivPlayer.getAnimation());
        click(planting.ivPlayer);
        assertFalse(player().isPlaying());
        assertNull(planting.ivPlayer.getAnimation());
        click(planting.ivPlayer);
        assertTrue(playing(0));
        assertNotNull(planting.ivPlayer.getAnimation());

        // Only the free track is unlocked: the wheel holds that one, which plays on.
        planting.ivPlayer.performLongClick();
        // Confirming after a five-row drag leaves track 0 playing with its animation.
        scroll(dialogView(R.id.wpMusic), 5);
        tap(R.id.tvEnsure);
        assertTrue(playing(0));
        assertNotNull(planting.ivPlayer.getAnimation());
    }

    @Test
    public void aVipPicksAnyTrackFromThePicker() {
        // With isVip set, every track can be selected.
        SPUtils.getInstance().put("isVip", true);
        FocusSettingBean setting = new FocusSettingBean();
        setting.setSelectedTree("榕树");
        setting.setTagName("学习");
        setting.setMusicName("森林");
        setting.setFocusTime(25);
        PlantingActivity planting = open(new Intent(home, PlantingActivity.class).putExtra("focusSetting", setting));
        // The music named in these settings plays as track 2.
        assertTrue(playing(2));
        planting.ivPlayer.performLongClick();
        // Confirming without a drag keeps track 2; a ten-row drag then lands on track 12, that is
        // 2 plus 10.
        tap(R.id.tvEnsure);
        assertTrue(playing(2));
        planting.ivPlayer.performLongClick();
        scroll(dialogView(R.id.wpMusic), 10);
        tap(R.id.tvEnsure);
        assertTrue(playing(12));
    }

    @Test
    public void aRestCountsDownOnTheEndViewAndAtHome() {
        PlantingActivity planting = startFocus();
        pass(25 * 60);
        // OK closes the success dialog; the rest button then asks for confirmation.
        tap(R.id.tvOK);
        click(planting.flRest);
        tap(R.id.tvEnsure);
        assertEquals(View.VISIBLE, planting.tvRest.getVisibility());
        // A rest starts at 10:00 on the end view and reads 09:00 a minute later.
        assertEquals("10:00", planting.tvRestTime.getText().toString());
        pass(60);
        assertEquals("09:00", planting.tvRestTime.getText().toString());

        backHome();
        // Home shows the rest label with the same 09:00; nine more minutes end the rest and bring
        // back today's 25 minutes.
        assertEquals(home.getString(R.string.left_rest), home.tvFocusTime.getText().toString());
        assertEquals("09:00", home.tvRestTime.getText().toString());
        pass(9 * 60);
        assertEquals(View.GONE, home.tvRestTime.getVisibility());
        assertEquals("今日已专注25分钟", home.tvFocusTime.getText().toString());
    }

    @Test
    public void aRestResumedAtHomeEndsWithTheNextSession() {
        PlantingActivity planting = startFocus();
        pass(10);
        giveUp(planting);
        tap(R.id.tvOK);
        // A rest can also start from the end view after a give-up.
        click(planting.flRest);
        tap(R.id.tvEnsure);
        backHome();
        homeController.pause().stop();
        // Stopping and reopening home resumes the rest there.
        backHome();
        startFocus();
        pass(1);
        // Starting the next session ends the rest, so home hides its rest time.
        assertEquals(View.GONE, home.tvRestTime.getVisibility());
    }

    @Test
    public void shareAsksForStorageThenSavesAndShares() {
        PlantingActivity planting = startFocus();
        pass(25 * 60);
        tap(R.id.tvOK);
        click(planting.flShare);
        // The share dialog shows today's 25 minutes and the tree name.
        assertEquals("今日已专注25分钟", text(R.id.tvFocusTime));
        assertEquals("榕树", text(R.id.tvTreeName));
        Dialog share = ShadowDialog.getLatestDialog();
        // The album: the first two images the app inserts.
        ByteArrayOutputStream saved = new ByteArrayOutputStream(), shared = new ByteArrayOutputStream();
        shadowOf(planting.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), saved);
        // The content resolver writes the first inserted image into saved and the second into
        // shared.
        shadowOf(planting.getContentResolver()).registerOutputStream(Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2"), shared);
        tap(R.id.tvSave);
        tap(R.id.tvKnow);
        // Saving asks for storage first: tvKnow on the notice requests the write permission.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(planting).getLastRequestedPermission().requestedPermissions[0]);
        // Drops the activity started alongside the request, so the later read finds the chooser.
        shadowOf(planting).getNextStartedActivity();
        shadowOf(planting.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        planting.onRequestPermissionsResult(1011, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once the grant arrives with request code 1011, the image is saved.
        assertTrue(saved.size() > 0);

        click(share.findViewById(R.id.tvShare));
        Intent chooser = shadowOf(planting).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The chooser wraps an ACTION_SEND whose stream is the second inserted image, and that
        // image received data.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/2", String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)));
        assertTrue(shared.size() > 0);
    }

    @Test
    public void aSharedGiveUpShowsTheNotFinishedTip() {
        PlantingActivity planting = startFocus();
        pass(10);
        giveUp(planting);
        tap(R.id.tvOK);
        click(planting.flShare);
        // Sharing a session that was given up shows share_fail_tip where the focus time would be.
        assertEquals(planting.getString(R.string.share_fail_tip), text(R.id.tvFocusTime));
    }
}
