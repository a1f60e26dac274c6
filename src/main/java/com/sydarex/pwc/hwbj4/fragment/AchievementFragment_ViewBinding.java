/*
 * Binds the fragment's list view by id when the layout is inflated and clears it on unbind.
 */
package com.sydarex.pwc.hwbj4.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydarex.pwc.hwbj4.R;

public class AchievementFragment_ViewBinding implements Unbinder {
  public AchievementFragment target;

  @UiThread
  public AchievementFragment_ViewBinding(AchievementFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a RecyclerView.
    target.rvAchievementItem = Utils.findRequiredViewAsType(source, R.id.rvAchievementItem, "field 'rvAchievementItem'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AchievementFragment target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAchievementItem = null;
  }
}
