/*
 * Lists installed apps for the whitelist screen and keeps the whitelist switch in step with a
 * saved "use_white_list" flag. initData registers for EventBus events, restores the switch, builds
 * one PackageEntry per app from Utils.getAllApps and hands the list to WhiteListAdapter, which
 * reports row changes back through onWhiteListChanged. Turning the switch on needs VIP; without it
 * the buy dialog opens and the switch is turned back off, which clears WhitelistRepo. A successful
 * VIP result stores the date, marks the feature used and posts a StatusFlag.
 */
package com.sydarex.pwc.hwbj4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Switch;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.sydarex.pwc.hwbj4.adapter.WhiteListAdapter;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.DialogUtils;
import com.sydarex.pwc.hwbj4.util.Utils;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import app.model.PackageEntry;
import app.model.StatusFlag;
import app.whitelist.WhitelistRepo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WhiteListActivity extends BaseActivity implements WhiteListAdapter.WhiteListChangeListener {

    @BindView(R.id.rvAppItem)
    public RecyclerView rvAppItem;
    /**
     * Stays null when no apps are found, since it is only created for a non-empty list.
     */
    public WhiteListAdapter adapter;
    /**
     * One entry per installed app, each starting disabled.
     */
    public List<PackageEntry> appList;
    public Activity activity;
    public PackageManager packageManager;


    @BindView(R.id.sUseWhiteList)
    @SuppressLint("UseSwitchCompatOrMaterialCode")
    public Switch sUseWhiteList;

    @Override
    public int getLayoutId() {
        return R.layout.activity_white_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroy so the subscriber isn't kept after the activity
        // is gone.
        EventBus.getDefault().register(this);
        activity = this;
        packageManager = getPackageManager();
        appList = new ArrayList<>();
        // Runs before the change listener is attached below, so restoring the saved state doesn't
        // log an event, show the buy dialog or clear the whitelist.
        loadWhiteListSwitch();
        List<PackageInfo> apps = Utils.getAllApps(activity);
        for (int i = 0; i < apps.size(); i++) {
            PackageEntry packageEntry = new PackageEntry();
            packageEntry.setEnabled(false);
            packageEntry.setPackageName(packageManager.getApplicationLabel(apps.get(i).applicationInfo).toString());
            packageEntry.setLabel(apps.get(i).packageName);
            appList.add(packageEntry);
        }
        if (appList != null && appList.size() > 0) {
            adapter = new WhiteListAdapter(this, appList, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            rvAppItem.setLayoutManager(layoutManager);
            rvAppItem.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
            rvAppItem.setAdapter(adapter);
        }

        sUseWhiteList.setOnCheckedChangeListener((buttonView, isChecked) -> {
            reportEvent("031_1.0.0_function19");
            // Written on every toggle, on or off, before any VIP check.
            SPUtils.getInstance().put("entrance", 3);
            if (isChecked && !CommonUtil.getVip()) {
                // A purchase made from the dialog comes back through onVipResult(true).
                DialogUtils.set_buy_vip(this, () -> onVipResult(true));
                sUseWhiteList.setChecked(false);
                // The nested off call has stored false; storing true here would turn the switch
                // back on at the next open.
                return;
            }
            // Switching off empties the stored whitelist and redraws the rows so their state
            // matches.
            if (!isChecked) {
                WhitelistRepo.clearAll();
                // With no apps listed there is no adapter to redraw.
                if (adapter != null)
                adapter.notifyDataSetChanged();
                sUseWhiteList.setChecked(false);
            }
            PreferenceUtil.put("use_white_list", isChecked);
        });


    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result reopens the VIP dialog.
        if (resultCode != RESULT_OK) return;
        showVipDialog();

    }

    @OnClick(R.id.ivPageBack)
    public void onClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatusFlag flagB) {
        if (!flagB.value) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The timer and dialog come from BaseActivity; the dialog is dismissed here only when a
        // timer exists.
        if (rewardTimer != null) {
            rewardTimer.cancel();
            vipDialog.dismiss();
        }
    }

    @Override
    public void onVipResult(boolean result) {
        super.onVipResult(result);
        if (!result) return;
        // Stores the current day formatted with the pattern yyyy.MM.dd.
        CommonUtil.setDate(TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd"));
        showUnlockSuccess();
        SPUtils.getInstance().put("isUsed", true);
        // Broadcasts StatusFlag(true) to every registered subscriber, including this activity's
        // onMessageEvent.
        EventBus.getDefault().post(new StatusFlag(true));
    }

    // 加载白名单开关
    public final void loadWhiteListSwitch() {
        // Defaults to off when the flag was never saved.
        sUseWhiteList.setChecked(PreferenceUtil.getBoolean("use_white_list", false));
    }

    @Override
    public void onWhiteListChanged() {
        // Called by the adapter when a row changes, so editing any row turns the whitelist on.
        // setChecked(true) runs the switch listener first, so its VIP check applies before true is
        // stored here.
        if (!sUseWhiteList.isChecked()) {
            sUseWhiteList.setChecked(true);
            PreferenceUtil.put("use_white_list", true);
        }
    }
}
