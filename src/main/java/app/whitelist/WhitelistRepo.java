package app.whitelist;

import com.sydarex.pwc.hwbj4.util.CommonUtil;

import app.model.PackageEntry;

import g.b.h0;
import g.b.u;
import g.b.w;

import io.realm.RealmQuery;

public class WhitelistRepo {
    public static void save(PackageEntry entry) {
        // Each call opens its own instance from the whitelist config.
        final w realm = w.g0(CommonUtil.getWhiteRealmConfig());
        realm.d0(new w.a() {
            @Override
            public void a(w transactionRealm) {
                // Nothing checks for an existing row with this packageName, so repeated saves add
                // more rows.
                PackageEntry saved = realm.b0(PackageEntry.class);
                // Only name and label are copied, so the stored row is separate from entry.
                saved.setPackageName(entry.getPackageName());
                saved.setLabel(entry.getLabel());
                // Always stored enabled, whatever entry's own flag holds.
                saved.setEnabled(true);
            }
        });
    }

    public static int countByPackageName(String packageName) {
        RealmQuery query = w.g0(CommonUtil.getWhiteRealmConfig()).l0(PackageEntry.class);
        // The string must match the packageName field name in PackageEntry exactly.
        query.h("packageName", packageName);
        u entries = query.m();
        // A null result counts as zero matches.
        if (entries != null) {
            return entries.size();
        }
        return 0;
    }

    public static void clearAll() {
        w.g0(CommonUtil.getWhiteRealmConfig())
                .d0(new w.a() {
                    @Override
                    public void a(w transactionRealm) {
                        // Deletes every whitelist row inside one transaction.
                        transactionRealm.l0(PackageEntry.class)
                                .m()
                                .a();
                    }
                });
    }

    public static void removeByPackageName(String packageName) {
        w.g0(CommonUtil.getWhiteRealmConfig())
                .d0(new w.a() {
                    @Override
                    public void a(w transactionRealm) {
                        RealmQuery query = transactionRealm.l0(PackageEntry.class);
                        query.h("packageName", packageName);
                        // Targets every row with this packageName, not just the first.
                        query.m().b();
                    }
                });
    }

    /**
     * Results come from a fresh instance on the whitelist config.
     */
    public static h0<PackageEntry> queryAll() {
        return w.g0(CommonUtil.getWhiteRealmConfig())
                .l0(PackageEntry.class)
                .m();
    }
}
