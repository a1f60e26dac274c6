package app.download;

import android.content.Context;
import android.util.Log;

public final class DownloadConfig {
    private static final DownloadConfig instance = new DownloadConfig();

    public static DownloadConfig getInstance() {
        return instance;
    }

    /**
     * Qualifies an action with the package, so it names this app's broadcast only.
     */
    public String resolveAction( Context context, String action ) {
        return context.getPackageName() + "." + action;
    }

    public String getPreferencesName( Context context ) {
        return context.getPackageName() + ".download";
    }

    public void log( String tag, String message ) {
        Log.d( tag, message );
    }
}
