/*
 * Connects PermissionActivity's two switches and its back arrow to the activity. Each switch gets
 * a checked-change listener that calls onCheckChange and a debounced click listener that calls
 * onClick. The back arrow gets only a click listener. The views are kept in fields so unbind() can
 * detach every listener after clearing the activity's fields, and a second unbind() throws.
 */
package com.sydarex.pwc.hwbj4;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PermissionActivity_ViewBinding implements Unbinder {
  public PermissionActivity target;

  /**
   * Kept here because the back arrow has no activity field, and unbind() nulls the switch fields
   * before it removes the listeners.
   */
  public View shCheckUseView;
  public View shCheckWindowsView;
  public View pageBackView;

  @UiThread
  public PermissionActivity_ViewBinding(PermissionActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message when the view is absent; the view is
    // looked up once and then cast, so the same object gets the field and both listeners.
    view = Utils.findRequiredView(source, R.id.shCheckUse, "field 'shCheckUse', method 'onCheckChange', and method 'onClick'");
    target.shCheckUse = Utils.castView(view, R.id.shCheckUse, "field 'shCheckUse'", Switch.class);
    shCheckUseView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChange(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.shCheckWindows, "field 'shCheckWindows', method 'onCheckChange', and method 'onClick'");
    target.shCheckWindows = Utils.castView(view, R.id.shCheckWindows, "field 'shCheckWindows'", Switch.class);
    shCheckWindowsView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckChange(p0, p1);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionActivity target = this.target;
    // A second unbind() call fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shCheckUse = null;
    target.shCheckWindows = null;

    ((CompoundButton) shCheckUseView).setOnCheckedChangeListener(null);
    shCheckUseView.setOnClickListener(null);
    shCheckUseView = null;
    ((CompoundButton) shCheckWindowsView).setOnCheckedChangeListener(null);
    shCheckWindowsView.setOnClickListener(null);
    shCheckWindowsView = null;
    pageBackView.setOnClickListener(null);
    pageBackView = null;
  }
}
