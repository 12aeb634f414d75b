/*
 * Connects the plant selection screen's views to the activity's fields and forwards back-button
 * clicks to its onClick, then clears those fields on unbind. bind has to run after the layout is
 * inflated. Each findRequiredView fails if its id is missing from the inflated layout.
 */
package com.jallalio.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;
import com.jallalio.view.ClearEditText;
import com.jallalio.view.SideBar;

public class SelectPlantActivity$$ViewBinder<T extends com.jallalio.activity.SelectPlantActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The right header button is bound only as a field, with no click listener, unlike the left
    // one.
    view = finder.findRequiredView(source, R.id.rightButton, "field 'rightimage'");
    target.rightimage = finder.castView(view, R.id.rightButton, "field 'rightimage'");
    // The description string names both the field and the method, and it shows up in the failure
    // message if the view is missing.
    view = finder.findRequiredView(source, R.id.leftButton, "field 'leftimage' and method 'onClick'");
    target.leftimage = finder.castView(view, R.id.leftButton, "field 'leftimage'");
    // DebouncingOnClickListener filters rapid repeat taps before passing each accepted click to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.topTv, "field 'title'");
    target.title = finder.castView(view, R.id.topTv, "field 'title'");
    view = finder.findRequiredView(source, R.id.select_paltns_listview, "field 'mlistview'");
    target.mlistview = finder.castView(view, R.id.select_paltns_listview, "field 'mlistview'");
    view = finder.findRequiredView(source, R.id.sideber, "field 'sideBar'");
    target.sideBar = finder.castView(view, R.id.sideber, "field 'sideBar'");
    view = finder.findRequiredView(source, R.id.dialog, "field 'dialog'");
    target.dialog = finder.castView(view, R.id.dialog, "field 'dialog'");
    view = finder.findRequiredView(source, R.id.filter_edit, "field 'mClearEditText'");
    target.mClearEditText = finder.castView(view, R.id.filter_edit, "field 'mClearEditText'");
    view = finder.findRequiredView(source, R.id.layout_list, "field 'layoutList'");
    target.layoutList = finder.castView(view, R.id.layout_list, "field 'layoutList'");
    view = finder.findRequiredView(source, R.id.layout_msg, "field 'layoutMsg'");
    target.layoutMsg = finder.castView(view, R.id.layout_msg, "field 'layoutMsg'");
  }

  /**
   * Only the fields are nulled; the click listener stays attached to the left button view itself.
   */
  @Override public void unbind(T target) {
    target.rightimage = null;
    target.leftimage = null;
    target.title = null;
    target.mlistview = null;
    target.sideBar = null;
    target.dialog = null;
    target.mClearEditText = null;
    target.layoutList = null;
    target.layoutMsg = null;
  }
}
