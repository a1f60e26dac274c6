/*
 * Lists the focus settings marked isMyGroup from the focus-setting Realm in a swipe list. Handlers
 * map a displayed position p to results index size - 1 - p, so with 3 groups position 0 is row 2.
 * A tap copies the row into a new bean and opens the planting screen with it, and the right swipe
 * menu deletes the row inside a transaction. A true Flag event re-queries and rebuilds the
 * adapter, and the Realm in use at the end is closed in onDestroyView.
 */
package com.sydarex.pwc.hwbj4.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.sydarex.pwc.hwbj4.BaseActivity;
import com.sydarex.pwc.hwbj4.PlantingActivity;
import com.sydarex.pwc.hwbj4.R;
import com.sydarex.pwc.hwbj4.adapter.MyGroupAdapter;
import com.sydarex.pwc.hwbj4.bean.FocusSettingBean;
import com.sydarex.pwc.hwbj4.util.CommonUtil;
import com.sydarex.pwc.hwbj4.util.SpaceItemDecoration;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import app.base.LayoutFragment;
import app.model.Flag;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;

import io.realm.RealmResults;
import io.realm.Realm;

import io.realm.RealmQuery;

import java.util.HashMap;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupFragment extends LayoutFragment implements MyGroupAdapter.FavoriteClickListener {
    @BindView(R.id.rvGroupItem)
    public SwipeRecyclerView rvGroupItem;
    @BindView(R.id.tvGroupEmpty)
    public TextView tvGroupEmpty;

    @Override
    public int provideLayoutId() {
        return R.layout.fragment_group;
    }


    @Override
    public void onFavoriteClick(int pos) {
        // The flag is stored before the check below, so it is set even when the planting screen is
        // already on top.
        SPUtils.getInstance().put("isFocusing", true);
        ((BaseActivity) requireActivity()).reportEvent("008_1.0.0_function4");

        // 换算为倒序后的数据下标
        int newPos = groups.size() - 1 - pos;

        // A new object outside Realm carries only name, category, note and time, so the stored row
        // is untouched and isMyGroup and focusing stay false in the copy.
        final FocusSettingBean setting = new FocusSettingBean();
        setting.a0(Objects.requireNonNull(groups.get(newPos)).L());
        setting.c(Objects.requireNonNull(groups.get(newPos)).a());
        setting.K(Objects.requireNonNull(groups.get(newPos)).z());
        setting.i(Objects.requireNonNull(groups.get(newPos)).h());

        if (ActivityUtils.getTopActivity() instanceof PlantingActivity) return;
        final Intent intent = new Intent(requireActivity(), PlantingActivity.class);
        intent.putExtra("focusSetting", setting);
        startActivity(intent);
    }

    /**
     * Live results: a deletion shrinks them at once, which the empty-text check relies on.
     */
    public RealmResults<FocusSettingBean> groups;
    public Realm realm;

    @Override
    public void initContent(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);

        realm = Realm.getInstance(CommonUtil.getFocusSettingRealmConfig());
        RealmQuery<FocusSettingBean> query = realm.where(FocusSettingBean.class);
        query.equalTo("isMyGroup", Boolean.TRUE);
        groups = query.findAll();

        // The swipe menu and its click handler are set before setupAdapter attaches an adapter.
        rvGroupItem.setSwipeMenuCreator(swipeMenuCreator);
        rvGroupItem.setOnItemMenuClickListener(menuClickListener);

        setupAdapter();
    }

    public MyGroupAdapter adapter;
    private void setupAdapter() {
        adapter = new MyGroupAdapter(requireActivity(), groups, this);


        // Only a bottom gap of 20 between rows; the other sides are 0.
        HashMap<String, Integer> paramsDecoration = new HashMap<>();
        paramsDecoration.put("top_decoration", 0);
        paramsDecoration.put("bottom_decoration", 20);
        paramsDecoration.put("left_decoration", 0);
        paramsDecoration.put("right_decoration", 0);
        // A refresh replaces the spacing added before, so it does not grow.
        if (rvGroupItem.getItemDecorationCount() > 0) rvGroupItem.removeItemDecorationAt(0);
        rvGroupItem.addItemDecoration(new SpaceItemDecoration(paramsDecoration));
        rvGroupItem.setAdapter(adapter);

        // The empty text is only hidden here; the delete handler shows it again when the last row
        // goes.
        if (adapter.getItemCount() > 0) {
            tvGroupEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        realm.close();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(Flag flag) {
        if (!flag.value) {
            return;
        }
        // A true Flag rebuilds the query and replaces the adapter so newly saved groups appear.
        // The instance of the replaced list is closed once the new adapter is in.
        Realm previous = realm;
        // Realm instances are reference-counted per thread, so getInstance with the same config
        // adds a reference and previous.close() below drops only the old one.
        realm = Realm.getInstance(CommonUtil.getFocusSettingRealmConfig());
        RealmQuery<FocusSettingBean> query = realm.where(FocusSettingBean.class);
        query.equalTo("isMyGroup", Boolean.TRUE);
        groups = query.findAll();
        setupAdapter();
        previous.close();
    }

    //设置菜单侧滑
    public SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        // 72 dp converted to pixels, e.g. 144 px at density 2.
        int width = SizeUtils.dp2px(72);
        // 1. MATCH_PARENT 自适应高度，保持和Item一样高;
        // 2. 指定具体的高，比如80;
        // 3. WRAP_CONTENT，自身高度，不推荐;

        SwipeMenuItem deleteItem = new SwipeMenuItem(requireActivity())
                .setBackground(R.drawable.shape_bg_orange_corner_2)
                .setTextColor(ContextCompat.getColor(requireActivity(), R.color.tv_fff))
                .setTextTypeface(Typeface.DEFAULT_BOLD)
                .setTextSize(18)
                .setText(R.string.delete) // 文字。
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Every row gets the same single delete item on its right side, whatever its view type.
        swipeRightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧
    };

    public OnItemMenuClickListener menuClickListener = (menuBridge, adapterPosition) -> {
        // With 4 groups, swiping displayed row 1 deletes results index 2, while the adapter is
        // told position 1 was removed.
        int newPos = groups.size() - 1 - adapterPosition;

        // Only the right-side menu deletes; other directions are ignored.
        if (menuBridge.getDirection() == SwipeRecyclerView.RIGHT_DIRECTION) { //删除
            realm.executeTransaction(realm -> {
                groups.deleteFromRealm(newPos);
                adapter.notifyItemRemoved(adapterPosition);
                if (adapter.getItemCount() == 0) {
                    tvGroupEmpty.setVisibility(View.VISIBLE);
                }

            });

        }
    };

}
