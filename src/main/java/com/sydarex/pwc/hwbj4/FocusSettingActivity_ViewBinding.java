/*
 * Connects FocusSettingActivity's views to its fields and handlers. The constructor looks up each
 * view by id, casts it to the field's type and attaches a page listener that forwards page
 * selection to onPageChange, plus debouncing click listeners that send the tapped view to onClick.
 * It keeps each view and the page listener in its own fields so that unbind can detach exactly
 * what it attached.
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

public class FocusSettingActivity_ViewBinding implements Unbinder {
    public FocusSettingActivity target;

    public View viewViewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public View viewTvSettingPage;
    public View viewTvGroupPage;
    public View viewIvPageBack;

    @UiThread
    public FocusSettingActivity_ViewBinding(final FocusSettingActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id; the quoted text names what needed it in
        // that error.
        view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onPageChange'");
        target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        viewViewPager = view;
        // Only onPageSelected matters; scroll progress and scroll state are ignored.
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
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
        // Each tab and the back arrow share onClick, which tells them apart by the view's id.
        view = Utils.findRequiredView(source, R.id.tvSettingPage, "field 'tvSettingPage' and method 'onClick'");
        target.tvSettingPage = Utils.castView(view, R.id.tvSettingPage, "field 'tvSettingPage'", TextView.class);
        viewTvSettingPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvGroupPage, "field 'tvGroupPage' and method 'onClick'");
        target.tvGroupPage = Utils.castView(view, R.id.tvGroupPage, "field 'tvGroupPage'", TextView.class);
        viewTvGroupPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back arrow only takes a click, so no field of the activity is set.
        view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
        viewIvPageBack = view;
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
        FocusSettingActivity target = this.target;
        // Reading and nulling the target first makes a second unbind throw rather than clear
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.viewPager = null;
        target.tvSettingPage = null;
        target.tvGroupPage = null;

        ((ViewPager) viewViewPager).removeOnPageChangeListener(pageChangeListener);
        // The listener is removed before its field is dropped, so the pager stops calling into the
        // activity.
        pageChangeListener = null;
        viewViewPager = null;
        viewTvSettingPage.setOnClickListener(null);
        viewTvSettingPage = null;
        viewTvGroupPage.setOnClickListener(null);
        viewTvGroupPage = null;
        viewIvPageBack.setOnClickListener(null);
        viewIvPageBack = null;
    }
}
