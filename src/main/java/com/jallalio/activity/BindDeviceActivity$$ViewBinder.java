/*
 * Connects BindDeviceActivity's device list, title text and two title image buttons to views
 * looked up in the given source. Clicks on both buttons go through a debouncing listener to the
 * same onTitleButtonClick method. unbind clears the same four fields so the activity stops holding
 * the views.
 */
package com.jallalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;

public class BindDeviceActivity$$ViewBinder<T extends com.jallalio.activity.BindDeviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with this description if the id is absent, so every id bound here
    // must exist in the layout.
    view = finder.findRequiredView(source, R.id.bind_device_lv, "field 'mlistView'");
    target.mlistView = finder.castView(view, R.id.bind_device_lv, "field 'mlistView'");
    view = finder.findRequiredView(source, R.id.leftButton, "field 'back' and method 'onTitleButtonClick'");
    target.back = finder.castView(view, R.id.leftButton, "field 'back'");
    // Both buttons share one handler, which tells them apart by view id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTitleButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.rightButton, "field 'reshen' and method 'onTitleButtonClick'");
    target.reshen = finder.castView(view, R.id.rightButton, "field 'reshen'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onTitleButtonClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.topTv, "field 'title'");
    target.title = finder.castView(view, R.id.topTv, "field 'title'");
  }

  /**
   * Clears exactly the fields that bind set.
   */
  @Override public void unbind(T target) {
    target.mlistView = null;
    target.back = null;
    target.reshen = null;
    target.title = null;
  }
}
