/*
 * Fills SplashActivity's flSplash from the given root, throwing if the layout lacks a FrameLayout
 * with that id; unbind nulls it and throws if called a second time.
 */
package com.sydarex.pwc.hwbj4;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplashActivity_ViewBinding implements Unbinder {
    public SplashActivity target;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // The quoted text only names the field in that error message.
        target.flSplash = Utils.findRequiredViewAsType(source, R.id.flSplash, "field 'flSplash'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.flSplash = null;
    }
}
