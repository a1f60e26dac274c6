/*
 * Binds the tree shop's list and buy-VIP button to the fragment's fields and sends button clicks
 * to its no-argument onClick(). unbind() nulls both fields, removes the button's listener and
 * throws if called again.
 */
package com.sydarex.pwc.hwbj4.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydarex.pwc.hwbj4.R;

public class TreeShopFragment_ViewBinding implements Unbinder {
  public TreeShopFragment target;

  /**
   * Keeps the button separately from the fragment's field, so its listener can be removed after
   * that field is nulled.
   */
  public View buyVipView;

  @UiThread
  public TreeShopFragment_ViewBinding(final TreeShopFragment target, View source) {
    this.target = target;

    View view;
    target.rvTreeShopItem = Utils.findRequiredViewAsType(source, R.id.rvTreeShopItem, "field 'rvTreeShopItem'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.clBuyVip, "field 'clBuyVip' and method 'onClick'");
    target.clBuyVip = Utils.castView(view, R.id.clBuyVip, "field 'clBuyVip'", ConstraintLayout.class);
    buyVipView = view;
    // The listener calls onClick() without passing the view, because the fragment's handler takes
    // no arguments and serves only this button.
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
    TreeShopFragment target = this.target;
    // A second unbind throws because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTreeShopItem = null;
    target.clBuyVip = null;

    buyVipView.setOnClickListener(null);
    buyVipView = null;
  }
}
