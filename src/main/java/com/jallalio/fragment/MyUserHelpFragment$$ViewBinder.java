/*
 * Finds six views in MyUserHelpFragment's layout: the start and end time labels, the range bar and
 * three switches. It stores each one in its field and throws if any id is missing. No listeners
 * are attached here; the fragment adds them after binding. unbind sets all six fields back to
 * null.
 */
package com.jallalio.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jallalio.R;
import com.jallalio.view.RangeBar;
import com.jallalio.view.Switch;

public class MyUserHelpFragment$$ViewBinder<T extends com.jallalio.fragment.MyUserHelpFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.time_start, "field 'tv_start'");
    target.tv_start = finder.castView(view, R.id.time_start, "field 'tv_start'");
    view = finder.findRequiredView(source, R.id.time_end, "field 'tv_end'");
    target.tv_end = finder.castView(view, R.id.time_end, "field 'tv_end'");
    view = finder.findRequiredView(source, R.id.seekBarPressure1, "field 'seek'");
    target.seek = finder.castView(view, R.id.seekBarPressure1, "field 'seek'");
    view = finder.findRequiredView(source, R.id.switch1, "field 'switch1'");
    target.switch1 = finder.castView(view, R.id.switch1, "field 'switch1'");
    view = finder.findRequiredView(source, R.id.switch2, "field 'switch2'");
    target.switch2 = finder.castView(view, R.id.switch2, "field 'switch2'");
    view = finder.findRequiredView(source, R.id.switch3, "field 'switch3'");
    target.switch3 = finder.castView(view, R.id.switch3, "field 'switch3'");
  }

  /**
   * Clears every bound field, so any later use of these views before the next bind fails with a
   * null reference.
   */
  @Override public void unbind(T target) {
    target.tv_start = null;
    target.tv_end = null;
    target.seek = null;
    target.switch1 = null;
    target.switch2 = null;
    target.switch3 = null;
  }
}
