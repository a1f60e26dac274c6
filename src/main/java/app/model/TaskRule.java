package app.model;

import g.b.a0;
import g.b.a1.n;
import g.b.e0;
import g.b.x0;

/**
 * Per-host rule. Here n/e carry enabled and l/f carry verified; on TaskOptions the same letters
 * carry resumable and cancelled.
 */
public class TaskRule extends e0 implements x0 {
    public String host;
    public String method;
    public String userAgent;
    public int priority;
    public boolean enabled;
    public boolean verified;
    public a0<TaskHeader> headers;

    public TaskRule() {
        if (this instanceof n) {
            ((n) this).G();
        }
        // New rules start enabled, at priority 0 and unverified. The setters are overridable and
        // run inside the constructor.
        n(true);
        O(0);
        l(false);
    }

    @Override
    public int x() {
        return priority;
    }

    @Override
    public void O( int priority ) {
        this.priority = priority;
    }

    @Override
    public String d() {
        return host;
    }

    @Override
    public void b( String host ) {
        this.host = host;
    }

    @Override
    public String P() {
        return method;
    }

    @Override
    public void b0( String method ) {
        this.method = method;
    }

    @Override
    public String Z() {
        return userAgent;
    }

    @Override
    public void S( String userAgent ) {
        this.userAgent = userAgent;
    }

    /**
     * Raw a0 return type, so items must be cast to TaskHeader.
     */
    @Override
    public a0 r() {
        return headers;
    }

    @Override
    public void F( a0 headers ) {
        this.headers = headers;
    }

    @Override
    public boolean e() {
        return enabled;
    }

    @Override
    public void n( boolean enabled ) {
        this.enabled = enabled;
    }

    @Override
    public boolean f() {
        return verified;
    }

    @Override
    public void l( boolean verified ) {
        this.verified = verified;
    }

}
