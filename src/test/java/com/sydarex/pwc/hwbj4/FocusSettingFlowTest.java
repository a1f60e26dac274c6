/*
 * Robolectric tests that start MainActivity from its launch intent, open FocusSettingActivity by
 * tapping the home time frame, then drive the settings page, tag list, tree cards, music dialog
 * and group tab through their views. Each test checks the outcome against view text and
 * visibility, the started intents with their FocusSettingBean extra, and the tree, music and
 * focus-setting Realm stores. The fields home, settings and page are shared by the helpers, and
 * settings and page are only set after openSettings or the manual start in the achievements test,
 * so helpers reading them must run after that. List helpers scroll a RecyclerView and idle the
 * main looper first, because a row only has a view holder once it has been laid out.
 */
package com.sydarex.pwc.hwbj4;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.sydarex.pwc.hwbj4.bean.FocusSettingBean;
import com.sydarex.pwc.hwbj4.fragment.PlantSettingFragment;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.yanzhenjie.recyclerview.SwipeMenuLayout;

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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.model.TaskOptions;
import app.model.TaskRule;
import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * [C2] The focus settings screen and the saved groups, opened from the home screen's time frame as a
 * user does, driven through its views, and read back from its views and the store.
 */
@RunWith(RobolectricTestRunner.class)
public class FocusSettingFlowTest {
    /**
     * Base URI of the bundled tracks; source appends a track number to it so that a test can
     * compare it with what the player was given.
     */
    private static final String RES = "android.resource://com.sydarex.pwc.hwbj4/raw/music_";
    /**
     * Every data source the shadow media player asked about, in order, so the last entry is the
     * most recently prepared track; JUnit makes a new test instance for each test, so the list
     * starts empty.
     */
    private final List<DataSource> played = new ArrayList<>();
    /**
     * Kept as a controller, not an activity, so that tests can pause, stop and restart the home
     * screen around the other screens.
     */
    private ActivityController<MainActivity> home;
    private FocusSettingActivity settings;
    private View page;

    @Before
    public void setUp() {
        // The app's preferences object outlives a test (another may have left a VIP behind):
        // start as a fresh install.
        SPUtils.getInstance().clear();
        // Gives every source a 60000 ms duration and no preparation delay, so a preview can start
        // at once, and records the source on the way.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        // The package manager's launch intent starts MainActivity the way the launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // setup runs create, start, resume and makes the activity visible before any test clicks.
        home = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
    }

    @After
    public void tearDown() {
        // Clicks are debounced until the main looper runs again, and the top-activity checks of
        // the screens outlive a test: let both settle and leave no screen open.
        idle();
        ActivityUtils.finishAllActivities();
        idle();
    }

    // 1. The screen opens on the current setting.
    @Test
    public void opensOnTheCurrentSetting() {
        openSettings();
        assertEquals("25", text(R.id.tvTime));
        assertEquals("雨声", text(R.id.tvMusicChoose));
        RecyclerView tags = page.findViewById(R.id.rvTagItem);
        // Nine tags in all, and on a fresh install only the first one is marked.
        assertEquals(9, tags.getAdapter().getItemCount());
        assertTrue(tagMarked(0));
        assertFalse(tagMarked(1));
        assertEquals("榕树", treeName(0));
        // On a fresh install only the first tree is open: it has neither mask nor lock, while the
        // second tree shows both.
        assertEquals(View.GONE, card(0).findViewById(R.id.viewMast).getVisibility());
        assertEquals(View.GONE, card(0).findViewById(R.id.ivLock).getVisibility());
        assertEquals(View.VISIBLE, card(1).findViewById(R.id.viewMast).getVisibility());
        assertEquals(View.VISIBLE, card(1).findViewById(R.id.ivLock).getVisibility());
        // The picker stands on 25: one cell to the right is 30.
        dragPicker(1);
        assertEquals("30", text(R.id.tvTime));
    }

