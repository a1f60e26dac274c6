/*
 * Saves two whitelist entries in the tree store, then checks lookup, removal and clearing by
 * package name.
 */
package app.whitelist;

import static org.junit.Assert.assertEquals;

import com.sydarex.pwc.hwbj4.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.PackageEntry;
import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class WhitelistRepoTest {
    private static PackageEntry entry(String label, String packageName) {
        PackageEntry entry = new PackageEntry();
        // The label goes into setPackageName and the package name into setLabel, the order the
        // whitelist screen uses, so lookups by package name match the value passed here as
        // packageName.
        entry.setPackageName(label);
        entry.setLabel(packageName);
        return entry;
    }

    @Test
    public void entriesAreFoundRemovedAndClearedByPackageName() {
        WhitelistRepo.save(entry("Notes", "com.example.notes"));
        WhitelistRepo.save(entry("Mail", "com.example.mail"));
        assertEquals(1, WhitelistRepo.countByPackageName("com.example.notes"));
        assertEquals(0, WhitelistRepo.countByPackageName("Notes"));
        // queryAll returns the entries in save order here, and the second entry's getPackageName
        // holds its label.
        assertEquals("Mail", WhitelistRepo.queryAll().get(1).getPackageName());
        // The whitelist shares the tree store's file.
        assertEquals(2, Realm.getInstance(CommonUtil.getTreeRealmConfig()).where(PackageEntry.class).findAll().size());

        WhitelistRepo.removeByPackageName("com.example.notes");
        assertEquals(0, WhitelistRepo.countByPackageName("com.example.notes"));
        assertEquals(1, WhitelistRepo.queryAll().size());
        WhitelistRepo.clearAll();
        assertEquals(0, WhitelistRepo.queryAll().size());
    }
}
