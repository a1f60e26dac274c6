/*
 * A Robolectric test of FloatingView's overlay window. show adds one view through WindowManager,
 * setTime writes minutes and seconds into tvTime, and dismiss called from another thread clears
 * isShowing at once but removes the window only when the main looper runs.
 */
package com.sydarex.pwc.hwbj4.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.sydarex.pwc.hwbj4.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import app.model.TaskRule;

@RunWith(RobolectricTestRunner.class)
public class FloatingViewTest {
    @Test
    public void dismissFromTheWatcherThreadRemovesTheWindowOnTheMainThread() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        ShadowWindowManagerImpl windows = Shadow.extract(windowManager);
        FloatingView floatingView = new FloatingView(context, new TaskRule());
        floatingView.show();
        assertTrue(floatingView.isShowing());
        assertEquals(1, windows.getViews().size());
        // Past an hour "mm" would wrap, so the whole minutes are printed.
        floatingView.setTime(3725000);
        TextView tvTime = windows.getViews().get(0).findViewById(R.id.tvTime);
        assertEquals("62:05", tvTime.getText().toString());

        // join makes sure dismiss has returned before the asserts run.
        Thread watcher = new Thread(floatingView::dismiss);
        watcher.start();
        watcher.join();
        assertFalse(floatingView.isShowing());
        // The window belongs to the main thread, so the removal waits for it.
        assertEquals(1, windows.getViews().size());
        // Running the main looper executes the removal that dismiss posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, windows.getViews().size());
    }
}
