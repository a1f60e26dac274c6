/*
 * ButterKnife binding for VipCenterActivity. The constructor looks up tvPrice and the two
 * clickable views in source and sends both clicks to target.onClick, which tells them apart by
 * view id. unbind reverses every step exactly once.
 */
package com.sydarex.pwc.hwbj4;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VipCenterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so it also marks whether the bindings have been cleared.
     */
    public VipCenterActivity target;

    /**
     * The clicked views are kept so that unbind can detach their listeners later.
     */
    public View viewIvPageBack;
    public View viewTvBuy;

    @UiThread
    public VipCenterActivity_ViewBinding(final VipCenterActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout, and the message
        // names the field it was looking for.
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
        viewIvPageBack = view;
        // The debouncing listener drops a repeat click that arrives before the first one has been
        // handled, so a fast double tap calls onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tvBuy, "method 'onClick'");
        viewTvBuy = view;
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
        VipCenterActivity target = this.target;
        // A second unbind throws here instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPrice = null;

        // Clearing the listeners removes the views' last reference to the activity through this
        // binding.
        viewIvPageBack.setOnClickListener(null);
        viewIvPageBack = null;
        viewTvBuy.setOnClickListener(null);
        viewTvBuy = null;
    }
}
