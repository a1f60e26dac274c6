/*
 * Drives the app's launch path under Robolectric. It resolves the package's launch intent, starts
 * the splash from it and feeds the intent the splash starts into the home screen. It then checks
 * what a first run leaves on screen and in the Realm stores. Both screen helpers build an activity
 * through setup and then drain the main looper, so work posted during startup has run before any
 * assertion. Each test clears SPUtils first, so preferences from an earlier test never leak in.
 */
package com.sydarex.pwc.hwbj4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;
import com.sydarex.pwc.hwbj4.app.MyApplication;
import com.sydarex.pwc.hwbj4.bean.FocusSettingBean;
import com.sydarex.pwc.hwbj4.util.CommonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.model.TaskHeader;
import io.realm.Realm;
import io.realm.RealmResults;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    /** utilcode keeps its preferences across tests (another may have left a VIP): start as a fresh install. */
    @Before
    public void freshInstall() {
        SPUtils.getInstance().clear();
    }

    /** Starts the launcher as a launcher does and returns the splash, which has handed on. */
    private static SplashActivity splash() {
        // The launch intent comes from the manifest through the package manager, so the assertion
        // below also checks that the launcher entry names the splash.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, and the idle that follows
        // runs whatever the splash posted to the main thread while starting.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * Takes any intent, so a caller can pass the exact intent the splash started, extras included,
     * and get the home screen that results.
     */
    private static MainActivity home(Intent intent) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    @Test
    public void freshInstallOpensHomeWithTheSeededDefaultSetting() {
        // Confirms Robolectric built the manifest's own Application subclass rather than a default
        // one.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // getNextStartedActivity pops the intent the splash started, so home is built just as the
        // hand-off would build it.
        MainActivity home = home(shadowOf(splash()).getNextStartedActivity());

        // First-run defaults are a 25:00 timer, no tag set and zero minutes focused today. The
        // permission bar shows because nothing has been granted.
        assertEquals("25:00", home.tvTime.getText().toString());
        assertEquals("未设定", home.tvTagName.getText().toString());
        assertEquals("今日已专注0分钟", home.tvFocusTime.getText().toString());
        assertEquals(View.VISIBLE, home.clPermission.getVisibility());
        // Reads the first focus-setting row straight from its Realm store; its tree and music must
        // be the free tree and the test track named in resources.
        FocusSettingBean setting = Realm.getInstance(CommonUtil.getFocusSettingRealmConfig())
                .where(FocusSettingBean.class).findFirst();
        assertEquals(home.getString(R.string.free_tree_name), setting.getTreeName());
        assertEquals(home.getString(R.string.test_music_name), setting.getMusicName());
        // The tree states are the eleven trees' four growth stages each.
        RealmResults<TaskHeader> states = Realm.getInstance(CommonUtil.getTreeStateRealmConfig()).where(TaskHeader.class).findAll();
        assertEquals(44, states.size());
        // The first stored state carries the stage-0 image, so the list opens with a tree's first
        // stage.
        assertTrue(states.get(0).getImage().endsWith("tree_stage_0"));
    }

    /**
     * Only the ad library's package is instrumented, so the shadow can replace its static
     * full-screen call; the shadow counts each request and closes the ad at once.
     */
    @Test
    @Config(instrumentedPackages = "com.bfy.adlibrary", shadows = ShopFlowTest.ShadowFullScreenAds.class)
    public void theSplashRefreshesTheParametersStoresTheVersionAndHandsOnToHomeWithItsAd() {
        // The counter is static and shared with ShopFlowTest, so it is reset before this test
        // counts.
        ShopFlowTest.ShadowFullScreenAds.shown = 0;
        SplashActivity splash = splash();
        // The audit flag is read with a default of true, so false proves the splash wrote it;
        // likewise the empty default for the version proves 1.0.0 was stored.
        assertFalse(PreferenceUtil.getBoolean("isAudit", true));
        assertEquals("1.0.0", PreferenceUtil.getString("app_version", ""));
        // The splash finishes itself once it has started home.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The into_splash extra marks a launch that came through the splash.
        assertTrue(next.getBooleanExtra("into_splash", false));

        home(next);
        // Building home from that intent asks the ad library for exactly one full-screen ad.
        assertEquals(1, ShopFlowTest.ShadowFullScreenAds.shown);
    }
}
