/*
 * Binds the group list and its empty-state text by id for the fragment and releases both on
 * unbind.
 */
package com.sydarex.pwc.hwbj4.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydarex.pwc.hwbj4.R;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class GroupFragment_ViewBinding implements Unbinder {
  public GroupFragment target;

  @UiThread
  public GroupFragment_ViewBinding(GroupFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type.
    target.rvGroupItem = Utils.findRequiredViewAsType(source, R.id.rvGroupItem, "field 'rvGroupItem'", SwipeRecyclerView.class);
    target.tvGroupEmpty = Utils.findRequiredViewAsType(source, R.id.tvGroupEmpty, "field 'tvGroupEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupFragment target = this.target;
    // Unbinding twice throws, since the first call sets target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGroupItem = null;
    target.tvGroupEmpty = null;
  }
}
