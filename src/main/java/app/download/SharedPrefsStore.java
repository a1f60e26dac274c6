/*
 * A KeyValueStore over Android SharedPreferences: put and get each reopen the private preferences
 * file that DownloadConfig names for the stored context, and the nested Factory creates a new
 * store for each context given to it.
 */
package app.download;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefsStore implements KeyValueStore {
    public Context context;

    public SharedPrefsStore(Context context) {
        this.context = context;
    }

    @Override
    public void put(String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences( DownloadConfig.getInstance().getPreferencesName( context ), Context.MODE_PRIVATE ).edit();
        editor.putString( key, value );
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // put returns before the value is on disk.
        editor.apply();
    }

    @Override
    public String get(String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences( DownloadConfig.getInstance().getPreferencesName( context ), Context.MODE_PRIVATE );
        return preferences.getString( key, defaultValue );
    }

    public static class Factory implements KeyValueStore.Provider {
        @Override
        public KeyValueStore create(Context context) {
            return new SharedPrefsStore( context );
        }
    }
}
