/*
 * Attaches MenuFragment's six view fields to the views with matching ids under source. Clicks on
 * the four menu rows are routed to the fragment's single onClick, which tells them apart by view
 * id. unbind releases the fields.
 */
package com.jallalio.fragment;

import android.view.View;

import com.jallalio.R;

public class MenuFragment$$ViewBinder<T extends com.jallalio.fragment.MenuFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call names the field it serves, so a layout that lacks one of these
     * ids fails here with that name instead of later with a null field. castView then converts the
     * view to the field's declared type.
     */
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.user_image, "field 'user_logo'");
      target.user_logo = finder.castView(view, R.id.user_image, "field 'user_logo'");
      view = finder.findRequiredView(source, R.id.user_name, "field 'user_name'");
      target.user_name = finder.castView(view, R.id.user_name, "field 'user_name'");
      view = finder.findRequiredView(source, R.id.tv_mygarden, "field 'tv_mygarden' and method 'onClick'");
      target.tv_mygarden = finder.castView(view, R.id.tv_mygarden, "field 'tv_mygarden'");
      // DebouncingOnClickListener ignores a click that arrives before the main thread has run the
      // re-enable step posted by the previous click, so a fast double tap does not switch the
      // content twice.
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.tv_myfriend, "field 'tv_myfriend' and method 'onClick'");
      target.tv_myfriend = finder.castView(view, R.id.tv_myfriend, "field 'tv_myfriend'");
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.tv_schedule, "field 'tv_schedule' and method 'onClick'");
      target.tv_schedule = finder.castView(view, R.id.tv_schedule, "field 'tv_schedule'");
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
      view = finder.findRequiredView(source, R.id.tv_settting, "field 'tv_settting' and method 'onClick'");
      target.tv_settting = finder.castView(view, R.id.tv_settting, "field 'tv_settting'");
      view.setOnClickListener(
        new butterknife.internal.DebouncingOnClickListener() {
          @Override public void doClick(
            android.view.View p0
          ) {
            target.onClick(p0);
          }
        });
    }

    /**
     * Only the fields are cleared; the click listeners set in bind stay on the views and still
     * hold a reference to the target.
     */
    @Override public void unbind(T target) {
      target.user_logo = null;
      target.user_name = null;
      target.tv_mygarden = null;
      target.tv_myfriend = null;
      target.tv_schedule = null;
      target.tv_settting = null;
    }
  }
