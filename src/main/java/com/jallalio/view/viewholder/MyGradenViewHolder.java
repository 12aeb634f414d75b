/*
 * Shows one FlowerData entry as a garden row with its name, a logo loaded through Picasso and a
 * sensor icon. showData stores the entry and redraws through upUI, while setData only stores it,
 * so a caller of setData must call upUI itself before the views change. Both click and long click
 * put the stored entry on the view's tag before calling the listeners passed in, which read the
 * entry from there.
 */
package com.jallalio.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallalio.R;
import com.jallalio.entity.FlowerData;
import com.jallalio.utils.StringUtls;
import com.squareup.picasso.Picasso;

public class MyGradenViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.gradren_iv)
    public ImageView icon;
    @Bind(R.id.gradren_ble)
    public ImageView bleiv;
    @Bind(R.id.tv_name)
    public TextView name;
    public Context mContext;

    public FlowerData mPlants;

    public MyGradenViewHolder(View itemView, final View.OnClickListener onclick, final View.OnLongClickListener onlongclick) {
        super(itemView);
        mContext = itemView.getContext();
        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(mPlants);
                if (onclick != null) {
                    onclick.onClick(v);
                }
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(mPlants);
                if (onlongclick != null) {
                    onlongclick.onLongClick(v);
                }
                // The long click is reported as handled even when no listener was given, so a
                // plain click does not also fire after it.
                return true;
            }
        });

    }


    public void showData(FlowerData plants) {
        mPlants = plants;
        upUI();
    }

    /**
     * Leaves the views showing the previous entry until upUI is called.
     */
    public void setData(FlowerData plants) {
        mPlants = plants;
    }

    public FlowerData getData() {
        return mPlants;
    }

    public void upUI() {
        if (mPlants != null) {
            String plantName = mPlants.getName();
            name.setText(plantName != null ? plantName : "");
            String path = mPlants.getLogo();
            // An empty or null logo shows the default background directly, after cancelling any
            // load the recycled row still has pending.
            if (!TextUtils.isEmpty(path)) {
                // The logo goes through StringUtls.getLogoPath before loading, and the default
                // background shows until the image is set.
                Picasso.with(mContext)
                        .load(StringUtls.getLogoPath(path))
                        .placeholder(R.drawable.gradeninfo_bg)
                        .into(icon);
            } else {
                Picasso.with(mContext).cancelRequest(icon);
                icon.setImageResource(R.drawable.gradeninfo_bg);
            }
            // With no device MAC, null or empty, the row always gets the emerald icon. With a MAC,
            // connect_state 2 gives lemon and any other value, for example 0, gives emerald.
            if (mPlants.getDevice_mac() != null && !mPlants.getDevice_mac().isEmpty()) {
                // state 2: sensor connected
                switch (mPlants.getConnect_state()) {
                    case 2:
                        bleiv.setImageResource(R.drawable.garden_img_sensor_small_lemon);
                        break;
                    default:
                        bleiv.setImageResource(R.drawable.garden_img_sensor_small_emerald);
                        break;
                }
            } else {
                bleiv.setImageResource(R.drawable.garden_img_sensor_small_emerald);
            }

        }
    }
}
