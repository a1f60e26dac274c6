/*
 * Static helpers for the whitelist Realm opened with CommonUtil.getWhiteRealmConfig. Each call
 * gets its own Realm instance, runs one query or synchronous transaction and closes the instance,
 * except queryAll, which returns live results and leaves its instance open. Lookups and deletes
 * match the Realm field named packageName, which PackageEntry's setLabel fills.
 */
package app.whitelist;

import com.sydarex.pwc.hwbj4.util.CommonUtil;

import app.model.PackageEntry;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class WhitelistRepo {
    public static void save(PackageEntry entry) {
        final Realm realm = Realm.getInstance(CommonUtil.getWhiteRealmConfig());
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm transactionRealm) {
                // A new managed entry is created and filled, so the argument itself is not added.
                // enabled is set true whatever the argument holds, and nothing stops a second
                // entry with the same values.
                PackageEntry saved = realm.createObject(PackageEntry.class);
                saved.setPackageName(entry.getPackageName());
                saved.setLabel(entry.getLabel());
                saved.setEnabled(true);
            }
        });
        realm.close();
    }

    public static int countByPackageName(String packageName) {
        Realm realm = Realm.getInstance(CommonUtil.getWhiteRealmConfig());
        RealmQuery<PackageEntry> query = realm.where(PackageEntry.class);
        query.equalTo("packageName", packageName);
        // Counted from a copy of the results, which outlives the closed instance.
        List<PackageEntry> entries = new ArrayList<>(query.findAll());
        realm.close();
        if (entries != null) {
            return entries.size();
        }
        return 0;
    }

    public static void clearAll() {
        Realm realm = Realm.getInstance(CommonUtil.getWhiteRealmConfig());
        realm
                .executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm transactionRealm) {
                        // deleteAllFromRealm needs an open write transaction, which
                        // executeTransaction supplies and commits.
                        transactionRealm.where(PackageEntry.class)
                                .findAll()
                                .deleteAllFromRealm();
                    }
                });
        realm.close();
    }

    public static void removeByPackageName(String packageName) {
        Realm realm = Realm.getInstance(CommonUtil.getWhiteRealmConfig());
        realm
                .executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm transactionRealm) {
                        RealmQuery<PackageEntry> query = transactionRealm.where(PackageEntry.class);
                        query.equalTo("packageName", packageName);
                        query.findAll().deleteAllFromRealm();
                    }
                });
        realm.close();
    }

    public static RealmResults<PackageEntry> queryAll() {
        // Live results bound to the calling thread's Realm instance, which is left open so that
        // they stay usable.
        return Realm.getInstance(CommonUtil.getWhiteRealmConfig())
                .where(PackageEntry.class)
                .findAll();
    }
}
