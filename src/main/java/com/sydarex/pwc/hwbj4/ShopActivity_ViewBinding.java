/*
 * Binds ShopActivity's pager and two tab fields from the inflated layout and routes page selection
 * to onPageChange and taps on the tabs and back button to onClick. The constructor must run on the
 * UI thread once the layout exists; unbind removes the page listener, clears the click listeners
 * and nulls the fields.
 */
package com.sydarex.pwc.hwbj4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ShopActivity_ViewBinding implements Unbinder {
    public ShopActivity target;

    /**
     * The pager and its listener are kept so unbind can remove exactly this listener from the
     * pager's list.
     */
    public View viewPagerView;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public View viewTreePage;
    public View viewMusicPage;
    public View viewPageBack;

    @UiThread
    public ShopActivity_ViewBinding(final ShopActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onPageChange'");
        target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        viewPagerView = view;
        // Only onPageSelected is forwarded; scroll and state callbacks are empty, so the tabs
        // restyle when a page settles as selected, not while a drag is in progress.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                    int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                target.onPageChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
        // The same view is both the tvTreePage field and a click target, so it is looked up once
        // and then given the listener.
        view = Utils.findRequiredView(source, R.id.tvTreePage, "field 'tvTreePage' and method 'onClick'");
        target.tvTreePage = Utils.castView(view, R.id.tvTreePage, "field 'tvTreePage'", TextView.class);
        viewTreePage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvMusicPage, "field 'tvMusicPage' and method 'onClick'");
        target.tvMusicPage = Utils.castView(view, R.id.tvMusicPage, "field 'tvMusicPage'", TextView.class);
        viewMusicPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back button has no activity field, so it is only found and given a listener.
        view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
        viewPageBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ShopActivity target = this.target;
        // The target is nulled on the first call, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tvTreePage = null;
        target.tvMusicPage = null;

        ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = null;
        viewPagerView = null;
        viewTreePage.setOnClickListener(null);
        viewTreePage = null;
        viewMusicPage.setOnClickListener(null);
        viewMusicPage = null;
        viewPageBack.setOnClickListener(null);
        viewPageBack = null;
    }
}
