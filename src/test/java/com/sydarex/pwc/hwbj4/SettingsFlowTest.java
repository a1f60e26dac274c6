/*
 * Runs the settings screen, and the screens it opens, from a home screen started by the launch
 * intent. Each test begins with SPUtils cleared and usage access refused. The MediaPlayer shadow
 * gives every source a one-second length and records each player created. Taps go through tap(),
 * which presses, clicks and then advances the main looper by two seconds. Screens started by a tap
 * are popped one at a time from Robolectric's single started-activity list by started() and built
 * with open(), which first checks the intent targets the expected class. Because started()
 * consumes entries, each test reads them in the order the taps made them.
 */
package com.sydarex.pwc.hwbj4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.bafenyi.zh.bafenyilib.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.whitelist.WhitelistRepo;

/** [C4]: the settings screen and the screens it opens, run as a user runs them from home. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFlowTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Every MediaPlayer created during the test, in creation order; the create listener fills it
     * and soundsPlayed reads it.
     */
    private final List<MediaPlayer> players = new ArrayList<>();
    /**
     * The controller is kept so a test can pause and resume home, which makes home check the
     * permissions again.
     */
    private ActivityController<MainActivity> homeScreen;
    private MainActivity home;

    @Before
    public void startFromLauncher() {
        // A fresh install: utilcode keeps its preferences object across tests, and the device
        // grants neither usage access nor drawing over other apps.
        SPUtils.getInstance().clear();
        allowUsageAccess(AppOpsManager.MODE_IGNORED);
        // MediaInfo(1000, 0) reports every source as 1000 ms long with no preparation delay, so
        // players prepare without real media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Home is built straight from the launch intent, without the splash, so it gets no
        // into_splash extra.
        homeScreen = Robolectric.buildActivity(MainActivity.class, launch).setup();
        home = homeScreen.get();
        // A zero duration runs only tasks already due; the looper clock does not move.
        idle(Duration.ZERO);
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Checking the target class before building makes a tap that opened the wrong screen fail
        // here, with a clear message.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(Duration.ZERO);
        return activity;
    }

    private static void idle(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** A tap: the view is pressed while its click runs, then animations and clicks settle. */
    private static void tap(View view) {
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        // Advancing two seconds runs anything the click posted with a delay of up to that long.
        idle(Duration.ofSeconds(2));
    }

    /** The explanation's buttons ignore a tap within half a second of the last, by the wall clock. */
    private static void tapExplanation(int button) throws InterruptedException {
        // 510 ms is just past the half-second window. Idling the looper would not help, since it
        // never moves the wall clock.
        Thread.sleep(510);
        tap(inDialog(button));
    }

    /** The next screen started by any screen: Robolectric records them all in one list. */
    private IntentForResult started() {
        // Returns null once every recorded start has been read; the tests use that null to show a
        // tap started nothing.
        return shadowOf(home).getNextStartedActivityForResult();
    }

    private static View inDialog(int id) {
        // This is the most recent dialog created anywhere in the app, whether or not it is still
        // showing.
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private SettingActivity openSettings() {
        tap(home.findViewById(R.id.ivSetting));
        return open(SettingActivity.class, started().intent);
    }

    /**
     * Closing settings with back after the choice means the stored mode is already in place when
     * the session starts.
     */
    private void chooseReminder(int option) {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.clEndRemind));
        tap(inDialog(option));
        tap(settings.findViewById(R.id.ivPageBack));
    }

    private PlantingActivity startSession() {
        tap(home.findViewById(R.id.tvStartFocus));
        return open(PlantingActivity.class, started().intent);
    }

    private List<Integer> soundsPlayed() {
        List<Integer> sounds = new ArrayList<>();
        for (MediaPlayer player : players) {
            // getSourceResId gives the raw resource each player was created from, so the list says
            // which sounds were loaded, in order.
            sounds.add(shadowOf(player).getSourceResId());
        }
        return sounds;
    }

    private static int color(View text) {
        return ((TextView) text).getCurrentTextColor();
    }

    // Job 1: the reminder mode.

    @Test
    public void reminderDialogMarksTheStoredModeAndAChoiceIsStoredAndShown() {
        SettingActivity settings = openSettings();
        // On a fresh install the stored mode is voice.
        assertEquals(settings.getString(R.string.remind_voice), settings.tvRemindType.getText().toString());
        tap(settings.findViewById(R.id.clEndRemind));
        // The dialog marks the stored mode in white and the others in grey.
        assertEquals(settings.getColor(R.color.color_ffffff_100), color(inDialog(R.id.tv_voice)));
        assertEquals(settings.getColor(R.color.color_999999_100), color(inDialog(R.id.tv_shock)));

        tap(inDialog(R.id.tv_shock));
        // The vibration choice is stored under voice_mode_type as 1 and is shown at once on the
        // settings screen.
        assertEquals(1, SPUtils.getInstance().getInt("voice_mode_type"));
        assertEquals(settings.getString(R.string.remind_shock), settings.tvRemindType.getText().toString());
        tap(settings.findViewById(R.id.clEndRemind));
        assertEquals(settings.getColor(R.color.color_ffffff_100), color(inDialog(R.id.tv_shock)));
        assertEquals(settings.getColor(R.color.color_999999_100), color(inDialog(R.id.tv_voice)));

        tap(inDialog(R.id.tv_no));
        tap(settings.findViewById(R.id.ivPageBack));
        // A newly opened settings screen shows the silent mode, so the choice was read back from
        // storage, not just from the old screen.
        assertEquals(settings.getString(R.string.remind_no), openSettings().tvRemindType.getText().toString());
    }

    @Test
    public void aFinishedSessionVibratesInVibrationMode() {
        chooseReminder(R.id.tv_shock);
        startSession();
        // 26 minutes of looper time runs past the default 25-minute session.
        idle(Duration.ofMinutes(26));
        // The vibrator shadow holds the length of the last vibration, here 1000 ms, and no success
        // sound was loaded.
        assertEquals(1000, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
        assertFalse(soundsPlayed().contains(R.raw.success));
    }

    @Test
    public void anAbandonedSessionPlaysTheFailureSoundInVoiceMode() {
        chooseReminder(R.id.tv_voice);
        PlantingActivity planting = startSession();
        idle(Duration.ofSeconds(12));
        tap(planting.findViewById(R.id.tvCancelFocus));
        // Confirming in the cancel dialog abandons the session, which loads the failure sound and
        // does not vibrate.
        tap(inDialog(R.id.tvEnsure));
        assertTrue(soundsPlayed().contains(R.raw.failure));
        assertEquals(0, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void aFinishedSessionNeitherPlaysNorVibratesInSilentMode() {
        chooseReminder(R.id.tv_no);
        PlantingActivity planting = startSession();
        idle(Duration.ofMinutes(26));
        // The completion tip still shows; silent mode mutes only the reminder.
        assertEquals(planting.getString(R.string.great_praise), planting.tvFocusTip.getText().toString());
        assertFalse(soundsPlayed().contains(R.raw.success));
        assertEquals(0, shadowOf(app.getSystemService(Vibrator.class)).getMilliseconds());
    }

    // Job 2: the entries.

    @Test
    public void eachEntryOpensItsScreenOnce() {
        SettingActivity settings = openSettings();
        // Every start is recorded here, a plain one with request code -1.
        int[] entries = {R.id.ivStatistics, R.id.clWhiteList, R.id.ivShop, R.id.clAbout, R.id.clFocus, R.id.clBuyVip};
        Class<?>[] screens = {StatisticsActivity.class, WhiteListActivity.class, ShopActivity.class,
                AboutActivity.class, PermissionActivity.class, VipCenterActivity.class};
        // The VIP entry alone is started for a result, with request code 1001.
        int[] requestCodes = {-1, -1, -1, -1, -1, 1001};
        for (int i = 0; i < entries.length; i++) {
            tap(settings.findViewById(entries[i]));
            IntentForResult started = started();
            assertEquals(requestCodes[i], started.requestCode);
            Activity opened = open(screens[i].asSubclass(Activity.class), started.intent);
            tap(settings.findViewById(entries[i]));
            // A second tap while the opened screen is still alive must start nothing, so each
            // entry opens its screen once.
            assertNull(started());
            opened.finish();
            // Finishing and idling brings settings back to the front, so the next entry is tapped
            // with nothing above it.
            idle(Duration.ZERO);
        }
    }

    @Test
    public void scoreShareFeedbackAndMoreAppsGoThroughTheMakersSdk() {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.clScore));
        // Scoring opens the market page for this package.
        assertEquals("market://details?id=" + app.getPackageName(), started().intent.getDataString());
        tap(settings.findViewById(R.id.clShare));
        // Sharing goes through the system chooser.
        assertEquals(Intent.ACTION_CHOOSER, started().intent.getAction());
        tap(settings.findViewById(R.id.clFeedback));
        // Feedback and more-apps both use the SDK's web screen; the urlType extra picks the page.
        assertEquals("UrlTypeFeedBack", started().intent.getStringExtra("urlType"));
        tap(settings.findViewById(R.id.clMoreApp));
        Intent more = started().intent;
        assertEquals("UrlTypeMoreApp", more.getStringExtra("urlType"));

        // While the SDK's web page is on top, neither web entry opens a second one.
        Robolectric.buildActivity(WebActivity.class, more).setup();
        tap(settings.findViewById(R.id.clFeedback));
        tap(settings.findViewById(R.id.clMoreApp));
        assertNull(started());
    }

    @Test
    public void aClosedMoreAppsBannerStaysClosed() {
        SettingActivity settings = openSettings();
        // The more-apps banner shows on a fresh install.
        assertEquals(View.VISIBLE, settings.bannerMore.getVisibility());
        tap(settings.iv_close);
        tap(settings.findViewById(R.id.ivPageBack));
        // Closing it hides the banner, its ad image and the close button together.
        assertEquals(View.GONE, settings.bannerMore.getVisibility());
        assertEquals(View.GONE, settings.iv_ad.getVisibility());
        assertEquals(View.GONE, settings.iv_close.getVisibility());

        SettingActivity again = openSettings();
        // A new settings screen keeps all three hidden, so the closed state is stored rather than
        // held by the old screen.
        assertEquals(View.GONE, again.bannerMore.getVisibility());
        assertEquals(View.GONE, again.iv_ad.getVisibility());
        assertEquals(View.GONE, again.iv_close.getVisibility());
    }

    // Job 3: the permissions.

    private ActivityController<PermissionActivity> openPermissions() {
        // Home's permission bar is the way into the permission screen.
        tap(home.clPermission);
        Intent intent = started().intent;
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        // The controller, not the activity, is returned so a test can stop and resume the screen
        // around a trip to system settings.
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup();
    }

    private static void allowUsageAccess(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        // Sets the usage-stats app-op for this app's uid and package; MODE_ALLOWED counts as
        // granted and MODE_IGNORED as not.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                android.os.Process.myUid(), app.getPackageName(), mode);
    }

    /** The system's settings screen opens for a result; the user comes back after changing it. */
    private void returnFromSystemSettings(ActivityController<PermissionActivity> screen, String action,
                                                 int requestCode, Runnable userChange) {
        // The system screen is never run: its intent and request code are checked, then the user's
        // return is played out by hand.
        IntentForResult asked = started();
        assertEquals(action, asked.intent.getAction());
        assertEquals(requestCode, asked.requestCode);
        // The screen is stopped before the change, as leaving it would do, so the resume below is
        // what must notice the new permission.
        screen.pause().stop();
        userChange.run();
        // The result is always cancelled, so a switch can turn on only if the screen reads the
        // permission again when it resumes.
        shadowOf(screen.get()).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        screen.restart().start().resume();
        idle(Duration.ZERO);
    }

    @Test
    public void bothSwitchesAskTheSystemAndThenHideHomesPermissionBar() throws InterruptedException {
        ActivityController<PermissionActivity> screen = openPermissions();
        PermissionActivity permissions = screen.get();
        tap(permissions.shCheckUse);
        // Switching on shows an explanation dialog with the usage-access text first; the system
        // screen opens only after the user taps its button.
        assertEquals("查看app使用情况权限:用于监测是否在专注时使用其他软件!",
                ((TextView) inDialog(R.id.tvContent)).getText().toString());
        tapExplanation(R.id.tvKnow);
        // Usage access is requested with code 20002 and drawing over other apps with 20001.
        returnFromSystemSettings(screen, Settings.ACTION_USAGE_ACCESS_SETTINGS, 20002,
                () -> allowUsageAccess(AppOpsManager.MODE_ALLOWED));
        assertTrue(permissions.shCheckUse.isChecked());

        tap(permissions.shCheckWindows);
        tapExplanation(R.id.tvKnow);
        returnFromSystemSettings(screen, Settings.ACTION_MANAGE_OVERLAY_PERMISSION, 20001,
                () -> ShadowSettings.setCanDrawOverlays(true));
        assertTrue(permissions.shCheckWindows.isChecked());

        // Pausing and resuming home makes it check again; with both switches on, the bar is
        // hidden.
        homeScreen.pause().resume();
        assertEquals(View.GONE, home.clPermission.getVisibility());

        // A held permission's switch turns off, and the bar shows again.
        tap(permissions.shCheckUse);
        // Usage access is still granted here, so the bar coming back shows home follows the stored
        // switch state, not only the system permission.
        assertFalse(permissions.shCheckUse.isChecked());
        homeScreen.pause().resume();
        assertEquals(View.VISIBLE, home.clPermission.getVisibility());
    }

    @Test
    public void theExplanationShowsOnceThenAToastSendsTheUserToSystemSettings() throws InterruptedException {
        PermissionActivity permissions = openPermissions().get();
        tap(permissions.shCheckWindows);
        assertEquals("允许显示在其他应用上层权限：允许悬浮窗显示，确保专注模式正常运行！",
                ((TextView) inDialog(R.id.tvContent)).getText().toString());
        // Refusing keeps the switch off and starts no system screen.
        tapExplanation(R.id.tvRefuse);
        assertFalse(permissions.shCheckWindows.isChecked());
        assertNull(started());

        Dialog explanation = ShadowDialog.getLatestDialog();
        tap(permissions.shCheckWindows);
        // The second tap creates no new dialog; the latest dialog is still the first explanation,
        // and a toast follows instead.
        assertEquals(explanation, ShadowDialog.getLatestDialog());
        assertEquals("请到系统设置中开启相关权限！",
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString());
        assertFalse(permissions.shCheckWindows.isChecked());
        // The overlay switch's stored flag stays false after the refusal.
        assertFalse(SPUtils.getInstance().getBoolean("openWindowsBar"));
    }

    @Test
    public void aHeldPermissionNeedsNoExplanationAndARevokedOneShowsItsSwitchOff() {
        // Granting before the screen opens means the switch can turn on at once.
        allowUsageAccess(AppOpsManager.MODE_ALLOWED);
        ActivityController<PermissionActivity> screen = openPermissions();
        PermissionActivity permissions = screen.get();
        tap(permissions.shCheckUse);
        assertTrue(SPUtils.getInstance().getBoolean("openUseBar"));
        // No dialog at all was created in this test, so a held permission skips the explanation.
        assertNull(ShadowDialog.getLatestDialog());

        screen.pause();
        // The permission is changed while the screen is paused, and on each resume the switch
        // follows the system state, off and then on again.
        allowUsageAccess(AppOpsManager.MODE_IGNORED);
        screen.resume();
        assertFalse(permissions.shCheckUse.isChecked());
        screen.pause();
        allowUsageAccess(AppOpsManager.MODE_ALLOWED);
        screen.resume();
        assertTrue(permissions.shCheckUse.isChecked());
    }

    // Job 4: the whitelist.

    private void install(String packageName, String label, int iconColor) {
        // Registers a package with a label and a solid-colour icon, so the row's icon can be
        // checked by its colour.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(packageName, new ColorDrawable(iconColor));
        // The launcher ResolveInfo lets a MAIN/LAUNCHER query for this package find an activity,
        // so code that looks for launchable apps finds this one.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName), launcher);
    }

    private View row(WhiteListActivity whiteList, int position) {
        // findViewHolderForAdapterPosition returns only rows that are laid out; with two apps,
        // both are.
        return whiteList.rvAppItem.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean checked(View row) {
        ImageView check = row.findViewById(R.id.iv_check);
        // Which check icon is shown is told by the resource id the drawable was created from.
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.mipmap.ic_check_on;
    }

    /** The VIP trial from the buy-VIP dialog: two reward videos, then "use now". */
    private static void takeVipTrial() {
        tap(inDialog(R.id.rtl_remove_ad));
        tap(inDialog(R.id.rtl_start));
        tap(inDialog(R.id.tvUseNow));
    }

    @Test
    public void whitelistedAppsAreStoredByPackageNameAndTheSwitchNeedsVip() {
        install("com.example.notes", "Notes", Color.YELLOW);
        install("com.example.clock", "Clock", Color.BLUE);
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.clWhiteList));
        WhiteListActivity whiteList = open(WhiteListActivity.class, started().intent);
        // The extra second lets work posted while the screen opens fill the list.
        idle(Duration.ofSeconds(1));
        // Clock comes first even though it was installed after Notes, so the rows are not in
        // install order.
        View clock = row(whiteList, 0), notes = row(whiteList, 1);
        assertEquals("Clock", ((TextView) clock.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals("Notes", ((TextView) notes.findViewById(R.id.tv_app_name)).getText().toString());
        assertEquals(Color.YELLOW, ((ColorDrawable) ((ImageView) notes.findViewById(R.id.iv_img)).getDrawable()).getColor());

        // Not a VIP: the switch opens the buy-VIP dialog and stays off.
        tap(whiteList.sUseWhiteList);
        assertNotNull(inDialog(R.id.rtl_remove_ad));
        assertFalse(whiteList.sUseWhiteList.isChecked());
        // The switch needs VIP; without it, neither the switch nor the use_white_list preference
        // turns on.
        assertFalse(PreferenceUtil.getBoolean("use_white_list", false));
        takeVipTrial();

        tap(notes);
        assertTrue(checked(row(whiteList, 1)));
        assertFalse(checked(row(whiteList, 0)));
        // Checking an app stores one row for its package name and turns the whitelist switch on.
        assertEquals(1, WhitelistRepo.countByPackageName("com.example.notes"));
        assertTrue(whiteList.sUseWhiteList.isChecked());
        assertTrue(PreferenceUtil.getBoolean("use_white_list", false));
        tap(row(whiteList, 1));
        // Tapping a checked app removes its row and clears its check.
        assertEquals(0, WhitelistRepo.countByPackageName("com.example.notes"));
        assertFalse(checked(row(whiteList, 1)));

        tap(row(whiteList, 0));
        tap(row(whiteList, 1));
        assertEquals(2, WhitelistRepo.queryAll().size());
        // Switching off deletes every stored app, two here, and unchecks the rows.
        tap(whiteList.sUseWhiteList);
        assertFalse(PreferenceUtil.getBoolean("use_white_list", true));
        assertEquals(0, WhitelistRepo.queryAll().size());
        assertFalse(checked(row(whiteList, 0)));
        // Switching back on needs no app to be chosen again.
        tap(whiteList.sUseWhiteList);
        assertTrue(whiteList.sUseWhiteList.isChecked());
        assertTrue(PreferenceUtil.getBoolean("use_white_list", false));
    }

    @Test
    public void aNonVipTapOnAnAppOffersVipAndStoresNothing() {
        install("com.example.notes", "Notes", Color.YELLOW);
        // Opened directly, without settings, since only the tap on an app is under test.
        WhiteListActivity whiteList = open(WhiteListActivity.class, new Intent(app, WhiteListActivity.class));
        idle(Duration.ofSeconds(1));
        tap(row(whiteList, 0));
        // A non-VIP tap on an app opens the buy-VIP dialog and stores nothing.
        assertNotNull(inDialog(R.id.rtl_remove_ad));
        assertEquals(0, WhitelistRepo.queryAll().size());
        assertFalse(checked(row(whiteList, 0)));
    }

    // Job 5: the small screens.

    @Test
    public void aboutPrecautionsAndTheWebScreenCloseWithBack() {
        SettingActivity settings = openSettings();
        tap(settings.findViewById(R.id.clAbout));
        AboutActivity about = open(AboutActivity.class, started().intent);
        // The about screen shows the app's version, 1.0.0.
        assertEquals("版本 1.0.0", about.tvVersion.getText().toString());
        tap(about.findViewById(R.id.ivPageBack));
        assertTrue(about.isFinishing());

        PrecautionsActivity precautions = open(PrecautionsActivity.class, new Intent(app, PrecautionsActivity.class));
        tap(precautions.findViewById(R.id.ivPageBack));
        assertTrue(precautions.isFinishing());

        NetWebActivity web = open(NetWebActivity.class, new Intent(app, NetWebActivity.class)
                .putExtra("title", "隐私政策").putExtra("url", "https://example.com/privacy.html"));
        assertEquals("隐私政策", web.tvPageTitle.getText().toString());
        // The WebView is added as the first child of lnWeb.
        WebView page = (WebView) web.lnWeb.getChildAt(0);
        assertEquals("https://example.com/privacy.html", shadowOf(page).getLastLoadedUrl());
        // Nothing loads under Robolectric, so progress 100 is sent to the chrome client by hand;
        // it must hide the progress bar.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        assertEquals(View.GONE, web.progressBar.getVisibility());
        // Back goes through the dispatcher, so the screen's own back handling is what finishes it.
        web.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void unpaidVipCenterShowsThePriceAndGrantsNothing() {
        SettingActivity settings = openSettings();
        tap(settings.clBuyVip);
        VipCenterActivity vipCenter = open(VipCenterActivity.class, started().intent);
        // The price shown is the currency sign followed by CommonUtil.getPrice().
        assertEquals("¥" + CommonUtil.getPrice(), vipCenter.tvPrice.getText().toString());
        // Without a paid order, tapping buy grants nothing and the screen stays open.
        tap(vipCenter.findViewById(R.id.tvBuy));
        assertFalse(CommonUtil.getVip());
        assertFalse(vipCenter.isFinishing());
        tap(vipCenter.findViewById(R.id.ivPageBack));
        assertTrue(vipCenter.isFinishing());
        // Back reports a cancelled result to settings, which keeps its buy-VIP entry visible.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(vipCenter).getResultCode());
        assertEquals(View.VISIBLE, settings.clBuyVip.getVisibility());
    }
}
