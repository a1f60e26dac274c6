/*
 * Runs the tree shop. Trees stored in Realm are listed in a RecyclerView, tapping a card opens a
 * paged dialog for that tree, and a tree that is locked and not VIP can be unlocked by watching a
 * rewarded video ad. trees is a live query opened in initContent and closed in onDestroyView.
 * treeList is the ordered copy that the adapter and dialog show, rebuilt by filterTrees after lock
 * or VIP changes. currentPosition indexes treeList and is shared by the card click, the dialog
 * pager and the unlock step. The unlock count persisted under unlockTreeAmount decides whether the
 * buy-VIP button shows.
 */
package com.sydarex.pwc.hwbj4.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.blankj.utilcode.util.ToastUtils;
import com.sydarex.pwc.hwbj4.BaseActivity;
import com.sydarex.pwc.hwbj4.R;
import com.sydarex.pwc.hwbj4.adapter.ShopTreeAdapter;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.DialogUtils;
import com.ms.banner.Banner;

import app.base.LayoutFragment;
import app.model.StatusFlag;
import app.model.TaskRule;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.ms.banner.holder.BannerViewHolder;

import io.realm.RealmResults;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import widget.dialog.layer.DialogBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the adapter's card callback, so onCardClick receives positions in treeList.
 */
public class TreeShopFragment extends LayoutFragment implements ShopTreeAdapter.ShopTreeCardClickListener {
    @BindView(R.id.clBuyVip)
    public ConstraintLayout clBuyVip;
    @BindView(R.id.rvTreeShopItem)
    public RecyclerView rvTreeShopItem;
    /**
     * Opened in initContent on the tree Realm configuration and closed in onDestroyView. Every
     * write below goes through its transactions.
     */
    public Realm realm;
    /**
     * Live results of every TaskRule in query order. The transactions below change objects inside
     * it, so later reads see the new lock and VIP flags without a new query.
     */
    public RealmResults<TaskRule> trees;
    /**
     * 被选中的树
     */
    public int currentPosition = 0;
    /**
     * 已解锁的树数量
     */
    public int unlockedCount;
    public List<TaskRule> treeList;
    public ShopTreeAdapter adapter;
    /**
     * loadingTimer is the three-second fallback started by showRewardAd. rewardPending is set when
     * the ad is actually shown and consumed when the ad closes. retryCount is read only in the
     * timer's onFinish.
     */
    public CountDownTimer loadingTimer;
    public boolean rewardPending;
    public int retryCount = 0;
    /**
     * Holds the last dialog opened by showTreeDialog, so it can be closed after an unlock or when
     * the ad starts.
     */
    public DialogBuilder dialog;

    @Override
    public int provideLayoutId() {

        return R.layout.fragment_tree_shop;
    }

    /**
     * Rebuilds treeList from trees. For a VIP, every tree is kept in query order. Otherwise
     * unlocked trees come first and locked trees after, each group in query order. For example,
     * trees [A locked, B open, C locked] give [B, A, C] for a non-VIP and [A, B, C] for a VIP. A
     * null or empty trees gives an empty list.
     */
    public final void filterTrees() {
        //设置数据
        treeList = new ArrayList<>();
        if (trees != null && trees.size() != 0) {
            for (int i = 0; i < trees.size(); i++) {
                if (!CommonUtil.getVip()) {
                    if (!Objects.requireNonNull(trees.get(i)).isLocked()) {
                        treeList.add(trees.get(i));
                    }
                } else {
                    treeList.add(trees.get(i));
                }

            }
        }

        //非VIP时，锁定的树放在末尾
        if (trees != null && trees.size() != 0) {
            // For a VIP this second pass adds nothing, since the first pass already added every
            // tree.
            for (int i = 0; i < trees.size(); i++) {
                if (Objects.requireNonNull(trees.get(i)).isLocked()) {
                    if (!CommonUtil.getVip()) {
                        treeList.add(trees.get(i));
                    }
                }

            }
        }
    }

