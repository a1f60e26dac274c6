package app.model;

import g.b.a1.n;
import g.b.e0;
import g.b.v0;

/**
 * One entry of DownloadTask.segments, keyed by index with a done flag.
 */
public class TaskSegment extends e0 implements v0 {
    public int index;
    public String value;
    public boolean done;

    public TaskSegment() {
        if (this instanceof n) {
            ((n) this).G();
        }
    }

    @Override
    public int p() {
        return index;
    }

    /**
     * p/k carry index here, while on DownloadTask the same letters carry state.
     */
    @Override
    public void k( int index ) {
        this.index = index;
    }

    @Override
    public String a() {
        return value;
    }

    @Override
    public void c( String value ) {
        this.value = value;
    }

    @Override
    public boolean Y() {
        return done;
    }

    @Override
    public void Q( boolean done ) {
        this.done = done;
    }

}
