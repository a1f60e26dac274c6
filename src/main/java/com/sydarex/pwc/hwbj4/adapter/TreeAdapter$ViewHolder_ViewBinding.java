/*
 * Resolves the name text, mask view, tree image, lock icon and card container of one tree card and
 * stores them on a TreeAdapter.ViewHolder. unbind sets the same five fields back to null. viewMast
 * is looked up as a plain View, and the rest with a type check.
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

public class TreeAdapter$ViewHolder_ViewBinding implements Unbinder {
  public TreeAdapter.ViewHolder target;

  @UiThread
  public TreeAdapter$ViewHolder_ViewBinding(TreeAdapter.ViewHolder target,
                                            View source) {
    this.target = target;

    // Each call throws if its id is not in the row layout or the view has the wrong class, so a
    // mismatched layout fails when the holder is created.
    target.tvTreeName = Utils.findRequiredViewAsType(source, R.id.tvTreeName, "field 'tvTreeName'", TextView.class);
    target.viewMast = Utils.findRequiredView(source, R.id.viewMast, "field 'viewMast'");
    target.ivTreeType = Utils.findRequiredViewAsType(source, R.id.ivTreeType, "field 'ivTreeType'", ImageView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.ivLock, "field 'ivLock'", ImageView.class);
    target.clCardView = Utils.findRequiredViewAsType(source, R.id.clCardView, "field 'clCardView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TreeAdapter.ViewHolder target = this.target;
    // Once cleared, target stays null and any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTreeName = null;
    target.viewMast = null;
    target.ivTreeType = null;
    target.ivLock = null;
    target.clCardView = null;
  }
}
