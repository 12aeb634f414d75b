/*
 * Wires the DataActivity layout to the activity's public fields and click handler, looking up each
 * view by id, casting it to the field's type and storing it on the target. Eight views pass taps
 * to the target's single onClick(View), which then tells them apart by id. Thirteen fields are set
 * here, and unbind clears exactly those thirteen. bind must run, through
 * ButterKnife.bind(activity), before the activity touches any of these fields.
 */
package com.jallalio.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;
import com.jallalio.view.LineShowChartView;

public class DataActivity$$ViewBinder<T extends DataActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails with the given description string if the id is missing from the
   * layout, so a renamed or removed view stops binding at once instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rightButton, "field 'rightImage' and method 'onClick'");
    target.rightImage = finder.castView(view, R.id.rightButton, "field 'rightImage'");
    // Every click listener in this method forwards to the same target.onClick with the tapped
    // view. DebouncingOnClickListener collapses rapid repeated taps into one call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.leftButton, "field 'leftImage' and method 'onClick'");
    target.leftImage = finder.castView(view, R.id.leftButton, "field 'leftImage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title and the three charts are only stored, with no click handling attached.
    view = finder.findRequiredView(source, R.id.topTv, "field 'title'");
    target.title = finder.castView(view, R.id.topTv, "field 'title'");
    view = finder.findRequiredView(source, R.id.agency_matters, "field 'agency_matters' and method 'onClick'");
    target.agency_matters = finder.castView(view, R.id.agency_matters, "field 'agency_matters'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.lineShowChartView1, "field 'chart1'");
    target.chart1 = finder.castView(view, R.id.lineShowChartView1, "field 'chart1'");
    view = finder.findRequiredView(source, R.id.lineShowChartView2, "field 'chart2'");
    target.chart2 = finder.castView(view, R.id.lineShowChartView2, "field 'chart2'");
    view = finder.findRequiredView(source, R.id.lineShowChartView3, "field 'chart3'");
    target.chart3 = finder.castView(view, R.id.lineShowChartView3, "field 'chart3'");
    view = finder.findRequiredView(source, R.id.data_month, "field 'tv_month' and method 'onClick'");
    target.tv_month = finder.castView(view, R.id.data_month, "field 'tv_month'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.data_month_layout, "field 'monthLayout'");
    target.monthLayout = finder.castView(view, R.id.data_month_layout, "field 'monthLayout'");
    view = finder.findRequiredView(source, R.id.data_year, "field 'tv_year' and method 'onClick'");
    target.tv_year = finder.castView(view, R.id.data_year, "field 'tv_year'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.show_data_layout, "field 'dataLayout'");
    target.dataLayout = finder.castView(view, R.id.show_data_layout, "field 'dataLayout'");
    view = finder.findRequiredView(source, R.id.data_year_layout, "field 'yearLayout'");
    target.yearLayout = finder.castView(view, R.id.data_year_layout, "field 'yearLayout'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'main'");
    // main is declared as a plain View, so the found view is assigned without a cast.
    target.main = view;
    // These three views only get click listeners and no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.updata_info, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.detail_phone, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.show_image, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls every field that bind assigned so the activity no longer refers to the views. The click
   * listeners stay set on the views themselves.
   */
  @Override public void unbind(T target) {
    target.rightImage = null;
    target.leftImage = null;
    target.title = null;
    target.agency_matters = null;
    target.chart1 = null;
    target.chart2 = null;
    target.chart3 = null;
    target.tv_month = null;
    target.monthLayout = null;
    target.tv_year = null;
    target.dataLayout = null;
    target.yearLayout = null;
    target.main = null;
  }
}
