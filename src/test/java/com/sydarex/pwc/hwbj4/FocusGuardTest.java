/*
 * Runs the focus guard end to end under Robolectric. A test opens the home screen, starts a
 * session and leaves it, so the session screen starts BackgroundService1, then fakes the top app
 * with usage events. The service's watcher runs on its own thread, so tests sleep in real time and
 * idle the main looper to let its posts land. They count FlagWithId events through EventBus and
 * find the floating window among the window manager's overlay views. Setup turns both switches on,
 * grants usage access and overlay drawing, and clears any floating view left by a previous test.
 */
package com.sydarex.pwc.hwbj4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Process;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.sydarex.pwc.hwbj4.service.BackgroundService1;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.MediaUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.model.FlagWithId;
import app.model.PackageEntry;
import app.model.TaskRule;
import app.whitelist.WhitelistRepo;
import io.realm.Realm;

/** The focus guard: the service that watches the top app and the floating window it opens. */
@RunWith(RobolectricTestRunner.class)
public class FocusGuardTest {
    /**
     * A package that is none of this app, a whitelisted app or the launcher, so switching to it
     * sets off the guard.
     */
    private static final String GAME = "com.example.game";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Events events = new Events();
    private ActivityController<MainActivity> home;
    private ActivityController<PlantingActivity> session;
    private ServiceController<BackgroundService1> service;

    /** Counts the watcher's events as they are posted. */
    public static class Events {
        /**
         * EventBus delivers on the posting thread by default, which can be the watcher thread, so
         * the list must accept adds from another thread.
         */
        final List<FlagWithId> posted = new CopyOnWriteArrayList<>();

        @Subscribe
        public void onEvent(FlagWithId event) {
            posted.add(event);
        }
    }

    @Before
    public void switchesOnAndPermissionsGranted() {
        SPUtils.getInstance().put("openUseBar", true);
        SPUtils.getInstance().put("openWindowsBar", true);
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Grants usage-stats access to this app's uid, so the service may read the usage events
        // that top adds.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ShadowSettings.setCanDrawOverlays(true);
        // Every media source reports a length of 600,000 ms, so any track the session plays can be
        // prepared.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // A fresh process: no floating window is left from an earlier session.
        PlantingActivity.floatingView = null;
        // The default EventBus instance is shared by all tests, so this registration is paired
        // with the unregister in end.
        EventBus.getDefault().register(events);
    }

    @After
    public void end() {
        EventBus.getDefault().unregister(events);
        close();
        MediaUtil.releaseMedia();
    }

    /** The session screen and the guard go away, as the system ends them. */
    private void close() {
        // service is null when a test never left the session; close still needs startSession to
        // have set session and home.
        if (service != null) {
            service.destroy();
        }
        session.destroy();
        home.destroy();
        service = null;
    }

    /** Starts a session from the home screen as the user does. */
    private void startSession() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        home = Robolectric.buildActivity(MainActivity.class, launch).setup();
        idle();
        // Clears earlier starts, so the next started activity is the one the click launches.
        shadowOf(app).clearNextStartedActivities();
        home.get().tvStartFocus.performClick();
        session = Robolectric.buildActivity(PlantingActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
    }

