/*
 * Looks up the four views of a ReminderViewHolder by ID and assigns them to icon, title, time and
 * msg, then nulls those fields on unbind. The title field comes from the tv_name view and the time
 * field from tv_times. Each lookup is required, so a missing ID ends binding with an error naming
 * the field.
 */
package com.jallalio.view.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.jallalio.R;

public class ReminderViewHolder$$ViewBinder<T extends ReminderViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
        target.icon = finder.castView(view, R.id.icon, "field 'icon'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'title'");
        target.title = finder.castView(view, R.id.tv_name, "field 'title'");
        view = finder.findRequiredView(source, R.id.tv_times, "field 'time'");
        target.time = finder.castView(view, R.id.tv_times, "field 'time'");
        view = finder.findRequiredView(source, R.id.tv_msg, "field 'msg'");
        target.msg = finder.castView(view, R.id.tv_msg, "field 'msg'");
    }

    @Override public void unbind(T target) {
        target.icon = null;
        target.title = null;
        target.time = null;
        target.msg = null;
    }
}
