/*
 * Builds the app's modal dialogs on DialogBuilder layers: permission explanations, a tag picker, a
 * spinning loading overlay, and a chain of reward dialogs. In the reward chain, set_buy_vip plays
 * an ad through showRewardVideoAd and then opens showTaskSecondDialog, whose close button falls
 * back to showFirstResultDialog. Every claim button in those dialogs runs showRewardVideoAd and,
 * once the ad counts as watched, GetReward, which opens the VIP-trial dialog in toBePro. The
 * methods share static state: loadingDialog holds the newest spinner, countDownTimer holds
 * whichever timer was started last, and error and isShowAd record the ad outcome between
 * callbacks.
 */
package com.sydarex.pwc.hwbj4.util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.PreferenceUtil;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.ToastUtils;
import com.sydarex.pwc.hwbj4.BaseActivity;
import com.sydarex.pwc.hwbj4.MainActivity;
import com.sydarex.pwc.hwbj4.PlantingActivity;
import com.sydarex.pwc.hwbj4.R;
import com.sydarex.pwc.hwbj4.adapter.DialogTagSelect;
import com.sydarex.pwc.hwbj4.adapter.TagAdapter;
import com.sydarex.pwc.hwbj4.fragment.OverviewFragment;

import java.util.ArrayList;
import java.util.List;

import app.model.StatusFlag;
import app.model.TaskSegment;

import org.greenrobot.eventbus.EventBus;

import widget.dialog.layer.DialogAnimations;
import widget.dialog.layer.DialogBuilder;
import widget.dialog.layer.DialogCallbacks;

public class DialogUtils {

    /**
     * Set to false just before each ad request in showRewardVideoAd and to true once the ad
     * library reports the video as shown.
     */
    public static boolean isShowAd = false;

    /**
     * The 3-second fallback in showRewardVideoAd treats 2 as a watched ad and anything else as a
     * load failure; every branch that reads or finishes with it sets it back to 1.
     */
    public static int error = 1;

    /**
     * Replaced on every showLoadingDialog call, so dismissLoadingDialog can only close the most
     * recently created spinner.
     */
    public static DialogBuilder loadingDialog;

    /**
     * Granting a reward means opening the VIP-trial dialog; toBePro also stamps the grant time.
     */
    public static void GetReward(BaseActivity mActivity, RewardCallBack rewardCallBack) {
        toBePro(mActivity, rewardCallBack);
    }


