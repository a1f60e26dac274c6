/*
 * A Realm-stored whitelist entry with two strings and an enabled flag, and its named accessors go
 * through the overridden short methods. The string fields are crossed: getPackageName and
 * setPackageName use the name field, while getLabel and setLabel use the field called packageName.
 * enabled can be written through setEnabled but read back only through M().
 */
package app.model;

import g.b.o0;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class PackageEntry extends RealmObject implements o0 {
    public String packageName;

    public String name;

    public boolean enabled;

    /**
     * As in the other Realm models, only managed proxy instances inject their object context here.
     */
    public PackageEntry() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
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
        return name;
    }

    @Override
    public void b( String packageName ) {
        this.name = packageName;
    }

    @Override
    public String t() {
        return packageName;
    }

    @Override
    public void I( String label ) {
        this.packageName = label;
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
