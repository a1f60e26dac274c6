/*
 * Connects MainActivity's annotated fields and click handler to the views of its layout. The
 * constructor finds each view by id, stores it in the target's fields, and gives four views a
 * listener that forwards to MainActivity.onClick. unbind then clears the fields and listeners
 * again.
 */
package com.sydarex.pwc.hwbj4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value marks the bindings as already
   * released.
   */
  public MainActivity target;

  public View viewStartFocus;

  public View viewSetting;

  public View viewPermission;

  public View viewTimeFrame;

  /**
   * Every lookup is required: a missing id throws, and its message names the field or method from
   * the description string.
   */
  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvStartFocus, "field 'tvStartFocus' and method 'onClick'");
    target.tvStartFocus = Utils.castView(view, R.id.tvStartFocus, "field 'tvStartFocus'", TextView.class);
    viewStartFocus = view;
    // DebouncingOnClickListener filters rapid repeat clicks before they reach the shared onClick,
    // which dispatches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tvTagName, "field 'tvTagName'", TextView.class);
    target.vTagColor = Utils.findRequiredView(source, R.id.vTagColor, "field 'vTagColor'");
    target.tvFocusTime = Utils.findRequiredViewAsType(source, R.id.tvFocusTime, "field 'tvFocusTime'", TextView.class);
    target.tvRestTime = Utils.findRequiredViewAsType(source, R.id.tvRestTime, "field 'tvRestTime'", TextView.class);
    target.ivTreeType = Utils.findRequiredViewAsType(source, R.id.ivTreeType, "field 'ivTreeType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ivSetting, "field 'ivSetting' and method 'onClick'");
    target.ivSetting = Utils.castView(view, R.id.ivSetting, "field 'ivSetting'", ImageView.class);
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clPermission, "field 'clPermission' and method 'onClick'");
    target.clPermission = Utils.castView(view, R.id.clPermission, "field 'clPermission'", ConstraintLayout.class);
    viewPermission = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.iv_point = Utils.findRequiredViewAsType(source, R.id.iv_point, "field 'iv_point'", ImageView.class);
    target.iv_new_update = Utils.findRequiredViewAsType(source, R.id.iv_new_update, "field 'iv_new_update'", ImageView.class);
    // ivTimeFrame has no field in MainActivity. Only its listener is bound, and the view is kept
    // here so unbind can detach it.
    view = Utils.findRequiredView(source, R.id.ivTimeFrame, "method 'onClick'");
    viewTimeFrame = view;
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
    MainActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTime = null;
    target.tvStartFocus = null;
    target.tvTagName = null;
    target.vTagColor = null;
    target.tvFocusTime = null;
    target.tvRestTime = null;
    target.ivTreeType = null;
    target.ivSetting = null;
    target.clPermission = null;
    target.iv_point = null;
    target.iv_new_update = null;

    // Removing the listeners stops clicks from reaching the released activity.
    viewStartFocus.setOnClickListener(null);
    viewStartFocus = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewPermission.setOnClickListener(null);
    viewPermission = null;
    viewTimeFrame.setOnClickListener(null);
    viewTimeFrame = null;
  }
}
