/*
 * Lets the user pick a focus session's length, tag, tree and background music, restores the last
 * choices from Realm, and then either opens the planting screen or saves the choice as a group.
 * initContent opens five Realm instances and loads the live result lists. It then builds the time
 * picker, the tag list and the tree list in that order, because the later steps read the saved
 * settings and the latest result that initTimePicker loads. A tree or track that is locked for a
 * non-VIP user opens a banner dialog whose unlock button plays a reward video, and applyReward
 * then clears the stored lock. The player, the pending handler callback and the Realm instances
 * are released in onDestroyView.
 */
package com.sydarex.pwc.hwbj4.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import com.sydarex.pwc.hwbj4.FocusSettingActivity;
import com.sydarex.pwc.hwbj4.PlantingActivity;
import com.sydarex.pwc.hwbj4.R;
import com.sydarex.pwc.hwbj4.adapter.MyGroupAdapter;
import com.sydarex.pwc.hwbj4.adapter.TagAdapter;
import com.sydarex.pwc.hwbj4.adapter.TreeAdapter;
import com.sydarex.pwc.hwbj4.bean.FocusSettingBean;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.Constants;
import com.sydarex.pwc.hwbj4.util.DialogUtils;
import com.sydarex.pwc.hwbj4.util.LMediaPlayer;
import com.sydarex.pwc.hwbj4.view.BitmapScrollPicker;
import com.sydarex.pwc.hwbj4.view.ScrollPickerView;
import com.ms.banner.Banner;
import com.ms.banner.holder.BannerViewHolder;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import app.model.DownloadTask;
import app.model.Flag;
import app.model.StatusFlag;
import app.model.TaskOptions;
import app.model.TaskRule;
import app.model.TaskSegment;
import app.base.LayoutFragment;

import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.Realm;

import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

import widget.dialog.layer.DialogBuilder;
import widget.dialog.layer.DialogCallbacks;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives tag taps, tree card taps, player preparation and picker callbacks through the
 * interfaces it implements; the picker and favorite callbacks in this class do nothing.
 */
public class PlantSettingFragment extends LayoutFragment implements ScrollPickerView.OnSelectedListener, TagAdapter.TagSelectListener, TreeAdapter.TreeCardClickListener, MediaPlayer.OnPreparedListener, MyGroupAdapter.FavoriteClickListener {

