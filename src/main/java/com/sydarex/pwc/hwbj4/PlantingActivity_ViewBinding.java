/*
 * Finds seventeen views in PlantingActivity's layout and stores them in the activity's fields. Six
 * of them (back arrow, player, cancel focus, rest, statistics, share) also get debounced click
 * listeners, and all six call the same onClick(View), which has to tell them apart by the view it
 * receives. Those six views are also kept in this binding's own fields. After unbind() nulls the
 * activity's fields, it uses these kept views to remove the listeners, and it throws if called a
 * second time.
 */
package com.sydarex.pwc.hwbj4;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PlantingActivity_ViewBinding implements Unbinder {
  public PlantingActivity target;

  /**
   * One field per clickable view; unbind() needs them because the activity's view fields are
   * cleared before the listeners are removed.
   */
  public View pageBackView;
  public View playerView;
  public View cancelFocusView;
  public View restView;
  public View statisticsView;
  public View shareView;

  @UiThread
  public PlantingActivity_ViewBinding(PlantingActivity target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are found and cast in one call, which throws with the quoted
    // field name if the view is missing or of another type.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    // Clickable views are looked up once and then cast, so the same View object goes into the
    // activity field, gets the listener and is kept for unbind().
    view = Utils.findRequiredView(source, R.id.ivPageBack, "field 'ivPageBack' and method 'onClick'");
    target.ivPageBack = Utils.castView(view, R.id.ivPageBack, "field 'ivPageBack'", ImageView.class);
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners forward to this one method and pass along the clicked view.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPlayer, "field 'ivPlayer' and method 'onClick'");
    target.ivPlayer = Utils.castView(view, R.id.ivPlayer, "field 'ivPlayer'", ImageView.class);
    playerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tvTagName, "field 'tvTagName'", TextView.class);
    target.ivBlink = Utils.findRequiredViewAsType(source, R.id.ivBlink, "field 'ivBlink'", ImageView.class);
    target.clPlayerTip = Utils.findRequiredViewAsType(source, R.id.clPlayerTip, "field 'clPlayerTip'", ConstraintLayout.class);
    // Stored as a plain View with no cast, so any view type with this id is accepted.
    target.vTagColor = Utils.findRequiredView(source, R.id.vTagColor, "field 'vTagColor'");
    target.ivTreeType = Utils.findRequiredViewAsType(source, R.id.ivTreeType, "field 'ivTreeType'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvCancelFocus, "field 'tvCancelFocus' and method 'onClick'");
    target.tvCancelFocus = Utils.castView(view, R.id.tvCancelFocus, "field 'tvCancelFocus'", TextView.class);
    cancelFocusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvFocusTip = Utils.findRequiredViewAsType(source, R.id.tvFocusTip, "field 'tvFocusTip'", TextView.class);
    target.tvFocusTimeTitle = Utils.findRequiredViewAsType(source, R.id.tvFocusTimeTitle, "field 'tvFocusTimeTitle'", TextView.class);
    target.clEndView = Utils.findRequiredViewAsType(source, R.id.clEndView, "field 'clEndView'", ConstraintLayout.class);
    target.tvRest = Utils.findRequiredViewAsType(source, R.id.tvRest, "field 'tvRest'", TextView.class);
    target.tvRestTime = Utils.findRequiredViewAsType(source, R.id.tvRestTime, "field 'tvRestTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.flRest, "field 'flRest' and method 'onClick'");
    target.flRest = Utils.castView(view, R.id.flRest, "field 'flRest'", FrameLayout.class);
    restView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flStatistics, "field 'flStatistics' and method 'onClick'");
    target.flStatistics = Utils.castView(view, R.id.flStatistics, "field 'flStatistics'", FrameLayout.class);
    statisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.flShare, "field 'flShare' and method 'onClick'");
    target.flShare = Utils.castView(view, R.id.flShare, "field 'flShare'", FrameLayout.class);
    shareView = view;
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
    PlantingActivity target = this.target;
    // After the first unbind() target is null, so a repeated call throws instead of touching views
    // a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field leaves the activity with no references to the views after unbinding.
    target.tvTime = null;
    target.ivPageBack = null;
    target.ivPlayer = null;
    target.tvTagName = null;
    target.ivBlink = null;
    target.clPlayerTip = null;
    target.vTagColor = null;
    target.ivTreeType = null;
    target.tvCancelFocus = null;
    target.tvFocusTip = null;
    target.tvFocusTimeTitle = null;
    target.clEndView = null;
    target.tvRest = null;
    target.tvRestTime = null;
    target.flRest = null;
    target.flStatistics = null;
    target.flShare = null;

    // The listeners are removed through the binding's own fields, which still hold the views after
    // the activity's copies were cleared above.
    pageBackView.setOnClickListener(null);
    pageBackView = null;
    playerView.setOnClickListener(null);
    playerView = null;
    cancelFocusView.setOnClickListener(null);
    cancelFocusView = null;
    restView.setOnClickListener(null);
    restView = null;
    statisticsView.setOnClickListener(null);
    statisticsView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
