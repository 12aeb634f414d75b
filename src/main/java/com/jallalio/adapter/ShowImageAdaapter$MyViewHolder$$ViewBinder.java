/*
 * Binds MyViewHolder's image and checkbox fields from an item view by resource id, and nulls them
 * on unbind so the holder drops its view references.
 */
package com.jallalio.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jallalio.R;

public class ShowImageAdaapter$MyViewHolder$$ViewBinder<T extends com.jallalio.adapter.ShowImageAdaapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the field name in its message when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.image_cell_image, "field 'imagecellimage'");
    target.imagecellimage = finder.castView(view, R.id.image_cell_image, "field 'imagecellimage'");
    view = finder.findRequiredView(source, R.id.image_cell_check, "field 'imagecellcheck'");
    target.imagecellcheck = finder.castView(view, R.id.image_cell_check, "field 'imagecellcheck'");
  }

  @Override
  public void unbind(T target) {
    target.imagecellimage = null;
    target.imagecellcheck = null;
  }
}
