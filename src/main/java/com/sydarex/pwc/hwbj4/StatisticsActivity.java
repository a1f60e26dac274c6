/*
 * Hosts an overview page and an achievement page in a ViewPager with two tab labels. Taps on a tab
 * only move the pager; the tabs are restyled by onPageChange, which the page listener calls on
 * each page selection, so tapping the tab already shown changes nothing. A separate tag button
 * opens the tag selection dialog from DialogUtils.
 */
package com.sydarex.pwc.hwbj4;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.sydarex.pwc.hwbj4.fragment.AchievementFragment;
import com.sydarex.pwc.hwbj4.fragment.OverviewFragment;
import com.sydarex.pwc.hwbj4.util.DialogUtils;

import framework.app.base.ui.adapter.ShopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Statistics: page 0 charts the focus time of a week, month or year, filtered by tag; page 1 is the
 * tree collection. Both pages stay alive, since the chart registers for events once per view.
 */
public class StatisticsActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tvOverviewPage)
    public TextView tvOverviewPage;
    @BindView(R.id.tvAchievementPage)
    public TextView tvAchievementPage;

    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_statistics;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Turns off the swipe-back gesture for this screen.
        getSwipeBackLayout().setEnableGesture(false);
        fragments.add(new OverviewFragment());
        fragments.add(new AchievementFragment());
        viewPager.setAdapter(new ShopPagerAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 covers both pages, so neither fragment is torn down when the other is
        // shown.
        viewPager.setOffscreenPageLimit(2);
    }

    @OnPageChange(R.id.viewPager)
    public void onPageChange(int position) {
        selectTab(position, tvOverviewPage, tvAchievementPage);
    }

    @OnClick({R.id.ivPageBack, R.id.tvOverviewPage, R.id.tvAchievementPage, R.id.tvSelectTag})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.tvOverviewPage:
                // No animation; the tab styling follows through onPageChange.
                viewPager.setCurrentItem(0, false);
                break;
            case R.id.tvAchievementPage:
                viewPager.setCurrentItem(1, false);
                break;
            case R.id.tvSelectTag:
                // tvSelectTag has no field here; it is bound for clicks only.
                DialogUtils.setSelectTagDialog(this);
                break;
        }
    }
}
