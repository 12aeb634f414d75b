/*
 * Attaches DialogActivity's close view to its ivCall field and sends taps on it to onExite, so a
 * tap closes the screen. unbind clears the field again.
 */
package com.jallalio.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;

public class DialogActivity$$ViewBinder<T extends DialogActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_call, "field 'ivCall' and method 'onExite'");
    target.ivCall = finder.castView(view, R.id.iv_call, "field 'ivCall'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onExite();
        }
      });
  }

  /**
   * Only the field is cleared. The click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.ivCall = null;
  }
}
