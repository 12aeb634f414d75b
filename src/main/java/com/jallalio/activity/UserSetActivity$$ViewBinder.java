/*
 * Wires UserSetActivity's views and clicks from a layout: bind looks up each required id in the
 * source, casts it into the matching public field on the target, and attaches a click forwarder
 * where the field or row needs one. All click forwarders call the same target.onClick(View), which
 * tells them apart by view id. unbind clears only the fields that bind assigned; listeners stay on
 * the views.
 */
package com.jallalio.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;
import com.jallalio.view.CircleImageView;

public class UserSetActivity$$ViewBinder<T extends UserSetActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs once per target after the layout is set. findRequiredView fails with the quoted
   * description if an id is missing from the source, so every listed id must exist in the layout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup reuses the local view, so a listener must be attached before the next lookup
    // replaces it.
    view = finder.findRequiredView(source, R.id.user_address, "field 'user_address'");
    target.user_address = finder.castView(view, R.id.user_address, "field 'user_address'");
    // The id R.id.user_heigth feeds the field user_height; both names must stay in step with the
    // activity's @Bind annotation.
    view = finder.findRequiredView(source, R.id.user_heigth, "field 'user_height'");
    target.user_height = finder.castView(view, R.id.user_heigth, "field 'user_height'");
    view = finder.findRequiredView(source, R.id.circleImageView1, "field 'user_logo' and method 'onClick'");
    target.user_logo = finder.castView(view, R.id.circleImageView1, "field 'user_logo'");
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // double tap on the logo opens one action rather than two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_sex, "field 'user_sex'");
    target.user_sex = finder.castView(view, R.id.user_sex, "field 'user_sex'");
    view = finder.findRequiredView(source, R.id.user_weight, "field 'user_weight'");
    target.user_weight = finder.castView(view, R.id.user_weight, "field 'user_weight'");
    view = finder.findRequiredView(source, R.id.user_brith, "field 'user_brith'");
    target.user_brith = finder.castView(view, R.id.user_brith, "field 'user_brith'");
    view = finder.findRequiredView(source, R.id.topTv, "field 'title'");
    target.title = finder.castView(view, R.id.topTv, "field 'title'");
    view = finder.findRequiredView(source, R.id.leftButton, "field 'back' and method 'onClick'");
    target.back = finder.castView(view, R.id.leftButton, "field 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rightButton, "field 'save' and method 'onClick'");
    target.save = finder.castView(view, R.id.rightButton, "field 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The five layout_ rows get listeners but no field, because the activity only needs their
    // clicks and never touches the row views directly.
    view = finder.findRequiredView(source, R.id.layout_address, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_brith, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_heigth, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_sex, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.layout_weight, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Nulls the view fields so the target holds no view references after ButterKnife.unbind in
   * onDestroy.
   */
  @Override public void unbind(T target) {
    target.user_address = null;
    target.user_height = null;
    target.user_logo = null;
    target.user_sex = null;
    target.user_weight = null;
    target.user_brith = null;
    target.title = null;
    target.back = null;
    target.save = null;
  }
}
