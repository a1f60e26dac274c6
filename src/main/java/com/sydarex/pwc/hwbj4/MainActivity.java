/*
 * Runs the home screen of a focus timer. On creation it resets the daily stats, opens six Realm
 * databases, and seeds trees, tree states, tags and music from assets or constants when their
 * tables are empty. It also creates a default focus setting if none exists. The header then shows
 * either that setting or the most recent focus result, and the start button passes a copy of the
 * same choice to PlantingActivity. Shared preferences carry state between screens: isResting
 * drives a rest countdown, todayTime holds the day's focus total, and havePunishment raises a
 * blocking dialog that a purchase or a rewarded video clears. onRestart repeats the queries so
 * that results saved on other screens appear here.
 */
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
import androidx.core.content.ContextCompat;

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
import com.sydarex.pwc.hwbj4.util.DialogUtils;
import com.sydarex.pwc.hwbj4.util.MessageEvent;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import app.model.DownloadTask;
import app.model.TaskOptions;
import app.model.TaskSegment;
import app.model.TaskHeader;
import app.model.TaskRule;
import app.model.StatusFlag;

import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import io.realm.RealmQuery;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.Date;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import widget.dialog.layer.DialogBuilder;

import org.greenrobot.eventbus.Subscribe;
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
    /**
     * Each of the six Realm instances is opened in initData and closed in onDestroy. Objects and
     * results read from one cannot be used after it is closed.
     */
    public Realm focusTreeRealm;
    public Realm treeStateRealm;//树木状态
    public Realm musicRealm;
    public Realm tagRealm;
    public Realm focusSettingRealm;//专注设置数据存储
    public Realm focusResultRealm;//专注结果数据存储
    /**
     * Holds only the settings whose isMyGroup is false. It is queried again in onRestart.
     */
    public RealmResults<FocusSettingBean> focusSettings;
    /**
     * All stored focus results. This field is re-queried in onRestart together with
     * lastFocusResult.
     */
    public RealmResults<DownloadTask> focusResults;
    /**
     * The result with the latest startTime, or null while no result exists.
     */
    public DownloadTask lastFocusResult;
    /**
     * Always copied from the todayTime preference. This screen reads the total but never adds to
     * it.
     */
    public int todayFocusTime;//今日专注时长
    public CountDownTimer restTimer;
    public SPUtils prefs = SPUtils.getInstance();
    /**
     * Starts at 0, so the first back press always shows the toast instead of closing the screen.
     */
    public long lastBackPressTime;
    public DialogBuilder layerView;

    @Override
    public void onBackPressed() {
        // Two presses within one second close the screen. For example, presses at 0 ms and 800 ms
        // finish it. A second press at 1200 ms instead stores the new time and shows the toast
        // again.
        if (System.currentTimeMillis() - lastBackPressTime < 1000) {
            finish();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtils.showShort(R.string.toast_exist_app);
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
        // The swipe-back gesture is switched off, so the home screen cannot be dragged away.
        getSwipeBackLayout().setEnableGesture(false);
        // Runs before any todayTime read below, so a new day starts from 0 instead of yesterday's
        // total.
        resetDailyStats();
        // Registration is paired with the unregister in onDestroy. Both @Subscribe methods receive
        // events only between these two calls.
        EventBus.getDefault().register(this);
        focusTreeRealm = Realm.getInstance(CommonUtil.getTreeRealmConfig());
        treeStateRealm = Realm.getInstance(CommonUtil.getTreeStateRealmConfig());
        musicRealm = Realm.getInstance(CommonUtil.getMusicRealmConfig());
        tagRealm = Realm.getInstance(CommonUtil.getTagRealmConfig());
        //专注设定
        focusSettingRealm = Realm.getInstance(CommonUtil.getFocusSettingRealmConfig());
        //专注结果
        focusResultRealm = Realm.getInstance(CommonUtil.getFocusResultRealmConfig());
        focusResults = focusResultRealm.where(DownloadTask.class).findAll();

        RealmQuery<DownloadTask> resultQuery = focusResultRealm.where(DownloadTask.class);
        resultQuery.sort("startTime", Sort.DESCENDING);
        // Sorting by startTime descending makes findFirst return the newest result, or null when
        // the table is empty.
        lastFocusResult = resultQuery.findFirst();

        //数据库为空时导入初始数据
        if (focusTreeRealm.where(TaskRule.class).findAll().isEmpty()) {
            importTreeData();
        }
        if (tagRealm.where(TaskSegment.class).findAll().isEmpty()) {
            initTags();
        }
        if (treeStateRealm.where(TaskHeader.class).findAll().isEmpty()) {
            importTreeStateData();
        }

        if (musicRealm.where(TaskOptions.class).findAll().isEmpty())
            importMusicData();
        RealmQuery<FocusSettingBean> settingQuery = focusSettingRealm.where(FocusSettingBean.class);
        settingQuery.equalTo("isMyGroup", Boolean.FALSE);
        // Settings with isMyGroup true are excluded. refreshFocusInfo and the start button both
        // read index 0 of this list, so the default created below must exist before either runs.
        focusSettings = settingQuery.findAll();
        //专注设定
        if (focusSettings.isEmpty())
            createDefaultFocusSetting();
        // A rest that was still running when the screen was left resumes here, using the stored
        // restTime. Otherwise any old timer is stopped and the stored day total is shown.
        if (prefs.getBoolean("isResting", false))
            startRestTimer();
        else {
            if (restTimer != null)
                restTimer.cancel();
            //查询今日专注结果
            todayFocusTime = prefs.getInt("todayTime");
            tvFocusTime.setText(String.format(this.getString(R.string.main_today_focus_time), String.valueOf(todayFocusTime)));
            tvRestTime.setVisibility(View.GONE);
        }
        refreshFocusInfo();
        checkPayOrder();
        // For a non-VIP user whose isFirstClick and isUsed flags are both false, this marks
        // todayShowed. resetDailyStats clears that flag again on the next day.
        if (!CommonUtil.getVip() && !prefs.getBoolean("isFirstClick", true) && !prefs.getBoolean("isUsed", false)) {
            if (!prefs.getBoolean("todayShowed")) {
                prefs.put("todayShowed", true);
            }
        }
        // An unresolved punishment from a failed focus blocks the screen with a dialog until VIP
        // status or a rewarded video clears it.
        if (!CommonUtil.getVip() && prefs.getBoolean("havePunishment", false))
            showWaitDialog();
        // Both version strings must parse as integers, or parseInt throws. appReady becomes true
        // only when the update version is strictly higher than the installed one, and it then
        // switches on the update badge below.
        if (Integer.parseInt(BFYConfig.getUpdateVersion()) > Integer.parseInt(BFYConfig.getAppVersionCode())){
            MyApplication.appReady=true;

        }else{
            MyApplication.appReady=false;
        }
        if (MyApplication.appReady) {
            showUpdateBadge();
        }

        // The full-screen ad is shown only when the launching intent carries into_splash set to
        // true.
        if (getIntent().getBooleanExtra("into_splash", false))
            showFullScreenAd();
    }

    public final void showFullScreenAd() {
        // VIP users never see the ad. The callbacks do nothing, so closing the ad or an ad error
        // does not change the screen.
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

    public final void refreshFocusInfo() {
        todayFocusTime = prefs.getInt("todayTime");
        // Chooses between the stored setting and the latest result. With one setting and no
        // results, the setting is shown and the day total reads as the zero string. With one
        // setting and three results, the setting is shown with today's total. With two settings
        // and no results, the first setting is shown with today's total. With two settings and any
        // results, the latest result is shown.
        if (focusSettings.size() == 1 || focusResults.isEmpty()) {
            FocusSettingBean focusSetting = focusSettings.get(0);
            tvTime.setText(String.format(this.getString(R.string.setting_time), String.valueOf(Objects.requireNonNull(focusSetting).getFocusTime())));
            tvTagName.setText(focusSetting.getTagName());
            RealmQuery<TaskSegment> tagQuery = tagRealm.where(TaskSegment.class);
            tagQuery.equalTo("tagName", focusSetting.getTagName());
            TaskSegment tagModel = tagQuery.findFirst();

            if (tagModel != null) {
                vTagColor.setBackgroundResource(tagModel.getTagColor());
            }
            //树木
            RealmQuery<TaskRule> treeQuery = focusTreeRealm.where(TaskRule.class);
            treeQuery.equalTo("name", focusSetting.getSelectedTree());
            TaskRule taskGroupModel = treeQuery.findFirst();

            // Index 3 of the tree's state list must exist. The tree named in the setting must also
            // exist in the tree store, or requireNonNull throws.
            if (Objects.requireNonNull(taskGroupModel).getTreeStates().get(3) != null)
                //获得茁壮成长的树图
                Glide.with(this).load(Objects.requireNonNull(taskGroupModel.getTreeStates().get(3)).getImage()).into(ivTreeType);
            if (focusSettings.size() == 1 && focusResults.isEmpty()) {
                tvFocusTime.setText(R.string.zero);
            } else {
                tvFocusTime.setText(String.format(this.getString(R.string.main_today_focus_time), String.valueOf(todayFocusTime)));
            }
        } else {
            // lastFocusResult is not null here, because this branch runs only when focusResults is
            // not empty.
            tvTime.setText(String.format(this.getString(R.string.setting_time), String.valueOf(Objects.requireNonNull(lastFocusResult).getFocusTime())));
            tvTagName.setText(lastFocusResult.getTagName());
            RealmQuery<TaskSegment> tagQuery = tagRealm.where(TaskSegment.class);
            tagQuery.equalTo("tagName", lastFocusResult.getTagName());
            TaskSegment tagModel = tagQuery.findFirst();

            if (tagModel != null) {
                vTagColor.setBackgroundResource(tagModel.getTagColor());
            }
            //树木
            RealmQuery<TaskRule> treeQuery = focusTreeRealm.where(TaskRule.class);
            treeQuery.equalTo("name", lastFocusResult.getSelectedTree());
            TaskRule taskGroupModel = treeQuery.findFirst();

            Glide.with(this).load(Objects.requireNonNull(Objects.requireNonNull(taskGroupModel).getTreeStates().get(3)).getImage()).into(ivTreeType);
            tvFocusTime.setText(String.format(this.getString(R.string.main_today_focus_time), String.valueOf(todayFocusTime)));
        }
    }

    /**
     * The default uses a focus time of 25, the first entry of Constants.TAG_NAME, the free tree
     * and the test music. It is written in one transaction.
     */
    public final void createDefaultFocusSetting() {
        focusSettingRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                FocusSettingBean focusSetting = focusSettingRealm.createObject(FocusSettingBean.class);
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
        // Any read or parse failure is only printed. The music store then stays empty and is
        // retried on the next launch.
        try (InputStream is = getAssets().open("music.json")) {
            musicRealm.beginTransaction();
            musicRealm.createAllFromJson(TaskOptions.class, is);
            musicRealm.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void importTreeStateData(){
        // tree.json is read a second time here. Each tree's treeStates array goes into the
        // tree-state store, while importTreeData stores the whole tree objects.
        try (InputStream is = getAssets().open("tree.json")) {
            treeStateRealm.beginTransaction();
            // The tree states are each tree's growth stages, not the trees themselves.
            JSONArray trees = new JSONArray(ConvertUtils.inputStream2String(is, "UTF-8"));
            for (int i = 0; i < trees.length(); i++) {
                treeStateRealm.createAllFromJson(TaskHeader.class, trees.getJSONObject(i).getJSONArray("treeStates"));
            }
            treeStateRealm.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void importTreeData() {
        try (InputStream is = getAssets().open("tree.json")) {
            focusTreeRealm.beginTransaction();
            // createAllFromJson maps the whole array in tree.json to TaskRule objects, one per
            // tree.
            focusTreeRealm.createAllFromJson(TaskRule.class, is);
            focusTreeRealm.commitTransaction();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void startRestTimer() {
        tvRestTime.setVisibility(View.VISIBLE);
        Log.e("23143123", "startRest: " + prefs.getLong("restTime"));
        // A rest timer already running is replaced, not left ticking beside the new one.
        if (restTimer != null)
            restTimer.cancel();

        // Counts down the stored restTime in milliseconds, ticking once a second. For example, a
        // value of 90000 gives about 90 ticks before onFinish runs.
        restTimer = new CountDownTimer(prefs.getLong("restTime"), 1000) {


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
                // Clearing isResting stops initData and onRestart from starting the countdown
                // again once the rest is over.
                prefs.put("isResting", false);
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
                // Each case returns early when its target screen is already on top. A fast second
                // tap therefore does not stack a duplicate screen.
                if (ActivityUtils.getTopActivity() instanceof FocusSettingActivity) return;
                startActivity(new Intent(this, FocusSettingActivity.class));
                overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
                break;
            case R.id.tvStartFocus:
                // Any rest in progress ends as soon as a new focus starts. These preference writes
                // happen even if the guard below then returns.
                if (restTimer != null)
                    restTimer.cancel();
                prefs.put("isResting", false);
                prefs.put("isFocusing", true);
                reportEvent("008_1.0.0_function4");
                // A new bean holds a plain copy of the chosen values, so it can be put into the
                // Intent. Before any result exists it copies the first setting; afterwards it
                // copies the latest result.
                FocusSettingBean focusSetting = new FocusSettingBean();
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
                if (ActivityUtils.getTopActivity() instanceof PlantingActivity) return;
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
                if (ActivityUtils.getTopActivity() instanceof SettingActivity) return;
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.clPermission:
                if (ActivityUtils.getTopActivity() instanceof PermissionActivity) return;
                startActivity(new Intent(this, PermissionActivity.class));
                break;
        }
    }

    public final void checkPayOrder() {
        // On a successful order check the user becomes VIP. A StatusFlag(true) is then posted to
        // subscribers and the VIP dialog is shown.
        PayUtil.checkOrderForHome(MyApplication.getInstance(), this, BFYConfig.getStaticticalAppid(), BFYConfig.getStatisticalAppSecret(), payProductId, payProductName, CommonUtil.getPrice(), true, new PayListener.GetPayResult() {
            @Override
            public void onSuccess() {
                CommonUtil.setVip(true);
                EventBus.getDefault().post(new StatusFlag(true));
                showVipDialog();
            }
        });
    }

    public void dismissLayer() {
        // layerView holds only the most recent dialog, so this closes at most one.
        if (layerView != null && layerView.isShowing()) {
            layerView.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, whatever the requestCode, shows the VIP dialog and lifts the punishment.
        if (resultCode == RESULT_OK) {
            showVipDialog();
            prefs.put("havePunishment", false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatusFlag event) {
        if (!event.value) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing isResting here means a rest cut short by destruction is not resumed at the next
        // launch.
        if (restTimer != null) {
            restTimer.cancel();
            prefs.put("isResting", false);
        }
        // Closes each Realm opened in initData, after which the cached results can no longer be
        // used.
        focusTreeRealm.close();
        treeStateRealm.close();
        musicRealm.close();
        tagRealm.close();
        focusSettingRealm.close();
        focusResultRealm.close();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // Other screens may have added results or settings meanwhile, so the same queries as
        // initData run again before the header is refreshed.
        focusResults = focusResultRealm.where(DownloadTask.class).findAll();
        RealmQuery<DownloadTask> resultQuery = focusResultRealm.where(DownloadTask.class);
        resultQuery.sort("startTime", Sort.DESCENDING);
        lastFocusResult = resultQuery.findFirst();
        RealmQuery<FocusSettingBean> settingQuery = focusSettingRealm.where(FocusSettingBean.class);
        settingQuery.equalTo("isMyGroup", Boolean.FALSE);
        focusSettings = settingQuery.findAll();
        if (focusSettings.isEmpty())
            createDefaultFocusSetting();

        if (prefs.getBoolean("isResting", false))
            startRestTimer();
        else {
            if (restTimer != null)
                restTimer.cancel();
            //查询今日专注结果
            todayFocusTime = prefs.getInt("todayTime");
            tvFocusTime.setText(String.format(this.getString(R.string.main_today_focus_time), String.valueOf(todayFocusTime)));
            tvRestTime.setVisibility(View.GONE);
        }
        refreshFocusInfo();

        if (!CommonUtil.getVip() && prefs.getBoolean("havePunishment", false))
            showWaitDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (!MyApplication.appReady)
            iv_point.setVisibility(BFYConfig.getOtherParamsForKey("PrivacyPolicy", "").equals(PreferenceUtil.getString("HomeFragment_point", "")) ? View.GONE : View.VISIBLE);
        // The permission bar is hidden only when both openUseBar and openWindowsBar are true.
        clPermission.setVisibility(prefs.getBoolean("openUseBar") && prefs.getBoolean("openWindowsBar") ? View.GONE : View.VISIBLE);
    }


    public final void initTags() {
        // Writes one tag per entry of Constants.TAG_NAME, each in its own transaction. It reads
        // TAG_COLOR at the same index, so TAG_COLOR needs at least as many entries. Only the first
        // tag starts selected.
        for(int i=0;i<Constants.TAG_NAME.length;i++) {
            // The copy of i is needed because the anonymous transaction can only capture an
            // effectively final variable.
            int index=i;
            tagRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    TaskSegment newTag = tagRealm.createObject(TaskSegment.class);
                    newTag.setTagName(Constants.TAG_NAME[index]);
                    newTag.setTagColor(Constants.TAG_COLOR[index]);
                    if (index == 0)
                        newTag.setSelected(true);
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // When a reward countdown from the base class is running, it is cancelled and the VIP
        // dialog is closed as the screen leaves view.
        if (rewardTimer != null) {
            rewardTimer.cancel();
            vipDialog.dismiss();
        }
    }

    @Override
    public void grantReward(boolean reward) {
        // A granted reward also lifts the punishment and closes the blocking dialog.
        super.grantReward(reward);
        prefs.put("havePunishment", false);
        dismissLayer();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // A MessageEvent whose message is 9 hides the notification dot.
        if (event.getMessage() == 9) {
            iv_point.setVisibility(View.GONE);
        }
    }

    public final void showWaitDialog() {
        // The home screen's twin of PlantingActivity.showPlantFailDialog: the punishment stays until
        // a VIP or a watched video lifts it. Each return to this screen shows it anew, in place of
        // the one before.
        dismissLayer();
        layerView = DialogBuilder.with(this)
                .layout(R.layout.dialog_plant_fail)
                .cancelableOnBackPressed(false)
                .cancelableOnTouchOutside(false)
                .backgroundColor(ContextCompat.getColor(this, R.color.bg_60000))
                .onClick(R.id.tvBuyVip, (dialog, dialogView) -> DialogUtils.set_buy_vip(this, dialog::dismiss))
                .onClick(R.id.ivDismiss, (dialog, dialogView) -> {
                    // The dialog cannot be cancelled, so this button is the way out without paying
                    // or watching a video. It closes the whole home screen.
                    finish();
                    dialog.dismiss();
                })
                .onClick(R.id.lnWatchVideo, (dialog, dialogView) -> showRewardAd());
        layerView.show();
    }

    public final void showUpdateBadge() {
        // INVISIBLE keeps the dot's space in the layout while the update badge is shown.
        iv_point.setVisibility(View.INVISIBLE);
        iv_new_update.setVisibility(View.VISIBLE);
    }

    /**
     * 跨天时重置今日的统计数据
     */
    public final void resetDailyStats() {
        // A missing open_app_time defaults to 0, which is not today, so the first launch also
        // resets. Afterwards the reset runs once per calendar day, when the stored time is not
        // today.
        long openTime = prefs.getLong("open_app_time", 0L);
        if (!DateUtils.isToday(new Date(openTime))) {
            prefs.put("open_app_time", System.currentTimeMillis());
            prefs.put("todayTime", 0);
            prefs.put("todayShowed", false);
        }
    }
}
