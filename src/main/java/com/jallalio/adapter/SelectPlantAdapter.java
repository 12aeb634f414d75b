/*
 * Feeds a ListView with FmInfo plant entries, grouped under letter headers. getView reuses rows
 * through a ViewItemHolder stored as the view's tag. It then asks getSectionForPosition for the
 * row's section and getPositionForSection for the first row in that section, and only that first
 * row shows the catalog header. Rows with the same first letter appear grouped only if the list
 * keeps them adjacent, because the header goes on the first match found from the start.
 */
package com.jallalio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalio.R;
import com.jallalio.classes.FmInfo;
import com.jallalio.utils.FileUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SelectPlantAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<FmInfo> list;
    private Context mContext;


    /**
     * A null list is replaced by an empty one, so getCount and the section scan start from a
     * usable list.
     */
    public SelectPlantAdapter(Context context, ArrayList<FmInfo> list) {
        inflater = LayoutInflater.from(context);
        mContext = context;
        if (list != null) {
            this.list = list;
        } else {
            this.list = new ArrayList<>();
        }
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(ArrayList<FmInfo> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return position > list.size() ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change when the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewItemHolder vh;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_plant, null);
            vh = new ViewItemHolder();
            vh.catalog = (TextView) convertView.findViewById(R.id.catalog);
            vh.image = (ImageView) convertView.findViewById(R.id.select_plant_icon);
            vh.name_latim = (TextView) convertView.findViewById(R.id.select_plant_latim_name);
            vh.name_zh = (TextView) convertView.findViewById(R.id.select_plant_currnt_name);
            convertView.setTag(vh);
        } else {
            vh = (ViewItemHolder) convertView.getTag();
        }

        FmInfo mplantinfo = (FmInfo) getItem(position);
        // Example: last letters "a", "A", "b" give sections 65, 65, 66. The first match for 65 is
        // row 0, so rows 0 and 2 show the header and row 1 hides it.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            vh.catalog.setVisibility(View.VISIBLE);
            vh.catalog.setText(mplantinfo.getLast_letter());
        } else {
            vh.catalog.setVisibility(View.GONE);
        }

        vh.name_latim.setText(mplantinfo.getScientificname());
        vh.name_zh.setText(mplantinfo.getName());
        // The icon name is trimmed before FileUtils turns it into a cached image location; a
        // failed load shows gradeninfo_bg instead.
        Picasso.with(convertView.getContext()).load(FileUtils.getInstance().getPlantCacheImage(mplantinfo.getIcon().trim()))
                .error(R.drawable.gradeninfo_bg).into(vh.image);
        return convertView;
    }

    public class ViewItemHolder {
        public TextView catalog;
        public ImageView image;
        public TextView name_latim;
        public TextView name_zh;
    }

    /**
     * The section is the char code of the upper-cased first letter, as getPositionForSection
     * compares it, so an empty letter string throws here.
     */
    public int getSectionForPosition(int position) {
        return list.get(position).getLast_letter().toUpperCase().charAt(0);
    }

    /**
     * Linear scan from the first row, run once per displayed row; returns -1 when no row starts
     * with the section's letter.
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            String sortStr = list.get(i).getLast_letter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

}
