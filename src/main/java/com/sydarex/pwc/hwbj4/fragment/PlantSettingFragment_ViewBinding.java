/*
 * Connects the plant-setting fragment's fields to views in its layout and sends clicks on the
 * add-group row, the plant label and the music row to the fragment's onClick(View). Six views are
 * bound as fields only. The music row gets a listener but no field. unbind() nulls every field,
 * detaches the three listeners and throws if called a second time.
 */
package com.sydarex.pwc.hwbj4.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydarex.pwc.hwbj4.R;
import com.sydarex.pwc.hwbj4.view.BitmapScrollPicker;

public class PlantSettingFragment_ViewBinding implements Unbinder {
  public PlantSettingFragment target;

  public View addGroupView;

  public View plantView;

  public View musicView;

  @UiThread
  public PlantSettingFragment_ViewBinding(final PlantSettingFragment target, View source) {
    this.target = target;

    View view;
    // pickerTime is cast to the app's own BitmapScrollPicker, so the layout must declare that
    // class or a subclass under this id, or binding throws.
    target.pickerTime = Utils.findRequiredViewAsType(source, R.id.pickerTime, "field 'pickerTime'", BitmapScrollPicker.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
    target.ivVip = Utils.findRequiredViewAsType(source, R.id.ivVip, "field 'ivVip'", ImageView.class);
    target.rvTagItem = Utils.findRequiredViewAsType(source, R.id.rvTagItem, "field 'rvTagItem'", RecyclerView.class);
    target.rvTreeItem = Utils.findRequiredViewAsType(source, R.id.rvTreeItem, "field 'rvTreeItem'", RecyclerView.class);
    target.tvMusicChoose = Utils.findRequiredViewAsType(source, R.id.tvMusicChoose, "field 'tvMusicChoose'", TextView.class);
    // clAddGroup is both a field and a click source, so it is found once, cast for the field and
    // kept in addGroupView for unbind().
    view = Utils.findRequiredView(source, R.id.clAddGroup, "field 'clAddGroup' and method 'onClick'");
    target.clAddGroup = Utils.castView(view, R.id.clAddGroup, "field 'clAddGroup'", ConstraintLayout.class);
    addGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvPlant, "field 'tvPlant' and method 'onClick'");
    target.tvPlant = Utils.castView(view, R.id.tvPlant, "field 'tvPlant'", TextView.class);
    plantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only a listener is bound here because the fragment has no field for this row. The message
    // therefore names just the method, and the view is held only in musicView.
    view = Utils.findRequiredView(source, R.id.clMusic, "method 'onClick'");
    musicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlantSettingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerTime = null;
    target.tvTime = null;
    target.ivVip = null;
    target.rvTagItem = null;
    target.rvTreeItem = null;
    target.tvMusicChoose = null;
    target.clAddGroup = null;
    target.tvPlant = null;

    // Listeners are detached through the stored views. For the music row this is the only way,
    // since the fragment holds no reference to it.
    addGroupView.setOnClickListener(null);
    addGroupView = null;
    plantView.setOnClickListener(null);
    plantView = null;
    musicView.setOnClickListener(null);
    musicView = null;
  }
}
