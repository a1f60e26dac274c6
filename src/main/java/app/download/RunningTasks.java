package app.download;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Downloads in progress, keyed by url.
 */
public final class RunningTasks {
    private static final RunningTasks instance = new RunningTasks();
    private final ConcurrentHashMap<String, TransferTask> tasks = new ConcurrentHashMap<>();

    public static RunningTasks getInstance() {
        return instance;
    }

    /**
     * False if the url is already downloading.
     */
    boolean add( TransferTask task ) {
        return tasks.putIfAbsent( task.getUrl(), task ) == null;
    }

    void done( TransferTask task ) {
        tasks.remove( task.getUrl(), task );
    }

    /**
     * Cancels the url's running download and returns it, or null if none runs.
     */
    public TransferTask remove( String url ) {
        TransferTask task = tasks.remove( url );
        if (task != null) {
            task.cancel();
        }
        return task;
    }

    public boolean contains( String url ) {
        return tasks.containsKey( url );
    }
}
