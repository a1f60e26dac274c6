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

    /**
     * A running download stops at its next read.
     */
    public void cancel() {
        status = STATUS_CANCELED;
    }

    public File getFile() {
        return new File( new File( context.getFilesDir(), "download" ), URLUtil.guessFileName( url, null, null ) );
    }
}