    // 2. Time, tag, tree and music chosen, then plant: the session and then home run with them.
    @Test
    public void plantsWithTheChosenSettingAndHomeShowsIt() {
        // A tree and a track unlocked earlier, as the shop does.
        Realm trees = Realm.getInstance(CommonUtil.getTreeRealmConfig());
        // The unlock is written to the store before the screen opens, so the page reads the tree
        // as free; findFirst is expected to find the seeded tree.
        trees.executeTransaction(r -> r.where(TaskRule.class).equalTo("name", "雪松").findFirst().setLocked(false));
        Realm music = Realm.getInstance(CommonUtil.getMusicRealmConfig());
        music.executeTransaction(r -> r.where(TaskOptions.class).equalTo("name", "溪流").findFirst().setLocked(false));
        openSettings();
        // Two cells right of 25 is 35 minutes (25 + 2 × 5), which the planting intent carries
        // below.
        dragPicker(2);
        clickTag(2);
        assertTrue(tagMarked(2));
        assertFalse(tagMarked(0));
        // Once 雪松 is unlocked it is listed at position 1, right after the first tree.
        assertEquals("雪松", treeName(1));
        card(1).performClick();
        idle();
        assertEquals(View.GONE, card(1).findViewById(R.id.viewMast).getVisibility());
        page.findViewById(R.id.clMusic).performClick();
        idle();
        // Page 3 of the banner holds 溪流; because that track was unlocked in the store, the button
        // chooses it at once.
        swipeMusic(3);
        dialogView(R.id.lnUnlockMusic).performClick();
        idle();
        assertEquals("溪流", text(R.id.tvMusicChoose));

        // The plant button starts PlantingActivity and passes the whole choice as the focusSetting
        // parcelable.
        page.findViewById(R.id.tvPlant).performClick();
        Intent planting = shadowOf(settings).getNextStartedActivity();
        assertEquals(PlantingActivity.class.getName(), planting.getComponent().getClassName());
        FocusSettingBean chosen = planting.getParcelableExtra("focusSetting");
        assertEquals("雪松", chosen.getTreeName());
        assertEquals("运动", chosen.getTagName());
        assertEquals("溪流", chosen.getMusicName());
        assertEquals(35, chosen.getSettingTime());

        ActivityController<PlantingActivity> session = Robolectric.buildActivity(PlantingActivity.class, planting).setup();
        // The clock moves 36 minutes, one more than the 35-minute session, so the session's timer
        // can run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(36));
        // The session is torn down and settings finished; home was paused and stopped by
        // openSettings, so it comes back through restart, start and resume and reads the saved
        // setting again.
        session.pause().stop().destroy();
        settings.finish();
        home.restart().start().resume();
        idle();
        // Home shows the planted time as minutes and seconds.
        assertEquals("35:00", ((TextView) home.get().findViewById(R.id.tvTime)).getText().toString());
        assertEquals("运动", ((TextView) home.get().findViewById(R.id.tvTagName)).getText().toString());
        // The screen opens again on the planted choice.
        openSettings();
        assertEquals("35", text(R.id.tvTime));
        assertEquals("溪流", text(R.id.tvMusicChoose));
        assertTrue(tagMarked(2));
        assertEquals(View.GONE, card(1).findViewById(R.id.viewMast).getVisibility());
    }

    // 3. A locked tree unlocks through the tree banner and a reward ad, and is then the choice.
    @Test
    public void unlocksALockedTree() {
        openSettings();
        // While locked, 蘑菇 is listed at position 3.
        assertEquals("蘑菇", treeName(3));
        card(3).performClick();
        idle();
        // Tapping a locked card opens the tree dialog with its unlock label.
        assertEquals("解锁", ((TextView) dialogView(R.id.tvUnlockTree)).getText().toString());
        dialogView(R.id.lnUnlockTree).performClick();
        idle();
        Realm trees = Realm.getInstance(CommonUtil.getTreeRealmConfig());
        // After the unlock the store holds 蘑菇 as unlocked, and the list moves it to position 1
        // with no mask or lock.
        assertFalse(trees.where(TaskRule.class).equalTo("name", "蘑菇").findFirst().isLocked());
        assertEquals("蘑菇", treeName(1));
        assertEquals(View.GONE, card(1).findViewById(R.id.viewMast).getVisibility());
        assertEquals(View.GONE, card(1).findViewById(R.id.ivLock).getVisibility());
        page.findViewById(R.id.tvPlant).performClick();
        FocusSettingBean chosen = shadowOf(settings).getNextStartedActivity().getParcelableExtra("focusSetting");
        assertEquals("蘑菇", chosen.getTreeName());
    }

