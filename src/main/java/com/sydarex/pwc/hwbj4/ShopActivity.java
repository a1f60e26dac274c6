/*
 * A two-page shop screen: the tree shop fragment is page 0 and the music shop fragment is page 1
 * in a ViewPager. Tapping a tab jumps to its page without animation. The page-selected callback
 * then restyles both tabs so the current one is black, bold and on a rounded white background.
 * updateTabStyle runs only from that callback, so the tabs look as the layout defines them until
 * the first page change.
 */
package com.sydarex.pwc.hwbj4;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnPageChange;

import com.sydarex.pwc.hwbj4.fragment.MusicShopFragment;
import com.sydarex.pwc.hwbj4.fragment.TreeShopFragment;

import framework.app.base.ui.adapter.ShopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends BaseActivity {

    @BindView(R.id.viewPager)
    public ViewPager viewPager;
    @BindView(R.id.tvTreePage)
    public TextView tvTreePage;
    @BindView(R.id.tvMusicPage)
    public TextView tvMusicPage;

    public MusicShopFragment musicFragment = new MusicShopFragment();
    public TreeShopFragment treeFragment = new TreeShopFragment();
    public List<Fragment> fragments = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_shop;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        getSwipeBackLayout().setEnableGesture(false);
        // List order fixes the page indexes, tree 0 and music 1, which onClick and updateTabStyle
        // both assume.
        fragments.add(treeFragment);
        fragments.add(musicFragment);
        viewPager.setAdapter(new ShopPagerAdapter(getSupportFragmentManager(), fragments));
        // With two pages, a limit of 2 keeps both fragments alive once they are created instead of
        // destroying the one off screen.
        viewPager.setOffscreenPageLimit(2);

    }

    @OnPageChange(R.id.viewPager)
    public void onPageChange(int position) {
        updateTabStyle(position);

    }

    @OnClick({R.id.ivPageBack, R.id.tvTreePage, R.id.tvMusicPage})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivPageBack:
                finish();
                break;
            case R.id.tvTreePage:
                // Jumping to the page already showing does not fire onPageSelected, so the tab
                // style stays as it is.
                viewPager.setCurrentItem(0,false);
                break;
            case R.id.tvMusicPage:
                viewPager.setCurrentItem(1,false);
                break;
        }
    }

    /**
     * Restyles both tabs for the selected page. For example, position 1 gives the tree tab white,
     * normal text with a transparent background, and the music tab black, bold text on the rounded
     * white shape. Any position other than 0 takes the else branch for backgrounds.
     */
    public final void updateTabStyle(int position) {
        tvTreePage.setTextColor(ContextCompat.getColor(this, position == 0 ? R.color.color_000000_100 : R.color.color_ffffff_100));
        tvMusicPage.setTextColor(ContextCompat.getColor(this, position == 1 ? R.color.color_000000_100 : R.color.color_ffffff_100));
        tvTreePage.setTypeface(Typeface.defaultFromStyle(position == 1 ? Typeface.NORMAL : Typeface.BOLD));
        tvMusicPage.setTypeface(Typeface.defaultFromStyle(position == 0 ? Typeface.NORMAL : Typeface.BOLD));
        if (position == 0) {
            tvTreePage.setBackgroundResource(R.drawable.shape_bg_white_corner_4);
            tvMusicPage.setBackgroundColor(0);
        } else {
            tvTreePage.setBackgroundColor(0);
            tvMusicPage.setBackgroundResource(R.drawable.shape_bg_white_corner_4);
        }
    }
}
