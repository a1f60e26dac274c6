package com.sydarex.pwc.hwbj4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.sydarex.pwc.hwbj4.app.MyApplication;
import com.sydarex.pwc.hwbj4.bean.FocusSettingBean;
import com.sydarex.pwc.hwbj4.util.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void freshInstallOpensHomeWithTheSeededDefaultSetting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("25:00", home.tvTime.getText().toString());
        assertEquals("未设定", home.tvTagName.getText().toString());
        assertEquals("今日已专注0分钟", home.tvFocusTime.getText().toString());
        assertEquals(View.VISIBLE, home.clPermission.getVisibility());
        FocusSettingBean setting = Realm.getInstance(CommonUtil.getFocusSettingRealmConfig())
                .where(FocusSettingBean.class).findFirst();
        assertEquals(home.getString(R.string.free_tree_name), setting.getTreeName());
        assertEquals(home.getString(R.string.test_music_name), setting.getMusicName());
    }
}
