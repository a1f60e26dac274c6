package app.model;

import g.b.a1.n;
import g.b.e0;
import g.b.t0;

/**
 * Per-task options. The letters n, l, e and f map to resumable and cancelled here, not to the
 * TaskRule fields with the same letters.
 */
public class TaskOptions extends e0 implements t0 {
    public String description;
    public String title;
    public String cookie;
    public boolean resumable;
    public boolean cancelled;
    public long size;

    public TaskOptions() {
        if (this instanceof n) {
            ((n) this).G();
        }
        // Defaults are resumable true and cancelled false. They are set after G() and go through
        // overridable setters, so a subclass override runs before the subclass constructor body.
        n(true);
        l(false);
    }

    @Override
    public String m() {
        return title;
    }

    @Override
    public void s( String title ) {
        this.title = title;
    }

    @Override
    public String d() {
        return cookie;
    }

    @Override
    public void b( String cookie ) {
        this.cookie = cookie;
    }

    @Override
    public String g() {
        return description;
    }

    @Override
    public void j( String description ) {
        this.description = description;
    }

    @Override
    public boolean e() {
        return resumable;
    }

    @Override
    public void n( boolean resumable ) {
        this.resumable = resumable;
    }

    @Override
    public boolean f() {
        return cancelled;
    }

    @Override
    public void l( boolean cancelled ) {
        this.cancelled = cancelled;
    }

    @Override
    public long o() {
        return size;
    }

    @Override
    public void q( long size ) {
        this.size = size;
    }
}
