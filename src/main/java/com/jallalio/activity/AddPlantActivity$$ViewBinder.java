/*
 * Wires AddPlantActivity's views to its fields and handlers. bind looks up each view by resource
 * id in the given source and casts it into the matching public field of the target. For clickable
 * or switchable views it also attaches a listener that forwards to the target's onClick or
 * onCheckedChanged. unbind clears the same fields again. The activity calls bind in onCreate
 * before touching any field and unbind in onDestroy, so the fields are only usable between those
 * two calls.
 */
package com.jallalio.activity;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;

import com.jallalio.R;

public class AddPlantActivity$$ViewBinder<T extends AddPlantActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required: a missing id stops binding with an error built from the description
   * string, so the layout must contain each id listed here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftButton, "field 'leftbutton' and method 'onClick'");
    target.leftbutton = finder.castView(view, R.id.leftButton, "field 'leftbutton'");
    // DebouncingOnClickListener lets one click through and ignores immediate repeats, so a fast
    // double tap on back or save reaches onClick once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rightButton, "field 'rightbutton' and method 'onClick'");
    target.rightbutton = finder.castView(view, R.id.rightButton, "field 'rightbutton'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // The title view gets a field but no listener; the activity only writes text into it.
    view = finder.findRequiredView(source, R.id.topTv, "field 'title'");
    target.title = finder.castView(view, R.id.topTv, "field 'title'");
    view = finder.findRequiredView(source, R.id.add_show_image, "field 'show_image' and method 'onClick'");
    target.show_image = finder.castView(view, R.id.add_show_image, "field 'show_image'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_ed_name, "field 'ed_name'");
    target.ed_name = finder.castView(view, R.id.add_ed_name, "field 'ed_name'");
    view = finder.findRequiredView(source, R.id.add_switch_light, "field 'sw_light' and method 'onCheckedChanged'");
    target.sw_light = finder.castView(view, R.id.add_switch_light, "field 'sw_light'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
        CompoundButton p0,
        boolean p1
      ) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.add_switch_soli, "field 'sw_soli' and method 'onCheckedChanged'");
    target.sw_soli = finder.castView(view, R.id.add_switch_soli, "field 'sw_soli'");
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override public void onCheckedChanged(
        CompoundButton p0,
        boolean p1
      ) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.add_warm_show_day, "field 'tv_warmday'");
    target.tv_warmday = finder.castView(view, R.id.add_warm_show_day, "field 'tv_warmday'");
    view = finder.findRequiredView(source, R.id.add_bind_mac, "field 'tv_device'");
    target.tv_device = finder.castView(view, R.id.add_bind_mac, "field 'tv_device'");
    view = finder.findRequiredView(source, R.id.add_select_platn_name, "field 'tv_plant_name'");
    target.tv_plant_name = finder.castView(view, R.id.add_select_platn_name, "field 'tv_plant_name'");
    // These four rows are clickable only: they have no field in the activity, so the view is used
    // just to attach the listener.
    view = finder.findRequiredView(source, R.id.add_warm_days, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_bind_device, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_arlarm_seting, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_layout_select, "method 'onClick'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the ten fields set in bind are nulled here; the listeners attached in bind stay on the
   * views.
   */
  @Override public void unbind(T target) {
    target.leftbutton = null;
    target.rightbutton = null;
    target.title = null;
    target.show_image = null;
    target.ed_name = null;
    target.sw_light = null;
    target.sw_soli = null;
    target.tv_warmday = null;
    target.tv_device = null;
    target.tv_plant_name = null;
  }
}
