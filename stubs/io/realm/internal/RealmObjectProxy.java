// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy: the interface of the store's managed
// copies. The in-memory store keeps the models themselves, so nothing implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