    // 4. The music dialog: preview follows the page, a locked track unlocks, closing stops it.
    @Test
    public void musicDialogPreviewsUnlocksAndChooses() {
        openSettings();
        // The fragment is kept so that its player can be read directly.
        PlantSettingFragment fragment = (PlantSettingFragment) settings.fragments.get(0);
        page.findViewById(R.id.clMusic).performClick();
        idle();
        // The music dialog does its setup after a delay, so the clock moves 600 ms before the play
        // button is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.VISIBLE, dialogView(R.id.ivPlay).getVisibility());
        // A free track shows the choose label.
        assertEquals("选择", ((TextView) dialogView(R.id.tvUnlockMusic)).getText().toString());
        dialogView(R.id.ivPlay).performClick();
        idle();
        assertTrue(fragment.mediaPlayer.isPlaying());
        // Page 0 plays track 0 of the raw resources.
        assertEquals(source(0), played.get(played.size() - 1));
        swipeMusic(1);
        // Page 1 is locked: its button reads unlock and the ad icon shows.
        assertEquals("解锁", ((TextView) dialogView(R.id.tvUnlockMusic)).getText().toString());
        assertEquals(View.VISIBLE, dialogView(R.id.ivAd).getVisibility());
        // With no click, the preview moves to page 1's track once the page change settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(fragment.mediaPlayer.isPlaying());
        assertEquals(source(1), played.get(played.size() - 1));

        // Unlocking a locked track closes the dialog, stops the preview, makes the track the
        // choice and writes the unlock to the store.
        dialogView(R.id.lnUnlockMusic).performClick();
        idle();
        assertNull(dialogView(R.id.lnUnlockMusic));
        assertFalse(fragment.mediaPlayer.isPlaying());
        assertEquals("海浪", text(R.id.tvMusicChoose));
        Realm music = Realm.getInstance(CommonUtil.getMusicRealmConfig());
        assertFalse(music.where(TaskOptions.class).equalTo("name", "海浪").findFirst().isLocked());

        // A free track becomes the choice at once.
        page.findViewById(R.id.clMusic).performClick();
        idle();
        swipeMusic(0);
        // Page 0 is free, so the same button chooses it without an unlock step.
        dialogView(R.id.lnUnlockMusic).performClick();
        idle();
        assertEquals("雨声", text(R.id.tvMusicChoose));
    }

    // 5. Add as group: the trial flow for a non-VIP, at once for a VIP, a duplicate refused.
    @Test
    public void addsTheChoiceAsAGroup() {
        openSettings();
        // Closing the buy-VIP dialog saves nothing.
        page.findViewById(R.id.clAddGroup).performClick();
        idle();
        // The close button of the dialog that the first tap opens.
        dialogView(R.id.iv_close).performClick();
        idle();
        assertEquals(0, groupsStored());
        page.findViewById(R.id.clAddGroup).performClick();
        idle();
        // The second attempt goes through the three dialog steps in turn, each one shown only
        // after the one before it is clicked.
        dialogView(R.id.rtl_remove_ad).performClick();
        idle();
        dialogView(R.id.rtl_start).performClick();
        idle();
        dialogView(R.id.tvUseNow).performClick();
        idle();
        // After a save the screen moves to the group tab, and the empty label is hidden.
        assertEquals(1, settings.viewPager.getCurrentItem());
        assertEquals(View.GONE, settings.fragments.get(1).getView().findViewById(R.id.tvGroupEmpty).getVisibility());
        assertEquals(1, groupsStored());
        assertEquals("25", groupText(0, R.id.tvTime));

        // Now a VIP (the trial): the same choice again is refused, another one saved at once.
        settings.switchTab(0);
        page.findViewById(R.id.clAddGroup).performClick();
        idle();
        // The same time, tag, tree and music as a stored group is refused with a toast, and
        // nothing new is stored.
        assertEquals("该专注组合已存在", toast());
        assertEquals(1, groupsStored());
        // Tag 4 makes the choice different, so it is saved straight away, with no dialogs.
        clickTag(4);
        page.findViewById(R.id.clAddGroup).performClick();
        idle();
        assertEquals(2, groupsStored());
        assertEquals(1, settings.viewPager.getCurrentItem());
        // Newest first: the new group with tag 4 is on top, and the first group, saved with the
        // default tag 0, is now second.
        assertEquals("娱乐", groupText(0, R.id.tvTagName));
        assertEquals("未设定", groupText(1, R.id.tvTagName));
        // Each refresh keeps the spacing under a row.
        RecyclerView list = settings.fragments.get(1).getView().findViewById(R.id.rvGroupItem);
        // Twenty pixels means the list holds one spacing decoration; if a refresh added another,
        // this would read 40.
        assertEquals(20, list.getLayoutManager().getBottomDecorationHeight(groupRow(0)));
    }

