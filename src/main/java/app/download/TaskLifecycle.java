package app.download;

public final class TaskLifecycle {
    private TaskLifecycle() {
    }

    /**
     * A cancelled download keeps no partial file.
     */
    public static void onCancelled( TransferTask task ) {
        task.getFile().delete();
        DownloadConfig.getInstance().log( DownloadManager.TAG, "cancelled:" + task.getUrl() );
    }
}
