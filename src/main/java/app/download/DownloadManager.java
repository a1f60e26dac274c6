/*
 * Coordinates downloads around a shared instance created lazily by getInstance. Each task is
 * checked for a context and a URL, then handed to TaskExecutor, either asynchronously through
 * start or blocking through call. The first construction also registers a receiver for the cancel
 * action that DownloadConfig resolves. A concurrent map keys tasks by URL, and getTask takes a
 * task out of both RunningTasks and that map.
 */
package app.download;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.download.library.NotificationCancelReceiver;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class DownloadManager {
    /**
     * Set once under the class lock in getInstance; volatile so that the unlocked first check sees
     * a fully built object.
     */
    public static volatile DownloadManager instance = null;
    public static volatile Context appContext;
    public final ConcurrentHashMap<String, TransferTask> tasks = new ConcurrentHashMap<>();
    public final static String TAG = "Download-" + DownloadManager.class.getSimpleName();

    /**
     * appContext is static, so only the first construction stores an application context and
     * registers the receiver; later instances skip the whole block.
     */
    public DownloadManager( @NonNull Context context ) {
        if (appContext == null) {
            synchronized (DownloadManager.class) {
                if (appContext == null) {
                    appContext = context.getApplicationContext();
                    String action = DownloadConfig.getInstance().resolveAction( context, "com.download.cancelled" );
                    appContext.registerReceiver(new NotificationCancelReceiver(), new IntentFilter( action ));
                    DownloadConfig.getInstance().log( TAG, "registerReceiver:" + action  );
                }
            }
        }
    }


    public static DownloadManager getInstance( @NonNull Context context ) {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager(context);
                }
            }
        }
        return instance;
    }


    /**
     * A mapped task with status 1004 is cancelled, reported to TaskLifecycle and returned in place
     * of whatever RunningTasks held. The URL leaves the map in every case, even when the
     * RunningTasks removal throws.
     */
    public synchronized TransferTask getTask( @NonNull String taskUrl ) {
        TransferTask result = null;
        try {
            result = RunningTasks.getInstance().remove( taskUrl );
        } finally {
            TransferTask task = this.tasks.get( taskUrl );
            if (task != null) {
                if ((task.getStatus() == 1004)) {
                    task.cancel();
                    TaskLifecycle.onCancelled( task );
                    result = task;
                }
            }
            this.removeTask( taskUrl );
        }
        return result;
    }

    public boolean start( @NonNull TransferTask task ) {
        this.checkTask( task );
        return TaskExecutor.getInstance().submit( task );
    }

    public boolean isDownloading( @NonNull String taskUrl ) {
        return RunningTasks.getInstance().contains( taskUrl ) || tasks.containsKey( taskUrl );
    }


    /**
     * Blocks until the executor hands back the file; any exception is printed and turned into a
     * null result.
     */
    public File call( @NonNull TransferTask task ) {
        this.checkTask( task );
        try {
            return TaskExecutor.getInstance().call( task );
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final synchronized void removeTask( @NonNull String task ) {
        this.tasks.remove( task );
    }

    public final void checkTask(@NonNull TransferTask task ) {
        if (task.getContext() == null) {
            throw new NullPointerException( "context can't be null ."  );
        }
        if (TextUtils.isEmpty( task.getUrl() ) ) {
            throw new NullPointerException( "url can't be empty ." );
        }
    }

    /**
     * Built on appContext, which stays null until some DownloadManager has been constructed.
     */
    public DownloadRequest newRequest( @NonNull String url ) {
        DownloadRequest request = DownloadRequest.with( appContext );
        request.setUrl( url );
        return request;
    }
}
