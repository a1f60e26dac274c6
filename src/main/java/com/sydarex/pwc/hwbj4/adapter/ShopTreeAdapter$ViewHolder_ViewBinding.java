/*
 * Finds the six views of one shop tree card in a row view and assigns them to a
 * ShopTreeAdapter.ViewHolder, and unbind nulls those same fields in a single allowed call. tvNone
 * is looked up as a plain View with no type check, while the other five are cast to their declared
 * classes.
 */
package com.sydarex.pwc.hwbj4.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydarex.pwc.hwbj4.R;

public class ShopTreeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ShopTreeAdapter.ViewHolder target;

  @UiThread
  public ShopTreeAdapter$ViewHolder_ViewBinding(ShopTreeAdapter.ViewHolder target,
                                                View source) {
    this.target = target;

    // Every lookup here is required. A missing id, or a view of the wrong class for the typed
    // lookups, raises an exception while the holder is being built.
    target.ivGreenBg = Utils.findRequiredViewAsType(source, R.id.ivGreenBg, "field 'ivGreenBg'", ImageView.class);
    target.tvTreeNameBottom = Utils.findRequiredViewAsType(source, R.id.tvTreeNameBottom, "field 'tvTreeNameBottom'", TextView.class);
    target.ivTreeType = Utils.findRequiredViewAsType(source, R.id.ivTreeType, "field 'ivTreeType'", ImageView.class);
    target.tvTreeName = Utils.findRequiredViewAsType(source, R.id.tvTreeName, "field 'tvTreeName'", TextView.class);
    target.clCardView = Utils.findRequiredViewAsType(source, R.id.clCardView, "field 'clCardView'", ConstraintLayout.class);
    target.tvNone = Utils.findRequiredView(source, R.id.tvNone, "field 'tvNone'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopTreeAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivGreenBg = null;
    target.tvTreeNameBottom = null;
    target.ivTreeType = null;
    target.tvTreeName = null;
    target.clCardView = null;
    target.tvNone = null;
  }
}
