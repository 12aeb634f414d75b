package com.jallalio.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Plain holder with no bound views, used only to wrap an item view for the adapter.
 */
public class InfoViewHolder extends RecyclerView.ViewHolder {
    public InfoViewHolder(View itemView) {
        super(itemView);
    }

}
