/*
 * Binds the title text and the left and right image buttons from the given source; both buttons
 * also get a debounced listener that calls the activity's onClick. Unbind nulls the three fields
 * but leaves the listeners set, and switchConent in MainActivity may later replace the right
 * button's listener.
 */
package com.jallalio.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves as both the field value and the click target.
    view = finder.findRequiredView(source, R.id.leftButton, "field 'leftbutton' and method 'onClick'");
    target.leftbutton = finder.castView(view, R.id.leftButton, "field 'leftbutton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rightButton, "field 'rightbutton' and method 'onClick'");
    target.rightbutton = finder.castView(view, R.id.rightButton, "field 'rightbutton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.topTv, "field 'title'");
    target.title = finder.castView(view, R.id.topTv, "field 'title'");
  }

  @Override public void unbind(T target) {
    target.leftbutton = null;
    target.rightbutton = null;
    target.title = null;
  }
}
