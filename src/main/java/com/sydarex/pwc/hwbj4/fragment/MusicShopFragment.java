/*
 * Shows the stored music tracks as cards, lets the user preview them in a paged dialog, and
 * unlocks locked tracks either through VIP status or by watching a reward video ad. Tracks are
 * read once from a Realm query into musicList, and refreshMusicList derives displayList from it;
 * selectedIndex, currentPosition and the dialog's banner pages all index displayList, not
 * musicList. Playback goes through one LMediaPlayer, driven by playRequested, the play button and
 * page changes. VIP status is written into every stored track on resume and on a true StatusFlag
 * event, which also decides whether the buy-VIP bar is shown. The Realm, EventBus registration,
 * player and static completion callback are set up in initContent and released in onDestroyView.
 */
package com.sydarex.pwc.hwbj4.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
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
import com.sydarex.pwc.hwbj4.adapter.ShopMusicAdapter;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.DialogUtils;
import com.sydarex.pwc.hwbj4.util.LMediaPlayer;
import com.ms.banner.Banner;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import app.model.TaskOptions;
import app.model.StatusFlag;
import app.base.LayoutFragment;
import com.ms.banner.holder.BannerViewHolder;

import io.realm.RealmResults;
import io.realm.Realm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import static java.util.Objects.requireNonNull;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import widget.dialog.layer.DialogBuilder;
import widget.dialog.layer.DialogCallbacks;

import org.greenrobot.eventbus.ThreadMode;

public class MusicShopFragment extends LayoutFragment implements ShopMusicAdapter.MusicCardClickListener, MediaPlayer.OnPreparedListener {
    @BindView(R.id.rvMusicShopItem)
    RecyclerView rvMusicShopItem;
    /**
     * Created in initContent from displayList; since refreshMusicList makes a new list each time,
     * the new list is handed over through setMusicList before notifyDataSetChanged.
     */
    ShopMusicAdapter adapter;
    @BindView(R.id.clBuyVip)
    ConstraintLayout clBuyVip;

