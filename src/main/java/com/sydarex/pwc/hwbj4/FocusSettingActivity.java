/*
 * Hosts two fragment pages in a ViewPager with two tab labels above. A swipe reaches onPageChange
 * through the binding's page listener; a tab tap goes through onClick to switchTab; both restyle
 * the tabs with selectTab. The tabs' first look comes from the layout, since selectTab runs only
 * on a change or a tap.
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

import com.sydarex.pwc.hwbj4.fragment.GroupFragment;
import com.sydarex.pwc.hwbj4.fragment.PlantSettingFragment;

import framework.app.base.ui.adapter.ShopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Focus settings, slid up from the home screen: page 0 sets time, tag, tree and music, page 1 lists
 * the saved focus groups. The launch intent stays, since the settings page reads its extras.
 */
public class FocusSettingActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tvSettingPage)
    public TextView tvSettingPage;
    @BindView(R.id.tvGroupPage)
    public TextView tvGroupPage;

    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_focus_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Turns off the swipe-back gesture; the back arrow and finish close the screen.
        getSwipeBackLayout().setEnableGesture(false);
        fragments.add(new PlantSettingFragment());
        fragments.add(new GroupFragment());
        viewPager.setAdapter(new ShopPagerAdapter(getSupportFragmentManager(), fragments));
        // With two pages, a limit of 2 keeps both fragments alive while either is shown.
        viewPager.setOffscreenPageLimit(2);
    }

    @OnPageChange(R.id.viewPager)
    public void onPageChange(int position) {
        selectTab(position, tvSettingPage, tvGroupPage);
    }

    @OnClick({R.id.ivPageBack, R.id.tvSettingPage, R.id.tvGroupPage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.tvSettingPage:
                switchTab(0);
                break;
            case R.id.tvGroupPage:
                switchTab(1);
                break;
        }
    }

    public void switchTab(int position) {
        // Jumps without animation; a real page change also fires onPageChange, so selectTab may
        // run twice, with the same result.
        viewPager.setCurrentItem(position, false);
        selectTab(position, tvSettingPage, tvGroupPage);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish here, the back arrow's included: no enter animation, and the
        // screen slides out downward.
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }
}
