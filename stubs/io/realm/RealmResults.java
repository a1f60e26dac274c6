// Stand-in for Realm Java's io.realm.RealmResults: a live list that re-runs its query against the
// shared store on every read, in insertion order unless sorted (stable).
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/**
 * deleteAllFromRealm and deleteFromRealm remove rows without checking for a write transaction,
 * whereas Realm throws IllegalStateException when called outside one.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final Predicate<Object> condition;
    private final Comparator<Object> order;

    RealmResults(Realm realm, Class<E> clazz, Predicate<Object> condition, Comparator<Object> order) {
        this.realm = realm;
        this.clazz = clazz;
        this.condition = condition;
        this.order = order;
    }

    private List<Object> current() {
        List<Object> matches = new ArrayList<>();
        synchronized (realm.store) {
            for (Object row : realm.rows(clazz)) {
                if (condition.test(row)) {
                    matches.add(row);
                }
            }
        }
        if (order != null) {
            matches.sort(order);
        }
        return matches;
    }

    @Override
    public E get(int location) {
        return clazz.cast(current().get(location));
    }

    @Override
    public int size() {
        return current().size();
    }

    public boolean deleteAllFromRealm() {
        List<Object> matches = current();
        synchronized (realm.store) {
            realm.rows(clazz).removeAll(matches);
        }
        return !matches.isEmpty();
    }

    public void deleteFromRealm(int location) {
        Object row = current().get(location);
        synchronized (realm.store) {
            realm.rows(clazz).remove(row);
        }
    }
}
