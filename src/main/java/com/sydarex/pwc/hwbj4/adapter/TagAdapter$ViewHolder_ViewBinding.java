/*
 * Binds the tag name text, the color marker view and the card container of one tag row onto a
 * TagAdapter.ViewHolder, and clears them again on unbind. vTagColor is fetched as a plain View,
 * and the other two are type-checked.
 */
package com.sydarex.pwc.hwbj4.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydarex.pwc.hwbj4.R;

public class TagAdapter$ViewHolder_ViewBinding implements Unbinder {
  public TagAdapter.ViewHolder target;

  @UiThread
  public TagAdapter$ViewHolder_ViewBinding(TagAdapter.ViewHolder target,
                                           View source) {
    this.target = target;

    // A missing id or a mismatched type throws here, while the holder is being constructed.
    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tvTagName, "field 'tvTagName'", TextView.class);
    target.vTagColor = Utils.findRequiredView(source, R.id.vTagColor, "field 'vTagColor'");
    target.clTagView = Utils.findRequiredViewAsType(source, R.id.clTagView, "field 'clTagView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TagAdapter.ViewHolder target = this.target;
    // Guards against unbinding twice by failing once target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTagName = null;
    target.vTagColor = null;
    target.clTagView = null;
  }
}
