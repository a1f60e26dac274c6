/*
 * Robolectric tests that drive the statistics and achievement screens the way a user reaches them:
 * home, then settings, then statistics. Each test first writes focus results into the results
 * Realm with store(), which also adds the minutes per day to a TreeMap. Because the dates depend
 * on today, minutes(), daily() and monthly() compute the expected totals and bars from that map
 * instead of fixed numbers. Screen values are read back through text(), bars() and picture(), and
 * every click() drains the main looper before anything is asserted. Achievement tests read and
 * change the tree Realm through tree().
 */
package com.sydarex.pwc.hwbj4;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.github.mikephil.charting.data.BarEntry;
import com.sydarex.pwc.hwbj4.fragment.AchievementFragment;
import com.sydarex.pwc.hwbj4.fragment.OverviewFragment;
import com.sydarex.pwc.hwbj4.fragment.PlantSettingFragment;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.model.DownloadTask;
import app.model.TaskRule;
import io.realm.Realm;

/**
 * Statistics and achievements, opened from the settings screen over results stored as
 * PlantingActivity stores them. The app reads the machine's clock, so every date here is
 * relative to today.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {
    private final LocalDate today = LocalDate.now();
    /**
     * with(DayOfWeek.MONDAY) stays inside the Monday-to-Sunday week, so on a Sunday this goes back
     * six days rather than forward one.
     */
    private final LocalDate monday = today.with(DayOfWeek.MONDAY);
    private final int year = today.getYear();
    /** Minutes stored per day, every tag. */
    private final Map<LocalDate, Long> stored = new TreeMap<>();
    private MainActivity home;
    /**
     * Kept so a test can drive the statistics activity's lifecycle after openOverview() has built
     * it.
     */
    private ActivityController<StatisticsActivity> controller;
    private StatisticsActivity statistics;

    @Before
    public void startApp() {
        // utilcodex keeps its preferences object across Robolectric tests: start as a fresh install.
        SPUtils.getInstance().clear();
        // The package manager's launch intent starts MainActivity as the launcher would.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        idle();
    }

    @Test
    public void weekShowsMondayToSundayTheDailyMinutesAndTheTreeMostOftenPlanted() {
        store(monday, "多肉", "学习", 25, true);
        store(monday.plusDays(2), "龟背竹", "运动", 10, false);
        store(monday.plusDays(2), "龟背竹", "运动", 5, false);
        // The previous Sunday and the next Monday fall outside the week, so the total is 25 + 10 +
        // 5 = 40 and the Wednesday bar, index 2, is 15.
        store(monday.minusDays(1), "蘑菇", "学习", 40, true);
        store(monday.plusDays(7), "蘑菇", "学习", 50, true);

        OverviewFragment overview = openOverview();

        assertEquals(day(monday) + "~" + day(monday.plusDays(6)), text(overview.tvCurrentDate));
        assertEquals("本周专注40分钟", text(overview.tvFocusTime));
        assertArrayEquals(new float[]{25, 0, 15, 0, 0, 0, 0}, bars(overview), 0);
        // Failed sessions plant nothing: the one success beats two failures of a tree listed earlier.
        assertEquals(picture("多肉", 3), picture(overview.ivTreeType));
    }

    @Test
    public void weekWithoutSuccessShowsTheFirstTreeAsASeedling() {
        // The week's only session failed, yet its 25 minutes still count toward the total; last
        // week's success must not affect the picture either.
        store(monday, "多肉", "学习", 25, false);
        store(monday.minusDays(7), "蘑菇", "学习", 40, true);

        OverviewFragment overview = openOverview();

        assertEquals("本周专注25分钟", text(overview.tvFocusTime));
        assertEquals(picture("榕树", 0), picture(overview.ivTreeType));
    }

    @Test
    public void monthTabShowsEachDayAndItsArrowsCrossTheYear() {
        LocalDate first = today.withDayOfMonth(1);
        LocalDate december = LocalDate.of(year - 1, 12, 1);
        LocalDate january = LocalDate.of(year, 1, 1);
        store(first, "多肉", "学习", 7, true);
        store(first.plusDays(9), "多肉", "学习", 12, true);
        // Adding lengthOfMonth() - 1 to the first gives the last day, for example April 30 in a
        // 30-day month.
        store(first.plusDays(today.lengthOfMonth() - 1), "多肉", "学习", 4, true);
        // December 31 of last year and January 5 of this year sit on either side of the year
        // boundary the arrows must cross.
        store(december.plusDays(30), "蘑菇", "学习", 9, true);
        store(january.plusDays(4), "蘑菇", "学习", 6, true);
        OverviewFragment overview = openOverview();

        click(overview.tvMonthPage);
        assertEquals("本月专注" + minutes(first, first.plusMonths(1)) + "分钟", text(overview.tvFocusTime));
        assertArrayEquals(daily(first, today.lengthOfMonth()), bars(overview), 0);

        // One back click per month already elapsed, for example three in March: February, January,
        // then December of last year.
        for (int i = 0; i < today.getMonthValue(); i++) {
            click(overview.ivLastPage);
        }
        assertEquals((year - 1) + "年12月", text(overview.tvCurrentDate));
        assertEquals("本月专注" + minutes(december, january) + "分钟", text(overview.tvFocusTime));
        assertArrayEquals(daily(december, 31), bars(overview), 0);

        // A single forward click from December must land on January of the following year.
        click(overview.ivNextPage);
        assertEquals(year + "年1月", text(overview.tvCurrentDate));
        assertEquals("本月专注" + minutes(january, january.plusMonths(1)) + "分钟", text(overview.tvFocusTime));
        assertArrayEquals(daily(january, 31), bars(overview), 0);
    }

    @Test
    public void weekAndYearArrowsMoveOnePeriodAndTheYearTabShowsEachMonth() {
        LocalDate january = LocalDate.of(year, 1, 1);
        store(monday.minusDays(7), "多肉", "学习", 20, true);
        store(monday, "多肉", "学习", 25, true);
        store(LocalDate.of(year, 10, 2), "多肉", "学习", 3, true);
        // March 1 of next year shows up only after moving one year forward, as the third of twelve
        // monthly bars.
        store(LocalDate.of(year + 1, 3, 1), "多肉", "学习", 8, true);
        OverviewFragment overview = openOverview();

        click(overview.ivLastPage);
        assertEquals(day(monday.minusDays(7)) + "~" + day(monday.minusDays(1)), text(overview.tvCurrentDate));
        assertEquals("本周专注20分钟", text(overview.tvFocusTime));
        click(overview.ivNextPage);
        assertEquals("本周专注25分钟", text(overview.tvFocusTime));

        // The year tab opens on the current year even though the week arrows were used just
        // before.
        click(overview.tvYearPage);
        assertEquals(year + "年", text(overview.tvCurrentDate));
        assertEquals("本年度专注" + minutes(january, january.plusYears(1)) + "分钟", text(overview.tvFocusTime));
        assertArrayEquals(monthly(january), bars(overview), 0);
        click(overview.ivNextPage);
        assertEquals((year + 1) + "年", text(overview.tvCurrentDate));
        assertEquals("本年度专注8分钟", text(overview.tvFocusTime));
        assertArrayEquals(new float[]{0, 0, 8, 0, 0, 0, 0, 0, 0, 0, 0, 0}, bars(overview), 0);
        click(overview.ivLastPage);
        assertEquals("本年度专注" + minutes(january, january.plusYears(1)) + "分钟", text(overview.tvFocusTime));
    }

    @Test
    public void tagFilterLimitsEveryTotalAndBarUntilAllIsChosen() {
        store(today, "多肉", "学习", 25, true);
        store(today, "龟背竹", "运动", 10, true);
        OverviewFragment overview = openOverview();
        float[] week = new float[7];
        // getValue() runs from 1 for Monday to 7 for Sunday, so subtracting 1 gives today's bar
        // index; only the 学习 session is expected there.
        week[today.getDayOfWeek().getValue() - 1] = 25;

        RecyclerView tags = openTagFilter();
        // Position 0 is the 全部 entry and position 2 is 学习; position 1 is not checked.
        assertEquals("全部", text(tags.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTagName)));
        assertEquals("学习", text(tags.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvTagName)));
        click(tags.findViewHolderForAdapterPosition(2).itemView);
        assertEquals("本周学习专注25分钟", text(overview.tvFocusTime));
        assertArrayEquals(week, bars(overview), 0);
        // The chosen tag has to stay in force after switching to the year tab.
        click(overview.tvYearPage);
        assertEquals("本年度学习专注25分钟", text(overview.tvFocusTime));

        click(openTagFilter().findViewHolderForAdapterPosition(0).itemView);
        // Choosing 全部 again brings the year back to both sessions: 25 + 10 = 35.
        assertEquals("本年度专注35分钟", text(overview.tvFocusTime));
    }

    @Test
    public void achievementsCountEachTreeUnlockThroughAnAdAndSendAnUnplantedTreeToPlanting() {
        Realm trees = Realm.getInstance(CommonUtil.getTreeRealmConfig());
        // Runs before the screen opens, so the achievement list shows 榕树 with a count of 2.
        trees.executeTransaction(realm -> tree("榕树").setCompleteCount(2));
        openOverview();
        click(statistics.findViewById(R.id.tvAchievementPage));
        // Index 1 of the statistics fragments is the achievement page.
        RecyclerView list = ((AchievementFragment) statistics.fragments.get(1)).rvAchievementItem;

        assertEquals(11, list.getAdapter().getItemCount());
        View planted = list.findViewHolderForAdapterPosition(0).itemView;
        View locked = list.findViewHolderForAdapterPosition(1).itemView;
        // A planted tree shows its name, an x and its count; an unplanted one shows only its name.
        assertEquals("榕树x2", text(planted.findViewById(R.id.tvTreeAmount)));
        assertEquals(View.GONE, planted.findViewById(R.id.tvNone).getVisibility());
        assertEquals(View.GONE, planted.findViewById(R.id.ivTheLock).getVisibility());
        assertEquals("龟背竹", text(locked.findViewById(R.id.tvTreeAmount)));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.tvNone).getVisibility());
        assertEquals(View.VISIBLE, locked.findViewById(R.id.ivTheLock).getVisibility());

        // A planted, unlocked tree opens nothing.
        Dialog before = ShadowDialog.getLatestDialog();
        click(planted);
        assertSame(before, ShadowDialog.getLatestDialog());

        click(locked);
        Dialog unlock = ShadowDialog.getLatestDialog();
        assertEquals("解锁", text(unlock.findViewById(R.id.tvUnlockTree)));
        click(unlock.findViewById(R.id.lnUnlockTree));
        // One second of looper time lets the delayed unlock work finish before the tree record is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(tree("龟背竹").isLocked());
        // The unlock then starts an activity with currentPos 1, the tree's position in the list.
        assertEquals(1, shadowOf(statistics).getNextStartedActivity().getIntExtra("currentPos", -1));

        // Now unlocked but never planted, the same item opens the planting dialog instead of the
        // unlock one.
        click(locked);
        Dialog plant = ShadowDialog.getLatestDialog();
        assertEquals("龟背竹", text(plant.findViewById(R.id.tvTreeName)));
        click(plant.findViewById(R.id.tvOpen));
        Intent focusSetting = shadowOf(statistics).getNextStartedActivity();
        assertEquals(FocusSettingActivity.class.getName(), focusSetting.getComponent().getClassName());
        FocusSettingActivity settings = Robolectric.buildActivity(FocusSettingActivity.class, focusSetting).setup().get();
        idle();
        RecyclerView cards = ((PlantSettingFragment) settings.fragments.get(0)).rvTreeItem;
        String selected = null;
        for (int i = 0; i < cards.getChildCount(); i++) {
            // A card whose mask is GONE counts as selected; if several are, the loop keeps the
            // last one.
            if (cards.getChildAt(i).findViewById(R.id.viewMast).getVisibility() == View.GONE) {
                selected = text(cards.getChildAt(i).findViewById(R.id.tvTreeName));
            }
        }
        assertEquals("龟背竹", selected);
    }

    @Test
    @Config(instrumentedPackages = "com.bfy.adlibrary", shadows = ShopFlowTest.ShadowSilentAds.class)
    public void leavingAchievementsBeforeAnUnlockAdShowsEndsItsWait() {
        openOverview();
        click(statistics.findViewById(R.id.tvAchievementPage));
        RecyclerView list = ((AchievementFragment) statistics.fragments.get(1)).rvAchievementItem;
        click(list.findViewHolderForAdapterPosition(1).itemView);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.lnUnlockTree));

        // The activity is destroyed before the unlock has finished; three seconds of looper time
        // later the tree must still be locked.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(tree("龟背竹").isLocked());
    }

    /** Home, then settings, then its statistics button, as a user goes. */
    private OverviewFragment openOverview() {
        click(home.findViewById(R.id.ivSetting));
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        idle();
        click(settings.ivStatistics);
        // The controller is saved in the field so lifecycle calls can reach this activity later.
        controller = Robolectric.buildActivity(StatisticsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup();
        statistics = controller.get();
        idle();
        // Index 0 of the fragment list is the overview page.
        return (OverviewFragment) statistics.fragments.get(0);
    }

    private RecyclerView openTagFilter() {
        click(statistics.findViewById(R.id.tvSelectTag));
        // The tag filter opens as a dialog, so its list is found on the most recent dialog.
        return ShadowDialog.getLatestDialog().findViewById(R.id.rvTagItem);
    }

    /** One result row, written with the setters PlantingActivity uses, started at 10:00. */
    private void store(LocalDate date, String tree, String tag, long minutes, boolean success) {
        // 10:00 local time, converted to epoch milliseconds, keeps every session well inside its
        // own day in the default time zone.
        long start = date.atTime(10, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        Realm results = Realm.getInstance(CommonUtil.getFocusResultRealmConfig());
        results.executeTransaction(realm -> {
            DownloadTask result = results.createObject(DownloadTask.class);
            result.setTreeType(tree);
            result.setSettingTime(minutes);
            result.setTagName(tag);
            result.setStartTime(start);
            // Minutes to milliseconds: 25 minutes gives an end time 1,500,000 ms after the start.
            result.setEndTime(start + minutes * 60000);
            result.setFocusTime(minutes);
            result.setSuccess(success);
            // The date string uses the same yyyy.MM.dd form that day() builds for the week label.
            result.setDate(DateUtils.convertToHMS(start, "yyyy.MM.dd"));
        });
        // merge adds sessions on the same day, so two Wednesday sessions of 10 and 5 are stored as
        // 15.
        stored.merge(date, minutes, Long::sum);
    }

    /** Minutes stored from from, up to but not including to. */
    private long minutes(LocalDate from, LocalDate to) {
        long sum = 0;
        for (Map.Entry<LocalDate, Long> entry : stored.entrySet()) {
            // Half-open range: from is included and to is not, so neighbouring periods never count
            // a day twice.
            if (!entry.getKey().isBefore(from) && entry.getKey().isBefore(to)) {
                sum += entry.getValue();
            }
        }
        return sum;
    }

    private float[] daily(LocalDate first, int days) {
        float[] bars = new float[days];
        for (int i = 0; i < days; i++) {
            // Each bar covers one day, from midnight up to the next date.
            bars[i] = minutes(first.plusDays(i), first.plusDays(i + 1));
        }
        return bars;
    }

    private float[] monthly(LocalDate january) {
        float[] bars = new float[12];
        for (int i = 0; i < 12; i++) {
            // Each bar runs from the first of a month to the first of the next; the December bar
            // ends on January 1 of the following year.
            bars[i] = minutes(january.plusMonths(i), january.plusMonths(i + 1));
        }
        return bars;
    }

    private static float[] bars(OverviewFragment overview) {
        // Only the first data set is read, and its entries keep their order, one per day or month.
        List<BarEntry> entries = overview.barChart.getData().getDataSets().get(0).getEntries();
        float[] values = new float[entries.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = entries.get(i).getY();
        }
        return values;
    }

    private static TaskRule tree(String name) {
        return Realm.getInstance(CommonUtil.getTreeRealmConfig()).where(TaskRule.class).equalTo("name", name).findFirst();
    }

    /** The image a tree shows at a growth stage, as Glide's request for it names it. */
    private static String picture(String tree, int stage) {
        // Builds the "[model=<value>," prefix from the stage's header value, in the shape that
        // picture(ImageView) cuts out of the Glide tag.
        return "[model=" + tree(tree).getHeaders().get(stage).getValue() + ",";
    }

    /** What Glide was last asked to load into the view. */
    private static String picture(ImageView view) {
        String request = String.valueOf(view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        // Keeps the text from "[model=" up to and including the first comma in the string.
        return request.substring(request.indexOf("[model="), request.indexOf(',') + 1);
    }

    private static String day(LocalDate date) {
        return date.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    private static void click(View view) {
        view.performClick();
        // Draining the looper after the click lets any work posted by the handler finish before
        // the caller asserts.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
