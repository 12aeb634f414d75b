/*
 * Binds the reminder screen's title bar and list to ReminderAcitivity's fields, with a debounced
 * click listener on the left button only. bind throws if any of the four ids is missing from the
 * layout, and unbind clears all four fields afterward.
 */
package com.jallalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;

public class ReminderAcitivity$$ViewBinder<T extends ReminderAcitivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftButton, "field 'leftbutton' and method 'onClick'");
    target.leftbutton = finder.castView(view, R.id.leftButton, "field 'leftbutton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The right button is bound as a field without a listener, since ReminderAcitivity hides it
    // instead of handling its clicks.
    view = finder.findRequiredView(source, R.id.rightButton, "field 'rightbutton'");
    target.rightbutton = finder.castView(view, R.id.rightButton, "field 'rightbutton'");
    view = finder.findRequiredView(source, R.id.topTv, "field 'title'");
    target.title = finder.castView(view, R.id.topTv, "field 'title'");
    view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.my_recycler_view, "field 'mListView'");
  }

  @Override public void unbind(T target) {
    target.leftbutton = null;
    target.rightbutton = null;
    target.title = null;
    target.mListView = null;
  }
}
