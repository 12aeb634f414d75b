/*
 * Fills a grid with exactly four cells. Positions below the flower list's size show FlowerData
 * through MyGradenViewHolder, and the rest are add cells built by AddGradenViewHolder with
 * onAddClick. Both kinds use the same layout sized to half the display width, giving two columns.
 * The list can be swapped with setDataList and refreshed through either notifyVisibleChanged
 * overload, which rebind only cells currently on screen.
 */
package com.jallalio.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallalio.R;
import com.jallalio.entity.FlowerData;
import com.jallalio.utils.SystemUtils;
import com.jallalio.view.viewholder.AddGradenViewHolder;
import com.jallalio.view.viewholder.MyGradenViewHolder;

import java.util.List;

public class myGrademAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<FlowerData> list;
    private View.OnClickListener onclick;
    private View.OnLongClickListener onlongclick;
    private View.OnClickListener onAddClick;

    public myGrademAdapter(Context context, List<FlowerData> list, View.OnClickListener onclick,
                           View.OnLongClickListener onlongclick, View.OnClickListener onAddClick) {
        this.mContext = context;
        this.list = list;
        this.onclick = onclick;
        this.onlongclick = onlongclick;
        this.onAddClick = onAddClick;
    }

    @Override
    public int getItemCount() {
        // Fixed count: with a list of 2, positions 0 and 1 are flowers and 2 and 3 are add cells;
        // entries beyond the fourth are not shown.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list counts as empty, so every cell becomes an add cell.
        return position < (list != null ? list.size() : 0) ? 1 : 0;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == 0) {
            View itemview = LayoutInflater.from(mContext).inflate(R.layout.mygradren_imageview, parent, false);
            // These params replace the inflated ones: width is half the display width, and height
            // comes from the y560 dimension.
            int widht = SystemUtils.getDisplayWidth(mContext) / 2;
            int height = (int) parent.getContext().getResources().getDimension(R.dimen.y560);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(widht, height);
            itemview.setLayoutParams(params);
            holder = new AddGradenViewHolder(itemview, onAddClick);
        } else if (viewType == 1) {

            View itemview = LayoutInflater.from(mContext).inflate(R.layout.mygradren_imageview, parent, false);
            int widht = SystemUtils.getDisplayWidth(mContext) / 2;
            int height = (int) parent.getContext().getResources().getDimension(R.dimen.y560);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(widht, height);
            itemview.setLayoutParams(params);
            holder = new MyGradenViewHolder(itemview,onclick,onlongclick);
        }
        return holder;
    }

    /**
     * Swaps the list without notifying; callers refresh through notifyVisibleChanged.
     */
    public void setDataList(List<FlowerData> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Add cells have no data to bind, so only flower cells are filled here.
        if (holder instanceof MyGradenViewHolder) {
            MyGradenViewHolder myholder = (MyGradenViewHolder) holder;
            myholder.showData(list.get(position));
        }
    }

    public void notifyVisibleChanged(GridLayoutManager manager,int position) {
        int start = manager.findFirstVisibleItemPosition();
        int end = manager.findLastVisibleItemPosition();
        // Positions outside the visible range are skipped, since they are rebound when scrolled
        // into view.
        if (position >= start && position <= end) {
            notifyItemChanged(position);
        }
    }

    public void notifyVisibleChanged(GridLayoutManager manager) {
        int start = manager.findFirstVisibleItemPosition();
        // Rebinds every visible cell, for changes that may touch any of them, such as a swapped
        // list.
        int end = manager.findLastVisibleItemPosition();
        for(int i = start; i <= end; i ++) {
            notifyItemChanged(i);
        }
    }

}
