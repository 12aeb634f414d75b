package com.jallalio.view.wheel;

import android.content.Context;

import java.util.ArrayList;

/**
 * String list Wheel adapter.
 */
public class DataWheelAdapter extends AbstractWheelTextAdapter {
    
    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;

    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;
    private ArrayList<String>  list=new ArrayList<String>();;

    
  
    
    /**
     * Constructor
     * @param contxt the current context
     * @param list the items to show
     */
    public DataWheelAdapter(Context contxt, ArrayList<String>  list) {
        super(contxt);
        // Keeps the caller's list itself, so later changes to it show on the wheel.
        this.list=list;
    }
    
    public DataWheelAdapter(Context contxt, String[] list) {
        super(contxt);
        // The array is copied here, so later changes to it are not seen.
        this.list=new ArrayList<String>();
        for (int i = 0; i < list.length; i++) {
			this.list.add(list[i]);
		}
    }
    
    @Override
    public CharSequence getItemText(int index) {
        // Out-of-range indexes give null.
        if (index >= 0 && index < getItemsCount()) {
            return  list.get(index);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }
    
}
