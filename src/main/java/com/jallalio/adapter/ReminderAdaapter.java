/*
 * Shows Reminder entities in a RecyclerView, one ReminderViewHolder row per entry. The list given
 * to the constructor is kept by reference and read by position when rows bind.
 */
package com.jallalio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallalio.R;
import com.jallalio.entity.Reminder;
import com.jallalio.view.viewholder.ReminderViewHolder;

import java.util.List;

public class ReminderAdaapter extends RecyclerView.Adapter<ReminderViewHolder> {

    private List<Reminder> list = null;
    private Context mContext = null;
    private String[] titles = null;
    public ReminderAdaapter(Context mContext, List<Reminder> list) {
        this.list = list;
        this.mContext = mContext;
        this.titles = mContext.getResources().getStringArray(R.array.reminad_title);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never asked to read it.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(ReminderViewHolder holder, int position) {
        holder.showData(list.get(position));
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent without attaching, so the row gets the parent's layout params
        // while RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_reminder,parent,false);
        return new ReminderViewHolder(view);
    }
}
