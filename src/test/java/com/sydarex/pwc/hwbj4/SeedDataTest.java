/*
 * Imports the bundled JSON assets into their Realm stores and checks the seeded tree and music
 * catalogues: counts, which items are free, and the growth stages of each tree. It also writes a
 * focus setting into a Parcel and reads it back, the way the setting travels to the planting
 * screen.
 */
package com.sydarex.pwc.hwbj4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.sydarex.pwc.hwbj4.bean.FocusSettingBean;
import com.sydarex.pwc.hwbj4.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;

import app.model.TaskOptions;
import app.model.TaskRule;
import io.realm.Realm;
import io.realm.RealmResults;

@RunWith(RobolectricTestRunner.class)
public class SeedDataTest {
    /**
     * Robolectric's application context gives access to the packaged assets.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Opens the store for config, imports the whole JSON array from the asset as objects of clazz,
     * and returns a live query over every row of that class, not only the rows just imported.
     */
    private <E extends io.realm.RealmModel> RealmResults<E> seed(io.realm.RealmConfiguration config, Class<E> clazz, String asset) throws Exception {
        Realm realm = Realm.getInstance(config);
        // The stream is closed after the commit, or as soon as the import throws.
        try (InputStream is = context.getAssets().open(asset)) {
            // Realm accepts writes only inside a write transaction, so the import is wrapped in
            // begin and commit.
            realm.beginTransaction();
            realm.createAllFromJson(clazz, is);
            realm.commitTransaction();
        }
        return realm.where(clazz).findAll();
    }

    @Test
    public void treesHaveOneFreeTreeAndFourStagesEndingInTheirImage() throws Exception {
        RealmResults<TaskRule> trees = seed(CommonUtil.getTreeRealmConfig(), TaskRule.class, "tree.json");
        // The catalogue holds 11 trees, and the first is the free tree named in resources.
        assertEquals(11, trees.size());
        assertEquals(context.getString(R.string.free_tree_name), trees.get(0).getName());
        for (TaskRule tree : trees) {
            assertEquals(tree != trees.get(0), tree.isLocked());
            // Each tree has four stages, and its own image is the image of stage index 3, the last
            // of the four.
            assertEquals(4, tree.getTreeStates().size());
            assertEquals(tree.getImage(), tree.getTreeStates().get(3).getImage());
        }
    }

    @Test
    public void musicHasThirteenTracksAndOneFreeTrack() throws Exception {
        RealmResults<TaskOptions> music = seed(CommonUtil.getMusicRealmConfig(), TaskOptions.class, "music.json");
        assertEquals(13, music.size());
        Realm realm = Realm.getInstance(CommonUtil.getMusicRealmConfig());
        // A track counts as free if it is unlocked or is unlocked for VIPs. The query uses the
        // stored field names, and exactly one track must match.
        RealmResults<TaskOptions> free = realm.where(TaskOptions.class).equalTo("isLock", false).or().equalTo("isVipUnlock", true).findAll();
        assertEquals(1, free.size());
        assertEquals(context.getString(R.string.test_music_name), free.get(0).getName());
        // The free track carries a non-empty path, so the preview has something to play.
        assertFalse(free.get(0).getPath().isEmpty());
    }

    @Test
    public void focusSettingSurvivesTheParcelToThePlantingScreen() {
        // Every field gets a value other than its default, so a field that writeToParcel skips, or
        // that createFromParcel reads out of order, shows up as a mismatch.
        FocusSettingBean bean = new FocusSettingBean();
        bean.setTreeName("榕树");
        bean.setSettingTime(25);
        bean.setTagName("学习");
        bean.setMusicName("雨声");
        bean.setMyGroup(true);
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data; without rewinding to 0 the read
        // would start past everything written.
        parcel.setDataPosition(0);
        FocusSettingBean copy = FocusSettingBean.CREATOR.createFromParcel(parcel);
        assertEquals("榕树", copy.getTreeName());
        assertEquals(25, copy.getSettingTime());
        assertEquals("学习", copy.getTagName());
        assertEquals("雨声", copy.getMusicName());
        // The group flag is read as a field, because the checks go through it directly.
        assertTrue(copy.isMyGroup);
    }
}
