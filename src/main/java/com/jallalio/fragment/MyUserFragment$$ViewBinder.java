/*
 * Connects MyUserFragment to its inflated layout. It finds the email text view and stores it in
 * tv_email. It also puts debounced click listeners on the settings view and the exit-login view,
 * and both forward to onclick. unbind clears only the field, so the listeners stay on the views.
 */
package com.jallalio.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;

public class MyUserFragment$$ViewBinder<T extends com.jallalio.fragment.MyUserFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if the id is missing from the layout, and the quoted text names the
   * member in the error message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.user_email, "field 'tv_email'");
    target.tv_email = finder.castView(view, R.id.user_email, "field 'tv_email'");
    view = finder.findRequiredView(source, R.id.user_updata_set, "method 'onclick'");
    // The debouncing listener drops rapid repeat taps, so a double tap does not run onclick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.user_exit_login, "method 'onclick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_email = null;
  }
}
