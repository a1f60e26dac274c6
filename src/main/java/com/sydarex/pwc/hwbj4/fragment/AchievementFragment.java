/*
 * Shows every tree row from the tree Realm in a list and lets the user unlock a tree by watching a
 * reward video, then open the focus setting screen for it. A click stores the row index in
 * selectedPos, which every later step reads: the dialogs, the unlock transaction and the
 * currentPos extra. Unlocking runs through showRewardAd, whose callbacks and a 3-second timeout
 * share rewardPending and adLoadState to decide when unlockTree runs. The Realm is opened in
 * initContent, reused by onResume and the dialogs, and closed in onDestroyView, after which trees
 * can no longer be read.
 */
package com.sydarex.pwc.hwbj4.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.ToastUtils;
import com.sydarex.pwc.hwbj4.BaseActivity;
import com.sydarex.pwc.hwbj4.FocusSettingActivity;
import com.sydarex.pwc.hwbj4.R;
import com.sydarex.pwc.hwbj4.adapter.AchievementTreeAdapter;
import com.sydarex.pwc.hwbj4.adapter.ShopTreeAdapter;
import com.sydarex.pwc.hwbj4.util.CommonUtil;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import app.model.StatusFlag;
import app.model.TaskRule;
import app.base.LayoutFragment;

import io.realm.RealmResults;
import io.realm.Realm;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import widget.dialog.layer.DialogBuilder;

import org.greenrobot.eventbus.ThreadMode;

public class AchievementFragment extends LayoutFragment implements AchievementTreeAdapter.TreeClickListener, ShopTreeAdapter.ShopTreeCardClickListener {
    @BindView(R.id.rvAchievementItem)
    public RecyclerView rvAchievementItem;
    public AchievementTreeAdapter treeAdapter;
    /**
     * Live results of all rows; indices in selectedPos refer to this list, which both adapters
     * share.
     */
    public RealmResults<TaskRule> trees;
    public Realm realm;
    /**
     * Only the tree dialog is kept here, so dismissDialog and unlockTree never close the plant
     * dialog.
     */
    public DialogBuilder dialog;
    public int selectedPos = 0;
    public int adLoadState = 0;
    /**
     * Set when the ad reports it was shown and cleared when the reward is granted, so a later
     * close callback cannot unlock twice.
     */
    public boolean rewardPending;
    public ShopTreeAdapter shopAdapter;

