// Stand-in for Realm Java's io.realm.RealmModel: marks a class the store holds.
package io.realm;

public interface RealmModel {
}
