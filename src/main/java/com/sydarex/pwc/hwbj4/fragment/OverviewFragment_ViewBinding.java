/*
 * Binds the overview fragment's layout views to its fields and sends clicks on the week, month and
 * year tabs and the previous and next arrows to the fragment's single onClick(View), which must
 * tell them apart by the view it receives. The constructor runs on the UI thread after the layout
 * is inflated, and each required lookup throws if its id is missing or the view has the wrong
 * type. The five clickable views are also kept here so that unbind() can remove their listeners.
 * unbind() nulls the fragment's fields and can succeed only once.
 */
package com.sydarex.pwc.hwbj4.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sydarex.pwc.hwbj4.R;
import com.github.mikephil.charting.charts.BarChart;

/**
 * The target is held only between construction and unbind(); a null target marks the binding as
 * already released.
 */
public class OverviewFragment_ViewBinding implements Unbinder {
  public OverviewFragment target;

  /**
   * The clickable views are stored separately from the fragment's fields, so their listeners can
   * still be removed after those fields are nulled.
   */
  public View weekPageView;

  public View monthPageView;

  public View yearPageView;

  public View lastPageView;

  public View nextPageView;

  @UiThread
  public OverviewFragment_ViewBinding(final OverviewFragment target, View source) {
    this.target = target;

    View view;
    target.barChart = Utils.findRequiredViewAsType(source, R.id.barChart, "field 'barChart'", BarChart.class);
    // The description string is used only in the exception message when the id is absent. Lookup
    // and cast are split here because the same view also needs a click listener.
    view = Utils.findRequiredView(source, R.id.tvWeekPage, "field 'tvWeekPage' and method 'onClick'");
    target.tvWeekPage = Utils.castView(view, R.id.tvWeekPage, "field 'tvWeekPage'", TextView.class);
    weekPageView = view;
    // DebouncingOnClickListener ignores further clicks until the main looper has run once after a
    // click, so a rapid double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvMonthPage, "field 'tvMonthPage' and method 'onClick'");
    target.tvMonthPage = Utils.castView(view, R.id.tvMonthPage, "field 'tvMonthPage'", TextView.class);
    monthPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvYearPage, "field 'tvYearPage' and method 'onClick'");
    target.tvYearPage = Utils.castView(view, R.id.tvYearPage, "field 'tvYearPage'", TextView.class);
    yearPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivLastPage, "field 'ivLastPage' and method 'onClick'");
    target.ivLastPage = Utils.castView(view, R.id.ivLastPage, "field 'ivLastPage'", ImageView.class);
    lastPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivNextPage, "field 'ivNextPage' and method 'onClick'");
    target.ivNextPage = Utils.castView(view, R.id.ivNextPage, "field 'ivNextPage'", ImageView.class);
    nextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last three views only display data, so they get no listener and no extra reference is
    // kept.
    target.ivTreeType = Utils.findRequiredViewAsType(source, R.id.ivTreeType, "field 'ivTreeType'", ImageView.class);
    target.tvFocusTime = Utils.findRequiredViewAsType(source, R.id.tvFocusTime, "field 'tvFocusTime'", TextView.class);
    target.tvCurrentDate = Utils.findRequiredViewAsType(source, R.id.tvCurrentDate, "field 'tvCurrentDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverviewFragment target = this.target;
    // A second call throws rather than passing silently, because the first call already nulled the
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the guard above trips on any later call.
    this.target = null;

    target.barChart = null;
    target.tvWeekPage = null;
    target.tvMonthPage = null;
    target.tvYearPage = null;
    target.ivLastPage = null;
    target.ivNextPage = null;
    target.ivTreeType = null;
    target.tvFocusTime = null;
    target.tvCurrentDate = null;

    // Removing the listeners drops their captured reference to the fragment, so a view that
    // outlives the fragment does not keep it reachable.
    weekPageView.setOnClickListener(null);
    weekPageView = null;
    monthPageView.setOnClickListener(null);
    monthPageView = null;
    yearPageView.setOnClickListener(null);
    yearPageView = null;
    lastPageView.setOnClickListener(null);
    lastPageView = null;
    nextPageView.setOnClickListener(null);
    nextPageView = null;
  }
}
