/*
 * Runs one timed focus session: a countdown grows a tree picture through stages while looped
 * background music plays under a spinning record icon. Once the free cancel window of ten ticks
 * has passed, the code writes a setting row and a result row to Realm. A finished countdown marks
 * the result as a success, adds one to the tree's completion count and adds the set minutes to the
 * stored "todayTime". Confirming in the give-up dialog marks the result as failed instead. The
 * "isFocusing" and "isResting" preference flags coordinate with the home screen and with back
 * handling. initData must run first, because it opens the five Realms and loads the tree, music
 * and tag rows that every later method reads.
 */
package com.sydarex.pwc.hwbj4;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.VibrateUtils;
import com.bumptech.glide.Glide;
import com.sydarex.pwc.hwbj4.bean.FocusSettingBean;
import com.sydarex.pwc.hwbj4.service.BackgroundService1;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.DateUtils;
import com.sydarex.pwc.hwbj4.util.DialogUtils;
import com.sydarex.pwc.hwbj4.util.MediaUtil;
import com.sydarex.pwc.hwbj4.util.PermissionUtil;
import com.sydarex.pwc.hwbj4.util.Utils;
import com.sydarex.pwc.hwbj4.view.FloatingView;
import com.itheima.wheelpicker.WheelPicker;

import com.blankj.utilcode.util.AppUtils;

