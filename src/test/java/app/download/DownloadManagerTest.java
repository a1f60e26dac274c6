/*
 * Drives DownloadManager against a local HTTP server whose handler sends the first half of a
 * 100,000-byte body, flushes it, and holds back the rest until the release latch opens. A test can
 * therefore catch a download mid-transfer, or open the latch first and let it run straight
 * through. setUp clears the manager's static fields before getInstance, so each test's manager
 * belongs to that test's application. The tests cover a blocking call with progress, a cancel
 * before the transfer, a background start, an empty URL, a leftover paused task and a cancel
 * broadcast.
 */
package app.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    private static final byte[] BODY = new byte[100_000];

    static {
        // Each byte is its index cut to 8 bits, so the content repeats every 256 bytes and a
        // dropped or shifted chunk changes the compared array.
        for (int i = 0; i < BODY.length; i++) BODY[i] = (byte) i;
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final CountDownLatch release = new CountDownLatch(1);
    private HttpServer server;
    private DownloadManager manager;

    @Before
    public void setUp() throws Exception {
        // /file.bin sends its first half, then the rest once the test releases it.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The full length is declared up front, so the client knows the 100,000-byte total
            // while only 50,000 bytes have been sent.
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY, 0, BODY.length / 2);
                out.flush();
                release.await();
                out.write(BODY, BODY.length / 2, BODY.length - BODY.length / 2);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        // A cached pool gives each exchange its own thread, so a handler blocked on the latch does
        // not stall later requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        // Each test has a new application; register the receiver in this one.
        DownloadManager.instance = null;
        DownloadManager.appContext = null;
        manager = DownloadManager.getInstance(context);
    }

    @After
    public void tearDown() {
        release.countDown();
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/file.bin";
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, about 5 seconds in all, then asserts once more so
        // that a timeout fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void callReturnsTheServedFileAndReportsItsProgress() throws Exception {
        release.countDown();
        List<Integer[]> progress = new ArrayList<>();
        DownloadRequest request = manager.newRequest(url());
        request.setDownloadCallback(new DownloadCallback() {
            @Override
            public void onProgress(Integer... values) {
                progress.add(values);
            }
        });
        // call runs the transfer on the test thread and returns the finished file, which lies
        // under the app's files directory.
        File file = manager.call(request);
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        assertTrue(file.getPath().startsWith(context.getFilesDir().getPath()));
        // Progress is delivered through the main looper, so the queued updates reach the list only
        // once the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(progress.size() > 1);
        // The last update is {bytes so far, total}, here {100000, 100000}.
        assertArrayEquals(new Integer[]{BODY.length, BODY.length}, progress.get(progress.size() - 1));
    }

    @Test
    public void aTaskCancelledBeforeItsDownloadBeginsEndsCancelledWithNoFile() {
        release.countDown();
        DownloadRequest request = manager.newRequest(url());
        request.cancel();
        // A request cancelled before call makes call return null, leaves the status at canceled
        // and creates no file.
        assertNull(manager.call(request));
        assertEquals(TransferTask.STATUS_CANCELED, request.getStatus());
        assertFalse(request.getFile().exists());
    }

    @Test
    public void startDownloadsInTheBackground() throws Exception {
        DownloadRequest request = manager.newRequest(url());
        assertTrue(manager.start(request));
        // The latch is still closed, so the transfer is held at the half mark and still counts as
        // running.
        assertTrue(manager.isDownloading(url()));
        release.countDown();
        await(() -> !manager.isDownloading(url()));
        assertEquals(TransferTask.STATUS_SUCCESSFUL, request.getStatus());
        assertArrayEquals(BODY, Files.readAllBytes(request.getFile().toPath()));
    }

    @Test
    public void emptyUrlThrows() {
        assertThrows(NullPointerException.class, () -> manager.start(manager.newRequest("")));
        assertThrows(NullPointerException.class, () -> manager.call(manager.newRequest("")));
    }

    @Test
    public void pausedTaskIsCancelledByGetTask() throws Exception {
        DownloadRequest request = manager.newRequest(url());
        request.setStatus(TransferTask.STATUS_PAUSED);
        request.getFile().getParentFile().mkdirs();
        assertTrue(request.getFile().createNewFile());
        // Puts the request straight into the manager's task map: a paused task with a partial file
        // left on disk.
        manager.tasks.put(url(), request);

        // getTask returns that same request, but first cancels it, deletes its file and stops
        // counting it as downloading.
        assertSame(request, manager.getTask(url()));
        assertEquals(TransferTask.STATUS_CANCELED, request.getStatus());
        assertFalse(request.getFile().exists());
        assertFalse(manager.isDownloading(url()));
    }

    @Test
    public void cancelBroadcastCancelsRunningDownload() throws Exception {
        DownloadRequest request = manager.newRequest(url());
        manager.start(request);
        // Waits until the first half is on disk, so the broadcast reaches a download that is
        // running.
        await(() -> request.getFile().length() > 0);

        String action = DownloadConfig.getInstance().resolveAction(context, "com.download.cancelled");
        assertEquals(context.getPackageName() + ".com.download.cancelled", action);
        // The TAG extra carries the URL that names the task; the receiver runs on the main looper,
        // hence the idle.
        context.sendBroadcast(new Intent(action).putExtra("TAG", url()));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(TransferTask.STATUS_CANCELED, request.getStatus());
        assertFalse(manager.isDownloading(url()));
        // Opening the latch lets the server finish; the test then waits for the cancelled
        // download's file to be removed and the task to be gone.
        release.countDown();
        await(() -> !request.getFile().exists());
        assertNull(manager.getTask(url()));
    }
}
