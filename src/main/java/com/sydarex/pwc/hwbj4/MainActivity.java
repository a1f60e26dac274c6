package com.sydarex.pwc.hwbj4;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bafenyi.zh.bafenyipaylib.PayListener;
import com.bafenyi.zh.bafenyipaylib.PayUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.FullScreenVideoAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.sydarex.pwc.hwbj4.app.MyApplication;
import com.sydarex.pwc.hwbj4.bean.FocusSettingBean;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.Constants;
import com.sydarex.pwc.hwbj4.util.DateUtils;
import com.sydarex.pwc.hwbj4.util.MessageEvent;

import f.c.a.a.a;
import f.c.a.a.m_2;
import f.d.a.b;
import app.model.DownloadTask;
import app.model.TaskOptions;
import app.model.TaskSegment;
import app.model.TaskHeader;
import app.model.TaskRule;
import app.model.FlagB;

import g.b.h0;
import g.b.k0;
import g.b.w;

import io.realm.RealmQuery;

import java.io.InputStream;
import java.util.Date;
import java.util.Objects;

import l.b.a.c_2;

import m.a.a.g_2;

import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面：首页
 */
public class MainActivity extends BaseActivity {

    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.tvStartFocus)
    public TextView tvStartFocus;
    @BindView(R.id.tvTagName)
    public TextView tvTagName;
    @BindView(R.id.vTagColor)
    public View vTagColor;
    @BindView(R.id.tvFocusTime)
    public TextView tvFocusTime;
    @BindView(R.id.tvRestTime)
    public TextView tvRestTime;
    @BindView(R.id.ivTreeType)
    public ImageView ivTreeType;
    @BindView(R.id.ivSetting)
    public ImageView ivSetting;
    @BindView(R.id.clPermission)
    public ConstraintLayout clPermission;
    @BindView(R.id.iv_point)
    public ImageView iv_point;
    @BindView(R.id.iv_new_update)
    public ImageView iv_new_update;
    public w focusTreeRealm;
    public w treeStateRealm;//树木状态
    public w musicRealm;
    public w tagRealm;
    public w focusSettingRealm;//专注设置数据存储
    public w focusResultRealm;//专注结果数据存储
    public h0<FocusSettingBean> focusSettings;
    public h0<DownloadTask> focusResults;
    public DownloadTask lastFocusResult;
    public int todayFocusTime;//今日专注时长
    public CountDownTimer restTimer;
    public m_2 prefs = m_2.c();
    public long lastBackPressTime;
    public g_2 layerView;

    @Override
    public void onBackPressed() {
        // A second back press within 1000 ms of the previous one closes the screen. For example,
        // presses 800 ms apart exit, but presses 1200 ms apart only show the toast again and
        // restart the window.
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.r(R.string.toast_exist_app);
        }
    }

    @Override
    public void initAnylayerShow() {
        super.initAnylayerShow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        // Runs before "todayTime" is read below, so a total left over from an earlier day is
        // zeroed before it is shown.
        resetDailyStats();
        // Paired with c_2.c().q(this) in onDestroy.
        c_2.c().o(this);
        focusTreeRealm = w.g0(CommonUtil.getTreeRealmConfig());
        treeStateRealm = w.g0(CommonUtil.getTreeStateRealmConfig());
        musicRealm = w.g0(CommonUtil.getMusicRealmConfig());
        tagRealm = w.g0(CommonUtil.getTagRealmConfig());
        //专注设定
        focusSettingRealm = w.g0(CommonUtil.getFocusSettingRealmConfig());
        //专注结果
        focusResultRealm = w.g0(CommonUtil.getFocusResultRealmConfig());
        focusResults = focusResultRealm.l0(DownloadTask.class).m();
        focusSettingRealm.l0(FocusSettingBean.class).m();

        RealmQuery<DownloadTask> resultQuery = focusResultRealm.l0(DownloadTask.class);
        // Sorted by descending startTime; lastFocusResult comes from this ordering and is used
        // whenever stored results exist.
        resultQuery.u("startTime", k0.DESCENDING);
        lastFocusResult = resultQuery.n();

        //数据库为空时导入初始数据
        if (focusTreeRealm.l0(TaskRule.class).m().isEmpty()) {
            importTreeData();
        }
        if (tagRealm.l0(TaskSegment.class).m().isEmpty()) {
            initTags();
        }
        if (treeStateRealm.l0(TaskHeader.class).m().isEmpty()) {
            importTreeStateData();
        }

        if (musicRealm.l0(TaskOptions.class).m().isEmpty())
            importMusicData();
        RealmQuery<FocusSettingBean> settingQuery = focusSettingRealm.l0(FocusSettingBean.class);
        // Only settings whose isMyGroup is false count. refreshFocusInfo and tvStartFocus read
        // get(0) from this list, so it is seeded when empty.
        settingQuery.f("isMyGroup", Boolean.FALSE);
        focusSettings = settingQuery.m();
        //专注设定
        if (focusSettings.isEmpty())
            createDefaultFocusSetting();
        if (prefs.b("isResting", false))
            startRestTimer();
        else {
            if (restTimer != null)
                restTimer.cancel();
            //查询今日专注结果
            todayFocusTime = prefs.f("todayTime");
            tvFocusTime.setText(String.format(this.getString(R.string.main_today_focus_time), String.valueOf(todayFocusTime)));
            tvRestTime.setVisibility(View.GONE);
        }
        refreshFocusInfo();
        checkPayOrder();
        // "todayShowed" is cleared again by resetDailyStats on the first launch of a new day.
        if (!CommonUtil.getVip() && !prefs.b("isFirstClick", true) && !prefs.b("isUsed", false)) {
            if (!prefs.a("todayShowed")) {
                prefs.s("todayShowed", true);
            }
        }
        if (!CommonUtil.getVip() && prefs.b("havePunishment", false))
            showWaitDialog();
        // The flag is true only when the update version is strictly higher, e.g. 12 > 11. Equal
        // versions leave it false. A non-numeric value throws NumberFormatException here.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())){
            MyApplication.appReady=true;

        }else{
            MyApplication.appReady=false;
        }
        if (MyApplication.appReady) {
            showUpdateBadge();
        }

        // Only a launch carrying "into_splash" = true shows the full-screen ad.
        if (getIntent().getBooleanExtra("into_splash", false))
            showFullScreenAd();
    }

    public final void showFullScreenAd() {
        // VIP users never see the ad; all its callbacks are left empty.
        if (!CommonUtil.getVip())
        {
            BFYAdMethod.showFullScreenVideoAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new FullScreenVideoAdCallback() {
                @Override
                public void onRewardSuccessShow() {
                }

                @Override
                public void error(boolean reward, String msg, int type) {
                }

                @Override
                public void OnClose() {
                }
            });
        }
    }

    /**
     * Shows the first setting when there is exactly one setting or no result yet; otherwise it
     * shows the most recent focus result.
     */
    public final void refreshFocusInfo() {
        todayFocusTime = prefs.f("todayTime");
        if (focusSettings.size() == 1 || focusResults.isEmpty()) {
            // get(0) needs a non-empty list; callers create a default setting first when it is
            // empty.
            FocusSettingBean focusSetting = focusSettings.get(0);
            tvTime.setText(String.format(this.getString(R.string.setting_time), String.valueOf(Objects.requireNonNull(focusSetting).getFocusTime())));
            tvTagName.setText(focusSetting.getTagName());
            RealmQuery<TaskSegment> realmQuery = w.g0(CommonUtil.getTagRealmConfig()).l0(TaskSegment.class);
            realmQuery.h("tagName", focusSetting.getTagName());
            TaskSegment tagModel = realmQuery.n();

            // With no tag of that name, the colour view keeps its previous background.
            if (tagModel != null) {
                vTagColor.setBackgroundResource(tagModel.getTagColor());
            }
            //树木
            RealmQuery<TaskRule> realmQuery1 = focusTreeRealm.l0(TaskRule.class);
            realmQuery1.h("name", focusSetting.getSelectedTree());
            TaskRule taskGroupModel = realmQuery1.n();

            // Index 3 is the fourth tree state, so the selected tree needs at least four states.
            if (Objects.requireNonNull(taskGroupModel).getTreeStates().get(3) != null)
                //获得茁壮成长的树图
                b.u(this).p(Objects.requireNonNull(taskGroupModel.getTreeStates().get(3)).getImage()).o0(ivTreeType);
            // "zero" is shown only for a fresh install: one setting and no results.
            if (focusSettings.size() == 1 && focusResults.isEmpty()) {
                tvFocusTime.setText(R.string.zero);
            } else {
                tvFocusTime.setText(String.format(this.getString(R.string.main_today_focus_time), String.valueOf(todayFocusTime)));
            }
        } else {
            tvTime.setText(String.format(this.getString(R.string.setting_time), String.valueOf(Objects.requireNonNull(lastFocusResult).getFocusTime())));
            tvTagName.setText(lastFocusResult.getTagName());
            RealmQuery<TaskSegment> realmQuery = w.g0(CommonUtil.getTagRealmConfig()).l0(TaskSegment.class);
            realmQuery.h("tagName", lastFocusResult.getTagName());
            TaskSegment tagModel = realmQuery.n();

            if (tagModel != null) {
                vTagColor.setBackgroundResource(tagModel.getTagColor());
            }
            //树木
            RealmQuery<TaskRule> realmQuery1 = focusTreeRealm.l0(TaskRule.class);
            realmQuery1.h("name", lastFocusResult.getSelectedTree());
            TaskRule taskGroupModel = realmQuery1.n();

            // Unlike the branch above, a missing tree or fourth state throws NullPointerException
            // here.
            b.u(this).p(Objects.requireNonNull(Objects.requireNonNull(taskGroupModel).getTreeStates().get(3)).getImage()).o0(ivTreeType);
            tvFocusTime.setText(String.format(this.getString(R.string.main_today_focus_time), String.valueOf(todayFocusTime)));
        }
    }

    public final void createDefaultFocusSetting() {
        focusSettingRealm.d0(new w.a() {
            @Override
            public void a(w realm) {
                FocusSettingBean focusSetting = focusSettingRealm.b0(FocusSettingBean.class);
                // Default session: focus time 25, the first tag name, the free tree and the test
                // music.
                focusSetting.setFocusTime(25L);
                focusSetting.setTagName(Constants.TAG_NAME[0]);
                focusSetting.setSelectedTree(getString(R.string.free_tree_name));
                focusSetting.setMusicName(getString(R.string.test_music_name));
            }
        });
    }

    /**
     * 导入音乐数据至数据库
     */
    public void importMusicData(){
        try (InputStream is = getAssets().open("music.json")) {
            musicRealm.a();
            musicRealm.X(TaskOptions.class, is);
            musicRealm.F();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void importTreeStateData(){
        try (InputStream is = getAssets().open("tree.json")) {
            treeStateRealm.a();
            treeStateRealm.X(TaskHeader.class, is);
            treeStateRealm.F();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void importTreeData() {
        try (InputStream is = getAssets().open("tree.json")) {
            focusTreeRealm.a();
            focusTreeRealm.X(TaskRule.class, is);
            focusTreeRealm.F();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void startRestTimer() {
        tvRestTime.setVisibility(View.VISIBLE);
        // "restTime" is the remaining rest in milliseconds, ticked down once per 1000 ms; e.g.
        // 300000 shows as "05:00".
        Log.e("23143123", "startRest: " + prefs.h("restTime"));

        restTimer = new CountDownTimer(prefs.h("restTime"), 1000) {


            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished > 0) {
                    tvFocusTime.setText(R.string.left_rest);
                    tvRestTime.setVisibility(View.VISIBLE);
                    tvRestTime.setText(DateUtils.convertToHMS(millisUntilFinished, "mm:ss"));
                }
                Log.e("23143123", "startRest: " + millisUntilFinished);
                Log.e("23143123", "startRest: " + DateUtils.convertToHMS(millisUntilFinished, "mm:ss"));
            }

            @Override
            public void onFinish() {
                // Clearing the flag keeps the next initData or onRestart from restarting the rest
                // timer.
                prefs.s("isResting", false);
                //查询今日专注结果
                tvFocusTime.setText(String.format(MainActivity.this.getString(R.string.main_today_focus_time), String.valueOf(todayFocusTime)));
                tvRestTime.setVisibility(View.GONE);
            }
        };
        restTimer.start();
    }

    @OnClick({R.id.tvStartFocus, R.id.ivSetting, R.id.clPermission, R.id.ivTimeFrame})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivTimeFrame:
                // Returns early when a.e() is already the target screen, so a repeated tap does
                // not open a second copy. The same check guards each case.
                if (a.e() instanceof FocusSettingActivity) return;
                startActivity(new Intent(this, FocusSettingActivity.class));
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                break;
            case R.id.tvStartFocus:
                // A new focus session ends any running rest. The flags are written even when the
                // PlantingActivity check below returns early.
                if (restTimer != null)
                    restTimer.cancel();
                prefs.s("isResting", false);
                prefs.s("isFocusing", true);
                reportEvent("008_1.0.0_function4");
                FocusSettingBean focusSetting = new FocusSettingBean();
                // Without stored results the first setting is copied; otherwise the last result's
                // tree, tag, music and time are reused.
                if (focusResults.isEmpty()) {
                    FocusSettingBean _focusSetting = focusSettings.get(0);
                    focusSetting.setSelectedTree(_focusSetting.getSelectedTree());
                    focusSetting.setTagName(_focusSetting.getTagName());
                    focusSetting.setMusicName(_focusSetting.getMusicName());
                    focusSetting.setFocusTime(_focusSetting.getFocusTime());
                } else {
                    focusSetting.setSelectedTree(lastFocusResult.getSelectedTree());
                    focusSetting.setTagName(lastFocusResult.getTagName());
                    focusSetting.setMusicName(lastFocusResult.getMusicName());
                    focusSetting.setFocusTime(lastFocusResult.getFocusTime());
                }
                if (a.e() instanceof PlantingActivity) return;
                Intent intent = new Intent(this, PlantingActivity.class);
                intent.putExtra("focusSetting", focusSetting);
                startActivity(intent);
                tvRestTime.setVisibility(View.GONE);
                //延迟刷新今日专注时长
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The view may already have been unbound when this runs 500 ms
                                // later, so it is checked for null.
                                if (tvFocusTime != null)
                                {
                                    tvFocusTime.setText(String.format(MainActivity.this.getString(R.string.main_today_focus_time), String.valueOf(todayFocusTime)));
                                }
                            }
                        });
                    }
                }, 500);
                break;
            case R.id.ivSetting:
                if (a.e() instanceof SettingActivity) return;
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.clPermission:
                if (a.e() instanceof PermissionActivity) return;
                startActivity(new Intent(this, PermissionActivity.class));
                break;
        }
    }

    public final void checkPayOrder() {
        PayUtil.checkOrderForHome(MyApplication.getInstance(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(), payProductId, payProductName, CommonUtil.getPrice(), true, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                // A confirmed order is posted as FlagB(true) before the VIP dialog opens.
                c_2.c().k(new FlagB(true));
                showVipDialog();
            }
        });
    }

    public void dismissLayer() {
        if (layerView != null && layerView.m()) {
            layerView.j();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the requestCode, shows the VIP dialog and clears the punishment
        // flag.
        if (resultCode == RESULT_OK) {
            showVipDialog();
            prefs.s("havePunishment", false);
        }
    }

    @l.b.a.m_2(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagB event) {
        if (!event.flag) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        c_2.c().q(this);
        // Cancelling here also clears "isResting", so a rest cut short by destruction is not
        // resumed on the next launch.
        if (restTimer != null) {
            restTimer.cancel();
            prefs.s("isResting", false);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Re-reads the same data as initData so that changes made on other screens show. Seeding
        // and the daily reset are not repeated here.
        focusResults = focusResultRealm.l0(DownloadTask.class).m();
        focusSettingRealm.l0(FocusSettingBean.class).m();
        RealmQuery<DownloadTask> realmQuery = focusResultRealm.l0(DownloadTask.class);
        realmQuery.u("startTime", k0.DESCENDING);
        lastFocusResult = realmQuery.n();
        RealmQuery<FocusSettingBean> settingQuery = focusSettingRealm.l0(FocusSettingBean.class);
        settingQuery.f("isMyGroup", Boolean.FALSE);
        focusSettings = settingQuery.m();
        if (focusSettings.isEmpty())
            createDefaultFocusSetting();

        if (prefs.b("isResting", false))
            startRestTimer();
        else {
            if (restTimer != null)
                restTimer.cancel();
            //查询今日专注结果
            todayFocusTime = prefs.f("todayTime");
            tvFocusTime.setText(String.format(this.getString(R.string.main_today_focus_time), String.valueOf(todayFocusTime)));
            tvRestTime.setVisibility(View.GONE);
        }
        refreshFocusInfo();

        if (!CommonUtil.getVip() && prefs.b("havePunishment", false))
            showWaitDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The privacy dot shows only when no update is pending and the stored "HomeFragment_point"
        // differs from the remote "PrivacyPolicy" value.
        if (!MyApplication.appReady)
            iv_point.setVisibility(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("HomeFragment_point", "")) ? View.GONE : View.VISIBLE);
        // The permission bar hides only when both "openUseBar" and "openWindowsBar" are set.
        clPermission.setVisibility(prefs.a("openUseBar") && prefs.a("openWindowsBar") ? View.GONE : View.VISIBLE);
    }


    public final void initTags() {
        for(int i=0;i<Constants.TAG_NAME.length;i++) {
            // The anonymous class needs an effectively final copy of i. TAG_COLOR must be at least
            // as long as TAG_NAME.
            int index=i;
            tagRealm.d0(new w.a() {
                @Override
                public void a(w realm) {
                    TaskSegment newTag = tagRealm.b0(TaskSegment.class);
                    newTag.setTagName(Constants.TAG_NAME[index]);
                    newTag.setTagColor(Constants.TAG_COLOR[index]);
                    // Only the first tag starts out selected.
                    if (index == 0)
                        newTag.setSelected(true);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen stops the reward countdown and closes the VIP dialog with it.
        if (rewardTimer != null) {
            rewardTimer.cancel();
            vipDialog.j();
        }
    }

    @Override
    public void grantReward(boolean reward) {
        super.grantReward(reward);
        prefs.s("havePunishment", false);
    }

    @l.b.a.m_2(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only message 9 is handled; every other code is ignored.
        if (event.getMessage() == 9) {
            iv_point.setVisibility(View.GONE);
        }
    }

    public final void showWaitDialog() {
    }

    public final void showUpdateBadge() {
        // INVISIBLE keeps the dot's layout space while the update icon takes its place.
        iv_point.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    /**
     * 跨天时重置今日的统计数据
     */
    public final void resetDailyStats() {
        long openTime = prefs.i("open_app_time", 0L);
        // An unset "open_app_time" defaults to 0, which is never today, so the first launch also
        // takes this path.
        if (!DateUtils.isToday(new Date(openTime))) {
            prefs.o("open_app_time", System.currentTimeMillis());
            prefs.m("todayTime", 0);
            prefs.s("todayShowed", false);
        }
    }
}
