/*
 * Finds the required loading layout in the given source, casts it and stores it in the activity's
 * layoutLoading field; unbind sets that field back to null.
 */
package com.jallalio.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jallalio.R;

public class LoadingActivity$$ViewBinder<T extends LoadingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_loading, "field 'layoutLoading'");
    target.layoutLoading = finder.castView(view, R.id.layout_loading, "field 'layoutLoading'");
  }

  @Override public void unbind(T target) {
    target.layoutLoading = null;
  }
}
