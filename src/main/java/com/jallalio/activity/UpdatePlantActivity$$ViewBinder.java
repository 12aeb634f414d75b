/*
 * Binds the views of an UpdatePlantActivity to its fields and handlers. bind looks up each view by
 * id in the source through the finder and casts it into the matching public field. It then
 * attaches listeners that forward to the activity's one onClick or one onCheckedChanged. Click
 * listeners are debouncing ButterKnife listeners, so a burst of taps is collapsed before reaching
 * onClick. unbind sets to null the ten fields that bind fills, while the listeners stay attached
 * to their views.
 */
package com.jallalio.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;
import com.jallalio.view.Switch;

public class UpdatePlantActivity$$ViewBinder<T extends UpdatePlantActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is absent, so every id used here
   * must exist in the layout passed as source.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for every lookup, and each listener goes on the view found just before it, so
    // the lookup, cast and listener steps must stay in this order.
    View view;
    view = finder.findRequiredView(source, R.id.leftButton, "field 'leftbutton' and method 'onClick'");
    target.leftbutton = (ImageView) finder.castView(view, R.id.leftButton, "field 'leftbutton'");
    // Both header buttons, the image and the four rows below all call the same target.onClick,
    // which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rightButton, "field 'rightbutton' and method 'onClick'");
    target.rightbutton = (ImageView) finder.castView(view, R.id.rightButton, "field 'rightbutton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topTv, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.topTv, "field 'title'");
    view = finder.findRequiredView(source, R.id.add_show_image, "field 'show_image' and method 'onClick'");
    target.show_image = (ImageView) finder.castView(view, R.id.add_show_image, "field 'show_image'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_ed_name, "field 'ed_name'");
    target.ed_name = (EditText) finder.castView(view, R.id.add_ed_name, "field 'ed_name'");
    // The switch is cast to CompoundButton to take the listener, and both switches route to one
    // onCheckedChanged that separates them by id.
    view = finder.findRequiredView(source, R.id.add_switch_light, "field 'sw_light' and method 'onCheckedChanged'");
    target.sw_light = (Switch) finder.castView(view, R.id.add_switch_light, "field 'sw_light'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.add_switch_soli, "field 'sw_soli' and method 'onCheckedChanged'");
    target.sw_soli = (Switch) finder.castView(view, R.id.add_switch_soli, "field 'sw_soli'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onCheckedChanged(p0, p1);
        }
      });
    view = finder.findRequiredView(source, R.id.add_warm_show_day, "field 'tv_warmday'");
    target.tv_warmday = (TextView) finder.castView(view, R.id.add_warm_show_day, "field 'tv_warmday'");
    view = finder.findRequiredView(source, R.id.add_bind_mac, "field 'tv_device'");
    target.tv_device = (TextView) finder.castView(view, R.id.add_bind_mac, "field 'tv_device'");
    view = finder.findRequiredView(source, R.id.add_select_platn_name, "field 'tv_plant_name'");
    target.tv_plant_name = (TextView) finder.castView(view, R.id.add_select_platn_name, "field 'tv_plant_name'");
    // These four ids get only a click handler and no field, so the activity keeps no reference to
    // those views.
    view = finder.findRequiredView(source, R.id.add_warm_days, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_bind_device, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_arlarm_seting, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_layout_select, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are set to null here, and the listeners set in bind remain on their views.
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
