/*
 * Finds the help image view in SettingFragment's layout and stores it in help_iv, throwing if the
 * id is missing. unbind clears the field.
 */
package com.jallalio.fragment;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.jallalio.R;

public class SettingFragment$$ViewBinder<T extends com.jallalio.fragment.SettingFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.help_iv, "field 'help_iv'");
    target.help_iv = finder.castView(view, R.id.help_iv, "field 'help_iv'");
  }

  @Override public void unbind(T target) {
    target.help_iv = null;
  }
}