    /** 加载激励视频 */
    public void showRewardAd() {
        ((BaseActivity) requireActivity()).showLoadingDialog();
        // 3秒内广告未展示则按超时处理
        timeoutTimer = new CountDownTimer(3*1000, 1*1000) {
            public void onTick(long millisUntilFinished) {
            }
            // Fires 3000 ms after start unless onShowRewardVideo cancels it; the ticks every 1000
            // ms do nothing. A state of 2 grants the unlock anyway, any other state shows a retry
            // toast, and both end in state 1.
            public void onFinish() {
                ((BaseActivity) requireActivity()).dismissLoadingDialog();
                if (adLoadState == 2) {
                    adLoadState = 1;
                    unlockTree(true);
                    rewardPending = false;
                }else {
                    ToastUtils.showShort("加载失败，请重试！");
                    adLoadState = 1;
                }
            }
        }.start();
        // Cleared before requesting so a flag left from an earlier ad cannot grant this one.
        rewardPending = false;
        BFYAdMethod.showRewardVideoAd(requireActivity(), true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo(final boolean isSuccess) {
                //广告播放成功进行相应的操作
                if (timeoutTimer != null) {
                    timeoutTimer.cancel();
                }
                // Callbacks may arrive after the fragment is detached, where requireActivity would
                // throw IllegalStateException.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) requireActivity()).dismissLoadingDialog();
                rewardPending = true;
                // The tree dialog closes as soon as the video starts; the reward itself waits for
                // the close callback.
                dismissDialog();
                ((BaseActivity) requireActivity()).reportEvent("021_1.0.0_ad3");
            }

            @Override
            public void onErrorRewardVideo(final boolean isSuccess, String type, int code, boolean areaLimit) {
                //广告播放失败进行相应的操作
                if (!isSuccess) {
                    return;
                }
                String key = type.equals("tt") ? "chuanshanjia":"youlianghui";
                Map<String, String> map = new HashMap<>();
                map.put(key, String.valueOf(code));
            }

            @Override
            public void onCloseRewardVideo(final boolean show) {
                //广告关闭后进行相应的操作
                if (!isAdded()) {
                    return;
                }

                // The Handler binds to the calling thread's Looper; the loading dialog is removed
                // 300 ms later.
                Handler handler = new Handler();
                handler.postDelayed(() -> ((BaseActivity) requireActivity()).dismissLoadingDialog(), 300);
                // A finished video with a pending reward unlocks the selected tree; closing early
                // only shows a toast.
                if (show) {
                    if (rewardPending) {
                        unlockTree(true);
                        rewardPending = false;
                    }
                }else {
                    ToastUtils.showShort("未看完，不能获取奖励！");
                }
            }

            @Override
            public void onGetReward(final boolean rewarded, int amount, String name, int rewardAmount, String rewardType) {
            }
        });
    }


    /**解锁树*/
    public void unlockTree(boolean unlocked) {
        ((BaseActivity) requireActivity()).reportEvent("022_1.0.0_ad4");
        // Returns after the event report when unlocked is false, so the event is logged either
        // way.
        if(!unlocked)return;
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Throws NullPointerException if the row at selectedPos is null.
                TaskRule task = Objects.requireNonNull(trees.get(selectedPos));
                task.setLocked(false);
            }
        });
        shopAdapter.notifyDataSetChanged();
        // If the focus setting screen is already on top, no second copy is opened and the tree
        // dialog stays open.
        if (ActivityUtils.getTopActivity() instanceof FocusSettingActivity) return;
        Intent intent = new Intent(requireActivity(), FocusSettingActivity.class);
        // The list index and fromAch=true travel as extras.
        intent.putExtra("currentPos", selectedPos);
        intent.putExtra("fromAch", true);
        startActivity(intent);
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }


    /**
     * Recreated on each showRewardAd call; cancelled by the shown callback and in onDestroyView.
     */
    public CountDownTimer timeoutTimer;


    @Override
    public void onCardClick(int pos) {
        selectedPos = pos;
        // Redraws the clicked card before the dialog opens.
        shopAdapter.notifyItemChanged(pos);
        showTreeDialog();
    }

    @Override
    public void onTreeClick(int pos) {
        selectedPos = pos;
        // Locked trees without VIP get the unlock dialog, and a tree with no plants that is
        // unlocked or VIP gets the plant dialog. Anything else does nothing, e.g. an unlocked tree
        // with plantCount 3.
        if ( Objects.requireNonNull(trees.get(pos)).isLocked() && !Objects.requireNonNull(trees.get(pos)).isVip()) { //显示解锁图标
            showTreeDialog();
        }else if(Objects.requireNonNull(trees.get(pos)).getPlantCount() == 0 && (!Objects.requireNonNull(trees.get(pos)).isLocked() || Objects.requireNonNull(trees.get(pos)).isVip())){
            showPlantDialog();
        }
    }

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_achievement;
    }




    @Override
    public void initContent(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        realm = Realm.getInstance(CommonUtil.getTreeRealmConfig());
        trees = realm.where(TaskRule.class).findAll();

        // Both adapters are built over the same results, so positions match across them.
        treeAdapter = new AchievementTreeAdapter(requireActivity(), trees, this);
        rvAchievementItem.setAdapter(treeAdapter);

        shopAdapter = new ShopTreeAdapter(requireActivity(), trees, this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancelling keeps onFinish from calling requireActivity after the view is gone.
        if (timeoutTimer != null) timeoutTimer.cancel();
        realm.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatusFlag flag) {
        if (!flag.value) {
            return;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Copies the current VIP flag into every row so the isLocked && !isVip checks match the
        // user's status; once VIP is set, locked trees stop showing the unlock dialog.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < trees.size(); i++) {
                    TaskRule taskRule = Objects.requireNonNull(trees.get(i));
                    taskRule.setVip(CommonUtil.getVip());
                }
            }
        });
        // Re-queries and attaches a fresh adapter so the list shows the updated flags.
        trees = realm.where(TaskRule.class).findAll();
        treeAdapter = new AchievementTreeAdapter(requireActivity(), trees, this );
        rvAchievementItem.setAdapter(treeAdapter);
    }


    /** --- 以下弹窗 代码 --- */
    private void bindTreeDialog(DialogBuilder alert) {
        // Nothing is bound when there are no rows, so get(selectedPos) is never reached on an
        // empty list.
        if (trees.isEmpty()) return;

        TextView tvUnlockTree = alert.getView(R.id.tvUnlockTree);
        ImageView ivAd = alert.getView(R.id.ivAd);
        // Locked non-VIP trees show the unlock label with the ad icon; others show the go label
        // without it.
        if (Objects.requireNonNull(trees.get(selectedPos)).isLocked() && !Objects.requireNonNull(trees.get(selectedPos)).isVip()) { //显示解锁图标
            tvUnlockTree.setText(R.string.unlock);
            ivAd.setVisibility(View.VISIBLE);
        }else {
            tvUnlockTree.setText(R.string.go_get_1);
            ivAd.setVisibility(View.GONE);
        }
        ImageView ivTreePreview = alert.getView(R.id.ivTreePreview);
        Glide.with(AchievementFragment.this).load(trees.get(selectedPos).getImage()).into(ivTreePreview);
    }


    /** 关闭树弹窗 */
    private void dismissDialog() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }


    /**
     * Unlike the tree dialog, it cannot be closed by tapping outside and is not kept in dialog.
     */
    private void showPlantDialog() {
        DialogBuilder alert = DialogBuilder.with(requireActivity());
        alert.layout(R.layout.dialog_go_plant);
        alert.cancelableOnTouchOutside(false);
        alert.cancelableOnBackPressed(true);
        alert.backgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_30000));
        alert.bindData(dialog -> {
            TextView tvTreeName = dialog.getView(R.id.tvTreeName);
            ImageView ivTreeType = dialog.getView(R.id.ivTreeType);
            // Looks the selected row up again by name and takes the first match; no match makes
            // requireNonNull throw.
            TaskRule taskRule = realm.where(TaskRule.class).equalTo("name", String.valueOf(Objects.requireNonNull(trees.get(selectedPos)).getName())).findFirst();
            tvTreeName.setText(Objects.requireNonNull(taskRule).getName());
            CommonUtil.getDialogPic(Objects.requireNonNull(taskRule.getName()), ivTreeType);

        });
        alert.onClick(R.id.tvOpen, (dialog, view) -> {
            // Returns without dismissing when the focus setting screen is already on top.
            if (ActivityUtils.getTopActivity() instanceof FocusSettingActivity) return;
            Intent intent = new Intent(requireActivity(), FocusSettingActivity.class);
            intent.putExtra("currentPos", selectedPos);
            intent.putExtra("fromAch", true);
            startActivity(intent);
            dialog.dismiss();
        });
        alert.onClick(R.id.ivDismiss, (dialog, view) -> dialog.dismiss());
        alert.show();

    }

    private void showTreeDialog() {
        DialogBuilder alert = DialogBuilder.with(requireActivity());
        alert.layout(R.layout.dialog_show_trees_new);
        alert.cancelableOnTouchOutside(true);
        alert.cancelableOnBackPressed(true);
        alert.backgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_60000));
        alert.bindData(this::bindTreeDialog);
        alert.onClick(R.id.lnUnlockTree, (dialog, view) -> {
            // Same lock rule as bindTreeDialog: locked non-VIP trees start the reward video,
            // others go straight to the focus setting screen.
            if (Objects.requireNonNull(trees.get(selectedPos)).isLocked() && !Objects.requireNonNull(trees.get(selectedPos)).isVip()) {
                //解锁
                ((BaseActivity) requireActivity()).reportEvent("020_1.0.0_function14");
                showRewardAd();
            }else { // 已经解锁了，执行手动跳转选定树页面
                shopAdapter.notifyDataSetChanged();
                if (ActivityUtils.getTopActivity() instanceof FocusSettingActivity) return;
                Intent intent = new Intent(requireActivity(), FocusSettingActivity.class);
                intent.putExtra("currentPos", selectedPos);
                intent.putExtra("fromAch", true);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        alert.attachView(R.id.rtl_main);
        alert.onClick(R.id.llt_center, (dialog, v) -> {

        });

        // Stored before show so dismissDialog and unlockTree can close this dialog later.
        dialog = alert;
        alert.show();
    }

}
