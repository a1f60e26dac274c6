/*
 * publishProgress hands a Runnable to a static poster built on the main looper, and that Runnable
 * passes the same values on to the subclass's onProgress.
 */
package app.download;

import android.os.Looper;

import app.util.LooperPoster;

public abstract class DownloadCallback {
    public static final LooperPoster mainHandler = new LooperPoster( Looper.getMainLooper() );

    public abstract void onProgress( Integer... values );

    public void publishProgress( final Integer... values ) {
        mainHandler.execute( new Runnable() {
            @Override
            public void run() {
                onProgress( values );
            }
        } );
    }
}
