/*
 * Looks up the three views of one music card inside a row view and stores them on a
 * ShopMusicAdapter.ViewHolder, then clears them again on unbind. The constructor fills the
 * holder's fields, while unbind nulls them and may run only once per binding.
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

public class ShopMusicAdapter$ViewHolder_ViewBinding implements Unbinder {
  public ShopMusicAdapter.ViewHolder target;

  @UiThread
  public ShopMusicAdapter$ViewHolder_ViewBinding(ShopMusicAdapter.ViewHolder target,
                                                 View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row view or the view has another type, so
    // the row layout must contain all three ids.
    target.tvMusicName = Utils.findRequiredViewAsType(source, R.id.tvMusicName, "field 'tvMusicName'", TextView.class);
    target.ivMusicCard = Utils.findRequiredViewAsType(source, R.id.ivMusicCard, "field 'ivMusicCard'", ImageView.class);
    target.clCardView = Utils.findRequiredViewAsType(source, R.id.clCardView, "field 'clCardView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMusicAdapter.ViewHolder target = this.target;
    // Because target is cleared before the fields are nulled, a second unbind call fails here
    // instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMusicName = null;
    target.ivMusicCard = null;
    target.clCardView = null;
  }
}
