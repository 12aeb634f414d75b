package com.jallalio.view.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮供应器接口，为轮显示提供控制。
 */
public interface WheelViewAdapter {
    
    /**
     * 获得item的数量.
     * 
     * @return the items count
     */
    int getItemsCount();
    
    /**
     * 获得一个item view.
     * 
     * @param index 这个item的index
     * @param cachedView 以前的元素，可以为null
     * @param parent 父view
     * @return 对应的item view
     */
    View getItem(int index, View cachedView, ViewGroup parent);
    
    /**
     * 得到一个空item view.
     * 
     * @param cachedView 以前的元素，可以为null
     * @param parent 父view
     * @return 空的 view
     */
    View getEmptyItem(View cachedView, ViewGroup parent);
    
    /**
     * 注册一个observer为 data set.
     * 
     * @param observer 需要注册的observer
     */
    void registerDataSetObserver(DataSetObserver observer);
    
    /**
     * 注销一个data set的observer.
     * 
     * @param observer 需要注销的observer
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
