/*
 * String settings storage keyed by name, with a Provider that makes one store per Context.
 */
package app.download;

import android.content.Context;

public interface KeyValueStore {
    void put( String key, String value );

    String get( String key, String defaultValue );

    interface Provider {
        KeyValueStore create( Context context );
    }
}
