/*
 * Checks two helpers. SharedPrefsStore returns stored values, falls back to the default for a
 * missing key and writes into the preferences file that DownloadConfig names.
 * DownloadCallback.publishProgress, called from a worker thread, hands onProgress to the main
 * looper instead of running it on the caller.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadSupportTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sharedPrefsStorePutsAndGets() {
        KeyValueStore store = new SharedPrefsStore.Factory().create(context);
        store.put("key", "value");
        assertEquals("value", store.get("key", "none"));
        assertEquals("none", store.get("missing", "none"));
        String file = DownloadConfig.getInstance().getPreferencesName(context);
        // Reading the preferences file directly shows that the store uses the file name
        // DownloadConfig gives.
        assertEquals("value", context.getSharedPreferences(file, Context.MODE_PRIVATE).getString("key", null));
    }

    @Test
    public void publishProgressDeliversOnMainLooper() throws Exception {
        final List<Integer[]> received = new ArrayList<>();
        final DownloadCallback callback = new DownloadCallback() {
            @Override
            public void onProgress(Integer... values) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                received.add(values);
            }
        };
        Thread worker = new Thread(() -> callback.publishProgress(1, 2));
        worker.start();
        worker.join();
        // Nothing has arrived while the main looper sits idle-less, so the worker only queued the
        // call.
        assertEquals(0, received.size());

        // Idling runs the queued call once on the main thread, where onProgress checks its looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
        assertArrayEquals(new Integer[] {1, 2}, received.get(0));
    }
}
