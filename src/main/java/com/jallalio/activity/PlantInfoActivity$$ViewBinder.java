/*
 * Connects the plant detail screen's widgets to its public fields and sends clicks on both
 * title-bar buttons to its onClick method. bind looks up each required view by id in the source,
 * casts it to the field's type and stores it on the target. The description strings appear only in
 * the error raised when a view is missing or has the wrong type. unbind clears the same ten fields
 * so the screen keeps no view references after teardown.
 */
package com.jallalio.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;

public class PlantInfoActivity$$ViewBinder<T extends PlantInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The right and left buttons are each stored as a field and also given a click listener. The
    // debounced listener forwards every click to the shared onClick, which tells the two buttons
    // apart by id.
    view = finder.findRequiredView(source, R.id.rightButton, "field 'rightimave' and method 'onClick'");
    target.rightimave = finder.castView(view, R.id.rightButton, "field 'rightimave'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.leftButton, "field 'leftimage' and method 'onClick'");
    target.leftimage = finder.castView(view, R.id.leftButton, "field 'leftimage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topTv, "field 'title'");
    target.title = finder.castView(view, R.id.topTv, "field 'title'");
    view = finder.findRequiredView(source, R.id.select_plant_currnt_name, "field 'currnt_name'");
    target.currnt_name = finder.castView(view, R.id.select_plant_currnt_name, "field 'currnt_name'");
    view = finder.findRequiredView(source, R.id.select_plant_latim_name, "field 'latim_name'");
    target.latim_name = finder.castView(view, R.id.select_plant_latim_name, "field 'latim_name'");
    view = finder.findRequiredView(source, R.id.select_plant_info_all, "field 'info_all'");
    target.info_all = finder.castView(view, R.id.select_plant_info_all, "field 'info_all'");
    view = finder.findRequiredView(source, R.id.select_plant_icon, "field 'plant_logo'");
    target.plant_logo = finder.castView(view, R.id.select_plant_icon, "field 'plant_logo'");
    // The two rating bars are bound like the text fields; PlantInfoActivity later disables them so
    // they only display values.
    view = finder.findRequiredView(source, R.id.ligth_rb, "field 'light'");
    target.light = finder.castView(view, R.id.ligth_rb, "field 'light'");
    view = finder.findRequiredView(source, R.id.moisture_rb, "field 'moisture'");
    target.moisture = finder.castView(view, R.id.moisture_rb, "field 'moisture'");
    view = finder.findRequiredView(source, R.id.tem, "field 'tem'");
    target.tem = finder.castView(view, R.id.tem, "field 'tem'");
  }

  @Override public void unbind(T target) {
    target.rightimave = null;
    target.leftimage = null;
    target.title = null;
    target.currnt_name = null;
    target.latim_name = null;
    target.info_all = null;
    target.plant_logo = null;
    target.light = null;
    target.moisture = null;
    target.tem = null;
  }
}
