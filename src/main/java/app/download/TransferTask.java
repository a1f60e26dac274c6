package app.download;

import android.content.Context;
import android.webkit.URLUtil;

import java.io.File;

/**
 * One download of a url into the app's files/download directory. Status codes follow
 * com.download.library's table.
 */
public class TransferTask {
    public static final int STATUS_NEW = 1000;
    public static final int STATUS_DOWNLOADING = 1002;
    public static final int STATUS_PAUSED = 1004;
    public static final int STATUS_SUCCESSFUL = 1005;
    public static final int STATUS_CANCELED = 1006;
    public static final int STATUS_ERROR = 1007;

    private final Context context;
    protected String url;
    private volatile int status = STATUS_NEW;
    private DownloadCallback downloadCallback;

    public TransferTask( Context context ) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus( int status ) {
        this.status = status;
    }

    public DownloadCallback getDownloadCallback() {
        return downloadCallback;
    }

    /**
     * Receives the bytes written so far and the total length (-1 when the server gives none).
     */
    public void setDownloadCallback( DownloadCallback downloadCallback ) {
        this.downloadCallback = downloadCallback;
    }

    /**
     * A running download stops at its next read; one that has not begun never begins.
     */
    public synchronized void cancel() {
        status = STATUS_CANCELED;
    }

    public File getFile() {
        return new File( new File( context.getFilesDir(), "download" ), URLUtil.guessFileName( url, null, null ) );
    }
}
