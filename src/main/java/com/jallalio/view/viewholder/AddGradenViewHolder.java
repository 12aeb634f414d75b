package com.jallalio.view.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalio.R;

/**
 * An empty garden slot: shows the add picture and adds a plant when tapped.
 */
public class AddGradenViewHolder extends RecyclerView.ViewHolder {

    public AddGradenViewHolder(View itemView, View.OnClickListener onclick) {
        super(itemView);
        ((ImageView) itemView.findViewById(R.id.gradren_iv)).setImageResource(R.drawable.garden_add);
        // The empty slot hides gradren_ble and shows the add picture and text instead.
        itemView.findViewById(R.id.gradren_ble).setVisibility(View.GONE);
        ((TextView) itemView.findViewById(R.id.tv_name)).setText(R.string.mygarden_add);
        // The whole row takes the tap, not only the picture.
        itemView.setOnClickListener(onclick);
    }
}
