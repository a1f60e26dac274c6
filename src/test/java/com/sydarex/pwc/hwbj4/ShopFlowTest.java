/*
 * Reaches the shop through home and settings, then checks its tabs, unlocking trees and music
 * through ads, the music preview player, the VIP trial and its seven-day expiry, and the AdUtil
 * calls. Each test starts with SPUtils cleared. openShop stores the settings screen in a field, so
 * VIP changes can be checked there too. Where a test instruments the ad library's package, a
 * shadow replaces one static call. ShadowSilentAds never delivers a reward video, and
 * ShadowFullScreenAds counts full-screen requests and closes each one. Its static counter is
 * shared with LaunchTest. Helpers click without pressing and run only main-looper tasks already
 * due, so tests that need time to pass advance the clock explicitly.
 */
package com.sydarex.pwc.hwbj4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.SPUtils;
import com.sydarex.pwc.hwbj4.util.AdConfig;
import com.sydarex.pwc.hwbj4.util.AdUtil;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.LMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.model.TaskOptions;
import app.model.TaskRule;
import io.realm.Realm;

/** [C5]: the shop, the VIP trial and the ad calls, each run as a user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class ShopFlowTest {
    /**
     * Set by openShop; kept so a test can check the settings screen's buy-VIP entry after a VIP
     * change.
     */
    private SettingActivity setting;

    /** SPUtils keeps its preferences across tests in one JVM; each test here starts as a fresh install. */
    @Before
    public void freshInstall() {
        SPUtils.getInstance().clear();
    }

    private static void idle() {
        // Runs tasks already due without moving the looper clock; delayed work needs idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        idle();
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    private static MainActivity home(Intent intent) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle();
        return home;
    }

    private static Intent launcher() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Home, then settings, then the shop, as a user gets there. */
    private ActivityController<ShopActivity> openShop() {
        MainActivity home = home(launcher());
        click(home.ivSetting);
        // getNextStartedActivity pops the intent the tap started, so each screen is built from
        // what the previous one really sent.
        setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        click(setting.ivShop);
        ActivityController<ShopActivity> shop = Robolectric.buildActivity(ShopActivity.class, shadowOf(setting).getNextStartedActivity()).setup();
        idle();
        return shop;
    }

    private static View card(RecyclerView list, int position) {
        // Scrolling and idling lay out the row; findViewHolderForAdapterPosition returns null for
        // a row that is not laid out.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A card's name, with the ad mark drawn before it on a locked item. */
    private static TextView name(RecyclerView list, int position, int nameId) {
        return card(list, position).findViewById(nameId);
    }

    private static boolean marked(TextView name) {
        // Index 0 of the relative compound drawables is the start drawable; a non-null one is the
        // ad mark.
        return name.getCompoundDrawablesRelative()[0] != null;
    }

    private static RecyclerView musicList(ShopActivity shop) {
        return shop.musicFragment.getView().findViewById(R.id.rvMusicShopItem);
    }

    private static void assertTab(TextView tab, boolean selected) {
        // A selected tab is black and bold; an unselected one is white and not bold.
        int colour = ContextCompat.getColor(tab.getContext(), selected ? R.color.color_000000_100 : R.color.color_ffffff_100);
        assertEquals(colour, tab.getCurrentTextColor());
        assertEquals(selected, tab.getTypeface() != null && (tab.getTypeface().getStyle() & Typeface.BOLD) != 0);
    }

    @Test
    public void theShopOpensOnTreesAndTheTabsFollowTapsAndSwipes() {
        ShopActivity shop = openShop().get();
        assertEquals(0, shop.viewPager.getCurrentItem());
        assertTab(shop.tvTreePage, true);
        assertTab(shop.tvMusicPage, false);
        RecyclerView trees = shop.treeFragment.rvTreeShopItem;
        assertEquals(getString(R.string.free_tree_name), name(trees, 0, R.id.tvTreeNameBottom).getText().toString());
        // The free tree has no mark, and the next one is locked and marked.
        assertFalse(marked(name(trees, 0, R.id.tvTreeNameBottom)));
        assertTrue(marked(name(trees, 1, R.id.tvTreeNameBottom)));

        click(shop.tvMusicPage);
        assertEquals(1, shop.viewPager.getCurrentItem());
        assertTab(shop.tvTreePage, false);
        assertTab(shop.tvMusicPage, true);
        assertEquals(getString(R.string.test_music_name), name(musicList(shop), 0, R.id.tvMusicName).getText().toString());
        assertFalse(marked(name(musicList(shop), 0, R.id.tvMusicName)));
        assertTrue(marked(name(musicList(shop), 1, R.id.tvMusicName)));

        // A swipe settles the pager on the page, which reports it as a tap does.
        shop.viewPager.setCurrentItem(0, true);
        idle();
        assertTab(shop.tvTreePage, true);
        assertTab(shop.tvMusicPage, false);
    }

    @Test
    public void unlockingTreesThroughAdsStoresThemResortsAndHidesBuyVipWhenAllButOneAre() {
        ShopActivity shop = openShop().get();
        RecyclerView list = shop.treeFragment.rvTreeShopItem;
        // The sixth tree's name is read before unlocking, since the list is re-sorted afterwards.
        String sixth = shop.treeFragment.treeList.get(5).getName();
        click(card(list, 5));
        Dialog preview = latest();
        assertEquals(getString(R.string.unlock), ((TextView) preview.findViewById(R.id.tvUnlockTree)).getText().toString());
        // With no ad shadow installed, this unlock completes within this click's idle.
        click(preview.findViewById(R.id.lnUnlockTree));

        assertFalse(preview.isShowing());
        TaskRule stored = Realm.getInstance(CommonUtil.getTreeRealmConfig()).where(TaskRule.class).equalTo("name", sixth).findFirst();
        assertFalse(stored.isLocked());
        // The unlocked tree moves to position 1, right after the free tree, and the first locked
        // tree is now at 2.
        assertEquals(sixth, name(list, 1, R.id.tvTreeNameBottom).getText().toString());
        assertFalse(marked(name(list, 1, R.id.tvTreeNameBottom)));
        assertTrue(marked(name(list, 2, R.id.tvTreeNameBottom)));

        // Unlocked trees come first, so the first locked one follows them.
        for (int unlocked = 1; unlocked < list.getAdapter().getItemCount() - 1; unlocked++) {
            assertEquals(View.VISIBLE, shop.treeFragment.clBuyVip.getVisibility());
            click(card(list, unlocked + 1));
            click(latest().findViewById(R.id.lnUnlockTree));
        }
        assertEquals(View.GONE, shop.treeFragment.clBuyVip.getVisibility());
        // The store agrees: no tree is still marked locked.
        assertEquals(0, Realm.getInstance(CommonUtil.getTreeRealmConfig()).where(TaskRule.class).equalTo("isLock", true).findAll().size());
    }

    @Test
    public void thePreviewPlaysAndPausesThePagesTrackAndAnUnlockedTrackMovesUp() {
        List<DataSource> opened = new ArrayList<>();
        List<MediaPlayer> players = new ArrayList<>();
        // Records every data source a player opens and gives each a one-second length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            opened.add(source);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ShopActivity shop = openShop().get();
        click(shop.tvMusicPage);
        RecyclerView list = musicList(shop);
        // A live Realm query, so the unlock below is visible through tracks.get(4).
        List<TaskOptions> tracks = Realm.getInstance(CommonUtil.getMusicRealmConfig()).where(TaskOptions.class).findAll();

        click(card(list, 0));
        Dialog preview = latest();
        ImageView play = preview.findViewById(R.id.ivPlay);
        // Half a second passes before the play button is checked as visible.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(View.VISIBLE, play.getVisibility());
        click(play);
        // The last player created is the one the preview plays.
        MediaPlayer player = players.get(players.size() - 1);
        assertTrue(player.isPlaying());
        assertEquals(source(tracks.get(0)), shadowOf(player).getDataSource());
        click(play);
        assertFalse(player.isPlaying());

        // Playing on, the page of the fifth track switches to it.
        click(play);
        ViewPager pages = (ViewPager) ((ViewGroup) preview.findViewById(R.id.bannerMusic)).getChildAt(0);
        pages.setCurrentItem(4);
        // Paging to index 4 while playing switches the same player to the fifth track within this
        // second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(player.isPlaying());
        assertEquals(source(tracks.get(4)), shadowOf(player).getDataSource());

        assertEquals(getString(R.string.unlock), ((TextView) preview.findViewById(R.id.tvUnlockMusic)).getText().toString());
        // Unlocking closes the preview and stops playback, and the track moves to position 1 with
        // no mark.
        click(preview.findViewById(R.id.lnUnlockMusic));
        assertFalse(preview.isShowing());
        assertFalse(player.isPlaying());
        assertFalse(tracks.get(4).isLocked());
        assertEquals(tracks.get(4).getName(), name(list, 1, R.id.tvMusicName).getText().toString());
        assertFalse(marked(name(list, 1, R.id.tvMusicName)));
        assertTrue(marked(name(list, 2, R.id.tvMusicName)));

        // Moved up, it is the track its card and page play, again when it ends.
        click(card(list, 1));
        click(latest().findViewById(R.id.ivPlay));
        assertEquals(source(tracks.get(4)), shadowOf(player).getDataSource());
        // The track lasts 1000 ms, so 1500 ms runs past its end; it is playing again afterwards
        // with the same source.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(player.isPlaying());
        assertEquals(source(tracks.get(4)), shadowOf(player).getDataSource());
    }

    /** A reward video that never shows, so the unlock waits out its three seconds. */
    @Implements(value = BFYAdMethod.class, isInAndroidSdk = false)
    public static class ShadowSilentAds {
        @Implementation
        protected static void showRewardVideoAd(Activity activity, boolean isShowLog, String server, String adJson, RewardVideoAdCallBack callBack) {
        }
    }

    @Test
    @Config(instrumentedPackages = "com.bfy.adlibrary", shadows = ShadowSilentAds.class)
    public void leavingTheShopBeforeAnUnlockAdShowsEndsItsWaitsItsPlayerAndItsStore() {
        List<MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<ShopActivity> controller = openShop();
        ShopActivity shop = controller.get();
        // The player created while the shop opened, before any preview.
        MediaPlayer player = players.get(players.size() - 1);
        // Starts an unlock wait on each tab.
        click(card(shop.treeFragment.rvTreeShopItem, 1));
        click(latest().findViewById(R.id.lnUnlockTree));
        click(shop.tvMusicPage);
        click(card(musicList(shop), 1));
        click(latest().findViewById(R.id.lnUnlockMusic));

        // The shop is destroyed first, and then the clock runs past the three-second waits.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Destroying the shop cleared the completion callback and released the player, which is
        // now in END.
        assertNull(LMediaPlayer.playCompletionCallBack);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        Realm music = ReflectionHelpers.getField(shop.musicFragment, "realm");
        // The music fragment's private Realm is read by reflection. A query on it throws
        // IllegalStateException, which shows the Realm was closed.
        assertThrows(IllegalStateException.class, () -> music.where(TaskOptions.class).findAll().size());
    }

    private static DataSource source(TaskOptions track) {
        // Builds the DataSource from the track's music URL, as the player records it, so the two
        // compare equal.
        return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(track.getMusicUrl()));
    }

    /** The util package reads the time from Robolectric's clock, so the test can move it. */
    @Test
    @Config(instrumentedPackages = "com.sydarex.pwc.hwbj4.util")
    public void theVipTrialUnlocksEverythingForSevenDays() {
        ActivityController<ShopActivity> controller = openShop();
        ShopActivity shop = controller.get();
        View musicBuyVip = shop.musicFragment.getView().findViewById(R.id.clBuyVip);
        click(shop.treeFragment.clBuyVip);
        // The trial takes two dialog steps before the congratulation dialog appears.
        click(latest().findViewById(R.id.rtl_remove_ad));
        click(latest().findViewById(R.id.rtl_start));
        Dialog pro = latest();
        assertEquals("恭喜获得VIP体验特权", ((TextView) pro.findViewById(R.id.tv_title)).getText().toString());
        click(pro.findViewById(R.id.tvUseNow));

        assertFalse(pro.isShowing());
        assertEquals(View.GONE, shop.treeFragment.clBuyVip.getVisibility());
        assertEquals(View.GONE, musicBuyVip.getVisibility());
        // Every buy-VIP entry hides: both shop tabs and the settings screen that opened the shop.
        assertEquals(View.GONE, setting.clBuyVip.getVisibility());
        assertFalse(marked(name(shop.treeFragment.rvTreeShopItem, 1, R.id.tvTreeNameBottom)));
        assertFalse(marked(name(musicList(shop), 1, R.id.tvMusicName)));
        // Locked items lose their mark, and the tree data reports VIP.
        assertTrue(shop.treeFragment.treeList.get(1).isVip());

        // Seven days less one minute: a resume must still find the trial active.
        ShadowSystemClock.advanceBy(Duration.ofDays(7).minusMinutes(1));
        controller.pause().resume();
        idle();
        assertEquals(View.GONE, shop.treeFragment.clBuyVip.getVisibility());
        // Two more minutes make seven days and one minute, so the resume finds the trial over and
        // both buy-VIP entries show again.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(2));
        controller.pause().resume();
        idle();
        assertEquals(View.VISIBLE, shop.treeFragment.clBuyVip.getVisibility());
        assertEquals(View.VISIBLE, musicBuyVip.getVisibility());
        assertFalse(shop.treeFragment.treeList.get(1).isVip());
    }

    @Test
    public void withTaskAdsOffTheSecondDialogClaimsTheTrialByItselfAfterFiveSeconds() {
        // Task ads are switched off through this stored parameter, kept as the string false.
        PreferenceUtil.put("other_params_TaskAd", "false");
        ShopActivity shop = openShop().get();
        click(shop.treeFragment.clBuyVip);
        // With task ads off, the first dialog's button carries no leading drawable.
        assertNull(((TextView) latest().findViewById(R.id.tv_button)).getCompoundDrawablesRelative()[0]);
        click(latest().findViewById(R.id.rtl_remove_ad));
        // The second dialog counts down instead of asking for a video, and the user is not yet
        // VIP.
        assertTrue(((TextView) latest().findViewById(R.id.tv_get_immediately)).getText().toString().endsWith("s后自动领取"));
        assertFalse(CommonUtil.getVip());

        // After five seconds the trial is claimed without a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("恭喜获得VIP体验特权", ((TextView) latest().findViewById(R.id.tv_title)).getText().toString());
        assertTrue(CommonUtil.getVip());
    }

    /** Records what the reward video reports to its caller. */
    private static class Rewards implements AdConfig.RewardVideoCallBack {
        /**
         * Counts adShow calls and keeps each reward flag in arrival order.
         */
        int shown;
        List<Boolean> rewards = new ArrayList<>();

        @Override
        public void adShow() {
            shown++;
        }

        @Override
        public void onSuccessGetReward(boolean rewardVerify) {
            rewards.add(rewardVerify);
        }
    }

    @Test
    public void theRewardVideoReportsTheAdTellsAnOfflineUserAndRewardsAVipAtOnce() {
        MainActivity home = home(launcher());
        Rewards ad = new Rewards();
        AdUtil.showRewardVideoAd(home, "加载广告", false, ad);
        Dialog loading = latest();
        assertEquals("加载广告", ((TextView) loading.findViewById(R.id.tv_text)).getText().toString());
        // The loading dialog was created and already dismissed by the time the call returns; the
        // ad counted as shown, but no reward had arrived yet.
        assertFalse(loading.isShowing());
        assertEquals(1, ad.shown);
        assertTrue(ad.rewards.isEmpty());
        // The reward arrives within the next 100 ms, once, with verify true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(List.of(true), ad.rewards);
        // The ban-ad flag is read with a default of true, so false shows it was written and not
        // set.
        assertFalse(PreferenceUtil.getBoolean("banAd", true));

        // A null active network makes the device offline.
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Rewards offline = new Rewards();
        AdUtil.showRewardVideoAd(home, "", false, offline);
        idle();
        // Offline, the user gets a toast, and neither callback runs.
        assertEquals("网络未连接，请连接网络！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, offline.shown);
        assertTrue(offline.rewards.isEmpty());

        // A paying member (the billing library's own flag) needs neither network nor ad.
        PreferenceUtil.put("isPro", true);
        Rewards vip = new Rewards();
        AdUtil.showRewardVideoAd(home, "", false, vip);
        assertEquals(0, vip.shown);
        // The reward is delivered at once, without network and without an ad.
        assertEquals(List.of(true), vip.rewards);
    }

    @Test
    public void theBannerShowsUntilClosedTheSplashHandsOnAndTheLoadingDialogCloses() {
        MainActivity home = home(launcher());
        FrameLayout banner = new FrameLayout(home);
        ImageView close = new ImageView(home);
        // The banner_closed key names where the closed state is stored.
        AdUtil.showBannerAd(home, banner, close, "banner_closed");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(View.VISIBLE, close.getVisibility());
        click(close);
        assertEquals(View.GONE, banner.getVisibility());
        // A second call with the same key keeps the banner and its close button hidden.
        AdUtil.showBannerAd(home, banner, close, "banner_closed");
        idle();
        assertEquals(View.GONE, banner.getVisibility());
        assertEquals(View.GONE, close.getVisibility());

        boolean[] handedOn = {false};
        AdUtil.showSplashAd(home, banner, false, () -> handedOn[0] = true);
        // The callback has run by the time showSplashAd returns.
        assertTrue(handedOn[0]);

        AdUtil.showLoadingDialog(home, "");
        Dialog loading = latest();
        assertTrue(loading.isShowing());
        // An empty message falls back to the default loading text.
        assertEquals("加载中…", ((TextView) loading.findViewById(R.id.tv_text)).getText().toString());
        AdUtil.closeLoadingDialog();
        assertFalse(loading.isShowing());
    }

    @Test
    public void aPaidOrderFoundAtHomeMakesTheUserVip() {
        // Marks an order as paid in the pay library; starting home is enough for it to find the
        // order and grant VIP.
        PayUtil.markOrderPaidForTest();
        home(launcher());
        assertTrue(CommonUtil.getVip());
    }

    /** Counts the full-screen ads the ad library is asked for, and closes each. */
    @Implements(value = BFYAdMethod.class, isInAndroidSdk = false)
    public static class ShadowFullScreenAds {
        /**
         * Static, so tests that use the shadow reset it before counting.
         */
        static int shown;

        @Implementation
        protected static void showFullScreenVideoAd(Activity activity, String server, String adJson, FullScreenVideoAdCallback callback) {
            shown++;
            // Closing at once lets the caller go on as if the user had dismissed the ad.
            callback.OnClose();
        }
    }

    @Test
    @Config(instrumentedPackages = "com.bfy.adlibrary", shadows = ShadowFullScreenAds.class)
    public void aSplashLaunchShowsTheFullScreenAdToNonVipsOnly() {
        ShadowFullScreenAds.shown = 0;
        home(launcher());
        // A launch without into_splash asks for no full-screen ad, and one with it asks for
        // exactly one.
        assertEquals(0, ShadowFullScreenAds.shown);
        home(launcher().putExtra("into_splash", true));
        assertEquals(1, ShadowFullScreenAds.shown);

        // A paid order confirmed through the VIP center makes the user VIP.
        PayUtil.markOrderPaidForTest();
        VipCenterActivity vipCenter = Robolectric.buildActivity(VipCenterActivity.class).setup().get();
        click(vipCenter.findViewById(R.id.tvBuy));
        home(launcher().putExtra("into_splash", true));
        // The count stays at 1, so a VIP launched through the splash gets no ad.
        assertEquals(1, ShadowFullScreenAds.shown);
    }
}
