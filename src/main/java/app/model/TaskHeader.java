/*
 * A Realm-stored pair of an int code and an image string, the element type of TaskRule's
 * treeStates list. getImage and getValue both return the image string through g(), and the code is
 * reachable only through r() and u().
 */
package app.model;

import g.b.z0;
import io.realm.internal.RealmObjectProxy;
import io.realm.RealmObject;

public class TaskHeader extends RealmObject implements z0 {
    public int code;
    public String image;

    public TaskHeader() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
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
        return image;
    }

    @Override
    public void j( String key ) {
        this.image = key;
    }

    public String getImage() {
        return this.g();
    }

    public String getValue() {
        return this.g();
    }
}
