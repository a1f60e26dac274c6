/*
 * Shows two switches for the usage-access and overlay features and keeps each one's on/off choice
 * in SPUtils under "openUseBar" and "openWindowsBar". initData loads the stored flags. onResume
 * turns a switch off while its permission is missing and otherwise shows the stored flag. When the
 * user presses a switch and the permission is missing, a dialog appears: confirming starts the
 * system request and stores true, and rejecting turns the switch back off. onActivityResult
 * records the resulting permission state under separate keys.
 */
package com.sydarex.pwc.hwbj4;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.blankj.utilcode.util.ToastUtils;
import com.sydarex.pwc.hwbj4.util.DialogUtils;
import com.sydarex.pwc.hwbj4.util.OnClickCallBack;
import com.sydarex.pwc.hwbj4.util.PermissionUtil;

import com.blankj.utilcode.util.SPUtils;

public class PermissionActivity extends BaseActivity {
    @BindView(R.id.shCheckUse)
    public Switch shCheckUse;
    @BindView(R.id.shCheckWindows)
    public Switch shCheckWindows;
    /**
     * Set in the instance initializer, so it is ready before initData, onResume and the switch
     * handlers read it.
     */
    public SPUtils prefs;

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission;
    }

    {
        prefs = SPUtils.getInstance();
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        // Both flags read false when they were never stored.
        shCheckUse.setChecked(prefs.getBoolean("openUseBar"));
        shCheckWindows.setChecked(prefs.getBoolean("openWindowsBar"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20002: usage access settings, 20001: overlay settings
        if (requestCode == 20002) {
            boolean permission = PermissionUtil.checkAppUsagePermission(this);
            // Saved under a key of its own, and "openUseBar" is not touched here; the onResume
            // that runs on return decides what the switch shows.
            prefs.put("app_usage_permission",permission);
        }
        if (requestCode == 20001) {
            boolean permission = PermissionUtil.checkFloatPermission(this);
            prefs.put("app_windows_permission",permission);
        }
    }


    @OnCheckedChanged({R.id.shCheckUse, R.id.shCheckWindows})
    public void onCheckChange(CompoundButton buttonView, boolean isChecked) {
        // Ignores changes that did not come from a touch, such as the setChecked calls in
        // initData, onResume and the dialog callbacks. Without this check, those calls would
        // re-enter this handler and could open the dialog again.
        if (!buttonView.isPressed()) return;
        switch (buttonView.getId()) {
            case R.id.shCheckUse:
                // While this flag is set, the switch is forced back off and no permission flow
                // starts while the permission is missing. The user is only told to use system settings.
                if (PreferenceUtil.getBoolean("is_SettingFragment", false) && !PermissionUtil.checkAppUsagePermission(this)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    shCheckUse.setChecked(false);
                    return;
                }
                if (!PermissionUtil.checkAppUsagePermission(this)) {
                    // The switch already shows as on while the dialog is open, so only the
                    // rejection path has to undo it.
                    DialogUtils.setPermission(PermissionActivity.this, 3, new OnClickCallBack() {
                        @Override
                        public void OnConfirm() {
                            PermissionUtil.requestAppUsagePermission(PermissionActivity.this);
                            // True is stored before the permission is known; if the user returns
                            // without granting it, onResume still turns the switch off, and the
                            // stored true shows once the permission is granted later.
                            prefs.put("openUseBar",true);
                        }

                        @Override
                        public void OnRejection() {
                            shCheckUse.setChecked(false);
                        }
                    });

                } else {
                    // The permission is already held, so the new position is saved as is, both on
                    // and off.
                    prefs.put("openUseBar",isChecked);
                }
                break;
            case R.id.shCheckWindows:
                // Same gate as the usage switch, keyed on "is_WallPaperActivity" and the overlay
                // permission.
                if (PreferenceUtil.getBoolean("is_WallPaperActivity", false) && !PermissionUtil.checkFloatPermission(this)) {
                    ToastUtils.showShort("请到系统设置中开启相关权限！");
                    shCheckWindows.setChecked(false);
                    return;
                }
                if (!PermissionUtil.checkFloatPermission(this)) {
                    DialogUtils.setPermission(PermissionActivity.this, 4, new OnClickCallBack() {
                        @Override
                        public void OnConfirm() {
                            PermissionUtil.requestLayerPermission(PermissionActivity.this);
                            prefs.put("openWindowsBar",true);
                        }

                        @Override
                        public void OnRejection() {
                            shCheckWindows.setChecked(false);
                        }
                    });
                } else {
                    prefs.put("openWindowsBar",isChecked);
                }
                break;
        }
    }


    /**
     * Clicks on the switches are routed here too, but only the back arrow acts; the switch logic
     * lives in onCheckChange.
     */
    @OnClick({R.id.ivPageBack, R.id.shCheckUse, R.id.shCheckWindows})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.shCheckUse:
                break;
            case R.id.shCheckWindows:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return from system settings, a revoked permission turns the switch off without
        // changing the stored flag, so granting it again later restores the saved choice.
        if (!PermissionUtil.checkAppUsagePermission(this)) {
            shCheckUse.setChecked(false);

        } else {
            shCheckUse.setChecked(prefs.getBoolean("openUseBar"));
        }
        if (!PermissionUtil.checkFloatPermission(this)) {
            shCheckWindows.setChecked(false);
        } else {
            shCheckWindows.setChecked(prefs.getBoolean("openWindowsBar"));
        }
    }

}
