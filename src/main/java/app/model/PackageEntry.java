package app.model;

import g.b.a1.n;
import g.b.e0;
import g.b.o0;

/**
 * Whitelist row. The named accessors go through d/b, t/I and c0, so overriding those changes what
 * the named accessors see.
 */
public class PackageEntry extends e0 implements o0 {
    public String label;

    public String packageName;

    public boolean enabled;

    public PackageEntry() {
        // G() runs only when this object is also an n; plain instances skip it.
        if (this instanceof n) {
            ((n) this).G();
        }
    }

    public String getPackageName() {
        return this.d();
    }

    public String getLabel() {
        return this.t();
    }

    public void setEnabled( boolean enabled ) {
        this.c0( enabled );
    }

    public void setPackageName( String packageName ) {
        this.b( packageName );
    }

    public void setLabel( String label ) {
        this.I( label );
    }

    @Override
    public String d() {
        return packageName;
    }

    @Override
    public void b( String packageName ) {
        this.packageName = packageName;
    }

    @Override
    public String t() {
        return label;
    }

    @Override
    public void I( String label ) {
        this.label = label;
    }

    @Override
    public boolean M() {
        return enabled;
    }

    @Override
    public void c0( boolean enabled ) {
        this.enabled = enabled;
    }
}
