package app.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

/**
 * Runs each command later on the given looper's thread, never inline.
 */
public class LooperPoster extends Handler implements Executor {
    public LooperPoster( Looper looper ) {
        super( looper );
    }

    @Override
    public void execute( Runnable command ) {
        // post is false once the looper has quit.
        if (!post( command )) {
            throw new RejectedExecutionException( "looper has quit" );
        }
    }
}
