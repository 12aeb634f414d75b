/*
 * Assigns the icon, bleiv and name fields of a MyGradenViewHolder from views found by ID in the
 * source, and sets all three back to null on unbind. Each lookup is required, so a missing ID
 * stops binding with an error naming the field.
 */
package com.jallalio.view.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.jallalio.R;

public class MyGradenViewHolder$$ViewBinder<T extends MyGradenViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.gradren_iv, "field 'icon'");
        target.icon = finder.castView(view, R.id.gradren_iv, "field 'icon'");
        view = finder.findRequiredView(source, R.id.gradren_ble, "field 'bleiv'");
        target.bleiv = finder.castView(view, R.id.gradren_ble, "field 'bleiv'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'name'");
        target.name = finder.castView(view, R.id.tv_name, "field 'name'");
    }

    @Override public void unbind(T target) {
        target.icon = null;
        target.bleiv = null;
        target.name = null;
    }
}
