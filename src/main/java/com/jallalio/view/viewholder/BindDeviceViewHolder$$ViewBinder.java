/*
 * Fills the three widget fields of a BindDeviceViewHolder from views found by resource ID in its
 * item view, and clears them again on unbind. Each lookup is required, so a layout that lacks one
 * of the IDs makes bind fail with an error naming the quoted field.
 */
package com.jallalio.view.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.jallalio.R;

public class BindDeviceViewHolder$$ViewBinder<T extends BindDeviceViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.bind_tv_name, "field 'name'");
        target.name = finder.castView(view, R.id.bind_tv_name, "field 'name'");
        view = finder.findRequiredView(source, R.id.bind_tv_mac, "field 'mac'");
        target.mac = finder.castView(view, R.id.bind_tv_mac, "field 'mac'");
        view = finder.findRequiredView(source, R.id.bind_bt_bind, "field 'bind'");
        target.bind = finder.castView(view, R.id.bind_bt_bind, "field 'bind'");
    }

    @Override public void unbind(T target) {
        target.name = null;
        target.mac = null;
        target.bind = null;
    }
}
