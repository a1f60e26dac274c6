/*
 * Binds SettingActivity's public view fields to views found by id in the inflated layout, and
 * routes clicks on thirteen views to SettingActivity.onClick. The constructor must run on the UI
 * thread after the layout exists; unbind reverses every assignment and listener. Each clickable
 * view is also kept in its own field here, so unbind can detach it even where the activity has no
 * field for that view.
 */
package com.sydarex.pwc.hwbj4;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ms.banner.Banner;

public class SettingActivity_ViewBinding implements Unbinder {
    public SettingActivity target;

    /**
     * Clickable views kept only so unbind can clear their listeners; ivPageBack, clFocus and the
     * other rows that are click-only have no field on the activity.
     */
    public View viewStatistics;
    public View viewShop;
    public View viewBuyVip;
    public View viewClose;
    public View viewPageBack;
    public View viewFocus;
    public View viewEndRemind;
    public View viewWhiteList;
    public View viewFeedback;
    public View viewScore;
    public View viewShare;
    public View viewAbout;
    public View viewMoreApp;

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of the wrong type throws right here, and the quoted description
        // names the field in the error message.
        target.lnMoreApp = Utils.findRequiredViewAsType(source, R.id.lnMoreApp, "field 'lnMoreApp'", LinearLayout.class);
        target.bannerMore = Utils.findRequiredViewAsType(source, R.id.bannerMore, "field 'bannerMore'", Banner.class);
        target.tvRemindType = Utils.findRequiredViewAsType(source, R.id.tvRemindType, "field 'tvRemindType'", TextView.class);
        // Views that are both a field and a click target are looked up once; castView checks the
        // type, and the same view then gets the listener.
        view = Utils.findRequiredView(source, R.id.ivStatistics, "field 'ivStatistics' and method 'onClick'");
        target.ivStatistics = Utils.castView(view, R.id.ivStatistics, "field 'ivStatistics'", ImageView.class);
        viewStatistics = view;
        // ButterKnife's debouncing listener ignores a further click on any bound view until the
        // main thread re-enables clicks after the current one. Two near-simultaneous taps
        // therefore reach onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ivShop, "field 'ivShop' and method 'onClick'");
        target.ivShop = Utils.castView(view, R.id.ivShop, "field 'ivShop'", ImageView.class);
        viewShop = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clBuyVip, "field 'clBuyVip' and method 'onClick'");
        target.clBuyVip = Utils.castView(view, R.id.clBuyVip, "field 'clBuyVip'", ConstraintLayout.class);
        viewBuyVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
        target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.iv_ad = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'iv_ad'", ImageView.class);
        target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
        // The back button has no activity field, so it is only found and given a listener.
        view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
        viewPageBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clFocus, "method 'onClick'");
        viewFocus = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clEndRemind, "method 'onClick'");
        viewEndRemind = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clWhiteList, "method 'onClick'");
        viewWhiteList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clFeedback, "method 'onClick'");
        viewFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clScore, "method 'onClick'");
        viewScore = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clShare, "method 'onClick'");
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clAbout, "method 'onClick'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.clMoreApp, "method 'onClick'");
        viewMoreApp = view;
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
        SettingActivity target = this.target;
        // The target is nulled on the first call, so a second call throws instead of clearing
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields drops the activity's references to the view hierarchy.
        target.lnMoreApp = null;
        target.bannerMore = null;
        target.tvRemindType = null;
        target.ivStatistics = null;
        target.ivShop = null;
        target.clBuyVip = null;
        target.iv_point = null;
        target.iv_close = null;
        target.iv_ad = null;
        target.iv_new_update = null;

        // Removing each listener also breaks the link from the view back to the activity through
        // the anonymous listener that captured target.
        viewStatistics.setOnClickListener(null);
        viewStatistics = null;
        viewShop.setOnClickListener(null);
        viewShop = null;
        viewBuyVip.setOnClickListener(null);
        viewBuyVip = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewPageBack.setOnClickListener(null);
        viewPageBack = null;
        viewFocus.setOnClickListener(null);
        viewFocus = null;
        viewEndRemind.setOnClickListener(null);
        viewEndRemind = null;
        viewWhiteList.setOnClickListener(null);
        viewWhiteList = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewScore.setOnClickListener(null);
        viewScore = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
        viewMoreApp.setOnClickListener(null);
        viewMoreApp = null;
    }
}