import focus.app.main.core.FocusFailTransaction;
import focus.app.main.core.SharePermissionCallback;
import focus.app.main.core.WriteStoragePermissionCallback;
import app.model.DownloadTask;
import app.model.FlagWithId;
import app.model.TaskOptions;
import app.model.TaskRule;
import app.model.TaskSegment;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import widget.dialog.layer.DialogBuilder;
import widget.dialog.layer.DialogCallbacks;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlantingActivity extends BaseActivity { // 种树界面

    @BindView(R.id.ivTreeType)
    ImageView ivTreeType; // 树类型
    @BindView(R.id.ivPlayer)
    ImageView ivPlayer; // 唱片机
    @BindView(R.id.clPlayerTip)
    ConstraintLayout clPlayerTip; // 唱片机引导提示
    @BindView(R.id.tvTime)
    TextView tvTime; // 时间

    @BindView(R.id.tvFocusTip)
    TextView tvFocusTip; // 保持专注

    @BindView(R.id.tvCancelFocus)
    TextView tvCancelFocus; // 放弃专注

    @BindView(R.id.vTagColor)
    View vTagColor;
    @BindView(R.id.tvTagName)
    TextView tvTagName; // 标签名

    @BindView(R.id.clEndView)
    ConstraintLayout clEndView; // 结算界面
    @BindView(R.id.ivBlink)
    ImageView ivBlink;

    @BindView(R.id.flStatistics)
    FrameLayout flStatistics; // 统计
    @BindView(R.id.flShare)
    FrameLayout flShare; // 分享
    @BindView(R.id.flRest)
    FrameLayout flRest; // 开始休息

    @BindView(R.id.tvRest)
    TextView tvRest; // 休息

    @BindView(R.id.ivPageBack)
    ImageView ivPageBack;

    @BindView(R.id.tvRestTime)
    TextView tvRestTime; // 休息倒计时时间
    @BindView(R.id.tvFocusTimeTitle)
    TextView tvFocusTimeTitle;


    /**
     * Drops by one on every timer tick and keeps going below zero. While it is above zero,
     * cancelling is free and nothing is recorded. The tick that takes it from 1 to 0, the tenth
     * tick when it starts at 10, creates the database rows and switches cancelState to 1.
     */
    private int cancelCountdown = 10;   // 10次的话是10秒
    /**
     * onBackPressed and the cancel button read this to choose between quietly ending the session
     * (0) and asking through the give-up dialog (1). onDestroy treats any nonzero value as proof
     * that the result row exists.
     */
    private int cancelState; // 0可点击，1点击弹窗提示
    private SPUtils sharedPrefs = SPUtils.getInstance();
    /**
     * Read once, when the activity is created. Every later write stores this base plus this
     * session's minutes, so a second write replaces the first rather than adding to it. Example: a
     * base of 30 and a completed 25-minute session store 55.
     */
    private int todayTimeBase = sharedPrefs.getInt("todayTime");
    private long focusMinutes;
    /**
     * Updated on every tick as total minus remaining. Back press, give-up and onDestroy turn it
     * into whole minutes.
     */
    private long elapsedMillis;
    private long remainingMillis;
    /**
     * Set in initData and copied onto the result row. The share dialog and the fail display also
     * read the start time back from that row.
     */
    private long startTimeMillis;
    /**
     * Starts true so that initData spins the record as soon as music starts. updatePlayerAnimation
     * reads it to start or clear the rotation.
     */
    private boolean musicPlaying = true;
    /**
     * Set only in the timer's onFinish. The share text depends on it, and so does onDestroy when
     * it decides whether to write a partial result.
     */
    private boolean focusCompleted = false;
    /**
     * Held as the picker's text value, for example "10", and parsed to an int only when the rest
     * timer starts.
     */
    private String restMinutes;

    private Realm focusSettingRealm, treeRealm, musicRealm, focusResultRealm, tagRealm; // 表
    private FocusSettingBean focusSetting; // 专注设置
    private TaskRule treeItem;
    private TaskOptions musicItem;
    private TaskSegment tagItem;
    private DownloadTask focusResult; // 专注时长结果
    /**
     * lockedMusicList holds rows that are unlocked or VIP-unlocked, and vipMusicList holds every
     * music row. loadMusicNames picks one of them by VIP status.
     */
    private RealmResults<TaskOptions> lockedMusicList, vipMusicList; // 数据库item
    /**
     * Static, so it outlives this activity instance. onMessageEvent creates it, and stopService
     * closes it.
     */
    public static FloatingView floatingView; // 浮窗
    /**
     * Positions match the wheel picker's positions, so selectedMusicIndex indexes straight into
     * this list.
     */
    private List<String> musicNames = new ArrayList<>(); // 音乐名称，显示播放音乐的item
    private List<String> restTimeOptions;
    private CountDownTimer focusTimer, restTimer; // 计时器
    /**
     * pickerDialog is checked so that taps on the record are ignored while the picker is open.
     * resultDialog is closed by onActivityResult, grantReward and dismissResultDialog.
     */
    private DialogBuilder pickerDialog, resultDialog; // 选取音乐弹窗，失败弹窗
    private int selectedMusicIndex; // 选取的音乐的索引位置
    /**
     * 展示种树成功弹窗
     */
    private void showPlantSuccessDialog() {
        // A modal card that shows the grown tree's name and picture. Back can close it, but a
        // touch outside cannot.
        DialogBuilder.with(this)
                .layout(R.layout.dialog_plant_success)
                .cancelableOnTouchOutside(false)
                .cancelableOnBackPressed(true)
                .backgroundColor(ContextCompat.getColor(this, R.color.bg_60000))
                .bindData(dialog -> {
                    TextView tvTreeName = dialog.getView(R.id.tvTreeName);
                    ImageView ivTree = dialog.getView(R.id.ivTree);
                    tvTreeName.setText(treeItem.getName());
                    CommonUtil.getDialogPic(treeItem.getName(), ivTree);
                })
                .attachView(R.id.ivDismiss, R.id.tvOK)
                .show();
    }

    /**
     * 展示分享弹窗
     */
    private void showShareDialog() {
        // Builds a card with the tree and the day's focus total that can be saved to the album or
        // shared as an image.
        DialogBuilder.with(this)
                .layout(R.layout.dialog_share_tree)
                .cancelableOnTouchOutside(false)
                .cancelableOnBackPressed(true)
                .backgroundBlurPercent(0.05f)
                .bindData(dialog -> {
                    TextView tvTreeName = dialog.getView(R.id.tvTreeName),
                            tvFocusTime = dialog.getView(R.id.tvFocusTime);
                    ImageView ivTree = dialog.getView(R.id.ivTree);

                    tvTreeName.setText(treeItem.getName());

                    DownloadTask focusResult1 = focusResultRealm.where(DownloadTask.class)
                            .equalTo("treeType", focusResult.getTreeType())
                            .equalTo("settingTime", focusResult.getSettingTime())
                            .equalTo("musicType", focusResult.getMusicType())
                            .equalTo("tagName", focusResult.getTagName())
                            .equalTo("startTime", focusResult.getStartTime())
                            .findFirst();

                    // 展示今日专注时间
                    if (focusCompleted) {
                        // By the time this dialog can open, onFinish has already stored the
                        // updated "todayTime", so a completed session shows a total that includes
                        // its own minutes.
                        tvFocusTime.setText(String.format(getString(R.string.today_focus_time), String.valueOf(sharedPrefs.getInt("todayTime"))));
                    } else {
                        tvFocusTime.setText(R.string.share_fail_tip);
                    }

                    // 展示树
                    CommonUtil.getDialogPic(treeItem.getName(), ivTree);
                    // Image index 3 is the same final-stage picture that onFinish puts on the main
                    // tree view. Glide loads it over whatever CommonUtil placed in the card's
                    // view.
                    Glide.with(PlantingActivity.this).load(Objects.requireNonNull(treeItem.getImages().get(3)).getImage()).into(ivTree);
                })
                .onClick(R.id.tvSave, (dialog, dialogView) -> {
                    ConstraintLayout clContain = dialog.getView(R.id.clContain);
                    // The visible card layout is turned into a bitmap first, so the saved image
                    // matches what is on screen.
                    Bitmap bitmap = Utils.viewConversionBitmap(clContain);

                    // Assigned before the permission request so that the inherited result listener
                    // saves this bitmap once request code 1011 reports a grant. Any other outcome
                    // shows the permission toast.
                    permissionsLinsten = (RequestCode, permissions, GrantResults) -> {
                        if (RequestCode == 1011 && GrantResults.length > 0 && GrantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            Utils.saveImageToAlbum(PlantingActivity.this, bitmap);
                        } else {
                            ToastUtils.showShort(R.string.permission_write_storage);//提示未开启权限
                        }
                    };
                    // The permission dialog path is taken only when both the write and the read
                    // permissions are missing. If either one is granted, the image is saved at
                    // once.
                    if (ContextCompat.checkSelfPermission(PlantingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(PlantingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限进入这里
                        DialogUtils.setPermission(PlantingActivity.this, 1, new WriteStoragePermissionCallback(PlantingActivity.this));
                    } else {
                        // 有权限进入这里
                        Utils.saveImageToAlbum(PlantingActivity.this, bitmap);
                        ToastUtils.showShort(R.string.picture_saved);
                        // Only the direct save closes the dialog. On the permission path the card
                        // stays open, so it can still be saved after the grant.
                        dialog.dismiss();
                    }

                })
                .onClick(R.id.tvShare, (dialog, dialogView) -> {
                    ConstraintLayout clContain = dialog.getView(R.id.clContain);
                    Bitmap bitmap = Utils.viewConversionBitmap(clContain);

                    // Same permission handoff as the save button, but a grant leads to saving and
                    // sharing the bitmap.
                    permissionsLinsten = (RequestCode, permissions, GrantResults) -> {
                        if (RequestCode == 1011 && GrantResults.length > 0 && GrantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            Utils.saveImageAndShare(PlantingActivity.this, bitmap);
                        } else {
                            ToastUtils.showShort(R.string.permission_write_storage);//提示未开启权限
                        }
                    };
                    if (ContextCompat.checkSelfPermission(PlantingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            && ContextCompat.checkSelfPermission(PlantingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // 没有权限进入这里
                        DialogUtils.setPermission(PlantingActivity.this, 2, new SharePermissionCallback(PlantingActivity.this));
                    } else {
                        // 有权限进入这里
                        Utils.saveImageAndShare(PlantingActivity.this, bitmap);
                        // Only the direct share closes the dialog. The permission path leaves it
                        // open.
                        dialog.dismiss();
                    }


                })
                .attachView(R.id.ivDismiss)
                .show();
    }

    /**
     * 开始专注计时器
     */
    private void startFocusTimer(Context context) {
        // The total time is minutes × 60 × 1000, ticking once a second. Example: 25 minutes gives
        // 1,500,000 ms. focusMinutes is a long, so the product does not overflow for large
        // settings.
        focusTimer = new CountDownTimer(focusMinutes * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) { // 每秒跳一次
                // 更新专注时长
                elapsedMillis = focusMinutes * 60 * 1000 - millisUntilFinished;

                // 更新剩余时长
                remainingMillis = millisUntilFinished;


                cancelCountdown--;
                if (cancelCountdown > 0) {
                    // Shows the cancel label with the free ticks left, for example "cancel(9)"
                    // after the first tick.
                    tvCancelFocus.setText(String.format("%s(%d)", getString(R.string.cancel), cancelCountdown));
                    cancelState = 0;
                } else {
                    tvCancelFocus.setText(R.string.give_up);
                    cancelState = 1;

                    // The rows are created once, on the tick that ends the free window.
                    if (cancelCountdown == 0) {
                    // Copies the intent's tree, tag, music and time into a new persisted setting
                    // row, inside a write transaction as Realm requires.
                    focusSettingRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            FocusSettingBean focusSetting1 = focusSettingRealm.createObject(FocusSettingBean.class);
                            focusSetting1.setTreeName(focusSetting.getTreeName());
                            focusSetting1.setTagName(focusSetting.getTagName());
                            focusSetting1.setMusicName(focusSetting.getMusicName());
                            focusSetting1.setSettingTime(focusSetting.getSettingTime());
                        }
                    });

                    // Creates the managed result row that focusResult keeps pointing at. onFinish,
                    // the give-up confirm handler and onDestroy later fill in its end fields.
                    focusResultRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            focusResult = focusResultRealm.createObject(DownloadTask.class);
                            focusResult.setTreeType(treeItem.getName());
                            focusResult.setSettingTime(focusSetting.getSettingTime());
                            focusResult.setMusicType(musicItem.getName());
                            focusResult.setMusicPath(musicItem.getPath());
                            focusResult.setTagName(focusSetting.getTagName());
                            // Takes the color from the tag row, so a tag row matching the
                            // setting's tag name must exist by the time this tick runs.
                            focusResult.setTagColor(Objects.requireNonNull(tagItem).getColor());
                            focusResult.setStartTime(startTimeMillis);
                        }
                    });
                    }
                }

                // 悬浮窗展示
                if (millisUntilFinished > 200) {
                    if (floatingView != null && floatingView.isShowing()) {
                        floatingView.setTime(millisUntilFinished);
                    }
                    // Progress in percent, computed with float literals so that integer division
                    // does not truncate it. Example: with 1,000,000 of 1,500,000 ms left, (500,000
                    // / 1,500,000) × 100 = 33.3, which loads stage image 1.
                    if ((focusMinutes * 60 * 1000f - millisUntilFinished) / (focusMinutes * 60 * 1000f) * 100 >= 33) {
                        Glide.with(context).load(Objects.requireNonNull(treeItem.getImages().get(1)).getImage()).into(ivTreeType);
                    }
                    if ((focusMinutes * 60 * 1000f - millisUntilFinished) / (focusMinutes * 60 * 1000f) * 100 >= 66) {
                        // Past 66 percent both conditions hold. This second load into the same
                        // view comes later, so the stage 2 image wins.
                        Glide.with(context).load(Objects.requireNonNull(treeItem.getImages().get(2)).getImage()).into(ivTreeType);
                    }
                    if (millisUntilFinished > (3600000)) {
                        // Above one hour the minutes come from plain division, so they can exceed
                        // 59. Example: 5,400,000 ms shows "90:" followed by the seconds.
                        tvTime.setText(millisUntilFinished / 60000 + ":" + DateUtils.convertToHMS(millisUntilFinished, "ss"));
                    } else {
                        tvTime.setText(DateUtils.convertToHMS(millisUntilFinished, "mm:ss"));
                    }
                }

            }

            @Override
            public void onFinish() {
                // 专注完成后需要更新标记
                sharedPrefs.put("isFocusing", false);
                focusCompleted = true;
                /*专注成功*/
                if (sharedPrefs.getInt("voice_mode_type", 0) == 0) {
                    try {
                        new Handler().postDelayed(() -> Utils.playSound(PlantingActivity.this, R.raw.success), 200);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (sharedPrefs.getInt("voice_mode_type", 0) == 1) {
                    VibrateUtils.vibrate(1000);
                }
                // Stops the background guard and its floating window before the end view replaces
                // the focus controls.
                stopService();
                showEndView();
                tvFocusTip.setText(R.string.great_praise);
                // The big time text switches from the countdown to the set duration.
                tvTime.setText(String.format(getString(R.string.setting_time), String.valueOf(focusSetting.getSettingTime())));
                Glide.with(context).load(Objects.requireNonNull(treeItem.getImages().get(3)).getImage()).into(ivTreeType);
                // 展示种树成功弹窗
                showPlantSuccessDialog();

                // 此处更新专注结果信息
                focusResultRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        focusResult.setEndTime(System.currentTimeMillis());
                        focusResult.setFocusTime(focusSetting.getSettingTime());
                        focusResult.setSuccess(true);
                        focusResult.setDate(DateUtils.convertToHMS(focusResult.getStartTime(), "yyyy.MM.dd"));
                    }
                });

                // 更新对应item专注完成数
                treeRealm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        RealmQuery<TaskRule> query = treeRealm.where(TaskRule.class);
                        query.equalTo("name", focusResult.getTreeType());

                        TaskRule treeItemTemp = Objects.requireNonNull(query.findFirst());
                        treeItemTemp.setCompleteCount(treeItemTemp.getCompleteCount() + 1);
                    }
                });
                // 今日专注时间永久储存 + 本次的专注时长
                sharedPrefs.put("todayTime", todayTimeBase + Integer.parseInt(String.valueOf(focusSetting.getSettingTime())));
            }
        };
        focusTimer.start();
    }

    /**
     * 开始休息计时器
     */
    private void startRestTimer() {
        // Marked as resting before the timer starts, and cleared again in onFinish or in
        // onDestroy.
        sharedPrefs.put("isResting", true);
        // Example: a restMinutes of "10" gives 600,000 ms. restMinutes is always filled by the
        // picker's bind step before this is called.
        restTimer = new CountDownTimer(Integer.parseInt(restMinutes) * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) { // 每秒跳一次

                // Writes the remaining milliseconds on every tick, so the rest countdown can be
                // read from preferences outside this screen.
                sharedPrefs.put("restTime", millisUntilFinished);

                // Stops the countdown once the activity is finishing, so ticks no longer touch
                // views of a closing screen.
                if (isFinishing()) {
                    restTimer.cancel();
                }

                Log.e("23143123", "onTick: " + millisUntilFinished);
                if (millisUntilFinished > 0) {
                    tvRestTime.setText(DateUtils.convertToHMS(millisUntilFinished, "mm:ss"));
                }
            }

            @Override
            public void onFinish() {
                sharedPrefs.put("isResting", false);
                // When the rest ends, the focus tip comes back and both rest labels are hidden.
                tvFocusTip.setVisibility(View.VISIBLE);
                tvRest.setVisibility(View.GONE);
                tvRestTime.setVisibility(View.GONE);
            }
        };
        restTimer.start();
    }

    /**
     * 初始化音乐选择
     */
    private void initMusicPicker(DialogBuilder dialog) {
        // Reloads the names on every opening, so a change in VIP status takes effect the next time
        // the picker opens.
        loadMusicNames();

        // The check is on the unlocked list even when VIP mode shows every row. If that list is
        // empty, the wheel gets no data.
        if (lockedMusicList.isEmpty()) { // 当前无数据，则返回
            return;
        }

        WheelPicker wpMusic = dialog.getView(R.id.wpMusic);

        wpMusic.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        wpMusic.setData(musicNames);

        // Preselects the currently playing track by matching its name. If no name matches,
        // selectedMusicIndex keeps its earlier value, which is 0 at first.
        for (int i = 0; i < musicNames.size(); i++) {
            if (musicNames.get(i).equals(musicItem.getName())) {
                wpMusic.setSelectedItemPosition(i);
                // Confirming without scrolling keeps the track shown.
                selectedMusicIndex = i;
            }
        }

        wpMusic.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                selectedMusicIndex = position;
            }
        });
    }

    /**
     * 隐藏专注控件并展示结算界面
     */
    private void showEndView() {
        // Clearing the flag also means a later updatePlayerAnimation call clears the rotation
        // instead of starting it.
        musicPlaying = false;
        // Pausing is skipped while finishing, because onDestroy releases the player anyway.
        if (!isFinishing()) {
            MediaUtil.pause();
        }
        ivPageBack.setVisibility(View.VISIBLE);
        ivPlayer.clearAnimation();
        ivPlayer.setVisibility(View.GONE);
        clPlayerTip.setVisibility(View.GONE);
        tvCancelFocus.setVisibility(View.GONE);
        clEndView.setVisibility(View.VISIBLE);
    }

    /**
     * Public so that code outside this class can close the fail dialog. It does nothing if that
     * dialog was never built or is already closed.
     */
    public void dismissResultDialog() {
        if (resultDialog != null) {
            if (resultDialog.isShowing()) {
                resultDialog.dismiss();
            }
        }
    }

    /**
     * Builds a new list on every call rather than clearing the old one, so a picker already
     * holding the previous list keeps it. Order follows the Realm results.
     */
    private void loadMusicNames() {
        musicNames = new ArrayList<>();

        if (CommonUtil.getVip()) {
            if (vipMusicList != null && vipMusicList.size() != 0) {
                for (int i = 0; i < vipMusicList.size(); i++) {
                    musicNames.add(Objects.requireNonNull(vipMusicList.get(i)).getName());
                }
            }
        } else {
            if (lockedMusicList != null && lockedMusicList.size() != 0) {
                for (int i = 0; i < lockedMusicList.size(); i++) {
                    musicNames.add(Objects.requireNonNull(lockedMusicList.get(i)).getName());
                }
            }
        }
    }

    /**
     * One full turn around the image's center every 5000 ms, linear and endless. A new animation
     * object is built on every call.
     */
    private void updatePlayerAnimation() {
        // 创建一个旋转动画
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f,   // 起始角度，终止角度
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnimation.setDuration(5000);               // 动画执行周期
        rotateAnimation.setInterpolator(new LinearInterpolator()); // 旋转速度均匀
        rotateAnimation.setRepeatCount(Animation.INFINITE);        // 循环次数
        rotateAnimation.setRepeatMode(Animation.RESTART);          // 重新执行

        // Only the view animation follows musicPlaying. Audio is driven separately through
        // playMusic.
        if (musicPlaying) {
            ivPlayer.startAnimation(rotateAnimation);
        } else {
            ivPlayer.clearAnimation();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_planting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The swipe-back gesture is turned off so the session can only end through the handled
        // back and cancel paths.
        getSwipeBackLayout().setEnableGesture(false);

        EventBus.getDefault().register(this);

        // A missing flag counts as focusing. If the flag is false and home is already on top,
        // setup stops here and the Realms stay unopened, which onDestroy checks for. Otherwise
        // home is started and setup still continues.
        if (!sharedPrefs.getBoolean("isFocusing", true)) {
            if (ActivityUtils.getTopActivity() instanceof MainActivity) {
                return;
            }
            startActivity(new Intent(this, MainActivity.class));
        }

        BFYAdMethod.initAd(this, AppUtils.getAppName() + "_android", false, BFYConfig.getOtherParamsForKey("adJson", ""), false);

        startTimeMillis = System.currentTimeMillis();
        ivPageBack.setVisibility(View.GONE);
        clEndView.setVisibility(View.GONE);
        // The record-player guide tip hides itself after 10 seconds.
        clPlayerTip.postDelayed(() -> clPlayerTip.setVisibility(View.GONE), 10000);

        cancelState = 0;

        focusSettingRealm = Realm.getInstance(CommonUtil.getFocusSettingRealmConfig());
        treeRealm = Realm.getInstance(CommonUtil.getTreeRealmConfig());
        musicRealm = Realm.getInstance(CommonUtil.getMusicRealmConfig());
        focusResultRealm = Realm.getInstance(CommonUtil.getFocusResultRealmConfig());
        tagRealm = Realm.getInstance(CommonUtil.getTagRealmConfig());

        // 选择音乐时仅显示解锁及vip专享中的
        RealmQuery<TaskOptions> query1 = musicRealm.where(TaskOptions.class);
        query1.equalTo("isLock", false);
        query1.or();
        query1.equalTo("isVipUnlock", true);
        lockedMusicList = query1.findAll();
        vipMusicList = musicRealm.where(TaskOptions.class).findAll();

        // The intent must carry this extra, because the tree, music and tag lookups below all
        // dereference it.
        focusSetting = getIntent().getParcelableExtra("focusSetting");

        RealmQuery<TaskRule> query2 = treeRealm.where(TaskRule.class);
        query2.equalTo("name", focusSetting.getTreeName());
        // treeItem is used without a null check from here on, so the tree name must match a stored
        // row.
        treeItem = query2.findFirst();

        RealmQuery<TaskOptions> query3 = musicRealm.where(TaskOptions.class);
        query3.equalTo("name", focusSetting.getMusicName());
        musicItem = query3.findFirst();

        RealmQuery<TaskSegment> query4 = tagRealm.where(TaskSegment.class);
        query4.equalTo("tagName", focusSetting.getTagName());
        tagItem = query4.findFirst();

        // The setting time is in minutes, and the timer converts it to milliseconds.
        focusMinutes = focusSetting.getSettingTime();

        tvTime.setText(String.format(getString(R.string.setting_time), String.valueOf(focusSetting.getSettingTime())));
        tvTagName.setText(focusSetting.getTagName());

        if (treeItem.getImages().get(0) != null) {
            // Shows the first stage picture until the timer's progress loads stage 1 and stage 2.
            Glide.with(this).load(Objects.requireNonNull(treeItem.getImages().get(0)).getImage()).into(ivTreeType);
            Log.e("3213123", "initView:1 " + treeItem.getName());
        }

        if (tagItem != null) {
            vTagColor.setBackgroundResource(tagItem.getColor());
        }

        // The timer starts before the music, and the animation follows musicPlaying, which is
        // still true at this point.
        startFocusTimer(this);
        updatePlayerAnimation();
        playMusic();

        loadMusicNames();

        // Returning false leaves the long press unconsumed, so the tap handler may also run on
        // release. That handler ignores taps while pickerDialog is showing.
        ivPlayer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Log.e("s231321", "onLongClick: " + musicPlaying);
                showPickMusicDialog(musicPlaying);
                return false;
            }
        });

        // Replays the current track whenever playback completes, which loops it. The callback is a
        // static field on MediaUtil, so the last assignment wins.
        MediaUtil.playCompletionCallBack = new MediaUtil.PlayCompletionCallBack() {
            @Override
            public void onResult(String s) {
                playMusic();
            }
        };


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on the result code only, so any RESULT_OK return closes the fail dialog and
        // runs the inherited onResultOk. resultDialog is only set by showPlantFailDialog.
        switch (resultCode) {
            case RESULT_OK:
                resultDialog.dismiss();
                onResultOk();
                break;
            default:
                break;
        }
    }

    //返回键
    @Override
    public void onBackPressed() {
        // A missing flag counts as focusing. After a finished or given-up session, back releases
        // the player, closes the screen and makes sure home is shown.
        if (!sharedPrefs.getBoolean("isFocusing", true)) {
            if (ActivityUtils.getTopActivity() instanceof MainActivity) {
                MediaUtil.pause();
                MediaUtil.releaseMedia();
                finish();
            } else {
                MediaUtil.pause();
                MediaUtil.releaseMedia();
                finish();
                startActivity(new Intent(PlantingActivity.this, MainActivity.class));
            }
        } else {
            // Inside the free window, back ends the session without a result row but still adds
            // elapsed minutes to "todayTime".
            if (cancelState == 0) {
                finish();

                stopService();

                // 取消计时器
                focusTimer.cancel();

                // 重置当前专注状态
                sharedPrefs.put("isFocusing", false);

                // 更新今日专注分钟数
                sharedPrefs.put("todayTime", todayTimeBase + (int) elapsedMillis / 60000);

                // 跳转到主页
                if (ActivityUtils.getTopActivity() instanceof MainActivity) {
                    MediaUtil.pause();
                    MediaUtil.releaseMedia();
                    finish();
                } else {
                    MediaUtil.pause();
                    MediaUtil.releaseMedia();
                    finish();
                    startActivity(new Intent(PlantingActivity.this, MainActivity.class));
                }
            } else {
                // After the free window, back leads to the give-up confirmation instead of ending
                // the session.
                showGiveUpDialog();
            }
        }

    }

    @OnClick({R.id.tvCancelFocus, R.id.ivPlayer, R.id.ivPageBack, R.id.flStatistics, R.id.flShare, R.id.flRest})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                // The ended session closes, so the next start from home begins a new one rather
                // than bringing this singleTask screen back; an open home shows again as it is.
                finish();
                // If home is anywhere in the stack, finishing this screen is enough.
                if (ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
                    break;
                }
                if (ActivityUtils.getTopActivity() instanceof MainActivity) {
                    return;
                }
                startActivity(new Intent(PlantingActivity.this, MainActivity.class));
                break;
            case R.id.flStatistics:
                reportEvent("017_1.0.0_function11");
                if (ActivityUtils.getTopActivity() instanceof StatisticsActivity) {
                    return;
                }
                startActivity(new Intent(PlantingActivity.this, StatisticsActivity.class));
                break;
            case R.id.flShare:
                reportEvent("018_1.0.0_function12");
                showShareDialog();
                break;
            case R.id.flRest:
                reportEvent("015_1.0.0_function9");
                showPickRestDialog();
                break;
            case R.id.ivPlayer:
                // Taps are ignored while the music picker is open. This also covers the release
                // that follows an unconsumed long press.
                if (pickerDialog != null) {
                    if (pickerDialog.isShowing()) {
                        return;
                    }
                }

                if (musicPlaying) {
                    musicPlaying = false;
                } else {
                    musicPlaying = true;
                }

                Log.e("s231321", "onClick2: " + musicPlaying);

                updatePlayerAnimation();
                // The same call is used in both directions. MediaUtil.play on the track already
                // loaded flips playback, which is why the picker's confirm handler pauses first.
                playMusic();
                break;

            case R.id.tvCancelFocus:
                // Unlike back press, cancelling inside the free window leaves "todayTime"
                // untouched, and no result row exists yet.
                if (cancelState == 0) {
                    stopService();

                    // 取消计时器
                    focusTimer.cancel();

                    // 重置当前专注状态
                    sharedPrefs.put("isFocusing", false);

                    finish();
                    if (ActivityUtils.getTopActivity() instanceof MainActivity) {
                        return;
                    }
                    startActivity(new Intent(PlantingActivity.this, MainActivity.class));
                } else {

                    showGiveUpDialog();
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        // Any teardown clears the focusing flag, so neither home nor a new instance sees a stale
        // session.
        sharedPrefs.put("isFocusing", false);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        stopService();
        MediaUtil.releaseMedia();
        musicPlaying = false;
        if (focusTimer != null) {
            focusTimer.cancel();
        }

        // Runs when the free window passed but the countdown did not complete, for example when
        // the screen is destroyed mid-session or after a give-up.
        if (cancelState != 0 && !focusCompleted) {
            // A session already given up keeps the result and minutes it recorded then.
            if (focusResult.getEndTime() == 0) {
            focusResultRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    focusResult.setEndTime(System.currentTimeMillis());
                    // Adds one second before the whole-minute division. Example: 59,500 ms becomes
                    // 60,500 / 60,000, which is 1 minute.
                    focusResult.setFocusTime((elapsedMillis + 1000) / 60000);
                    focusResult.setDate(DateUtils.convertToHMS(focusResult.getStartTime(), "yyyy.MM.dd"));
                }
            });
            // The cast covers the whole sum, unlike the give-up and back paths, so this uses the
            // same rounded minutes as the row above.
            sharedPrefs.put("todayTime", todayTimeBase + (int) (elapsedMillis + 1000) / 60000);
            }
            // A running rest countdown is stopped and its flag cleared, so no resting state is
            // left behind.
            if (restTimer != null) {
                restTimer.cancel();
                sharedPrefs.put("isResting", false);
            }

            // musicPlaying was cleared above, so this clears the record's rotation.
            updatePlayerAnimation();
        }
        // initData opens these only when it sets the session up.
        if (tagRealm != null) {
            // All five Realms are opened together in initData, so the tag Realm being open means
            // the others are open too.
            focusSettingRealm.close();
            treeRealm.close();
            musicRealm.close();
            focusResultRealm.close();
            tagRealm.close();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FlagWithId messageEvent) {
        // Events whose value is true are ignored, and only false values update or open the
        // floating window.
        if (messageEvent.value) {
            return;
        }
        if (floatingView != null && floatingView.isShowing()) {
            // An open window is refreshed with the remaining time before the permission check.
            floatingView.setData(remainingMillis);
        }
        if (PermissionUtil.checkFloatPermission(this)) {
            if (floatingView != null && floatingView.isShowing()) {
                return;
            }
            // A window that exists but is hidden is replaced by a new one built for the current
            // tree.
            floatingView = null;
            floatingView = new FloatingView(this, treeItem);
            floatingView.show();
            floatingView.setData(remainingMillis);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // A missing flag counts as focusing, so leaving the screen during a session starts the
        // guard service.
        if (sharedPrefs.getBoolean("isFocusing", true)) {
            startService();
        }
    }

    public void startService() {
        // Both preference switches must be on. A missing key reads as false here.
        if (sharedPrefs.getBoolean("openUseBar") && sharedPrefs.getBoolean("openWindowsBar")) {
            startService(new Intent(this, BackgroundService1.class));
        }
    }

    /**
     * Stops the guard service whether or not it was started.
     */
    public void stopService() {
        stopService(new Intent(this, BackgroundService1.class));
        // The floating window belongs to the guard and closes with it.
        if (floatingView != null && floatingView.isShowing()) {
            floatingView.dismiss();
        }
    }

    /**
     * 将应用置于前台
     *
     * @param context 上下文
     */
    public void bringAppToFront(Context context) {
        // The system service can be null, in which case nothing happens.
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return;
        }
        // Looks at up to ten recent tasks and brings to the front, together with home, the first
        // one whose top activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> taskList = manager.getRunningTasks(10);
        for (ActivityManager.RunningTaskInfo info : taskList) {
            if (info.topActivity.getPackageName().equals(context.getPackageName())) {
                manager.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                break;
            }
        }
    }

    @Override
    public void grantReward(boolean isReward) {
        // Closes the fail dialog after any reward callback, whatever isReward is. resultDialog
        // must have been built by showPlantFailDialog.
        super.grantReward(isReward);
        resultDialog.dismiss();
    }

    /**
     * Public access to the current result row. It is null until the tick that ends the free window
     * creates it.
     */
    public DownloadTask getFocusResult() {
        return focusResult;
    }

    /**
     * Public access to the milliseconds focused so far, as last set by a timer tick.
     */
    public long getElapsedMillis() {
        return elapsedMillis;
    }

    /**
     * 播放音乐
     */
    private void playMusic() {
        // Plays the path of whatever musicItem currently points at. The picker's confirm handler
        // swaps that row before calling this.
        MediaUtil.play(musicItem.getPath());
    }

    /**
     * 展示失败安慰弹窗
     */
    private void showFailComfortDialog() {
        reportEvent("010_1.0.0_function6");
        // Back and outside touches cannot close this dialog. Only OK or the dismiss view can.
        DialogBuilder.with(this)
                .layout(R.layout.dialog_fail_comfort)
                .cancelableOnBackPressed(false)
                .cancelableOnTouchOutside(false)
                .backgroundColor(ContextCompat.getColor(this, R.color.bg_60000))
                .onClick(R.id.tvOK, (dialog, dialogView) -> dialog.dismiss())
                .attachView(R.id.ivDismiss)
                .show();
    }

    /**
     * 放弃专注弹窗
     */
    private void showGiveUpDialog() {
        // The confirm handler below marks the session failed and turns the screen into the end
        // view.
        reportEvent("009_1.0.0_function5");
        DialogBuilder.with(this)
                .layout(R.layout.dialog_give_up)
                .cancelableOnBackPressed(false)
                .cancelableOnTouchOutside(false)
                .backgroundColor(ContextCompat.getColor(this, R.color.bg_60000))
                .bindData(dialog -> {
                    ImageView ivTree = dialog.getView(R.id.ivTree);
                    CommonUtil.getDialogPic(treeItem.getName(), ivTree);
                })
                .onClick(R.id.tvEnsure, (dialog, dialogView) -> {
                    /*专注失败*/
                    if (sharedPrefs.getInt("voice_mode_type", 0) == 0) {
                        try {
                            new Handler().postDelayed(() -> Utils.playSound(PlantingActivity.this, R.raw.failure), 200);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (sharedPrefs.getInt("voice_mode_type", 0) == 1) {
                        VibrateUtils.vibrate(1000);
                    }
                    stopService();
                    // 取消计时器
                    focusTimer.cancel();

                    // 重置当前专注状态
                    sharedPrefs.put("isFocusing", false);
                    // 更新专注结果
                    focusResultRealm.executeTransaction(new FocusFailTransaction(this));

                    // 更新今日专注时间
                    sharedPrefs.put("todayTime", todayTimeBase + (int) elapsedMillis / 60000);

                    showEndView();
                    // Reads the end and start times back from the result row after the transaction
                    // above, and shows the difference as mm:ss.
                    tvTime.setText(DateUtils.convertToHMS(focusResult.getEndTime() - focusResult.getStartTime(), "mm:ss"));
                    ivTreeType.setImageResource(R.mipmap.ic_tree_dead);
                    tvFocusTip.setText(R.string.fail_tip);

                    // The first give-up, or any give-up by a VIP user, only gets the comfort
                    // dialog. Later ones set havePunishment and show the fail dialog.
                    if (sharedPrefs.getBoolean("isFirstAbandon", true) || CommonUtil.getVip()) {
                        showFailComfortDialog();
                    } else {
                        sharedPrefs.put("havePunishment", true);
                        showPlantFailDialog();
                    }
                    // Written after the check above, so the first-give-up case applies exactly
                    // once.
                    sharedPrefs.put("isFirstAbandon", false);

                    dialog.dismiss();
                })
                .onClick(R.id.tvCancel, (dialog, dialogView) -> dialog.dismiss())
                .attachView(R.id.ivDismiss)
                .show();
    }

    /**
     * 选择音乐弹窗
     */
    private void showPickMusicDialog(boolean musicPlaying) {
        // Kept in a field so that taps on the record can tell the picker is open.
        pickerDialog = DialogBuilder.with(this)
                .layout(R.layout.dialog_pick_bgm)
                .cancelableOnTouchOutside(false)
                .cancelableOnBackPressed(true)
                .backgroundColor(ContextCompat.getColor(this, R.color.bg_60000))
                .onVisibleChange(new DialogCallbacks.VisibleCallbacks() {

                    @Override
                    public void onDismiss(DialogBuilder dialogBuilder) {
                        Log.e("s231321", "showPickMusicDialog: " + PlantingActivity.this.musicPlaying);
                    }

                    @Override
                    public void onShow(DialogBuilder dialogBuilder) {

                    }
                })
                .bindData(this::initMusicPicker)
                .onClick(R.id.tvEnsure, (dialog, dialogView) -> {
                    // Looks up the chosen row by name at the index the wheel last reported.
                    musicItem = musicRealm.where(TaskOptions.class)
                            .equalTo("name", musicNames.get(selectedMusicIndex))
                            .findFirst();
                    // Paused first, so the track that is already playing plays on instead of toggling.
                    MediaUtil.pause();
                    playMusic();
                    // The record spins again and musicPlaying is set, whatever the state was
                    // before the picker opened.
                    this.musicPlaying = true;
                    updatePlayerAnimation();
                    dialog.dismiss();
                })
                .attachView(R.id.ivDismiss);
        pickerDialog.show();
    }

    /**
     * 开始休息弹窗
     */
    private void showPickRestDialog() {
        // Offers 1 to 60 minutes as strings, with position i holding i + 1.
        restTimeOptions = new ArrayList<>();

        for (int i = 0; i < 60; i++) {
            restTimeOptions.add(String.valueOf(i + 1));
        }

        DialogBuilder.with(this)
                .layout(R.layout.dialog_pick_rest_time)
                .cancelableOnTouchOutside(false)
                .cancelableOnBackPressed(true)
                .backgroundColor(ContextCompat.getColor(this, R.color.bg_60000))
                .bindData(new DialogCallbacks.DataBinder() {
                    @Override
                    public void bind(DialogBuilder dialog) {
                        WheelPicker wpTime = dialog.getView(R.id.wpTime);

                        wpTime.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                        wpTime.setData(restTimeOptions);
                        // Position 9 holds "10", and both the field and the wheel are set to it,
                        // so confirming without scrolling starts a 10-minute rest.
                        restMinutes = restTimeOptions.get(9);

                        wpTime.setSelectedItemPosition(9);
                        wpTime.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker picker, Object data, int position) {
                                restMinutes = restTimeOptions.get(position);
                            }
                        });
                    }
                })
                .onClick(R.id.tvEnsure, (dialog, dialogView) -> {
                    // Any earlier rest countdown is cancelled, so only one rest timer ever runs.
                    if (restTimer != null) {
                        restTimer.cancel();
                    }
                    reportEvent("016_1.0.0_function10");
                    tvFocusTip.setVisibility(View.GONE);
                    tvRest.setVisibility(View.VISIBLE);
                    tvRestTime.setVisibility(View.VISIBLE);
                    // Shows the chosen minutes at once, before the first tick replaces them with
                    // mm:ss.
                    tvRestTime.setText(String.format(getString(R.string.setting_time), restMinutes));
                    startRestTimer();
                    dialog.dismiss();
                })
                .attachView(R.id.ivDismiss)
                .show();
    }

    /**
     * 种树失败弹窗
     */
    private void showPlantFailDialog() {
        reportEvent("011_1.0.0_function7");
        // Stored in resultDialog so that a reward or an activity result can close it later.
        resultDialog = DialogBuilder.with(this)
                .layout(R.layout.dialog_plant_fail)
                .cancelableOnBackPressed(false)
                .cancelableOnTouchOutside(false)
                .backgroundColor(ContextCompat.getColor(this, R.color.bg_60000))
                .onClick(R.id.tvBuyVip, (dialog, dialogView) -> DialogUtils.set_buy_vip(this, () -> {
                    dialog.dismiss();
                }))
                .onClick(R.id.ivDismiss, (dialog, dialogView) -> {
                    // Dismissing the fail dialog also closes the planting screen.
                    finish();
                    dialog.dismiss();
                })
                .onClick(R.id.lnWatchVideo, (dialog, dialogView) -> showRewardAd());
        resultDialog.show();
    }
}