    // 6. The group tab: newest first, a tap plants it, a swipe deletes it, the empty label returns.
    @Test
    public void groupTabPlantsAndDeletes() {
        Realm store = Realm.getInstance(CommonUtil.getFocusSettingRealmConfig());
        // Groups are written straight to the store before the screen opens; the 60-minute group is
        // written last.
        storeGroup(store, "榕树", "学习", 40);
        storeGroup(store, "榕树", "工作", 60);
        openSettings();
        // The group tab header switches the pager to the second fragment.
        settings.findViewById(R.id.tvGroupPage).performClick();
        idle();
        View groups = settings.fragments.get(1).getView();
        assertEquals(View.GONE, groups.findViewById(R.id.tvGroupEmpty).getVisibility());
        // The group stored last is listed first.
        assertEquals("工作", groupText(0, R.id.tvTagName));
        assertEquals("学习", groupText(1, R.id.tvTagName));

        // A row's plant button starts a session with that row's stored values, not the settings
        // page's choice.
        groupRow(1).findViewById(R.id.tvPlant).performClick();
        FocusSettingBean started = shadowOf(settings).getNextStartedActivity().getParcelableExtra("focusSetting");
        assertEquals("学习", started.getTagName());
        assertEquals(40, started.getSettingTime());

        // Each delete removes the row from both the store and the list; the empty label only comes
        // back when no group is left.
        deleteRow(0);
        assertEquals(1, groupsStored());
        assertEquals("学习", groupText(0, R.id.tvTagName));
        assertEquals(View.GONE, groups.findViewById(R.id.tvGroupEmpty).getVisibility());
        deleteRow(0);
        assertEquals(0, groupsStored());
        assertEquals(View.VISIBLE, groups.findViewById(R.id.tvGroupEmpty).getVisibility());
    }

