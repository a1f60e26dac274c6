/*
 * A Robolectric test of UsageStatsUtils.getTopApp: with no usage events it answers "unknown";
 * otherwise it answers the package of the latest move-to-foreground event.
 */
package com.sydarex.pwc.hwbj4.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UsageStatsUtilsTest {
    @Test
    public void topAppIsTheLastOneMovedToTheForeground() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("unknown", UsageStatsUtils.getTopApp(context));

        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        shadowOf(manager).addEvent("com.example.chat", now - 5000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        shadowOf(manager).addEvent("com.example.game", now - 3000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        // The later background event for the chat app must not make it the top app. The game's
        // foreground event is the latest foreground event, so the game wins.
        shadowOf(manager).addEvent("com.example.chat", now - 2000, UsageEvents.Event.MOVE_TO_BACKGROUND);
        assertEquals("com.example.game", UsageStatsUtils.getTopApp(context));
    }
}
