/*
 * Connects the album screen's header buttons, image grid, bottom bar and select-all checkbox to
 * the activity's fields. Three buttons (left, right and button3) route clicks to the activity's
 * single onClick, which switches on view id. unbind clears the six bound fields.
 */
package com.jallalio.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;

public class ShowImageListActivity$$ViewBinder<T extends com.jallalio.activity.ShowImageListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The left and right buttons are kept as fields and also get click listeners.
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
    view = finder.findRequiredView(source, R.id.topTv, "field 'title'");
    target.title = finder.castView(view, R.id.topTv, "field 'title'");
    // The image grid and the bottom bar are bound as fields with no listeners.
    view = finder.findRequiredView(source, R.id.my_recycler_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.my_recycler_view, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.bootom, "field 'layout_bottom'");
    target.layout_bottom = finder.castView(view, R.id.bootom, "field 'layout_bottom'");
    // The select-all checkbox is bound only as a field; its behavior is set up by the adapter.
    view = finder.findRequiredView(source, R.id.select_all_cb, "field 'cb'");
    target.cb = finder.castView(view, R.id.select_all_cb, "field 'cb'");
    // button3 has no field, only a click listener, so findRequiredView is used just to attach the
    // listener.
    view = finder.findRequiredView(source, R.id.button3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * There is nothing to clear for button3, since it has no field.
   */
  @Override public void unbind(T target) {
    target.leftbutton = null;
    target.rightbutton = null;
    target.title = null;
    target.mListView = null;
    target.layout_bottom = null;
    target.cb = null;
  }
}
