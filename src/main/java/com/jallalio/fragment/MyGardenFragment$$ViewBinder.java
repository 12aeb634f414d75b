/*
 * Binds MyGardenFragment's recyclerview field to the view with id my_recycler_view under source,
 * failing with the field's name if that id is missing, and clears the field again on unbind.
 */
package com.jallalio.fragment;

import android.view.View;

import com.jallalio.R;

public class MyGardenFragment$$ViewBinder<T extends com.jallalio.fragment.MyGardenFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
      View view;
      view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'recyclerview'");
      target.recyclerview = finder.castView(view, R.id.my_recycler_view, "field 'recyclerview'");
    }

    @Override public void unbind(T target) {
      target.recyclerview = null;
    }
  }