    /**
     * 关闭加载动画
     */
    public static void dismissLoadingDialog() {
        // The showing check lets both the fallback timer and the ad-shown callback in
        // showRewardVideoAd call this without a double dismiss.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 权限框请求说明
     *
     * @param mActivity
     * @param flag
     * @param onClickCallBack
     */
    public static void setPermission(BaseActivity mActivity, int flag, OnClickCallBack onClickCallBack) {
        // flag 0 to 4 picks which preference key remembers that this explanation was already
        // answered; if it was, only a toast pointing to system settings appears and neither
        // callback runs. A flag outside 0 to 4 skips this check, writes no key, and leaves
        // tvContent unset, so that dialog appears on every call.
        switch (flag) {
            case 0:
                if (PreferenceUtil.getBoolean("is_splash_phone", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 1:
                if (PreferenceUtil.getBoolean("is_home_location", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 2:
                if (PreferenceUtil.getBoolean("is_Shard_Activity", false)) {
                    ToastUtils.showShort("请到系统设置中开启存储权限！");
                    return;
                }
                break;
            case 3:
                if (PreferenceUtil.getBoolean("is_SettingFragment", false)) {
                    ToastUtils.showShort("请到系统设置中开启查看app使用情况权限！");
                    return;
                }
                break;
            case 4:
                if (PreferenceUtil.getBoolean("is_WallPaperActivity", false)) {
                    ToastUtils.showShort("请到系统设置中开启允许显示在其他应用上层权限！");
                    return;
                }
                break;
        }

        // Tapping outside closes the dialog without calling either callback or writing the key, so
        // the explanation will be shown again next time; back press is ignored.
        DialogBuilder v = DialogBuilder.with(mActivity);
        v.layout(R.layout.dialog_permission2);
        v.cancelableOnTouchOutside(true);
        v.cancelableOnBackPressed(false);
        v.backgroundColor(mActivity.getResources().getColor(R.color.color_000000_80));
        v.gravity(Gravity.CENTER);
        v.contentAnim(new DialogCallbacks.AnimCallbacks() {
            @Override
            public Animator inAnim(View target) {
                return DialogAnimations.createInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return DialogAnimations.createOutAnim(target);
            }
        });
        // Flags 1 and 2 share the same storage text; each other flag has its own text.
        v.bindData(anyLayer -> {
            TextView tv = anyLayer.getView(R.id.tvContent);
            switch (flag) {
                case 0:
                    tv.setText("存储权限：用于图片存储及上传、个人设置信息缓存读写、系统及日志文件创建。如您拒绝授权，一些必要的信息与文件将无法在设备上保存，您的使用体验将显著降低，但这不影响您继续使用。\n\n读取电话状态权限：用于综合判断检测及防范安全事件、诈骗检测、存档和备份。将会读取您的个人常用设备信息（IMEI/Mac/android ID/IDFA/OPENUDID/GUID/SIM 卡 IMSI 信息/设备硬件序列号/已安装应用列表）；如您拒绝授权，检测出存在或疑似存在安全风险时，我们无法使用相关信息进行安全验证与风险排除，但这不影响您的继续使用；\n");
                    break;
                case 1:
                case 2:
                    tv.setText("存储权限：用于图片的保存与分享！");
                    break;
                case 3:
                    tv.setText("查看app使用情况权限:用于监测是否在专注时使用其他软件!");
                    break;
                case 4:
                    tv.setText("允许显示在其他应用上层权限：允许悬浮窗显示，确保专注模式正常运行！");
                    break;
            }
        });


        // Confirm runs the callback before dismissing and then marks the key, so later calls with
        // this flag go straight to the toast.
        v.onClick((dialog, view) -> {
            if (BaseActivity.isDoubleClick()) return;
            onClickCallBack.OnConfirm();
            dialog.dismiss();
            switch (flag) {
                case 0:
                    PreferenceUtil.put("is_splash_phone", true);
                    break;
                case 1:
                    PreferenceUtil.put("is_home_location", true);
                    break;
                case 2:
                    PreferenceUtil.put("is_Shard_Activity", true);
                    break;
                case 3:
                    PreferenceUtil.put("is_SettingFragment", true);
                    break;
                case 4:
                    PreferenceUtil.put("is_WallPaperActivity", true);
                    break;
            }
        }, R.id.tvKnow);

        // Refuse marks the same key as confirm, so either answer suppresses the dialog for good;
        // the only difference is which callback method runs.
        v.onClick((dialog, view) -> {
            if (BaseActivity.isDoubleClick()) return;
            onClickCallBack.OnRejection();
            dialog.dismiss();
            switch (flag) {
                case 0:
                    PreferenceUtil.put("is_splash_phone", true);
                    break;
                case 1:
                    PreferenceUtil.put("is_home_location", true);
                    break;
                case 2:
                    PreferenceUtil.put("is_Shard_Activity", true);
                    break;
                case 3:
                    PreferenceUtil.put("is_SettingFragment", true);
                    break;
                case 4:
                    PreferenceUtil.put("is_WallPaperActivity", true);
                    break;
            }
        }, R.id.tvRefuse);
        v.show();
    }

    /**
     * 选择标签
     *
     * @param activity
     */
    public static void setSelectTagDialog(Activity activity) {
        // Both back press and outside taps close the picker without changing the selected tag.
        DialogBuilder dialogBuilder = DialogBuilder.with(activity);
        dialogBuilder.layout(R.layout.dialog_select_tab);
        dialogBuilder.cancelableOnTouchOutside(true);
        dialogBuilder.cancelableOnBackPressed(true);
        dialogBuilder.backgroundColor(ContextCompat.getColor(activity, R.color.color_000000_80));
        dialogBuilder.bindData(new DialogCallbacks.DataBinder() {
            @Override
            public void bind(DialogBuilder anyLayer) {
                // Position 0 is an "all" entry; positions 1..n pair Constants.TAG_NAME[i] with
                // Constants.TAG_COLOR[i], so TAG_COLOR needs at least as many entries as TAG_NAME.
                List<TaskSegment> list = new ArrayList<>();
                RecyclerView rvTagItem = anyLayer.getView(R.id.rvTagItem);
                TaskSegment taskSegment = new TaskSegment();
                taskSegment.setName("全部");
                taskSegment.setBgRes(R.drawable.shape_bg_round_tag_8);
                list.add(taskSegment);
                for (int i = 0; i < Constants.TAG_NAME.length; i++) {
                    TaskSegment taskSegment1 = new TaskSegment();
                    taskSegment1.setName(Constants.TAG_NAME[i]);
                    taskSegment1.setBgRes(Constants.TAG_COLOR[i]);
                    list.add(taskSegment1);
                }

                DialogTagSelect dialogTagSelect = new DialogTagSelect(activity, list, new TagAdapter.TagSelectListener() {
                    @Override
                    public void onTagSelect(int i) {
                        // Adapter positions are shifted by one to match Constants.TAG_NAME
                        // indexes: picking "all" at 0 stores -1, picking position 1 stores 0. The
                        // MessageEvent(0) post tells EventBus subscribers to refresh for the new
                        // selection.
                        OverviewFragment.selectedTagIndex = i - 1;
                        EventBus.getDefault().post(new MessageEvent(0));
                        anyLayer.dismiss();
                    }
                });
                rvTagItem.setAdapter(dialogTagSelect);
            }
        });
        // Tapping the root container closes the picker without making a selection.
        dialogBuilder.onClick(R.id.csl_main, (dialog, view) -> dialog.dismiss());
        dialogBuilder.show();
    }

    /**
     * 开通VIP,广告弹窗
     *
     * @param mActivity
     * @param rewardCallBack
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    public static void set_buy_vip(BaseActivity mActivity, RewardCallBack rewardCallBack) {
        // True when the remote parameter TaskAd is missing or exactly "true"; any other value, for
        // example "false", gives false, which removes the button icon here and puts the later task
        // dialogs into countdown mode.
        boolean adState = BFYConfig.getOtherParamsForKey("TaskAd", "true").equals("true");
        DialogBuilder v = DialogBuilder.with(mActivity);
        v.layout(R.layout.dialog_remove_ad);
        v.cancelableOnTouchOutside(false);
        v.cancelableOnBackPressed(false);
        v.backgroundColor(mActivity.getResources().getColor(R.color.color_000000_80));
        v.gravity(Gravity.CENTER);
        // Set to 1000 for this dialog's show and hide animations.
        v.animDuration(1000);
        v.contentAnim(new DialogCallbacks.AnimCallbacks() {
            @Override
            public Animator inAnim(View target) {
                return DialogAnimations.createInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return DialogAnimations.createOutAnim(target);
            }
        });
        v.bindData(anyLayer -> {
            TextView tv_button = anyLayer.getView(R.id.tv_button);
            if (!adState) {
                tv_button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }
        });
        // The remove-ad panel plays a reward ad first; only after it counts as watched does the
        // second task dialog open and this one close. Closing it with iv_close grants nothing.
        v.onClick(R.id.rtl_remove_ad, (dialog, view) -> showRewardVideoAd(mActivity, () -> {
            showTaskSecondDialog(mActivity, adState, rewardCallBack);
            dialog.dismiss();
        }));
        v.onClick(R.id.iv_close, (dialog, view) -> dialog.dismiss());
        v.show();
    }

    /**
     * Shared by showFirstResultDialog, showTaskSecondDialog and showRewardVideoAd. Each start
     * overwrites the reference, so cancelling through this field stops only the timer started most
     * recently.
     */
    public static CountDownTimer countDownTimer;

    /***
     * 任务第一个弹窗
     * @param activity
     * @param adState
     * @param rewardCallBack
     */
    public static void showFirstResultDialog(BaseActivity activity, boolean adState, RewardCallBack rewardCallBack) {

        // Neither outside taps nor back press close this dialog; it closes only through a button
        // or a completed ad.
        DialogBuilder v = DialogBuilder.with(activity);
        v.layout(R.layout.dialog_task_give_up);
        v.cancelableOnTouchOutside(false);
        v.cancelableOnBackPressed(false);
        v.backgroundColor(activity.getResources().getColor(R.color.color_000000_80));
        v.gravity(Gravity.CENTER);
        v.contentAnim(new DialogCallbacks.AnimCallbacks() {
            @Override
            public Animator inAnim(View target) {
                return DialogAnimations.createInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return DialogAnimations.createOutAnim(target);
            }
        });
        v.bindData(new DialogCallbacks.DataBinder() {
            @Override
            public void bind(DialogBuilder anyLayer) {
                TextView tv_give_up = anyLayer.getView(R.id.tv_give_up);
                TextView tv_get_immediately = anyLayer.getView(R.id.tv_get_immediately);
                // Countdown mode: the icon is removed and a 5-second timer updates the label each
                // second. Integer division truncates, so 4,999 ms left shows 4s. When it ends, the
                // ad plays automatically and the reward is claimed.
                if (!adState) {
                    tv_get_immediately.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    tv_give_up.setText("5s后自动领取");
                    countDownTimer = new CountDownTimer(5 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_give_up.setText(millisUntilFinished / 1000 + "s后自动领取");
                        }

                        @Override
                        public void onFinish() {
                            showRewardVideoAd(activity, () -> {
                                GetReward(activity, rewardCallBack);
                                anyLayer.dismiss();
                            });
                        }
                    }.start();

                } else {
                    // With adState true the give-up text closes the dialog without any reward.
                    tv_give_up.setOnClickListener(v -> {
                        anyLayer.dismiss();
                    });
                }
            }
        });
        v.onClick(R.id.rtl_start, new DialogCallbacks.ClickCallback() {
            @Override
            public void onClick(DialogBuilder dialog, View view) {

                // Stopping the countdown first keeps its onFinish from starting a second ad while
                // this one loads.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                showRewardVideoAd(activity, () -> {
                    GetReward(activity, rewardCallBack);
                    dialog.dismiss();
                });
            }
        });
        v.onClick(R.id.rl_ad_panel, new DialogCallbacks.ClickCallback() {
            @Override
            public void onClick(DialogBuilder dialog, View view) {
                // The ad panel reacts only in countdown mode; with adState true it does nothing.
                if (adState) {
                    return;
                }
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                showRewardVideoAd(activity, () -> {
                    GetReward(activity, rewardCallBack);
                    dialog.dismiss();
                });

            }
        });
        v.show();

    }

    /**
     * 显示加载动画
     */
    public static void showLoadingDialog(Activity mActivity) {
        // Not cancelable by the user; it closes only through dismissLoadingDialog.
        DialogBuilder v = DialogBuilder.with(mActivity);
        v.layout(R.layout.dialog_loading);
        v.cancelableOnTouchOutside(false);
        v.cancelableOnBackPressed(false);
        v.backgroundColor(mActivity.getResources().getColor(R.color.bg_90000));
        v.bindData(anyLayer -> {
            ImageView imageView = anyLayer.getView(R.id.ivLoading);
            // Pivot 0.5/0.5 relative to itself spins the icon about its own center, one full turn
            // per 1000 ms at constant speed, repeating until the view is removed.
            RotateAnimation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, (float) 0.5);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());//为动画设置插值器
            animation.setRepeatCount(Animation.INFINITE);//动画无限次播放
            animation.setRepeatMode(Animation.RESTART);//从头开始播放动画
            imageView.startAnimation(animation);
        });
        // Stored before show so dismissLoadingDialog can reach it even if the ad responds at once.
        loadingDialog = v;
        v.show();
    }

