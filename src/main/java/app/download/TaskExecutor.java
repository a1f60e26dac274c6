/*
 * Downloads a TransferTask's url into its file, on a shared cached pool or on the caller's thread.
 * Both paths first claim the url in RunningTasks, so each url runs once at a time, and download
 * releases the claim in its finally block. Status goes from new to downloading, then to
 * successful, canceled or error; cancel may change it from another thread.
 */
package app.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TaskExecutor {
    private static final TaskExecutor instance = new TaskExecutor();
    private final ExecutorService pool = Executors.newCachedThreadPool();

    public static TaskExecutor getInstance() {
        return instance;
    }

    /**
     * Downloads on a pool thread; false if the url is already downloading.
     */
    public boolean submit( final TransferTask task ) {
        if (!RunningTasks.getInstance().add( task )) {
            return false;
        }
        pool.execute( new Runnable() {
            @Override
            public void run() {
                try {
                    download( task );
                } catch (IOException e) {
                    DownloadConfig.getInstance().log( DownloadManager.TAG, "failed:" + task.getUrl() + " " + e );
                }
            }
        } );
        return true;
    }

    /**
     * Downloads on the calling thread; null if the download was cancelled.
     */
    public File call( TransferTask task ) throws IOException {
        if (!RunningTasks.getInstance().add( task )) {
            throw new IllegalStateException( "already downloading: " + task.getUrl() );
        }
        return download( task );
    }

    private File download( TransferTask task ) throws IOException {
        File file = task.getFile();
        try {
            // Done under the task's lock, which cancel also takes, so a cancel either lands first
            // and ends the download here or lands after and is seen by the copy loop or the check
            // after it.
            synchronized (task) {
                if (task.getStatus() == TransferTask.STATUS_CANCELED) {
                    TaskLifecycle.onCancelled( task );
                    return null;
                }
                task.setStatus( TransferTask.STATUS_DOWNLOADING );
            }
            HttpURLConnection connection = (HttpURLConnection) new URL( task.getUrl() ).openConnection();
            try {
                // Any non-2xx code fails: 404 / 100 is 4, while 204 / 100 is 2.
                if (connection.getResponseCode() / 100 != 2) {
                    throw new IOException( "HTTP " + connection.getResponseCode() + " for " + task.getUrl() );
                }
                file.getParentFile().mkdirs();
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream( file )) {
                    byte[] buffer = new byte[8192];
                    int written = 0;
                    // The read runs before the status check, so a cancel takes effect once the
                    // pending read returns, and that chunk is dropped.
                    for (int n; (n = in.read( buffer )) != -1 && task.getStatus() != TransferTask.STATUS_CANCELED; ) {
                        out.write( buffer, 0, n );
                        written += n;
                        if (task.getDownloadCallback() != null) {
                            // Called on the downloading thread after each chunk of up to 8192
                            // bytes; the total is -1 when no length is sent.
                            task.getDownloadCallback().publishProgress( written, connection.getContentLength() );
                        }
                    }
                }
            } finally {
                connection.disconnect();
            }
            if (task.getStatus() == TransferTask.STATUS_CANCELED) {
                TaskLifecycle.onCancelled( task );
                return null;
            }
            task.setStatus( TransferTask.STATUS_SUCCESSFUL );
            return file;
        } catch (IOException | RuntimeException e) {
            // Failure leaves no partial file, and the exception is rethrown to call's caller or,
            // if an IOException, to submit's log.
            task.setStatus( TransferTask.STATUS_ERROR );
            file.delete();
            throw e;
        } finally {
            RunningTasks.getInstance().done( task );
        }
    }
}
