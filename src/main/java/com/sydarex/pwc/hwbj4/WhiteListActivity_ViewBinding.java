/*
 * Binds the whitelist screen's list and switch to the activity's fields and routes back-button
 * clicks to its onClick, with unbind undoing all three.
 */
package com.sydarex.pwc.hwbj4;

import android.view.View;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class WhiteListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which marks the binding as cleared.
     */
    public WhiteListActivity target;

    public View pageBackView;

    @UiThread
    public WhiteListActivity_ViewBinding(final WhiteListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has
        // another type; the quoted text names the field in that error.
        target.rvAppItem = Utils.findRequiredViewAsType(source, R.id.rvAppItem, "field 'rvAppItem'", RecyclerView.class);
        target.sUseWhiteList = Utils.findRequiredViewAsType(source, R.id.sUseWhiteList, "field 'sUseWhiteList'", Switch.class);
        view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
        pageBackView = view;
        // Filters rapid repeat taps so onClick isn't run again for a quick second tap.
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
        WhiteListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvAppItem = null;
        target.sUseWhiteList = null;

        // Dropping the listener releases the inner class that holds target.
        pageBackView.setOnClickListener(null);
        pageBackView = null;
    }
}