    /**
     * 解锁当前树
     */
    public void unlockCurrentTree(boolean isReward) {
        ((BaseActivity) requireActivity()).reportEvent("022_1.0.0_ad4");
        // The event is reported before this check, so a call with false is still reported. Only a
        // true reward goes on to unlock.
        if (!isReward) {
            return;
        }
        ToastUtils.showShort("解锁成功！");
        treeList.get(currentPosition).getId();
        //数据库
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // The match is by id because treeList may be ordered differently from trees, so
                // currentPosition cannot index trees directly. The flag is changed inside the
                // transaction because Realm objects can only be modified in a write transaction.
                if (treeList != null && treeList.size() != 0) {
                    for (int i = 0; i < treeList.size(); i++) {
                        if (Objects.requireNonNull(trees.get(i)).getId().equals(treeList.get(currentPosition).getId())) {
                            Objects.requireNonNull(trees.get(i)).setLocked(false);
                            break;
                        }
                    }
                }
            }
        });
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The counter is persisted at once, so onResume and the StatusFlag handler read the same
        // value.
        unlockedCount++;
        SPUtils.getInstance().put("unlockTreeAmount", unlockedCount);
        // The button hides when the persisted count equals the total minus one. For example, with
        // 8 trees it hides once the count reaches 7.
        if (SPUtils.getInstance().getInt("unlockTreeAmount") == trees.size() - 1) {
            //如果解锁的树数量==总树数量-1，隐藏VIP按钮
            clBuyVip.setVisibility(View.GONE);
        } else {
            clBuyVip.setVisibility(View.VISIBLE);
        }
        // Rebuilding after the write moves a newly unlocked tree into the unlocked group for a
        // non-VIP, so positions in treeList can shift.
        filterTrees();
        adapter.setTreeList(treeList);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        realm = Realm.getInstance(CommonUtil.getTreeRealmConfig());
        trees = realm.where(TaskRule.class).findAll();
        // treeList must exist before the adapter is built, because the adapter is constructed with
        // this list.
        filterTrees();
        adapter = new ShopTreeAdapter(requireActivity(), treeList, this);
        rvTreeShopItem.setAdapter(adapter);
    }

    /**
     * 点击事件
     */
    @OnClick(R.id.clBuyVip)
    public void onClick() {
        // The callback is empty, so this method refreshes nothing after the purchase dialog
        // itself.
        DialogUtils.set_buy_vip(((BaseActivity) requireActivity()), () -> {

        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancelling the timer stops its onFinish from calling requireActivity after the view is
        // gone.
        if (loadingTimer != null) loadingTimer.cancel();
        // Balances the Realm.getInstance call in initContent.
        realm.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatusFlag message) {
        // On a true flag, reloads the persisted unlock count, copies the current VIP flag onto
        // every tree in one transaction, then updates the button and rebuilds the list.
        if (!message.value) {
            return;
        }
        unlockedCount = SPUtils.getInstance().getInt("unlockTreeAmount", 0);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < trees.size(); i++) {
                    Objects.requireNonNull(trees.get(i)).setVip(CommonUtil.getVip());
                }
            }
        });
        Log.i("dgsg", "unlockTreeAmount: " + unlockedCount);
        //判断是否显示立即解锁按钮
        if (CommonUtil.getVip() || unlockedCount == trees.size() - 1) {
            clBuyVip.setVisibility(View.GONE);
        } else {
            clBuyVip.setVisibility(View.VISIBLE);
        }
        filterTrees();
        adapter.setTreeList(treeList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted, so every RESULT_OK this fragment receives refreshes the
        // list and opens the VIP dialog.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        filterTrees();
        adapter.setTreeList(treeList);
        adapter.notifyDataSetChanged();
        ((BaseActivity) requireActivity()).showVipDialog();
    }

    @Override
    public void onCardClick(int position) {
        // currentPosition is set before the dialog opens because bindDialogView reads it to choose
        // the first page and the button label.
        currentPosition = position;
        adapter.notifyDataSetChanged();

        showTreeDialog();

    }

    @Override
    public void onResume() {
        super.onResume();
        //判断是否显示立即解锁按钮
        unlockedCount = SPUtils.getInstance().getInt("unlockTreeAmount", 0);
        // Runs on every resume, so a VIP change made elsewhere is written to the trees before the
        // button visibility is decided. Unlike the event handler, this does not rebuild treeList.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < trees.size(); i++) {
                    Objects.requireNonNull(trees.get(i)).setVip(CommonUtil.getVip());
                }
            }
        });
        Log.i("dgsg", "unlockTreeAmount: " + unlockedCount);
        //判断是否显示立即解锁按钮
        if (CommonUtil.getVip() || unlockedCount == trees.size() - 1) {
            clBuyVip.setVisibility(View.GONE);
        } else {
            clBuyVip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the tree dialog when DialogBuilder.bindData calls it. With an empty treeList it
     * returns early and leaves the labels and banner unset.
     */
    public final void bindDialogView(DialogBuilder dialogBuilder) {
        if(treeList.isEmpty()){
            return;
        }
        TextView tvUnlockTree = dialogBuilder.getView(R.id.tvUnlockTree);
        ImageView ivAd = dialogBuilder.getView(R.id.ivAd);
        // A tree needs the ad only when it is locked and not VIP. Otherwise the label reads as
        // already owned and the ad icon is hidden.
        if (Objects.requireNonNull(treeList.get(currentPosition)).isLocked() && !Objects.requireNonNull(treeList.get(currentPosition)).isVip()) {
            tvUnlockTree.setText(R.string.unlock);
            ivAd.setVisibility(View.VISIBLE);
        } else {
            tvUnlockTree.setText(R.string.have_this);
            ivAd.setVisibility(View.GONE);
        }
        Banner bannerTree = dialogBuilder.getView(R.id.bannerTree);
        // Pages come from treeList in its filtered order, so banner positions match treeList
        // indices and currentPosition.
        bannerTree.setCurrentPage(currentPosition);
        bannerTree.setPages(treeList, new TreeBannerLoader());
        // Setting the limit to the list size keeps every page built while the dialog is open.
        bannerTree.setOffscreenPageLimit(treeList.size());
        bannerTree.setBannerStyle(0);
        bannerTree.start();
        //页面滚动监听
        bannerTree.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates the shared currentPosition, so the unlock click and
                // unlockCurrentTree act on the tree now shown.
                currentPosition = position;
                if (Objects.requireNonNull(treeList.get(position)).isLocked() && !Objects.requireNonNull(treeList.get(position)).isVip()) {
                    tvUnlockTree.setText(R.string.unlock);
                    ivAd.setVisibility(View.VISIBLE);
                } else {
                    tvUnlockTree.setText(R.string.have_this);
                    ivAd.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
    public final void showTreeDialog() {
        Log.i("dhdhs", "currentTreePosition: " + currentPosition);
        DialogBuilder dialogBuilder = DialogBuilder.with(requireActivity());
        dialogBuilder.layout(R.layout.dialog_show_trees);
        dialogBuilder.cancelableOnTouchOutside(false);
        dialogBuilder.cancelableOnBackPressed(true);
        dialogBuilder.backgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_60000));
        // bindDialogView runs with this builder to fill the dialog layout before it shows.
        dialogBuilder.bindData(this::bindDialogView);
        dialogBuilder.onClick(R.id.lnUnlockTree, (dialog, v) -> {
            // Repeats the lock and VIP test from the label, read at click time for the current
            // page.
            if (Objects.requireNonNull(treeList.get(currentPosition)).isLocked() && !Objects.requireNonNull(treeList.get(currentPosition)).isVip()) {
                ((BaseActivity) requireActivity()).reportEvent("020_1.0.0_function14");
                showRewardAd();
            } else {
                // For a tree that is already owned, the click only refreshes the list, and the
                // dialog stays open.
                adapter.notifyDataSetChanged();
            }
        });
        dialogBuilder.attachView(R.id.rtl_main);
        dialogBuilder.onClick(R.id.llt_center, (dialog, v) -> {

        });
        // Stored so dismissDialog and unlockCurrentTree can close the dialog later.
        dialog = dialogBuilder;
        dialogBuilder.show();
    }

    /**
     * 加载激励广告
     */
    public void showRewardAd() {
        ((BaseActivity) requireActivity()).showLoadingDialog();
        //开始广告计时
        loadingTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                ((BaseActivity) requireActivity()).dismissLoadingDialog();
                // If the timer finishes before any ad shows, a retryCount of 2 unlocks the tree
                // directly, and any other value shows a failure toast. Both paths leave retryCount
                // at 1.
                if (retryCount == 2) {
                    retryCount = 1;
                    unlockCurrentTree(true);
                    rewardPending = false;
                } else {
                    ToastUtils.showShort("加载失败，请重试！");
                    retryCount = 1;
                }

            }
        };
        // The timer starts before the ad request, so the loading dialog is dismissed after three
        // seconds if no ad has appeared by then.
        loadingTimer.start();
        // Reset before each request so that a reward from an earlier ad cannot be applied to this
        // one.
        rewardPending = false;
        BFYAdMethod.showRewardVideoAd(requireActivity(), true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onErrorRewardVideo(boolean b, String s, int i, boolean b1) {
                if (!b) {
                    return;
                }
                HashMap<String, String> map = new HashMap<>();
                String name = s.equals("tt") ? "chuanshanjia" : "youlianghui";
                map.put(name, String.valueOf(i));

            }

            @Override
            public void onShowRewardVideo(boolean b) {
                // Once the ad appears, the fallback timer is cancelled so its onFinish neither
                // shows a toast nor unlocks.
                if (loadingTimer != null) {
                    loadingTimer.cancel();
                }
                // The fragment may have been detached while the ad loaded, and requireActivity
                // would throw in that case.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) requireActivity()).dismissLoadingDialog();

                // Marks that an ad was really shown. onCloseRewardVideo unlocks only when this
                // flag is set.
                rewardPending = true;
                dismissDialog();
                ((BaseActivity) requireActivity()).reportEvent("021_1.0.0_ad3");
            }

            //领取奖励
            @Override
            public void onGetReward(boolean b, int i, String s, int i1, String s1) {
            }

            //关闭奖励
            @Override
            public void onCloseRewardVideo(boolean b) {
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) requireActivity()).dismissLoadingDialog();
                // The unlock happens only when the close reports true and an ad was shown.
                // rewardPending is cleared afterwards so a repeated close cannot unlock twice.
                if (b) {
                    if (rewardPending) {
                        unlockCurrentTree(true);
                        rewardPending = false;
                    }
                } else {
                    ToastUtils.showShort("未看完，不能获取奖励！");
                }
            }


        });
    }

    /**
     * Builds one banner page per tree. Each page is inflated without a parent, and Glide loads
     * model.getImage() into the preview asynchronously.
     */
    public static class TreeBannerLoader implements BannerViewHolder<TaskRule> {

        @Override
        public View createView(Context context, int position, TaskRule model) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tree_banner, null);
            ImageView ivTreePreview = view.findViewById(R.id.ivTreePreview);
            Glide.with(context).load(model.getImage()).into(ivTreePreview);

            return view;
        }
    }
}
