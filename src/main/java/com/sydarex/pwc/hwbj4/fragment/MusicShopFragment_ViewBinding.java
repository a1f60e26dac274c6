/*
 * Connects MusicShopFragment's annotated fields to its layout: the constructor finds the required
 * RecyclerView and buy-VIP ConstraintLayout in source, stores them on the fragment, and forwards
 * clicks on the bar to onClick through a debouncing listener. unbind nulls those fields and
 * removes the listener; a second call throws because target is cleared first.
 */
package com.sydarex.pwc.hwbj4.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydarex.pwc.hwbj4.R;

public class MusicShopFragment_ViewBinding implements Unbinder {
    private MusicShopFragment target;

    private View clBuyVipView;

    @UiThread
    public MusicShopFragment_ViewBinding(final MusicShopFragment target, View source) {
        this.target = target;

        target.rvMusicShopItem = Utils.findRequiredViewAsType(source, R.id.rvMusicShopItem, "field 'rvMusicShopItem'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.clBuyVip, "field 'clBuyVip' and method 'onClick'");
        target.clBuyVip = Utils.castView(view, R.id.clBuyVip, "field 'clBuyVip'", ConstraintLayout.class);
        // Kept so unbind can detach the click listener from the same view.
        clBuyVipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MusicShopFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvMusicShopItem = null;
        target.clBuyVip = null;

        clBuyVipView.setOnClickListener(null);
        clBuyVipView = null;
    }
}
