/*
 * Connects StatisticsActivity's views to its fields and handlers. The constructor looks up each
 * view by id, casts the pager and the two tabs into the activity's fields, forwards page selection
 * to onPageChange and sends taps on the tabs, the back arrow and the tag button to onClick through
 * debouncing listeners. Every view it touched and the page listener are kept here, since unbind
 * needs them to detach what was attached.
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

public class StatisticsActivity_ViewBinding implements Unbinder {
    public StatisticsActivity target;

    public View viewViewPager;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public View viewTvOverviewPage;
    public View viewTvAchievementPage;
    public View viewIvPageBack;
    public View viewTvSelectTag;

    @UiThread
    public StatisticsActivity_ViewBinding(final StatisticsActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks this id, or at castView if the view is not a ViewPager; the
        // quoted texts go into those errors.
        view = Utils.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onPageChange'");
        target.viewPager = Utils.castView(view, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        viewViewPager = view;
        // Only page selection is forwarded; scrolling is ignored.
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
        // All four click listeners call the same onClick, which switches on the tapped view's id.
        view = Utils.findRequiredView(source, R.id.tvOverviewPage, "field 'tvOverviewPage' and method 'onClick'");
        target.tvOverviewPage = Utils.castView(view, R.id.tvOverviewPage, "field 'tvOverviewPage'", TextView.class);
        viewTvOverviewPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvAchievementPage, "field 'tvAchievementPage' and method 'onClick'");
        target.tvAchievementPage = Utils.castView(view, R.id.tvAchievementPage, "field 'tvAchievementPage'", TextView.class);
        viewTvAchievementPage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
        viewIvPageBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The tag button has no field in the activity, so only its view is kept, for unbind.
        view = Utils.findRequiredView(source, R.id.tvSelectTag, "method 'onClick'");
        viewTvSelectTag = view;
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
        StatisticsActivity target = this.target;
        // Reading and nulling target first makes a repeated unbind throw instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The activity's fields go null, so its views cannot be used after unbind.
        target.viewPager = null;
        target.tvOverviewPage = null;
        target.tvAchievementPage = null;

        ((ViewPager) viewViewPager).removeOnPageChangeListener(pageChangeListener);
        // The page listener is removed from the pager before being dropped, and each click
        // listener is cleared, so the views stop calling into the activity.
        pageChangeListener = null;
        viewViewPager = null;
        viewTvOverviewPage.setOnClickListener(null);
        viewTvOverviewPage = null;
        viewTvAchievementPage.setOnClickListener(null);
        viewTvAchievementPage = null;
        viewIvPageBack.setOnClickListener(null);
        viewIvPageBack = null;
        viewTvSelectTag.setOnClickListener(null);
        viewTvSelectTag = null;
    }
}