    // 7. From the achievements with a tree position: that tree is selected, once.
    @Test
    public void arrivingFromTheAchievementsSelectsTheTree() {
        Realm trees = Realm.getInstance(CommonUtil.getTreeRealmConfig());
        trees.executeTransaction(r -> r.where(TaskRule.class).equalTo("name", "雪松").findFirst().setLocked(false));
        StatisticsActivity statistics = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        idle();
        // The second statistics fragment holds the achievements list.
        RecyclerView achievements = statistics.fragments.get(1).getView().findViewById(R.id.rvAchievementItem);
        // The tree's index among all stored trees is used as its row in the achievements list.
        int pos = trees.where(TaskRule.class).findAll().indexOf(trees.where(TaskRule.class).equalTo("name", "雪松").findFirst());
        achievements.scrollToPosition(pos);
        idle();
        achievements.findViewHolderForAdapterPosition(pos).itemView.findViewById(R.id.clCardView).performClick();
        idle();
        // The achievement dialog's open button starts FocusSettingActivity; the intent it starts
        // is used to build the settings screen by hand.
        dialogView(R.id.tvOpen).performClick();
        ActivityController<FocusSettingActivity> controller = Robolectric.buildActivity(FocusSettingActivity.class,
                shadowOf(statistics).getNextStartedActivity()).setup();
        settings = controller.get();
        page = settings.fragments.get(0).getView();
        idle();
        // The tree passed from the achievements is already selected at position 1.
        assertEquals("雪松", treeName(1));
        assertEquals(View.GONE, card(1).findViewById(R.id.viewMast).getVisibility());
        page.findViewById(R.id.tvPlant).performClick();
        idle();
        FocusSettingBean chosen = shadowOf(settings).getNextStartedActivity().getParcelableExtra("focusSetting");
        assertEquals("雪松", chosen.getTreeName());
        // Once: another choice stays when the screen comes back.
        card(0).performClick();
        // Pausing and resuming runs the screen's resume logic again; card 0 stays chosen, which
        // shows the passed tree was applied only once.
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, card(0).findViewById(R.id.viewMast).getVisibility());
        assertEquals(View.VISIBLE, card(1).findViewById(R.id.viewMast).getVisibility());
    }

    private void openSettings() {
        // The time frame tap must start FocusSettingActivity, which the assertion checks before
        // the screen is built from that same intent.
        home.get().findViewById(R.id.ivTimeFrame).performClick();
        Intent open = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(FocusSettingActivity.class.getName(), open.getComponent().getClassName());
        // Home is paused and stopped as in a real screen switch, which lets a later restart
        // refresh it.
        home.pause().stop();
        settings = Robolectric.buildActivity(FocusSettingActivity.class, open).setup().get();
        idle();
        page = settings.fragments.get(0).getView();
    }

    private static void idle() {
        // Runs the main looper tasks that are due now without moving the clock; delayed work needs
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private View row(int list, int position) {
        RecyclerView recycler = page.findViewById(list);
        // Scrolling first binds the row, because findViewHolderForAdapterPosition returns null for
        // a row that has not been laid out.
        recycler.scrollToPosition(position);
        idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private View card(int position) {
        return row(R.id.rvTreeItem, position).findViewById(R.id.clCardView);
    }

    private String treeName(int position) {
        return ((TextView) card(position).findViewById(R.id.tvTreeName)).getText().toString();
    }

    private void clickTag(int position) {
        row(R.id.rvTagItem, position).findViewById(R.id.clTagView).performClick();
        idle();
    }

    private boolean tagMarked(int position) {
        TextView name = row(R.id.rvTagItem, position).findViewById(R.id.tvTagName);
        // A marked tag draws its name in color_000000_100, so a tag counts as marked when its text
        // colour matches that resource.
        return name.getCurrentTextColor() == settings.getColor(R.color.color_000000_100);
    }

    private View groupRow(int position) {
        RecyclerView recycler = settings.fragments.get(1).getView().findViewById(R.id.rvGroupItem);
        recycler.scrollToPosition(position);
        idle();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private String groupText(int position, int id) {
        return ((TextView) groupRow(position).findViewById(id)).getText().toString();
    }

    private void deleteRow(int position) {
        // Each row of the group list is itself a SwipeMenuLayout.
        SwipeMenuLayout swiped = (SwipeMenuLayout) groupRow(position);
        swiped.smoothOpenRightMenu();
        idle();
        // The first child of the right swipe menu is the delete button that the tap hits.
        ViewGroup menu = swiped.findViewById(com.yanzhenjie.recyclerview.x.R.id.swipe_right);
        ((ViewGroup) menu).getChildAt(0).performClick();
        idle();
    }

    private long groupsStored() {
        // Only entries flagged isMyGroup count as saved groups.
        return Realm.getInstance(CommonUtil.getFocusSettingRealmConfig()).where(FocusSettingBean.class)
                .equalTo("isMyGroup", true).findAll().size();
    }

    private static void storeGroup(Realm store, String tree, String tag, long minutes) {
        store.executeTransaction(r -> {
            FocusSettingBean group = r.createObject(FocusSettingBean.class);
            group.setTreeName(tree);
            group.setTagName(tag);
            // Every group stored here uses the same track.
            group.setMusicName("雨声");
            group.setSettingTime(minutes);
            group.setMyGroup(true);
        });
    }

    /* Drags the time picker by whole cells, slowly, so it settles where the finger stops. */
    private void dragPicker(int cells) {
        View picker = page.findViewById(R.id.pickerTime);
        // Five cells fill the picker's width: at 1000 px wide a cell is 200 px, the drag starts at
        // 500 and, for one cell, ends at 300; moving left raises the time by 5 minutes a cell.
        float cell = picker.getWidth() / 5f;
        float x = picker.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // The move and the lift are each a second apart, so the velocity stays low and the picker
        // does not fling past the finger.
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x - cells * cell, 10, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, x - cells * cell, 10, 0));
        idle();
    }

    /* Turns the music banner to a page and lets the dialog follow it. */
    private void swipeMusic(int position) {
        // The banner's first child is its ViewPager.
        ViewGroup banner = (ViewGroup) dialogView(R.id.bannerMusic);
        ((ViewPager) banner.getChildAt(0)).setCurrentItem(position);
        // 600 ms lets the delayed page-change work of the dialog run, such as the preview switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private DataSource source(int track) {
        // The track number matches the banner page, as in the music dialog test.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(RES + track));
    }

    /* The text of the newest toast; the app's toasts carry their text in their own view. */
    private static String toast() {
        // The text is read from the toast's own view, under android.R.id.message.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }

    /* The view with this id in the newest dialog window still showing, or null. */
    private static View dialogView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // The loop goes from the newest dialog back; the isShowing check skips dialogs that were
        // shown earlier and have since closed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        return null;
    }
}
