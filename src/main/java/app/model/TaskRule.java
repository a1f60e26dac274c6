/*
 * A Realm-stored record with name, id and image strings, a completion count, lock and VIP-unlock
 * flags, and a RealmList of TaskHeader entries in treeStates. Named getters and setters go through
 * the overridden short methods, each tied to one field, so several names share one field. The four
 * list getters are the exception and read treeStates directly.
 */
package app.model;

import g.b.x0;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmList;
import io.realm.RealmObject;

public class TaskRule extends RealmObject implements x0 {
    public String name;
    public String id;
    public String image;
    public int completeCount;
    public boolean isLock;
    public boolean isVipUnlock;
    public RealmList<TaskHeader> treeStates;

    public TaskRule() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults go through the setters, after any proxy context injection: locked, a count of
        // zero, and not VIP-unlocked.
        n(true);
        O(0);
        l(false);
    }

    @Override
    public int x() {
        return completeCount;
    }

    @Override
    public void O( int priority ) {
        this.completeCount = priority;
    }

    @Override
    public String d() {
        return name;
    }

    @Override
    public void b( String host ) {
        this.name = host;
    }

    @Override
    public String P() {
        return id;
    }

    @Override
    public void b0( String method ) {
        this.id = method;
    }

    @Override
    public String Z() {
        return image;
    }

    @Override
    public void S( String userAgent ) {
        this.image = userAgent;
    }

    /**
     * Raw RealmList return type, so items must be cast to TaskHeader.
     */
    @Override
    public RealmList r() {
        return treeStates;
    }

    @Override
    public void F( RealmList headers ) {
        this.treeStates = headers;
    }

    @Override
    public boolean e() {
        return isLock;
    }

    @Override
    public void n( boolean enabled ) {
        this.isLock = enabled;
    }

    @Override
    public boolean f() {
        return isVipUnlock;
    }

    @Override
    public void l( boolean verified ) {
        this.isVipUnlock = verified;
    }

    /**
     * id, name and image have no named setters; b0, b and S write them.
     */
    public String getId() {
        return this.P();
    }

    public String getName() {
        return this.d();
    }

    public String getImage() {
        return this.Z();
    }

    /**
     * isLocked and needsUnlock both report isLock, which setLocked writes through n.
     */
    public boolean isLocked() {
        return this.e();
    }

    public boolean needsUnlock() {
        return this.e();
    }

    public void setLocked( boolean locked ) {
        this.n( locked );
    }

    /**
     * isVip and isUnlocked both report isVipUnlock, which setVip writes.
     */
    public boolean isVip() {
        return this.f();
    }

    public boolean isUnlocked() {
        return this.f();
    }

    public void setVip( boolean vip ) {
        this.l( vip );
    }

    /**
     * Three names for the same completeCount value, read through x().
     */
    public int getCompleteCount() {
        return this.x();
    }

    public int getAmount() {
        return this.x();
    }

    public int getPlantCount() {
        return this.x();
    }

    public void setCompleteCount( int completeCount ) {
        this.O( completeCount );
    }

    /**
     * These return the field typed as RealmList<TaskHeader>, unlike the raw list from r(); all
     * four give the same list object.
     */
    public RealmList<TaskHeader> getTreeStates() {
        return treeStates;
    }

    public RealmList<TaskHeader> getImages() {
        return treeStates;
    }

    public RealmList<TaskHeader> getStages() {
        return treeStates;
    }

    public RealmList<TaskHeader> getHeaders() {
        return treeStates;
    }
}
