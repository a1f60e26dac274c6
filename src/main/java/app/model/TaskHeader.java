package app.model;

import g.b.a1.n;
import g.b.e0;
import g.b.z0;

/**
 * code/key pair held in TaskRule.headers. r/u access code here, though r on TaskRule returns the
 * headers list.
 */
public class TaskHeader extends e0 implements z0 {
    public int code;
    public String key;

    public TaskHeader() {
        if (this instanceof n) {
            ((n) this).G();
        }
    }

    @Override
    public int r() {
        return code;
    }

    @Override
    public void u( int code ) {
        this.code = code;
    }

    @Override
    public String g() {
        return key;
    }

    @Override
    public void j( String key ) {
        this.key = key;
    }
}
