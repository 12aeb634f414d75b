/*
 * Shows image files as a grid of cells with two modes. In view mode, tapping a cell opens
 * BigImageListActivity at that index. In delete mode each cell shows a checkbox, and taps toggle
 * the cell's position in deletelist, which a separate select-all CheckBox can fill or empty. Mode
 * and selection changes refresh only the cells visible in the GridLayoutManager, and
 * getDeletePathList turns the selected positions back into file paths.
 */
package com.jallalio.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jallalio.R;
import com.jallalio.activity.BigImageListActivity;
import com.jallalio.utils.StringUtls;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ShowImageAdaapter extends RecyclerView.Adapter<ShowImageAdaapter.MyViewHolder> {

    private Activity mContext;
    private ArrayList<String> imagepaths;
    /**
     * Keys are positions in imagepaths and every stored value is true; a position counts as
     * selected exactly when it is a key.
     */
    private HashMap<Integer,Boolean> deletelist;
    private boolean isdelete = false;
    private GridLayoutManager mg;
    private CheckBox cb;
    public ShowImageAdaapter(File[] files, Activity context,GridLayoutManager mg) {
        this.mContext = context;
        this.mg = mg;
        deletelist = new HashMap<>();
        imagepaths = new ArrayList<>();
        for(File file : files) {
            imagepaths.add(file.getAbsolutePath());
        }
    }

    /**
     * Leaving delete mode drops the selection, so entering it again starts with nothing checked.
     */
    public void setIsDelete(boolean isDelete) {
        this.isdelete = isDelete;
        if(!isdelete) {
            deletelist.clear();
        }
        notifyShowChanged();
    }

    /**
     * Only visible cells need a rebind here, since cells scrolled in later run showData and read
     * the current mode and selection.
     */
    public void notifyShowChanged() {
        int start = mg.findFirstVisibleItemPosition();
        int end = mg.findLastVisibleItemPosition();
        for(int i = start; i <= end; i ++) {
            notifyItemChanged(i);
        }
    }

    public void setSelectDelteeAll(CheckBox cb) {
        this.cb = cb;
        this.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    for(int i = 0; i < imagepaths.size(); i++) {
                        deletelist.put(i,true);
                    }
                    notifyShowChanged();
                }else {
                    // Clearing only when every position is selected keeps partial selections. With
                    // 5 images all selected, deselecting one cell leaves 4 keys and calls
                    // setChecked(false), which lands here and leaves those 4 alone.
                    if(deletelist.size() == imagepaths.size()) {
                        deletelist.clear();
                        notifyShowChanged();
                    }
                }
            }
        });
    }

    /**
     * Replaces the paths without notifying and without touching deletelist.
     */
    public void setListData(File[] files) {
        imagepaths.clear();
        for(File file : files) {
            imagepaths.add(file.getAbsolutePath());
        }
    }

    @Override
    public int getItemCount() {
        return imagepaths.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.showData(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.image_cell_layout,parent,false);
        return new MyViewHolder(v);
    }

    public ArrayList<String> getDeletePathList() {
        ArrayList<String> list = new ArrayList<>();
        // Keys come out in HashMap order, so the paths are not necessarily in grid order.
        Set<Integer> sets = deletelist.keySet();
        for (Integer i : sets) {
            list.add(imagepaths.get(i));
        }
        return list;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image_cell_image)
        public ImageView imagecellimage;
        @Bind(R.id.image_cell_check)
        public CheckBox imagecellcheck;
        /**
         * Position of the last bound image. The click listener reads it, so it follows the holder
         * as RecyclerView reuses it.
         */
        public int num = 0;
        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
            imagecellcheck.setVisibility(View.GONE);
            imagecellimage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isdelete) {
                        // The checkbox's current state decides the toggle. Unchecking also clears
                        // the select-all box because the selection is no longer complete.
                        boolean isChecked = imagecellcheck.isChecked();
                        if(isChecked) {
                            if(deletelist.containsKey(num)) {
                                deletelist.remove(num);
                                cb.setChecked(false);
                            }
                            imagecellcheck.setChecked(false);
                        }else {
                           if(!deletelist.containsKey(num)) {
                               deletelist.put(num,true);
                           }
                           imagecellcheck.setChecked(true);
                        }
                    }else {
                        // The viewer receives the tapped index as "currnt" and the whole path list
                        // as "list".
                        Intent intent = new Intent(mContext,BigImageListActivity.class);
                        intent.putExtra("currnt",num);
                        intent.putExtra("list",imagepaths);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        public void showData(int num) {
            this.num = num;
            String path = imagepaths.get(num);
            // When the manufacturer is reported as Sony, the thumbnail is also rotated 90 degrees.
            // Both branches scale to 200 by 200 and fall back to user_icon on error.
            if (Build.MANUFACTURER.equals("Sony")) {
                Picasso.with(mContext).load(StringUtls.getLogoPath(path))
                        .resize(200, 200).rotate(90).error(R.drawable.user_icon).into(imagecellimage);
            } else {
               Picasso.with(mContext).load(StringUtls.getLogoPath(path))
                        .resize(200, 200).error(R.drawable.user_icon).into(imagecellimage);
            }

            // Checkbox state is set on every bind because a reused holder still carries the state
            // of the cell it showed before.
            if(isdelete) {

                imagecellcheck.setVisibility(View.VISIBLE);
                if(deletelist.containsKey(num)) {
                    imagecellcheck.setChecked(true);
                }else {
                    imagecellcheck.setChecked(false);
                }
            }else {
                imagecellcheck.setVisibility(View.GONE);
            }

        }
    }
}