    /** The user leaves the session screen; the system runs the service the screen started. */
    private void leave() {
        // Stopping the screen is what starts the guard; the assertion checks that the service was
        // requested, and buildService then runs it from that intent.
        session.pause().stop();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(BackgroundService1.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(BackgroundService1.class, started).create().startCommand(0, 1);
    }

    private void top(String packageName) {
        UsageStatsManager manager = (UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE);
        // A move-to-foreground event stamped with the wall clock; the watcher finds the top app
        // from these events.
        shadowOf(manager).addEvent(packageName, System.currentTimeMillis(), UsageEvents.Event.MOVE_TO_FOREGROUND);
        // Each switch gets its own time stamp.
        tick(Duration.ofMillis(10));
    }

    /** The floating window, if one is open. */
    private View overlay() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        for (View view : windows.getViews()) {
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                return view;
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tick(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Lets the watcher thread run while the main thread handles what it posts. */
    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, 50 ms apart, about 10 s; each round idles the main looper first, so
        // work the watcher thread posted there runs before the check.
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** One full pass of the watcher, which checks every 2 s. */
    private static void onePass() throws InterruptedException {
        // 2.5 s is longer than the watcher's period, so at least one full check runs; idle then
        // handles anything it posted.
        Thread.sleep(2500);
        idle();
    }

    @Test
    public void leavingRunsTheGuardInTheForegroundAndItsNotificationReturnsToTheSession() throws Exception {
        startSession();
        leave();
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        // The notification's text must match the session's ongoing-focus message exactly.
        assertEquals("正在专注中...", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        notification.contentIntent.send();
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(PlantingActivity.class.getName(), back.getComponent().getClassName());
        // singleTask: the running session takes the intent, no second screen starts.
        ResolveInfo target = app.getPackageManager().resolveActivity(back, 0);
        // Resolving the intent shows that the session screen is declared singleTask.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, target.activityInfo.launchMode);
    }

    @Test
    public void anotherAppSendsTheEventOnceAndTheWindowShowsTheTreeAndTheTimeLeft() throws Exception {
        startSession();
        leave();
        top(GAME);
        // The first check with the game on top opens the window; one more pass with the same top
        // app must not post a second event.
        assertTrue(waitFor(() -> overlay() != null));
        onePass();
        assertEquals(1, events.posted.size());

        View window = overlay();
        TaskRule tree = Realm.getInstance(CommonUtil.getTreeRealmConfig()).where(TaskRule.class)
                .equalTo("name", app.getString(R.string.free_tree_name)).findFirst();
        ImageView ivTreeType = window.findViewById(R.id.ivTreeType);
        // The window's tree image is a Glide request whose description names the free tree's
        // stored image as its model.
        assertTrue(String.valueOf(new DrawableImageViewTarget(ivTreeType).getRequest()).contains("model=" + tree.getImage() + ","));
        TextView tvTime = window.findViewById(R.id.tvTime);
        String before = tvTime.getText().toString();
        assertEquals(session.get().tvTime.getText().toString(), before);
        tick(Duration.ofSeconds(1));
        assertNotEquals(before, tvTime.getText().toString());
        // After one second both clocks have moved and still agree, so the window follows the
        // session's countdown.
        assertEquals(session.get().tvTime.getText().toString(), tvTime.getText().toString());

        // A tap brings the session back and closes the window.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, PlantingActivity.class);
        // Before the tap, the system's task list is set to report the session screen on top.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        window.performClick();
        idle();
        assertNull(overlay());
    }

    @Test
    public void thisAppAWhitelistedAppTheLauncherAndTheLockScreenSendNothingAndCloseTheWindow() throws Exception {
        startSession();
        PackageEntry notes = new PackageEntry();
        // The whitelist screen stores the package name under setLabel and the app's name under
        // setPackageName.
        notes.setPackageName("Notes");
        notes.setLabel("com.example.notes");
        WhitelistRepo.save(notes);
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "com.example.home.Home";
        // Registers com.example.home as the activity for the home intent, which makes it the
        // launcher.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);

        top(app.getPackageName());
        leave();
        onePass();
        top("com.example.notes");
        onePass();
        top("com.example.home");
        onePass();
        // Restricted input mode is the keyguard's locked state, so the game switch below happens
        // behind the lock screen.
        shadowOf(keyguard).setInRestrictedInputMode(true);
        top(GAME);
        onePass();
        // None of the four cases (this app, a whitelisted app, the launcher, a locked screen)
        // posted an event or opened the window.
        assertEquals(0, events.posted.size());
        assertNull(overlay());

        shadowOf(keyguard).setInRestrictedInputMode(false);
        // Unlocking with the game still on top lets the next check open the window.
        assertTrue(waitFor(() -> overlay() != null));
        // Back on the launcher, the watcher closes the window from its own thread.
        top("com.example.home");
        assertTrue(waitFor(() -> overlay() == null));
        // The whole test has one event: the one sent for the game once the screen was unlocked.
        assertEquals(1, events.posted.size());
    }

    @Test
    public void aWatcherThatFindsAnotherAppAsTheServiceIsDestroyedEndsWithIt() throws Exception {
        CountDownLatch checking = new CountDownLatch(1);
        // The semaphore starts with no permits, so the watcher stays blocked until the test
        // releases one.
        Semaphore destroyed = new Semaphore(0);
        Thread[] watcher = new Thread[1];
        PrintStream log = ShadowLog.stream;
        // The watcher's first check waits at its log line until the service is destroyed.
        ShadowLog.stream = new PrintStream(OutputStream.nullOutputStream()) {
            @Override
            public void println(String line) {
                // The first log line with the marker comes from the watcher's check; the test
                // records that thread and then parks it.
                if (line.contains("run:22") && checking.getCount() > 0) {
                    watcher[0] = Thread.currentThread();
                    checking.countDown();
                    // The wait is uninterruptible, so the watcher cannot leave the hook before the
                    // service has been destroyed.
                    destroyed.acquireUninterruptibly();
                }
            }
        };
        try {
            startSession();
            // The game is on top before the guard starts, so the watcher's first check finds
            // another app.
            top(GAME);
            leave();
            assertTrue(checking.await(5, TimeUnit.SECONDS));
            // The service is destroyed while the watcher is parked mid-check; only after that is
            // the watcher let go.
            service.destroy();
            destroyed.release();
            watcher[0].join(5000);
            // Once released, the watcher must end within 5 s instead of carrying on after its
            // service is gone.
            assertFalse(watcher[0].isAlive());
        } finally {
            // Restores the shared log stream even if an assertion fails, so later tests log
            // normally.
            ShadowLog.stream = log;
        }
    }

    /** Runs what the user does and checks that the screen stopped the guard meanwhile. */
    private void assertStopsTheGuard(Runnable action) {
        // getNextStoppedService removes each entry it returns, so the loop empties the queue and
        // stops at null.
        while (shadowOf(app).getNextStoppedService() != null) {
            // Earlier stops are not this action's.
        }
        action.run();
        Intent stopped = shadowOf(app).getNextStoppedService();
        // The first stop recorded after the action must be the guard's.
        assertEquals(BackgroundService1.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void theEndACancelAndAGiveUpStopTheGuardAndWithoutTheSwitchesItNeverStarts() throws Exception {
        // Without the overlay switch, leaving starts nothing.
        SPUtils.getInstance().put("openWindowsBar", false);
        startSession();
        session.pause().stop();
        // With the overlay switch off, stopping the session screen requests no service.
        assertNull(shadowOf(app).getNextStartedService());
        close();
        SPUtils.getInstance().put("openWindowsBar", true);

        // The end of the session, away with the floating window open: the window closes too.
        startSession();
        leave();
        top(GAME);
        assertTrue(waitFor(() -> overlay() != null));
        // 25 minutes is the default session length, so the session ends during this tick and stops
        // the guard.
        assertStopsTheGuard(() -> tick(Duration.ofMinutes(25)));
        idle();
        assertNull(overlay());
        close();

        // Cancel, inside the free window, once the user is back.
        startSession();
        leave();
        // Restarting the session screen stands for the user coming back before cancelling.
        session.start().resume();
        assertStopsTheGuard(() -> session.get().findViewById(R.id.tvCancelFocus).performClick());
        close();

        // Give up, past the free window.
        startSession();
        leave();
        session.start().resume();
        // Twelve seconds take the session past the free window, so the cancel opens a confirm
        // dialog.
        tick(Duration.ofSeconds(12));
        session.get().findViewById(R.id.tvCancelFocus).performClick();
        // Confirming the give-up in that dialog is what stops the guard.
        assertStopsTheGuard(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tvEnsure).performClick());
    }
}