    @BindView(R.id.pickerTime)
    public BitmapScrollPicker pickerTime;
    @BindView(R.id.tvPlant)
    public TextView tvPlant;
    @BindView(R.id.rvTagItem)
    public RecyclerView rvTagItem;
    @BindView(R.id.rvTreeItem)
    public RecyclerView rvTreeItem;
    @BindView(R.id.tvMusicChoose)
    public TextView tvMusicChoose;
    @BindView(R.id.tvTime)
    public TextView tvTime;
    @BindView(R.id.clAddGroup)
    public ConstraintLayout clAddGroup;
    @BindView(R.id.ivVip)
    public ImageView ivVip;
    /**
     * Holds one entry per Constants.TAG_NAME, built by initTags; tagIndex is a position in it.
     */
    public List<TaskSegment> tags = new ArrayList<>();
    /**
     * Built by setTreeItems from treeList with usable trees first; chosenTreeIndex and
     * treeBannerPage are positions in it.
     */
    public List<TaskRule> trees; //所有树的集合
    /**
     * tagIndex, chosenTreeIndex and chosenMusicIndex hold the committed choices, and
     * treeBannerPage and musicBannerPage follow the dialogs' banners. dialogMusicIndex is the
     * track being browsed in the music dialog and is copied to chosenMusicIndex only when that
     * track is chosen or unlocked. adLoadState is compared with 2 when the ad timeout ends.
     */
    public int tagIndex, chosenTreeIndex, chosenMusicIndex, treeBannerPage = 0, musicBannerPage, adLoadState, dialogMusicIndex = 0;
    public DialogBuilder dialogBuilder;
    public Realm tagRealm, treeRealm, musicRealm, focusSettingRealm, focusResultRealm;
    public TagAdapter tagAdapter;
    public TreeAdapter treeAdapter;
    public MyGroupAdapter groupAdapter;
    /**
     * myGroupsBean holds the settings saved as groups (isMyGroup true) and savedSettingList holds
     * the others; both are live query results.
     */
    public RealmResults<FocusSettingBean> myGroupsBean, savedSettingList;
    public RealmResults<TaskOptions> musicList;
    public RealmResults<TaskRule> treeList;
    public RealmResults<DownloadTask> focusResultList;
    public LMediaPlayer mediaPlayer;
    public TextView unlockMusicText;
    public TaskRule treeWithNewUpdatedTime;
    public ImageView adImage, playImage;
    public DownloadTask latestUpdatedResult;
    public CountDownTimer timeoutTimer;
    /**
     * playFlag is the play state the dialog's play button asks for. rewardGain records that a
     * reward video was shown, so a close that reports a reward is granted only once.
     */
    public boolean playFlag = false, rewardGain;
    public DialogBuilder showAdLoadingDialog;
    public SPUtils prefs = SPUtils.getInstance();

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_plant_setting;
    }

    /**
     * Maps a tag name to a number, with 0 for any unknown name. initTags uses that number as the
     * position in tags to mark selected and as tagIndex, so the numbers must follow the order of
     * Constants.TAG_NAME.
     */
    public final int getTagIndexByName(String tagName) {
        switch (tagName) {
            case "学习":
                return 1;
            case "运动":
                return 2;
            case "休息":
                return 3;
            case "娱乐":
                return 4;
            case "社交":
                return 5;
            case "工作":
                return 6;
            case "游戏":
                return 7;
            case "其他":
                return 8;
            default:
                return 0;
        }
    }

    /**
     * Picks the tag of the latest focus result when at least one result exists and the saved
     * non-group settings are not exactly one entry; otherwise it picks the first saved setting's
     * tag. Precondition: initTimePicker has already loaded savedSettingList, focusResultList and
     * latestUpdatedResult.
     */
    public final void initTags() {
        int tagPos;
        if (savedSettingList.size() != 1 && !focusResultList.isEmpty()) {
            tagPos = getTagIndexByName(latestUpdatedResult.getTagName());
        } else {
            tagPos = getTagIndexByName(savedSettingList.get(0).getTagName());
        }
        tagIndex = tagPos;
        for (int i = 0; i < Constants.TAG_NAME.length; i++) {
            TaskSegment tagItemBean = new TaskSegment();
            tagItemBean.setName(Constants.TAG_NAME[i]);
            tagItemBean.setColor(Constants.TAG_COLOR[i]);
            if (i == tagPos)
                tagItemBean.setSelected(true);
            // Stops filling the list if the fragment has been detached, which leaves tagAdapter
            // unset.
            if (!isAdded()) return;
            tags.add(tagItemBean);
        }
        tagAdapter = new TagAdapter(requireActivity(), tags, this);

        rvTagItem.setAdapter(tagAdapter);
        // Scrolls so the restored tag is in view.
        rvTagItem.scrollToPosition(tagPos);
    }

    /**
     * Builds trees and attaches the adapter, then selects the restored tree. The same rule as
     * initTags picks the tree name, and the tree is looked up by that name in treeRealm. The first
     * position in trees whose image equals the image of that tree's stage at index 3 becomes
     * selected. If nothing matches, chosenTreeIndex keeps its previous value.
     */
    public final void initTrees() {
        setTreeItems();
        treeAdapter = new TreeAdapter(requireActivity(), trees, this);
        rvTreeItem.setAdapter(treeAdapter);
        if (treeList != null && treeList.size() != 0) {
            for (int i = 0; i < treeList.size(); i++) {
                if (savedSettingList.size() != 1 && !focusResultList.isEmpty()) {
                    RealmQuery<TaskRule> query = treeRealm.where(TaskRule.class);
                    query.equalTo("name", latestUpdatedResult.getTreeName());
                    treeWithNewUpdatedTime = query.findFirst();
                    if (trees.get(i) != null && trees.get(i).getImage().equals(Objects.requireNonNull(Objects.requireNonNull(treeWithNewUpdatedTime).getStages().get(3)).getImage())) {
                        treeAdapter.setSelectedPosition(i);
                        rvTreeItem.scrollToPosition(i);
                        chosenTreeIndex = i;
                        break;
                    }
                } else {
                    FocusSettingBean focusSettingBeanBean = savedSettingList.get(0);
                    RealmQuery<TaskRule> query = treeRealm.where(TaskRule.class);
                    query.equalTo("name", focusSettingBeanBean.getTreeName());
                    treeWithNewUpdatedTime = query.findFirst();
                    if (trees.get(i) != null && trees.get(i).getImage().equals(Objects.requireNonNull(treeWithNewUpdatedTime.getStages().get(3)).getImage())) {
                        treeAdapter.setSelectedPosition(i);
                        rvTreeItem.scrollToPosition(i);
                        chosenTreeIndex = i;
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Each database gets its own Realm instance, and all of them are closed in onDestroyView.
        treeRealm = Realm.getInstance(CommonUtil.getTreeRealmConfig());
        tagRealm = Realm.getInstance(CommonUtil.getTagRealmConfig());
        musicRealm = Realm.getInstance(CommonUtil.getMusicRealmConfig());
        focusSettingRealm = Realm.getInstance(CommonUtil.getFocusSettingRealmConfig());
        // Usable trees first, as setTreeItems orders trees, so that chosenTreeIndex, a position in
        // trees, names the same tree in treeList.
        treeList = treeRealm.where(TaskRule.class).sort("isLock", Sort.ASCENDING).findAll();
        // musicList has no sort; chosenMusicIndex, dialogMusicIndex and musicBannerPage are
        // positions in it.
        musicList = musicRealm.where(TaskOptions.class).findAll();
        focusResultRealm = Realm.getInstance(CommonUtil.getFocusResultRealmConfig());
        RealmQuery<FocusSettingBean> query = focusSettingRealm.where(FocusSettingBean.class);
        query.equalTo("isMyGroup", true);
        myGroupsBean = query.findAll();
        // Must run before initTags and initTrees, because it loads focusResultList,
        // savedSettingList and latestUpdatedResult, which both of them read.
        initTimePicker();
        initTags();
        initTrees();
        // This callback is static, so onDestroyView clears it. When a track ends it replays the
        // track at dialogMusicIndex, which makes the preview loop. It reads mediaPlayer only when
        // it fires, so assigning the player on the next line is enough.
        LMediaPlayer.playCompletionCallBack = new LMediaPlayer.PlayCompletionCallBack() {
            @Override
            public void onResult() {
                mediaPlayer.playUrl(Objects.requireNonNull(musicList.get(dialogMusicIndex)).getUrl());
            }
        };
        mediaPlayer = new LMediaPlayer(this);
        // Restores the music by the same rule as the tag and the tree: the latest result, or else
        // the first saved setting. The label shows the stored name. chosenMusicIndex becomes the
        // first track with that name, or stays unchanged (0 on a fresh fragment) if no track
        // matches.
        if (savedSettingList.size() != 1 && !focusResultList.isEmpty()) {
            tvMusicChoose.setText(latestUpdatedResult.getMusic());
            if (musicList.size() != 0) {
                for (int i = 0; i < musicList.size(); i++) {
                    if (Objects.requireNonNull(musicList.get(i)).getName().equals(latestUpdatedResult.getMusic())) {
                        chosenMusicIndex = i;
                        break;
                    }
                }
            }
        } else {
            FocusSettingBean focusSettingBeanBean = savedSettingList.get(0);
            tvMusicChoose.setText(Objects.requireNonNull(focusSettingBeanBean).getMusic());
            if (musicList.size() != 0) {
                for (int i = 0; i < musicList.size(); i++) {
                    if (Objects.requireNonNull(musicList.get(i)).getName().equals(focusSettingBeanBean.getMusic())) {
                        chosenMusicIndex = i;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Arrives with true after a VIP unlock; addGroup posts one itself and this fragment is
     * registered as well. It redraws the tree cards and hides the VIP badge, and a false value is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(StatusFlag event) {
        if (!isAdded()) return;
        if (!event.value) {
            return;
        }
        treeAdapter.notifyDataSetChanged();
        ivVip.setVisibility(View.GONE);
    }

    /**
     * Every click first posts Flag(false) on the event bus.
     */
    @OnClick({R.id.clAddGroup, R.id.clMusic, R.id.tvPlant})
    public void onClick(View view) {
        if (!isAdded()) return;
        EventBus.getDefault().post(new Flag(false));
        switch (view.getId()) {
            case R.id.tvPlant:
                if (tvTime.getText().toString() == null) return;
                // Marks focus mode in the preferences before the planting screen opens.
                prefs.put("isResting", false);
                prefs.put("isFocusing", true);
                ((BaseActivity) requireActivity()).reportEvent("008_1.0.0_function4");
                // The setting goes to PlantingActivity as the extra "focusSetting" and is not
                // written to Realm here; the time is the number of minutes shown in tvTime.
                FocusSettingBean focusSettingBeanBean = new FocusSettingBean();
                focusSettingBeanBean.setTreeName(Objects.requireNonNull(treeList.get(chosenTreeIndex)).getName());
                focusSettingBeanBean.setTagName(tags.get(tagIndex).getName());
                Log.e("21`3`12", "onClick: " + tags.get(tagIndex).getName() + "/" + tagIndex);
                focusSettingBeanBean.setMusic(Objects.requireNonNull(musicList.get(chosenMusicIndex)).getName());
                focusSettingBeanBean.setSettingTime(Long.parseLong(tvTime.getText().toString()));
                // Skips the launch when PlantingActivity is already on top, so a double tap starts
                // it only once.
                if (ActivityUtils.getTopActivity() instanceof PlantingActivity) return;
                Intent intent = new Intent(requireActivity(), PlantingActivity.class);
                intent.putExtra("focusSetting", focusSettingBeanBean);
                startActivity(intent);
                break;
            case R.id.clAddGroup:
                // A non-VIP user gets the purchase dialog, whose callback runs addGroup(true), and
                // that method repeats the saving below.
                if (!CommonUtil.getVip()) {
                    DialogUtils.set_buy_vip((BaseActivity) requireActivity(), () -> addGroup(true));
                } else {
                    if (tvTime.getText().toString() == null) return;
                    // Refuses a duplicate, that is, a group with the same tree, tag, music and
                    // time.
                    RealmQuery<FocusSettingBean> query = focusSettingRealm.where(FocusSettingBean.class);
                    query.equalTo("treeName", Objects.requireNonNull(treeList.get(chosenTreeIndex)).getName());
                    query.equalTo("tagName", tags.get(tagIndex).getName());
                    query.equalTo("music", Objects.requireNonNull(musicList.get(chosenMusicIndex)).getName());
                    query.equalTo("settingTime", Long.parseLong(tvTime.getText().toString()));
                    query.equalTo("isMyGroup", true);
                    if (query.findAll().size() != 0) {
                        ToastUtils.showShort(R.string.exist_group);
                        return;
                    }
                    // fillSettingBean stores a new setting in its own transaction. The next
                    // transaction marks the first setting matching the four fields as a group, and
                    // myGroupsBean, a live result, then includes it.
                    fillSettingBean();
                    focusSettingRealm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            RealmQuery<FocusSettingBean> query = focusSettingRealm.where(FocusSettingBean.class);
                            query.equalTo("treeName", Objects.requireNonNull(treeList.get(chosenTreeIndex)).getName());
                            query.equalTo("tagName", tags.get(tagIndex).getName());
                            query.equalTo("music", Objects.requireNonNull(musicList.get(chosenMusicIndex)).getName());
                            query.equalTo("settingTime", Long.parseLong(tvTime.getText().toString()));
                            Objects.requireNonNull(query.findFirst()).setMyGroup(true);
                        }
                    });
                    groupAdapter = new MyGroupAdapter(requireActivity(), myGroupsBean, this);
                    groupAdapter.notifyDataSetChanged();
                    EventBus.getDefault().post(new Flag(true));
                    // Moves FocusSettingActivity to the tab at index 1, after Flag(true) has been
                    // posted.
                    Objects.requireNonNull((FocusSettingActivity) getActivity()).switchTab(1);
                }
                break;
            case R.id.clMusic:
                ((BaseActivity) requireActivity()).reportEvent("023_1.0.0_function15");
                showMusicDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Writes the current tree, tag, music and time to a new FocusSettingBean inside a transaction.
     * The fields are filled only when treeList holds a non-null entry at treeBannerPage; otherwise
     * the object keeps its default values. Each caller shown runs the duplicate-group check first.
     */
    public final void fillSettingBean() {
        if (tvTime.getText().toString() == null) return;
        focusSettingRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                FocusSettingBean focusSettingBeanBean = focusSettingRealm.createObject(FocusSettingBean.class);
                if (treeList.get(treeBannerPage) != null) {
                    focusSettingBeanBean.setTreeName(Objects.requireNonNull(treeList.get(chosenTreeIndex)).getName());
                    focusSettingBeanBean.setTagName(tags.get(tagIndex).getName());
                    focusSettingBeanBean.setMusic(Objects.requireNonNull(musicList.get(chosenMusicIndex)).getName());
                    focusSettingBeanBean.setSettingTime(Long.parseLong(tvTime.getText().toString()));
                }
            }
        });
    }

    /**
     * Fills the picker with 23 copies of one slider image, loads the focus results and saved
     * settings that the later init steps use, and restores the session length.
     */
    public final void initTimePicker() {
        CopyOnWriteArrayList<Bitmap> datas = new CopyOnWriteArrayList<>();
        for (int i = 0; i < 23; i++) {
            datas.add(BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_time_slider));
        }
        pickerTime.setData(datas);
        focusResultList = focusResultRealm.where(DownloadTask.class).findAll();
        RealmQuery<FocusSettingBean> settingQuery = focusSettingRealm.where(FocusSettingBean.class);
        settingQuery.equalTo("isMyGroup", false);
        savedSettingList = settingQuery.findAll();
        RealmQuery<DownloadTask> resultQuery = focusResultRealm.where(DownloadTask.class);
        resultQuery.sort("startTime", Sort.DESCENDING);
        // The most recent result by startTime, or null when there are no results.
        latestUpdatedResult = resultQuery.findFirst();
        long settingTime = 0;
        // Uses the first saved non-group setting when it is the only one or when no result exists,
        // and the latest result otherwise. For example, two saved settings and one result take the
        // result's time.
        if (savedSettingList.size() == 1 || focusResultList.isEmpty()) {
            settingTime = Objects.requireNonNull(savedSettingList.get(0)).getSettingTime();
        } else {
            settingTime = Objects.requireNonNull(latestUpdatedResult).getSettingTime();
        }
        // Picker items are 5-minute steps starting at 10 minutes
        pickerTime.setSelectedPosition((int) (settingTime / 5 - 2));
        // Example: 25 minutes gives position 25 / 5 - 2 = 3, and onSelected(3) gives back 3 * 5 +
        // 10 = 25, so the 23 items cover 10 to 120. A time of 27 also lands on position 3 through
        // integer division, while tvTime shows 27 until the picker moves.
        tvTime.setText(String.valueOf(settingTime));
        pickerTime.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
            @Override
            public void onSelected(int selectedId) {
                tvTime.setText(String.valueOf(selectedId * 5 + 10));
            }

            @Override
            public void onStateChanged(ScrollPickerView scrollPickerView, int state) {

            }
        });
    }

    /**
     * Opens the music dialog on the committed track; browsing changes only dialogMusicIndex.
     */
    public final void showMusicDialog() {
        dialogMusicIndex = chosenMusicIndex;
        DialogBuilder musicDialog = DialogBuilder.with(requireActivity());
        musicDialog.layout(R.layout.dialog_show_bgm);
        musicDialog.cancelableOnTouchOutside(true);
        musicDialog.cancelableOnBackPressed(true);
        musicDialog.backgroundColor(
                ContextCompat.getColor(requireActivity(),
                        R.color.bg_60000));
        musicDialog.bindData(this::initMusicDialog);
        // Closing the dialog in any way stops a preview that is playing.
        musicDialog.onVisibleChange(new DialogCallbacks.VisibleCallbacks() {
            @Override
            public void onDismiss(DialogBuilder dialog) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) mediaPlayer.stop();
            }

            @Override
            public void onShow(DialogBuilder dialog) {

            }
        });
        // A track that is locked for a non-VIP user starts a reward video of type 1 and is chosen
        // in applyReward; any other track is chosen at once. The dialog closes in both cases, and
        // dialogMusicIndex keeps the browsed track for applyReward to read.
        musicDialog.onClick(R.id.lnUnlockMusic, (dialog, view) -> {
            if (!isAdded()) return;
            if (Objects.requireNonNull(musicList.get(dialogMusicIndex)).isLocked() && !Objects.requireNonNull(musicList.get(dialogMusicIndex)).isVip()) {
                ((BaseActivity) requireActivity()).reportEvent("024_1.0.0_function16");
                showRewardAd(1);
            } else {
                tvMusicChoose.setText(Objects.requireNonNull(musicList.get(dialogMusicIndex)).getName());
                chosenMusicIndex = dialogMusicIndex;
            }
            dialog.dismiss();
        }).onClick(R.id.csl_center, (dialog, view) -> {

        }).attachView(R.id.csl_main).show();
    }

    /**
     * Follows the same pattern as the music dialog, for trees. The banner sets treeBannerPage, and
     * the unlock button either starts a reward video of type 0 or commits that position as
     * chosenTreeIndex.
     */
    public final void showTreeDialog() {
        DialogBuilder treeDialog = DialogBuilder.with(requireActivity());
        treeDialog.layout(R.layout.dialog_show_trees);
        treeDialog.cancelableOnTouchOutside(true);
        treeDialog.cancelableOnBackPressed(true);
        treeDialog.backgroundColor(
                ContextCompat.getColor(requireActivity(),
                        R.color.bg_60000));
        treeDialog.bindData(this::initTreeDialog);
        treeDialog.onClick(R.id.lnUnlockTree, (dialog, view) -> {
            if (!isAdded()) return;
            if (Objects.requireNonNull(trees.get(treeBannerPage)).isLocked() && !Objects.requireNonNull(trees.get(treeBannerPage)).isVip()) {
                ((BaseActivity) requireActivity()).reportEvent("020_1.0.0_function14");
                showRewardAd(0);
            } else {
                chosenTreeIndex = treeBannerPage;
                treeAdapter.setSelectedPosition(chosenTreeIndex);
                treeAdapter.notifyDataSetChanged();
                rvTreeItem.smoothScrollToPosition(chosenTreeIndex);
            }
            dialog.dismiss();
        }).onClick(R.id.llt_center, (dialog, view) -> {
        }).attachView(R.id.rtl_main).show();
    }

    // Trees usable now come first, trees still locked for non-VIP users last
    public final void setTreeItems() {
        // Example for a non-VIP user with treeList A unlocked, B locked, C unlocked: the first
        // pass gives A, C and the second appends B. For a VIP user the first pass takes every tree
        // in treeList order and the second pass adds none. Each entry lands exactly once, so trees
        // and treeList always have the same size.
        trees = new ArrayList<>();
        if (treeList != null && treeList.size() != 0) {
            for (int i = 0; i < treeList.size(); i++) {
                if (!Objects.requireNonNull(treeList.get(i)).isLocked() || CommonUtil.getVip())
                    trees.add(treeList.get(i));
            }
        }
        if (treeList != null && treeList.size() != 0) {
            for (int i = 0; i < treeList.size(); i++) {
                if (Objects.requireNonNull(treeList.get(i)).isLocked() && !CommonUtil.getVip()) {
                    trees.add(treeList.get(i));
                }
            }
        }
    }

    /**
     * Rejects positions outside Constants.TAG_NAME. It then clears every tag's selected flag and
     * sets the tapped one, so exactly one tag is selected.
     */
    @Override
    public void onTagSelect(int position) {
        if (position < 0 || position >= Constants.TAG_NAME.length) return;
        tagIndex = position;
        for (int i = 0; i < Constants.TAG_NAME.length; i++)
            tags.get(i).setSelected(false);
        tags.get(position).setSelected(true);
        tagAdapter.setSelectedPosition(treeBannerPage);
        // The tapped tag is the selected position.
        tagAdapter.setSelectedPosition(position);
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * The bound is checked against treeList, which has the same size as trees. A tree that is
     * locked for a non-VIP user opens the tree dialog at that page, and any other tree is chosen
     * directly.
     */
    @Override
    public void onCardClick(int position) {
        if (position < 0 || position >= treeList.size()) return;
        ((BaseActivity) requireActivity()).reportEvent("019_1.0.0_function13");
        treeBannerPage = position;
        treeAdapter.notifyItemChanged(position);
        if (Objects.requireNonNull(trees.get(treeBannerPage)).isLocked() && !Objects.requireNonNull(trees.get(treeBannerPage)).isVip()) {
            showTreeDialog();
        } else {
            chosenTreeIndex = treeBannerPage;
            treeAdapter.setSelectedPosition(chosenTreeIndex);
            treeAdapter.notifyDataSetChanged();
            rvTreeItem.smoothScrollToPosition(chosenTreeIndex);
        }
    }

    /**
     * Page view for the tree dialog's banner: inflates one page and loads the tree's image into it
     * with Glide.
     */
    public static class TreeBannerHolder implements BannerViewHolder<TaskRule> {
        @Override
        public View createView(Context context, int position, TaskRule data) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_tree_banner, null);
            ImageView ivTree = view.findViewById(R.id.ivTreePreview);
            Glide.with(context).load(data.getImage()).into(ivTree);
            return view;
        }
    }

    /**
     * Page view for the music dialog's banner: inflates one page and loads the track's image into
     * it with Glide.
     */
    public static class MusicBannerHolder implements BannerViewHolder<TaskOptions> {
        @Override
        public View createView(Context context, int position, TaskOptions data) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_music_banner, null);
            ImageView ivTree = view.findViewById(R.id.ivMusicPreview);
            Glide.with(context).load(data.getImage()).into(ivTree);
            return view;
        }
    }

    /**
     * Starts playback once the player has prepared a track.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.play();
    }

    /**
     * Does nothing, because initTimePicker registers its own listener on the picker.
     */
    @Override
    public void onSelected(int selectedId) {

    }

    @Override
    public void onStateChanged(ScrollPickerView scrollPickerView, int state) {

    }

    /**
     * Shows a loading indicator and races a reward video against a three-second timer. Showing the
     * video cancels the timer. If the timer ends first, the reward is granted only when
     * adLoadState is 2 and a failure toast is shown otherwise, and adLoadState is set to 1 in both
     * cases. Type 0 unlocks the tree at treeBannerPage, and type 1 unlocks the track at
     * dialogMusicIndex.
     */
    public void showRewardAd(int type) {
        ((BaseActivity) requireActivity()).showLoading();
        timeoutTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                ((BaseActivity) requireActivity()).hideLoading();
                if (adLoadState == 2) {
                    adLoadState = 1;
                    applyReward(true, type);
                    rewardGain = false;
                } else {
                    ToastUtils.showShort("加载失败，请重试！");
                    adLoadState = 1;
                }
            }
        }.start();
        // Cleared before the video, so that only a video shown during this call can grant the
        // reward when it closes.
        rewardGain = false;
        BFYAdMethod.showRewardVideoAd(requireActivity(), true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo(boolean isSuccess) {
                if (timeoutTimer != null) timeoutTimer.cancel();
                if (!isAdded()) return;
                ((BaseActivity) requireActivity()).hideLoading();
                rewardGain = true;
                if (type == 0) {
                    ((BaseActivity) requireActivity()).reportEvent("021_1.0.0_ad3");
                } else {
                    ((BaseActivity) requireActivity()).reportEvent("025_1.0.0_ad5");
                }
            }

            @Override
            public void onGetReward(boolean b, int i, String s, int i1, String s1) {

            }

            // Applies the reward only when the video reports one and was actually shown.
            // rewardGain is then cleared, so a second close grants nothing; without a reward a
            // toast is shown.
            @Override
            public void onCloseRewardVideo(boolean isReward) {
                if (!isAdded()) return;
                ((BaseActivity) requireActivity()).hideLoading();
                if (isReward) {
                    if (rewardGain) {
                        applyReward(true, type);
                        rewardGain = false;
                    }
                } else {
                    ToastUtils.showShort("未看完，不能获取奖励！");
                }
            }

            @Override
            public void onErrorRewardVideo(boolean isSuccess, String adName, int errorCode, boolean isScreen) {
                if (isSuccess) {
                    HashMap hashMap = new HashMap();
                    if (adName.equals("tt")) {
                        hashMap.put("chuanshanjia", String.valueOf(errorCode));
                    } else {
                        hashMap.put("youlianghui", String.valueOf(errorCode));
                    }
                }
            }
        });
    }

    /**
     * Ignores a false isReward. For type 0 it keeps the tree's name, clears its stored lock, and
     * has setTreeItems move the tree into the usable part of trees. The name then finds the tree's
     * new position for the selection: with trees A, C, B and B unlocked, B moves among the usable
     * trees. For type 1 the browsed track becomes the chosen track and its stored lock is cleared.
     */
    public void applyReward(boolean isReward, int type) {
        if (!isReward) return;
        if (type == 0) {
            ((BaseActivity) requireActivity()).reportEvent("022_1.0.0_ad4");
            chosenTreeIndex = treeBannerPage;
            String treeNameNow = trees.get(chosenTreeIndex).getName();
            treeAdapter.setSelectedPosition(chosenTreeIndex);
            treeRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    if (trees == null || trees.size() == 0) return;
                    for (int i = 0; i < trees.size(); i++) {
                        // Searches treeList by name, bounded by trees.size(), which equals
                        // treeList.size().
                        if (Objects.requireNonNull(treeList.get(i)).getName().equals(trees.get(treeBannerPage).getName())) {
                            Objects.requireNonNull(treeList.get(i)).setLocked(false);
                            break;
                        }
                    }
                }
            });
            setTreeItems();
            treeAdapter.setData(trees);
            for (int i = 0; i < trees.size(); i++) {
                if (trees.get(i).getName().equals(treeNameNow)) {
                    treeAdapter.setSelectedPosition(i);
                    chosenTreeIndex = i;
                    treeAdapter.notifyDataSetChanged();
                    rvTreeItem.smoothScrollToPosition(i);
                    break;
                }
            }
        }
        if (type == 1) {
            ((BaseActivity) requireActivity()).reportEvent("026_1.0.0_ad6");
            tvMusicChoose.setText(Objects.requireNonNull(musicList.get(dialogMusicIndex)).getName());
            chosenMusicIndex = dialogMusicIndex;
            musicRealm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    Objects.requireNonNull(musicList.get(dialogMusicIndex)).setLocked(false);
                }
            });
        }
    }

    /**
     * Binds the music dialog, returning early when musicList is empty. The views are kept in
     * fields so that musicPageRunnable can update them later, and the banner opens on the
     * committed track.
     */
    public final void initMusicDialog(DialogBuilder dialogBuilder) {
        if (musicList.isEmpty())
            return;
        unlockMusicText = dialogBuilder.getView(R.id.tvUnlockMusic);
        adImage = dialogBuilder.getView(R.id.ivAd);
        playImage = dialogBuilder.getView(R.id.ivPlay);

        if (Objects.requireNonNull(musicList.get(dialogMusicIndex)).isLocked() && !Objects.requireNonNull(musicList.get(dialogMusicIndex)).isVip()) {
            unlockMusicText.setText(R.string.unlock);
            adImage.setVisibility(View.VISIBLE);
        } else {
            unlockMusicText.setText(R.string.choose);
            adImage.setVisibility(View.GONE);
        }
        playImage.setImageResource(R.mipmap.ic_play);
        // The play button appears half a second after binding.
        new Handler().postDelayed(() -> playImage.setVisibility(View.VISIBLE), 500);
        Banner musicBanner = dialogBuilder.getView(R.id.bannerMusic);
        musicBanner.setCurrentPage(chosenMusicIndex);
        musicBanner.setPages(musicList, new MusicBannerHolder());
        musicBanner.setOffscreenPageLimit(musicList.size()).setBannerStyle(0).start();
        musicBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Each page change restarts a 500 ms wait, so after a fast swipe over several pages
            // only the last page runs musicPageRunnable.
            @Override
            public void onPageSelected(int position) {
                musicBannerPage = position;
                handler.removeCallbacks(musicPageRunnable);
                handler.postDelayed(musicPageRunnable, 500);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // For ViewPager, state 1 is dragging, which hides the play button, and state 2 is
                // settling, which shows it again after 300 ms.
                switch (state) {
                    case 1:
                        playImage.setVisibility(View.GONE);
                        break;
                    case 2:
                        new Handler().postDelayed(() -> playImage.setVisibility(View.VISIBLE), 300);
                        break;
                }
            }
        });
        // Sets playFlag from whether the player is playing now and swaps the icon; updatePlayback
        // then pauses or plays the track at dialogMusicIndex.
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isAdded()) return;
                if (!mediaPlayer.isPlaying()) {
                    playFlag = true;
                    playImage.setImageResource(R.mipmap.ic_pause);
                } else {
                    playFlag = false;
                    playImage.setImageResource(R.mipmap.ic_play);
                }
                if (musicList.get(dialogMusicIndex) != null) {
                    updatePlayback();
                }
            }
        });
    }

    /**
     * Created along with the fragment and used to delay music page changes; onDestroyView removes
     * its pending runnable.
     */
    public Handler handler = new Handler();

    // Runs after the music banner settles on a page: switches the dialog's track and unlock state
    public Runnable musicPageRunnable = new Runnable() {
        @Override
        public void run() {
            // Does nothing until initMusicDialog has bound the dialog's views.
            if (adImage == null || unlockMusicText == null || playImage == null)
                return;
            dialogMusicIndex = musicBannerPage;
            // playFlag is reset for the new track. If a preview is playing, the new track starts
            // 500 ms later and the button keeps the pause icon, so the next tap pauses it.
            playFlag = false;
            if (mediaPlayer.isPlaying()) {
                playImage.setImageResource(R.mipmap.ic_pause);
                new Handler().postDelayed(() -> mediaPlayer.playUrl(Objects.requireNonNull(musicList.get(musicBannerPage)).getUrl()), 500);
            }
            if (musicList.get(musicBannerPage) == null) return;
            // The dialog shows unlock with the ad mark for a track that is locked for a non-VIP
            // user, and choose otherwise.
            if (Objects.requireNonNull(musicList.get(musicBannerPage)).isLocked() && !Objects.requireNonNull(musicList.get(musicBannerPage)).isVip()) {
                unlockMusicText.setText(R.string.unlock);
                adImage.setVisibility(View.VISIBLE);
            } else {
                unlockMusicText.setText(R.string.choose);
                adImage.setVisibility(View.GONE);
            }
        }
    };

    public int adLoadStateReserved;

    /**
     * Pauses when playFlag is false; otherwise calls playUrl with the URL of the track at
     * dialogMusicIndex.
     */
    public final void updatePlayback() {
        if (!playFlag) {
            mediaPlayer.pause();
        } else {
            mediaPlayer.playUrl(Objects.requireNonNull(musicList.get(dialogMusicIndex)).getUrl());
        }
    }

    /**
     * Binds the tree dialog, returning early for an empty trees list, and opens the banner at
     * treeBannerPage. Each page change sets treeBannerPage at once, with no delay, so the unlock
     * button acts on the visible page. The text and ad views are locals captured by the listener,
     * not the music dialog's fields.
     */
    public final void initTreeDialog(DialogBuilder dialogBuilder) {
        if (trees.isEmpty()) return;
        TextView unlockTreeText = dialogBuilder.getView(R.id.tvUnlockTree);
        ImageView adImage = dialogBuilder.getView(R.id.ivAd);
        if (Objects.requireNonNull(trees.get(treeBannerPage)).isLocked() && !Objects.requireNonNull(trees.get(treeBannerPage)).isVip()) {
            unlockTreeText.setText(R.string.unlock);
            adImage.setVisibility(View.VISIBLE);
        } else {
            unlockTreeText.setText(R.string.choose);
            adImage.setVisibility(View.GONE);
        }
        Banner treeBanner = dialogBuilder.getView(R.id.bannerTree);
        treeBanner.setCurrentPage(treeBannerPage);
        treeBanner.setPages(trees, new TreeBannerHolder());
        treeBanner.setOffscreenPageLimit(trees.size()).setBannerStyle(0).start();
        treeBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                treeBannerPage = position;
                if (Objects.requireNonNull(trees.get(treeBannerPage)).isLocked() && !Objects.requireNonNull(trees.get(treeBannerPage)).isVip()) {
                    unlockTreeText.setText(R.string.unlock);
                    adImage.setVisibility(View.VISIBLE);
                } else {
                    unlockTreeText.setText(R.string.choose);
                    adImage.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    public void dismissDialog() {
        if (dialogBuilder != null) dialogBuilder.dismiss();
    }


    /**
     * Runs after a VIP purchase or unlock. It posts StatusFlag(true), which this fragment also
     * receives, records isUsed and hides the VIP badge. With isReward true it also stores today's
     * date as yyyy.MM.dd and calls onVipUnlocked. It then saves the current choice as a group the
     * same way the clAddGroup click does.
     */
    public void addGroup(boolean isReward) {
        EventBus.getDefault().post(new StatusFlag(true));

        prefs.put("isUsed", true);
        dismissDialog();
        ivVip.setVisibility(View.GONE);
        ((BaseActivity) requireActivity()).reportEvent("004_1.0.0_ad2");

        if (!isReward) return;

        long dateLong = System.currentTimeMillis();
        String todayDate = TimeUtils.millis2String(dateLong, "yyyy.MM.dd");
        CommonUtil.setDate(todayDate);

        ((BaseActivity) requireActivity()).onVipUnlocked();
        if (tvTime.getText().toString() == null) return;
        RealmQuery<FocusSettingBean> query = focusSettingRealm.where(FocusSettingBean.class);
        query.equalTo("treeName", Objects.requireNonNull(treeList.get(chosenTreeIndex)).getName());
        query.equalTo("tagName", tags.get(tagIndex).getName());
        query.equalTo("music", Objects.requireNonNull(musicList.get(chosenMusicIndex)).getName());
        query.equalTo("settingTime", Long.parseLong(tvTime.getText().toString()));
        query.equalTo("isMyGroup", true);
        if (query.findAll().size() != 0) {
            ToastUtils.showShort(R.string.exist_group);
            return;
        }
        fillSettingBean();
        focusSettingRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<FocusSettingBean> query = focusSettingRealm.where(FocusSettingBean.class);
                query.equalTo("treeName", Objects.requireNonNull(treeList.get(chosenTreeIndex)).getName());
                query.equalTo("tagName", tags.get(tagIndex).getName());
                query.equalTo("music", Objects.requireNonNull(musicList.get(chosenMusicIndex)).getName());
                query.equalTo("settingTime", Long.parseLong(tvTime.getText().toString()));
                Objects.requireNonNull(query.findFirst()).setMyGroup(true);
            }
        });
        groupAdapter = new MyGroupAdapter(requireActivity(), myGroupsBean, this);
        groupAdapter.notifyDataSetChanged();
        EventBus.getDefault().post(new Flag(true));
        Objects.requireNonNull((FocusSettingActivity) getActivity()).switchTab(1);
    }

    @Override
    public void onFavoriteClick(int position) {

    }

    /**
     * Does nothing after any result other than RESULT_OK. Otherwise it reports the purchase to the
     * activity and saves the current choice as a group, with the same duplicate check and the same
     * two transactions as the clAddGroup click.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) return;
        ((BaseActivity) requireActivity()).onPaySuccess();
        if (tvTime.getText().toString() == null) return;
        RealmQuery<FocusSettingBean> query = focusSettingRealm.where(FocusSettingBean.class);
        query.equalTo("treeName", Objects.requireNonNull(treeList.get(chosenTreeIndex)).getName());
        query.equalTo("tagName", tags.get(tagIndex).getName());
        query.equalTo("music", Objects.requireNonNull(musicList.get(chosenMusicIndex)).getName());
        query.equalTo("settingTime", Long.parseLong(tvTime.getText().toString()));
        query.equalTo("isMyGroup", true);
        if (query.findAll().size() != 0) {
            ToastUtils.showShort(R.string.exist_group);
            return;
        }
        fillSettingBean();
        focusSettingRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmQuery<FocusSettingBean> query = focusSettingRealm.where(FocusSettingBean.class);
                query.equalTo("treeName", Objects.requireNonNull(treeList.get(chosenTreeIndex)).getName());
                query.equalTo("tagName", tags.get(tagIndex).getName());
                query.equalTo("music", Objects.requireNonNull(musicList.get(chosenMusicIndex)).getName());
                query.equalTo("settingTime", Long.parseLong(tvTime.getText().toString()));
                Objects.requireNonNull(query.findFirst()).setMyGroup(true);
            }
        });
        groupAdapter = new MyGroupAdapter(requireActivity(), myGroupsBean, this);
        groupAdapter.notifyDataSetChanged();
        Objects.requireNonNull((FocusSettingActivity) getActivity()).switchTab(1);
        EventBus.getDefault().post(new Flag(true));
    }

    /**
     * Shows the VIP badge only to non-VIP users and applies a selection from the achievement
     * screen once. It then copies the current VIP state into every tree and track, because the
     * lock checks read isLocked together with isVip.
     */
    @Override
    public void onResume() {
        super.onResume();
        ivVip.setVisibility(CommonUtil.getVip() ? View.GONE : View.VISIBLE);
        if (requireActivity().getIntent().getBooleanExtra("fromAch", false)) {
            treeBannerPage = requireActivity().getIntent().getIntExtra("currentPos", 0);
            // currentPos counts the trees in their stored order, as the achievements list them.
            treeBannerPage = treeList.indexOf(treeRealm.where(TaskRule.class).findAll().get(treeBannerPage));
            // The extra is cleared so that the next resume does not repeat the jump.
            requireActivity().getIntent().putExtra("fromAch", false);
            setTreeItems();
            treeAdapter.setData(trees);
            // treeBannerPage is now a position in treeList. The loop finds the same tree by name
            // in trees and makes that position both the banner page and the chosen tree.
            for (int i = 0; i < trees.size(); i++) {
                if (trees.get(i).getName().equals(treeList.get(treeBannerPage).getName())) {
                    treeAdapter.setSelectedPosition(i);
                    treeAdapter.notifyDataSetChanged();
                    rvTreeItem.smoothScrollToPosition(i);
                    treeBannerPage = i;
                    chosenTreeIndex = i;
                    break;
                }
            }
        }
        treeRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < treeList.size(); i++) {
                    Objects.requireNonNull(treeList.get(i)).setVip(CommonUtil.getVip());
                }
            }
        });
        musicRealm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                for (int i = 0; i < musicList.size(); i++) {
                    Objects.requireNonNull(musicList.get(i)).setVip(CommonUtil.getVip());
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // The player and the database instances made in initContent end with the view. The
        // class-wide completion callback, which reaches them, is cleared first.
        handler.removeCallbacks(musicPageRunnable);
        LMediaPlayer.playCompletionCallBack = null;
        mediaPlayer.release();
        treeRealm.close();
        tagRealm.close();
        musicRealm.close();
        focusSettingRealm.close();
        focusResultRealm.close();
    }

    /**
     * Cancels a pending ad timer so its onFinish does not run after the fragment stops, closes
     * showAdLoadingDialog if it is set, and pauses any preview.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            if (showAdLoadingDialog != null) showAdLoadingDialog.dismiss();
        }
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }
}
