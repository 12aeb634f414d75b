/*
 * Shows the address of the currently bound device in a row with an unbind button, finding both
 * views with findViewById rather than ButterKnife. The button click passes the view unchanged to
 * the listener given at construction. No data is put on its tag, so that listener gets nothing
 * about the row from the view.
 */
package com.jallalio.view.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jallalio.R;
import com.jallalio.utils.SystemUtils;

public class unBindDeviceViewHolder extends RecyclerView.ViewHolder {
    private Button bind;
    private TextView mac;
    private Context mContext;

    private String address;

    public unBindDeviceViewHolder(View itemView, final View.OnClickListener lis) {
        super(itemView);
        mContext = itemView.getContext();

        // The row fills the full width, and its height is 60 passed through SystemUtils.dip2px
        // with the row's context.
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SystemUtils.dip2px(mContext, 60.0F));
        itemView.setLayoutParams(layoutParams);
        bind = (Button) itemView.findViewById(R.id.bind_bt_unbind);
        mac = (TextView) itemView.findViewById(R.id.unbind_tv_mac);
        bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (lis != null) {
                    lis.onClick(v);
                }
            }
        });
    }


    public void showData(String address) {
        this.address = address;
        String mac_str = mContext.getResources().getString(R.string.bind_currnt_device);
        mac.setText(String.format(mac_str, address));
    }
}
