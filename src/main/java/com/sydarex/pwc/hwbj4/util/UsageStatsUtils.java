/*
 * Three separate ways to name the foreground app. getTopApp takes the last foreground switch in
 * the usage events. getForegroundApp takes the package with the latest last-used time in the usage
 * stats. getTopActivityPackageName asks ActivityManager for the top running task. The methods
 * share only the time window and the "unknown" fallback.
 */
package com.sydarex.pwc.hwbj4.util;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import java.util.List;

/**
 * Which app is in front, read from the usage statistics of the last minute (usage access is
 * needed). Each answer is "unknown" when it cannot tell.
 */
public class UsageStatsUtils {
    /**
     * 60 × 1000 ms, one minute back from now.
     */
    private static final long WINDOW = 60 * 1000;

    /* 最后一个切到前台的应用 */
    public static String getTopApp(Context context) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        // When there is no manager, events is null and the loop below never runs.
        UsageEvents events = manager == null ? null : manager.queryEvents(now - WINDOW, now);
        String top = "unknown";
        // A single Event object is reused, and getNextEvent fills it in on each step.
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            // Later events overwrite earlier ones, so the last switch wins. If A and then B come
            // to the front within the minute, the result is B.
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                top = event.getPackageName();
            }
        }
        return top;
    }

    /* 最近使用过的应用 */
    public static String getForegroundApp(Context context) {
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        List<UsageStats> stats = manager == null ? null
                : manager.queryUsageStats(UsageStatsManager.INTERVAL_BEST, now - WINDOW, now);
        UsageStats last = null;
        for (int i = 0; stats != null && i < stats.size(); i++) {
            // A strict > keeps the earlier list entry when two entries have the same last-used
            // time.
            if (last == null || stats.get(i).getLastTimeUsed() > last.getLastTimeUsed()) {
                last = stats.get(i);
            }
        }
        return last == null ? "unknown" : last.getPackageName();
    }

    /* 本应用任务栈顶的 Activity 所属包名 */
    public static String getTopActivityPackageName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. A null list, an empty list or a task with no top
        // activity all give "unknown".
        List<ActivityManager.RunningTaskInfo> tasks = manager == null ? null : manager.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
            return "unknown";
        }
        return tasks.get(0).topActivity.getPackageName();
    }
}
