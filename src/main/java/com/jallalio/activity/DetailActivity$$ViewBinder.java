/*
 * Connects DetailActivity to its layout by finding each required view by id in source, casting it
 * to the type of the matching public field and storing it on the target. Ten of the ids also get a
 * click listener that forwards every click to target.onClick, which then tells them apart by view
 * id. Four of those ten ids (updata_info, detail_phone, show_image, show_data) get only a listener
 * and no field. unbind clears the fourteen view fields so the activity no longer holds its views;
 * the listeners stay on the views.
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
import com.jallalio.view.DonutProgress;
import com.jallalio.view.LineNowChartView;

/**
 * T may be DetailActivity or a subclass, and this class writes its fields directly, so those
 * fields must stay visible to it.
 */
public class DetailActivity$$ViewBinder<T extends com.jallalio.activity.DetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes findRequiredView fail with its description string, and a wrong view type
   * makes castView fail the same way, so binding stops at the first id the layout lacks.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single view local is reused for every lookup, so each listener must be attached right
    // after its own lookup, before the next reassignment.
    view = finder.findRequiredView(source, R.id.rightButton, "field 'rightimave' and method 'onClick'");
    target.rightimave = finder.castView(view, R.id.rightButton, "field 'rightimave'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread has handled
    // the current one, so a fast double tap reaches onClick only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.leftButton, "field 'leftimage' and method 'onClick'");
    target.leftimage = finder.castView(view, R.id.leftButton, "field 'leftimage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The title is only displayed, so it gets a field and no listener.
    view = finder.findRequiredView(source, R.id.topTv, "field 'title'");
    target.title = finder.castView(view, R.id.topTv, "field 'title'");
    view = finder.findRequiredView(source, R.id.tag_layout1, "field 'tag1' and method 'onClick'");
    target.tag1 = finder.castView(view, R.id.tag_layout1, "field 'tag1'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tag_layout2, "field 'tag2' and method 'onClick'");
    target.tag2 = finder.castView(view, R.id.tag_layout2, "field 'tag2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tag_layout3, "field 'tag3' and method 'onClick'");
    target.tag3 = finder.castView(view, R.id.tag_layout3, "field 'tag3'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // The device status icon is bound without a listener; the activity changes its background from
    // handler messages and events.
    view = finder.findRequiredView(source, R.id.gradren_ble, "field 'iv_ble'");
    target.iv_ble = finder.castView(view, R.id.gradren_ble, "field 'iv_ble'");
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
    // The chart and the donut are custom views, so castView checks that the layout really holds
    // those classes at these ids.
    view = finder.findRequiredView(source, R.id.lineNowChartView1, "field 'lineNowChartView1'");
    target.lineNowChartView1 = finder.castView(view, R.id.lineNowChartView1, "field 'lineNowChartView1'");
    view = finder.findRequiredView(source, R.id.tv_text1, "field 'text1'");
    target.text1 = finder.castView(view, R.id.tv_text1, "field 'text1'");
    view = finder.findRequiredView(source, R.id.tv_text2, "field 'text2'");
    target.text2 = finder.castView(view, R.id.tv_text2, "field 'text2'");
    view = finder.findRequiredView(source, R.id.tv_text3, "field 'text3'");
    target.text3 = finder.castView(view, R.id.tv_text3, "field 'text3'");
    view = finder.findRequiredView(source, R.id.detail_fraction_show, "field 'data_show'");
    target.data_show = finder.castView(view, R.id.detail_fraction_show, "field 'data_show'");
    view = finder.findRequiredView(source, R.id.detail_layout_all, "field 'main'");
    target.main = finder.castView(view, R.id.detail_layout_all, "field 'main'");
    // These four ids are handled only through onClick, so no field stores them.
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
    view = finder.findRequiredView(source, R.id.show_data, "method 'onClick'");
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
   * Only fields are nulled; click listeners still point at the target until the views themselves
   * are dropped.
   */
  @Override public void unbind(T target) {
    target.rightimave = null;
    target.leftimage = null;
    target.title = null;
    target.tag1 = null;
    target.tag2 = null;
    target.tag3 = null;
    target.iv_ble = null;
    target.agency_matters = null;
    target.lineNowChartView1 = null;
    target.text1 = null;
    target.text2 = null;
    target.text3 = null;
    target.data_show = null;
    target.main = null;
  }
}
