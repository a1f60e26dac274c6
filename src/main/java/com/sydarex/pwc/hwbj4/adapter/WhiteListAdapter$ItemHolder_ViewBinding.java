/*
 * Looks up the icon, app name and check mark views of one whitelist row by their ids and puts them
 * on a WhiteListAdapter.ItemHolder. unbind clears the three fields and allows a single call.
 */
package com.sydarex.pwc.hwbj4.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sydarex.pwc.hwbj4.R;

public class WhiteListAdapter$ItemHolder_ViewBinding implements Unbinder {
  public WhiteListAdapter.ItemHolder target;

  @UiThread
  public WhiteListAdapter$ItemHolder_ViewBinding(WhiteListAdapter.ItemHolder target,
                                                 View source) {
    this.target = target;

    // Field names differ from the layout ids here: ivImg comes from iv_img, tvName from
    // tv_app_name and ivCheck from iv_check. Each lookup throws if its view is missing or has the
    // wrong type.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_app_name, "field 'tvName'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WhiteListAdapter.ItemHolder target = this.target;
    // A repeated unbind finds target null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.tvName = null;
    target.ivCheck = null;
  }
}
