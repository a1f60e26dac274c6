/*
 * Looks up the title text, progress bar and web container views in the given root view and stores
 * them in NetWebActivity's fields, and unbind() sets those fields back to null. Each lookup throws
 * with the quoted field name if the view is missing or has the wrong type.
 */
package com.sydarex.pwc.hwbj4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class NetWebActivity_ViewBinding implements Unbinder {
  public NetWebActivity target;

  @UiThread
  public NetWebActivity_ViewBinding(NetWebActivity target, View source) {
    this.target = target;

    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvPageTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.lnWeb = Utils.findRequiredViewAsType(source, R.id.lnWeb, "field 'lnWeb'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetWebActivity target = this.target;
    // The first unbind() nulls target, so any later call ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPageTitle = null;
    target.progressBar = null;
    target.lnWeb = null;
  }
}