    /**
     * Holds the same tracks as musicList, reordered, and is replaced by a fresh list on every
     * refreshMusicList call.
     */
    List<TaskOptions> displayList;
    LMediaPlayer player;
    /**
     * Live query over all TaskOptions in the music Realm; it cannot be read once realm is closed
     * in onDestroyView.
     */
    RealmResults<TaskOptions> musicList;
    /**
     * Number of tracks unlocked through ads, mirrored in SPUtils under "unlockMusicAmount"; when
     * it equals musicList.size() - 1 the buy-VIP bar is hidden, e.g. with 6 tracks after 5 ad
     * unlocks.
     */
    int unlockAmount;
    Realm realm;
    /**
     * These three dialog views stay null until bindDialogView runs, and pageUpdater does nothing
     * while any of them is null.
     */
    TextView unlockText;
    ImageView adImage;
    ImageView playButton;
    /**
     * Set by the play button to the state the user asked for; switchMusic plays when it is true
     * and pauses otherwise, and pageUpdater resets it to false after a page change.
     */
    boolean playRequested = false;
    /**
     * Position in displayList of the chosen track; written by card clicks, page changes and
     * pageUpdater, and read by the completion callback, the unlock button and applyUnlock.
     */
    int selectedIndex = 0;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_music_shop;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Paired with unregister in onDestroyView so onMessageEvent is not delivered to a fragment
        // whose view is gone.
        EventBus.getDefault().register(this);
        realm = Realm.getInstance(CommonUtil.getMusicRealmConfig());
        musicList = realm.where(TaskOptions.class).findAll();
        // displayList is null until this runs, so it must come before the adapter is built from
        // it.
        refreshMusicList();
        adapter = new ShopMusicAdapter(requireActivity(), displayList, musicList, this);
        rvMusicShopItem.setAdapter(adapter);
        // This field is static, so the callback of the most recently created fragment is the one
        // used. When a track completes, the URL at selectedIndex in displayList starts again.
        LMediaPlayer.playCompletionCallBack = new LMediaPlayer.PlayCompletionCallBack() {
            @Override
            public void onResult() {
                player.playUrl(requireNonNull(displayList.get(selectedIndex)).getMusicUrl());
            }
        };
        // The fragment itself, which implements MediaPlayer.OnPreparedListener, is passed to the
        // player; onPrepared at the end of the class calls play.
        player = new LMediaPlayer(this);
    }

    // 先放无需解锁的音乐，再放需要解锁的音乐
    private void refreshMusicList() {
        // Every stored track falls into exactly one of the two passes, so the result has
        // musicList.size() entries; for stored [A locked, B free, C locked], a non-VIP user gets
        // [B, A, C] while a VIP user keeps [A, B, C].
        displayList = new ArrayList<>();
        if (musicList != null && musicList.size() != 0)
            for (int i = 0; i < musicList.size(); i++) {
                if (requireNonNull(musicList.get(i)).isLocked() && CommonUtil.getVip()) {
                    displayList.add(musicList.get(i));
                    Log.e("2324321413", "musicInit: " + musicList.get(i).getName());
                } else if (!requireNonNull(musicList.get(i)).isLocked()) {
                    displayList.add(musicList.get(i));
                    Log.e("2324321413", "musicInit: " + musicList.get(i).getName());
                }
            }
        // For a VIP user this pass adds nothing, because the first pass already took every locked
        // track.
        if (musicList != null && musicList.size() != 0)
            for (int i = 0; i < musicList.size(); i++) {
                if (requireNonNull(musicList.get(i)).isLocked() && !CommonUtil.getVip()) {
                    displayList.add(musicList.get(i));
                    Log.e("2324321413", "musicInit: " + musicList.get(i).getName());
                }
            }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results leave the list untouched and show no VIP dialog.
        if (resultCode != Activity.RESULT_OK) return;
        // The list is rebuilt so its order reflects the current VIP state before the VIP dialog
        // appears.
        refreshMusicList();
        adapter.setMusicList(displayList);
        adapter.notifyDataSetChanged();
        ((BaseActivity) requireActivity()).showVipDialog();
    }

    @OnClick({R.id.clBuyVip})
    public void onClick() {
        // The completion callback is empty, so nothing in this fragment reacts when the buy-VIP
        // dialog finishes.
        DialogUtils.set_buy_vip(((BaseActivity) requireActivity()), () ->
                {
                });
    }

    @Override
    public void onCardClick(int position) {
        // position comes from the adapter, which was given displayList, so it is a displayList
        // index and the dialog opens on that track.
        selectedIndex = position;
        adapter.notifyDataSetChanged();
        showBgmDialog();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // Cancelling the pending timer keeps its onFinish from calling requireActivity or touching
        // clBuyVip after the view is gone.
        if (countDownTimer != null) countDownTimer.cancel();
        // Clearing the static callback keeps a track that finishes later from calling into this
        // destroyed fragment.
        LMediaPlayer.playCompletionCallBack = null;
        player.release();
        // Closed last, after the timer, callback and player that read musicList or displayList
        // have been stopped.
        realm.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatusFlag flagB) {
        // Events can arrive after the fragment is detached; isAdded guards the view and Realm
        // access below.
        if (!isAdded()) return;
        if (!flagB.value) return;
        unlockAmount = SPUtils.getInstance().getInt("unlockMusicAmount", 0);
        // Realm allows object changes only inside a transaction; every stored track gets the
        // current VIP flag, which the dialog reads through isVipUnlocked.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < musicList.size(); i++)
                    requireNonNull(musicList.get(i)).setVipUnlocked(CommonUtil.getVip());
            }
        });
        // VIP users, or users who have unlocked all but one track by ads, no longer see the
        // buy-VIP bar.
        if (CommonUtil.getVip() || unlockAmount == musicList.size() - 1)
            clBuyVip.setVisibility(View.GONE);
        else clBuyVip.setVisibility(View.VISIBLE);
        refreshMusicList();
        adapter.setMusicList(displayList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds one banner page per track by inflating item_music_banner without a parent and loading
     * the track image into it with Glide.
     */
    private static class MusicBannerCreator implements BannerViewHolder<TaskOptions> {

        @Override
        public View createView(Context context, int position, TaskOptions data) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_music_banner, null);
            ImageView ivMusicPreview = view.findViewById(R.id.ivMusicPreview);
            Glide.with(context).load(data.getImage()).into(ivMusicPreview);
            return view;
        }

    }

    private Handler handler = new Handler();
    /**
     * Runs 500 ms after the last page selection, because onPageSelected removes any pending run
     * before posting again; it syncs selection, playback and the unlock label to currentPosition.
     */
    private Runnable pageUpdater = new Runnable() {
        @Override
        public void run() {
            if (adImage == null || unlockText == null || playButton == null) {
                return;
            }
            selectedIndex = currentPosition;
            // A page change drops the pending play request; if a track is still playing, the new
            // page's track starts half a second later and the button shows pause.
            playRequested = false;
            if (player.isPlaying()) {
                playButton.setImageResource(R.mipmap.ic_pause);
                new Handler().postDelayed(() -> player.playUrl(requireNonNull(displayList.get(currentPosition)).getMusicUrl()), 500);
            }
            if (displayList.get(currentPosition) == null) {
                return;
            }
            // A track counts as owned when it is unlocked or VIP-unlocked; otherwise the label
            // asks to unlock and the ad icon is shown.
            if (requireNonNull(displayList.get(currentPosition)).isLocked() && !requireNonNull(displayList.get(currentPosition)).isVipUnlocked()) {
                unlockText.setText(R.string.unlock);
                adImage.setVisibility(View.VISIBLE);
            } else {
                unlockText.setText(R.string.have_this);
                adImage.setVisibility(View.GONE);
            }
        }
    };
    //计时结束时为 2 则直接解锁
    private int adState = 0;
    /**
     * Three-second timeout for the reward ad to appear; onShowRewardVideo and onDestroyView cancel
     * it.
     */
    CountDownTimer countDownTimer;
    /**
     * Becomes true once the ad is actually shown and is cleared after granting, so closing the ad
     * grants at most one unlock per display.
     */
    private boolean rewardPending;


    /**
     * Called through bindData when the dialog is built; it stores the dialog views, sets the label
     * for the selected track, and wires the banner and play button.
     */
    private void bindDialogView(DialogBuilder builder) {
        // With no stored tracks the views stay null and no listeners are attached, so pageUpdater
        // returns early.
        if (musicList.isEmpty()) {
            return;
        }
        unlockText = builder.getView(R.id.tvUnlockMusic);
        adImage = builder.getView(R.id.ivAd);
        playButton = builder.getView(R.id.ivPlay);
        if (requireNonNull(displayList.get(selectedIndex)).isLocked() && !requireNonNull(displayList.get(selectedIndex)).isVipUnlocked()) {
            unlockText.setText(R.string.unlock);
            adImage.setVisibility(View.VISIBLE);
        } else {
            unlockText.setText(R.string.have_this);
            adImage.setVisibility(View.GONE);
        }

        playButton.setImageResource(R.mipmap.ic_play);
        // The play button appears half a second after binding, with the play icon whatever the
        // player's state.
        new Handler().postDelayed(() -> playButton.setVisibility(View.VISIBLE), 500);

        Banner banner = builder.getView(R.id.bannerMusic);
        // The current page is set to the tapped track before the pages are supplied, so the banner
        // opens on it.
        banner.setCurrentPage(selectedIndex);
        banner.setPages(displayList, new MusicBannerCreator());
        // Keeping every page alive means pages and their Glide images are not rebuilt while the
        // user swipes back and forth.
        banner.setOffscreenPageLimit(displayList.size());
        banner.setBannerStyle(0);
        banner.start();
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                selectedIndex = position;
                // Removing before posting debounces quick swipes so only the last page reached
                // runs pageUpdater.
                handler.removeCallbacks(pageUpdater);
                handler.postDelayed(pageUpdater, 500);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // These are ViewPager's scroll states idle, dragging and settling; the button
                // hides while the user drags and returns 300 ms after the page starts settling.
                switch (state) {
                    case 0:
                        break;
                    case 1:
                        playButton.setVisibility(View.GONE);
                        break;
                    case 2:
                        new Handler().postDelayed(() -> playButton.setVisibility(View.VISIBLE), 300);
                        break;
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the player's real state, not playRequested, so a track stopped
                // when the dialog was dismissed starts again on the next tap.
                if (!player.isPlaying()) {
                    playRequested = true;
                    playButton.setImageResource(R.mipmap.ic_pause);
                } else {
                    playRequested = false;
                    playButton.setImageResource(R.mipmap.ic_play);
                }
                // A null entry leaves the icon changed but skips playback.
                if (displayList.get(selectedIndex) == null) return;
                switchMusic(selectedIndex);
            }
        });
    }

    private int currentPosition;

    /**
     * Pauses when no play was requested, otherwise plays the URL of the track at position;
     * selectedIndex is updated either way.
     */
    private void switchMusic(int position) {
        if (!playRequested) {
            player.pause();
        } else {
            player.playUrl(requireNonNull(displayList.get(position)).getMusicUrl());
        }
        selectedIndex = position;
    }

    private void showBgmDialog() {
        // Outside touches do not close the dialog but Back does; dismissing it stops any track
        // still playing.
        DialogBuilder.with(requireActivity())
                .layout(R.layout.dialog_show_bgm)
                .cancelableOnTouchOutside(false)
                .cancelableOnBackPressed(true)
                .backgroundColor(ContextCompat.getColor(requireActivity(), R.color.bg_60000))
                .bindData(this::bindDialogView)
                .onVisibleChange(new DialogCallbacks.VisibleCallbacks() {
                    @Override
                    public void onDismiss(DialogBuilder dialog) {
                        if (player != null) {
                            if (player.isPlaying()) {
                                player.stop();
                            }
                        }
                    }

                    @Override
                    public void onShow(DialogBuilder dialog) {

                    }
                })
                .onClick(R.id.lnUnlockMusic, (dialog, view) -> {
                    // Only a track that is both locked and not VIP-unlocked starts the ad flow and
                    // closes the dialog; for an owned track the list is just redrawn.
                    if (requireNonNull(displayList.get(selectedIndex)).isLocked() && !requireNonNull(displayList.get(selectedIndex)).isVipUnlocked()) {
                        ((BaseActivity) requireActivity()).reportEvent("024_1.0.0_function16");
                        showUnlockAd();
                        dialog.dismiss();
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                })
                .attachView(R.id.csl_main)
                .onClick(R.id.csl_center, (dialog, view) -> {

                })
                .show();

    }

    /**
     * Shows a loading dialog, starts the timeout, then requests the reward ad; the unlock comes
     * from onCloseRewardVideo after a fully watched ad, or from onFinish when adState is 2 at
     * timeout, and otherwise the timeout shows a load-failure toast.
     */
    public void showUnlockAd() {
        ((BaseActivity) requireActivity()).showLoadingDialog();
        countDownTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ((BaseActivity) requireActivity()).dismissLoadingDialog();
                if (adState == 2) {
                    adState = 1;
                    applyUnlock(true);
                    rewardPending = false;
                } else {
                    ToastUtils.showShort("加载失败，请重试！");
                    adState = 1;
                }
            }
        }.start();
        // Cleared before the request so a flag left from an earlier ad cannot grant this one.
        rewardPending = false;
        BFYAdMethod.showRewardVideoAd(requireActivity(), true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {

            @Override
            public void onShowRewardVideo(boolean b) {
                // Cancelling first keeps the timeout's failure toast from appearing once the ad is
                // on screen.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) requireActivity()).dismissLoadingDialog();
                rewardPending = true;
                ((BaseActivity) requireActivity()).reportEvent("025_1.0.0_ad5");
            }

            @Override
            public void onErrorRewardVideo(boolean isSuccess, String adChannel, int adType, boolean isCsj) {
                if(!isSuccess){
                    return;
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put(adChannel.equals("tt") ? "chuanshanjia" : "youlianghui", String.valueOf(adType));
            }

            @Override
            public void onCloseRewardVideo(boolean isRewardSuccess) {
                // The reward is granted only when the ad reports success and had actually been
                // shown; an unfinished ad shows a "not watched to the end" toast.
                if (!isAdded()) {
                    return;
                }
                ((BaseActivity) requireActivity()).dismissLoadingDialog();
                //看完广告才发放奖励
                if (isRewardSuccess) {
                    if (rewardPending) {
                        Log.e("3221234123", "onCloseRewardVideo:1 ");
                        applyUnlock(true);
                        rewardPending = false;
                    }
                } else {
                    ToastUtils.showShort("未看完，不能获取奖励！");
                }
            }

            @Override
            public void onGetReward(boolean b, int i, String s, int i1, String s1) {

            }
        });
    }

    /**
     * The event is reported before b is checked, so a false argument still reports but changes
     * nothing.
     */
    public void applyUnlock(boolean b) {
        ((BaseActivity) requireActivity()).reportEvent("026_1.0.0_ad6");
        if (!b) return;
        Log.e("3221234123", "onCloseRewardVideo:3 ");
        ToastUtils.showShort("解锁成功！");
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // musicList and displayList hold the same tracks in a different order, so the
                // selected track is matched by name; only the first stored track with that name is
                // unlocked.
                if (displayList != null && displayList.size() != 0)
                    for (int i = 0; i < displayList.size(); i++) {
                        if (requireNonNull(musicList.get(i)).getName().equals(displayList.get(selectedIndex).getName())) {
                            requireNonNull(musicList.get(i)).setLocked(false);
                            break;
                        }
                    }
            }
        });
        // The count is persisted so onResume and onMessageEvent later read the new value.
        unlockAmount++;
        SPUtils.getInstance().put("unlockMusicAmount", unlockAmount);
        // With 4 stored tracks, the bar hides once the stored count reaches 3.
        if (SPUtils.getInstance().getInt("unlockMusicAmount") == musicList.size() - 1) {
            clBuyVip.setVisibility(View.GONE);
        } else {
            clBuyVip.setVisibility(View.VISIBLE);
        }
        // Rebuilding moves the newly unlocked track into the first group; for stored [A, B, C]
        // where only B was free, a non-VIP user's [B, A, C] becomes [A, B, C] once A is unlocked.
        refreshMusicList();
        adapter.setMusicList(displayList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the unlock count and VIP flag each time the fragment resumes, since either may
        // have changed while it was hidden.
        unlockAmount = SPUtils.getInstance().getInt("unlockMusicAmount", 0);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < musicList.size(); i++)
                    requireNonNull(musicList.get(i)).setVipUnlocked(CommonUtil.getVip());
            }
        });
        if (CommonUtil.getVip() || unlockAmount == musicList.size() - 1)
            clBuyVip.setVisibility(View.GONE);
        else clBuyVip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pauses any playback while the fragment is not visible.
        if (player != null) player.pause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts playback once the media source is prepared.
        player.play();
    }

}
