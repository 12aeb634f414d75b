/*
 * Binds the three text inputs of the registration screen to RegitActivity's fields and attaches
 * debounced click listeners to the back and register buttons that forward to its onClick. The two
 * buttons are only wired for clicks and never stored, so unbind has just the three input fields to
 * clear.
 */
package com.jallalio.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.jallalio.R;
import com.jallalio.view.EmailAutoCompleteTextView;

public class RegitActivity$$ViewBinder<T extends RegitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each required lookup throws with the given description if the layout lacks the id, so the
    // layout must contain all five views.
    view = finder.findRequiredView(source, R.id.emailAutoCompleteTextView1, "field 'ed_userName'");
    target.ed_userName = finder.castView(view, R.id.emailAutoCompleteTextView1, "field 'ed_userName'");
    view = finder.findRequiredView(source, R.id.regit_pwd, "field 'ed_password'");
    target.ed_password = finder.castView(view, R.id.regit_pwd, "field 'ed_password'");
    view = finder.findRequiredView(source, R.id.regit_repwd, "field 'ed_repassword'");
    target.ed_repassword = finder.castView(view, R.id.regit_repwd, "field 'ed_repassword'");
    view = finder.findRequiredView(source, R.id.back_bt, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.regit_regit, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.ed_userName = null;
    target.ed_password = null;
    target.ed_repassword = null;
  }
}
