/*
 * Robolectric tests of CommonUtil's reward and VIP rules: the most planted tree counted from
 * DownloadTask rows in the focus-result Realm, a seven-day trial timed from the start stored under
 * "is_vip_time" in PreferenceUtil, and how purchase, trial and the ad flag combine. Trial starts
 * are set relative to the current clock, so each check falls well inside or well outside the seven
 * days.
 */
package com.sydarex.pwc.hwbj4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.DownloadTask;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @After
    public void forgetPreferences() {
        // utilcode keeps its preferences across tests; leave no VIP behind.
        SPUtils.getInstance().clear();
    }

    /**
     * Stores one focus session. Realm accepts createObject only inside a write transaction, so the
     * write runs in executeTransaction.
     */
    private void result(Realm realm, String tree, boolean success) {
        realm.executeTransaction(r -> {
            DownloadTask task = r.createObject(DownloadTask.class);
            task.setTreeType(tree);
            task.setSuccess(success);
        });
    }

    @Test
    public void mostPlantedTreeCountsSuccessesAndTiesGoToTheEarlierName() {
        Realm realm = Realm.getInstance(CommonUtil.getFocusResultRealmConfig());
        // With no rows, the name falls back to 榕树 and the flag is false.
        assertEquals("榕树", CommonUtil.getMostTreeName(realm.where(DownloadTask.class).findAll()));
        assertFalse(CommonUtil.getMostTreeNameBoolean(realm.where(DownloadTask.class).findAll()));
        result(realm, "多肉", true);
        result(realm, "天堂鸟", true);
        // If failures counted, the two failed 雪松 sessions would win. The expected 天堂鸟 shows that
        // only successes count, and that the 1–1 tie with 多肉, which was stored first, is not
        // settled by insertion order.
        result(realm, "雪松", false);
        result(realm, "雪松", false);
        assertEquals("天堂鸟", CommonUtil.getMostTreeName(realm.where(DownloadTask.class).findAll()));
        assertTrue(CommonUtil.getMostTreeNameBoolean(realm.where(DownloadTask.class).findAll()));
    }

    @Test
    public void vipTrialLastsSevenDaysFromItsStart() {
        assertFalse(CommonUtil.getGapCountTime());
        // Three days in is inside the seven-day window, and the running trial alone makes getVip
        // true.
        PreferenceUtil.put("is_vip_time", System.currentTimeMillis() - 3 * DAY);
        assertTrue(CommonUtil.getGapCountTime());
        assertTrue(CommonUtil.getVip());
        PreferenceUtil.put("is_vip_time", System.currentTimeMillis() - 8 * DAY);
        assertFalse(CommonUtil.getGapCountTime());
        // A start time later than now is not treated as a running trial.
        PreferenceUtil.put("is_vip_time", System.currentTimeMillis() + DAY);
        assertFalse(CommonUtil.getGapCountTime());
    }

    @Test
    public void vipNeedsAPurchaseOrTrialWhileAdsShow() {
        assertTrue(CommonUtil.isShowAd());
        assertFalse(CommonUtil.isVip());
        // getVip is expected to clear a stored ad_date. SPUtils answers "" for a missing key, so
        // removing the key also passes.
        SPUtils.getInstance().put("ad_date", "2026.01.01");
        assertFalse(CommonUtil.getVip());
        assertEquals("", SPUtils.getInstance().getString("ad_date"));
        CommonUtil.setVip(true);
        assertTrue(CommonUtil.getVip());
        assertEquals("0.2", CommonUtil.getPrice());
    }
}
