/*
 * Binds the email and password fields from the given source and sends clicks on the register,
 * login and find-password views to the activity's single onClick, which tells them apart by view
 * id. Unbind clears only the two fields; the click listeners stay on their views.
 */
package com.jallalio.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;
import com.jallalio.view.EmailAutoCompleteTextView;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emailAutoCompleteTextView1, "field 'ed_userName'");
    target.ed_userName = finder.castView(view, R.id.emailAutoCompleteTextView1, "field 'ed_userName'");
    view = finder.findRequiredView(source, R.id.login_pwd, "field 'ed_password'");
    target.ed_password = finder.castView(view, R.id.login_pwd, "field 'ed_password'");
    view = finder.findRequiredView(source, R.id.login_btregit, "method 'onClick'");
    // DebouncingOnClickListener drops clicks that arrive too close together, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_login, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_find_pwd, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ed_userName = null;
    target.ed_password = null;
  }
}
