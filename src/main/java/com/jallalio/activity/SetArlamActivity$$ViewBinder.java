/*
 * Connects the alarm settings screen's four switches, header buttons and title to the activity's
 * fields. Both header buttons forward clicks to the activity's single onClick, which tells them
 * apart by view id. unbind nulls the same seven fields.
 */
package com.jallalio.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;
import com.jallalio.view.Switch;

public class SetArlamActivity$$ViewBinder<T extends com.jallalio.activity.SetArlamActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.alarm_set_light, "field 'sw_light'");
    target.sw_light = finder.castView(view, R.id.alarm_set_light, "field 'sw_light'");
    view = finder.findRequiredView(source, R.id.alarm_set_tem, "field 'sw_tem'");
    target.sw_tem = finder.castView(view, R.id.alarm_set_tem, "field 'sw_tem'");
    view = finder.findRequiredView(source, R.id.alarm_set_soli, "field 'sw_soli'");
    target.sw_soli = finder.castView(view, R.id.alarm_set_soli, "field 'sw_soli'");
    view = finder.findRequiredView(source, R.id.alarm_set_photo, "field 'sw_photo'");
    target.sw_photo = finder.castView(view, R.id.alarm_set_photo, "field 'sw_photo'");
    // Left and right buttons share one onClick; each gets its own DebouncingOnClickListener, so
    // rapid repeat taps are filtered per button.
    view = finder.findRequiredView(source, R.id.leftButton, "field 'leftbutton' and method 'onClick'");
    target.leftbutton = finder.castView(view, R.id.leftButton, "field 'leftbutton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rightButton, "field 'rightbutton' and method 'onClick'");
    target.rightbutton = finder.castView(view, R.id.rightButton, "field 'rightbutton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title is bound as a field only and gets no listener.
    view = finder.findRequiredView(source, R.id.topTv, "field 'title'");
    target.title = finder.castView(view, R.id.topTv, "field 'title'");
  }

  /**
   * Only fields are cleared; the listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.sw_light = null;
    target.sw_tem = null;
    target.sw_soli = null;
    target.sw_photo = null;
    target.leftbutton = null;
    target.rightbutton = null;
    target.title = null;
  }
}
