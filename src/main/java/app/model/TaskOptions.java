/*
 * A Realm-stored record with image, music path and name strings, lock and VIP-unlock flags, and a
 * long size. Named accessors go through the overridden short methods, each tied to one field, and
 * several names share a field. size has no named accessor and is reached only through o() and q().
 */
package app.model;

import g.b.t0;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class TaskOptions extends RealmObject implements t0 {
    public String image;
    public String musicPath;
    public String name;
    public boolean isLock;
    public boolean isVipUnlock;
    public long size;

    public TaskOptions() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Calling n and l instead of assigning the fields means a subclass overriding them gets
        // the defaults too: a new object starts locked and not VIP-unlocked, after any proxy
        // context injection.
        n(true);
        l(false);
    }

    @Override
    public String m() {
        return musicPath;
    }

    @Override
    public void s( String title ) {
        this.musicPath = title;
    }

    @Override
    public String d() {
        return name;
    }

    @Override
    public void b( String cookie ) {
        this.name = cookie;
    }

    @Override
    public String g() {
        return image;
    }

    @Override
    public void j( String description ) {
        this.image = description;
    }

    @Override
    public boolean e() {
        return isLock;
    }

    @Override
    public void n( boolean resumable ) {
        this.isLock = resumable;
    }

    @Override
    public boolean f() {
        return isVipUnlock;
    }

    @Override
    public void l( boolean cancelled ) {
        this.isVipUnlock = cancelled;
    }

    @Override
    public long o() {
        return size;
    }

    @Override
    public void q( long size ) {
        this.size = size;
    }

    public String getName() {
        return this.d();
    }

    /**
     * getPath, getUrl and getMusicUrl all return musicPath through m().
     */
    public String getPath() {
        return this.m();
    }

    public String getUrl() {
        return this.m();
    }

    public String getMusicUrl() {
        return this.m();
    }

    public String getImage() {
        return this.g();
    }

    public boolean isLocked() {
        return this.e();
    }

    public void setLocked( boolean locked ) {
        this.n( locked );
    }

    /**
     * isVip and isVipUnlocked read the same isVipUnlock flag, and setVip and setVipUnlocked both
     * write it.
     */
    public boolean isVip() {
        return this.f();
    }

    public boolean isVipUnlocked() {
        return this.f();
    }

    public void setVip( boolean vip ) {
        this.l( vip );
    }

    public void setVipUnlocked( boolean vip ) {
        this.l( vip );
    }
}