    /***
     *  ---------------------------------------- 任务信息 ----------------------------------------
     */

    public static void showRewardVideoAd(BaseActivity activity, RewardCallBack rewardCallBack) {
        // Shows the spinner and starts a 3-second fallback while the ad loads. If the library
        // reports the video shown first, the fallback is cancelled and the spinner closes.
        // Otherwise, after 3 s the fallback closes the spinner and either grants the reward, when
        // error is 2, or shows a retry toast.
        DialogUtils.showLoadingDialog(activity);
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {

            }

            @Override
            public void onFinish() {
                DialogUtils.dismissLoadingDialog();
                if (error == 2) {
                    error = 1;
                    rewardCallBack.onRewardSuccessShow();
                } else {
                    ToastUtils.showShort("加载失败，请重试！");
                    error = 1;
                }
            }
        }.start();
        // Reset before each request so the flag reflects only this attempt.
        isShowAd = false;
        // Uses the configured ad server and the remote adJson parameter, which defaults to an
        // empty string when missing.
        BFYAdMethod.showRewardVideoAd(activity, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo(boolean isLoadSuccess) {
                // Cancels through the shared field, which still holds this call's fallback timer
                // unless another timer was started in between.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                isShowAd = true;
                dismissLoadingDialog();
            }

            @Override
            public void onCloseRewardVideo(boolean isBrowse) {
                // isBrowse gates the reward: closing the video without it leaves the callback
                // uncalled and the reward dialog open.
                if (isBrowse) {
                    error = 1;
                    rewardCallBack.onRewardSuccessShow();
                }
            }

            // Load errors are not handled here; the user only sees a failure through the fallback
            // timer's toast.
            @Override
            public void onErrorRewardVideo(boolean isShow, String adId, int errorCode, boolean isTimeLimitShow) {
            }

            @Override
            public void onGetReward(boolean isShow, int retCode, String retMsg, int errCode, String adId) {

            }
        });
    }

    /****
     * 任务第二个弹窗
     * @param activity
     * @param adState
     * @param rewardCallBack
     */
    public static void showTaskSecondDialog(BaseActivity activity, boolean adState, RewardCallBack rewardCallBack) {
        // Same layout rules as the first task dialog: no outside or back-press dismissal.
        DialogBuilder v = DialogBuilder.with(activity);
        v.layout(R.layout.dialog_task_2);
        v.cancelableOnTouchOutside(false);
        v.cancelableOnBackPressed(false);
        v.backgroundColor(activity.getResources().getColor(R.color.color_000000_80));
        v.gravity(Gravity.CENTER);
        v.contentAnim(new DialogCallbacks.AnimCallbacks() {
            @Override
            public Animator inAnim(View target) {
                return DialogAnimations.createInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return DialogAnimations.createOutAnim(target);
            }
        });

        v.bindData(new DialogCallbacks.DataBinder() {
            @Override
            public void bind(DialogBuilder anyLayer) {

                // In countdown mode the claim button itself shows the remaining seconds, and when
                // it reaches zero the ad plays and the reward is claimed.
                TextView tv_button = anyLayer.getView(R.id.tv_get_immediately);
                if (!adState) {
                    tv_button.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
                    tv_button.setText("5s后自动领取");
                    countDownTimer = new CountDownTimer(5 * 1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            tv_button.setText(millisUntilFinished / 1000 + "s后自动领取");
                        }

                        @Override
                        public void onFinish() {
                            showRewardVideoAd(activity, () -> {
                                GetReward(activity, rewardCallBack);
                                anyLayer.dismiss();
                            });
                        }
                    }.start();
                }
            }
        });
        // Closing this dialog does not end the flow: the countdown is stopped and the first task
        // dialog opens instead.
        v.onClickToDismiss(R.id.iv_close, (dialog, view) -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            showFirstResultDialog(activity, adState, rewardCallBack);
        });
        v.onClick((dialog, view) -> {
            // As in the first dialog, the ad panel reacts only in countdown mode.
            if (adState) {
                return;
            }
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            showRewardVideoAd(activity, () -> {
                GetReward(activity, rewardCallBack);
                dialog.dismiss();
            });

        }, R.id.rl_ad_panel);
        // The start button always plays the ad, cancelling any running countdown first so the ad
        // is not started twice.
        v.onClick((dialog, view) -> {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            showRewardVideoAd(activity, () -> {
                GetReward(activity, rewardCallBack);
                dialog.dismiss();
            });
        }, R.id.rtl_start);
        v.show();

    }

    /**
     * 开通VIP弹窗
     *
     * @param BaseActivity
     * @param rewardCallBack
     */
    public static void toBePro(BaseActivity BaseActivity, RewardCallBack rewardCallBack) {
        // Stores the current time in milliseconds as is_vip_time as soon as a reward is granted,
        // before the dialog shows and whether or not it is used.
        PreferenceUtil.put("is_vip_time", System.currentTimeMillis());
        // Closes the calling activity's own layer or result dialog first, so the VIP dialog does
        // not stack on top of it.
        if (BaseActivity instanceof MainActivity) {
            ((MainActivity) BaseActivity).dismissLayer();
        }
        if (BaseActivity instanceof PlantingActivity) {
            ((PlantingActivity) BaseActivity).dismissResultDialog();
        }

        DialogBuilder v = DialogBuilder.with(BaseActivity);
        v.layout(R.layout.dialog_vip_pro);
        // An outside tap closes the dialog without posting the status or calling the callback;
        // back press is ignored.
        v.cancelableOnTouchOutside(true);
        v.cancelableOnBackPressed(false);
        v.backgroundColor(BaseActivity.getResources().getColor(R.color.color_000000_80));
        v.gravity(Gravity.CENTER);
        v.animDuration(1000);
        v.contentAnim(new DialogCallbacks.AnimCallbacks() {
            @Override
            public Animator inAnim(View target) {
                return DialogAnimations.createInAnim(target);
            }

            @Override
            public Animator outAnim(View target) {
                return DialogAnimations.createOutAnim(target);
            }
        });
        v.bindData(new DialogCallbacks.DataBinder() {
            @Override
            public void bind(DialogBuilder dialog) {
                TextView tv_title = dialog.getView(R.id.tv_title);
                TextView tv_tips = dialog.getView(R.id.tv_tips);
                tv_title.setText("恭喜获得VIP体验特权");
                tv_tips.setText("7天内可以享受VIP高级版的所有功能,快去试试吧~");
            }
        });
        // Use-now posts StatusFlag(true) for EventBus subscribers, then runs the reward callback,
        // and only then closes the dialog.
        v.onClick(R.id.tvUseNow, (dialog, view) -> {
            EventBus.getDefault().post(new StatusFlag(true));
            rewardCallBack.onRewardSuccessShow();
            dialog.dismiss();
        });
        v.show();
    }
}
