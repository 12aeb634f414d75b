package com.jallalio.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字滚轮的供应器：每一项是显示 getItemText 的 TextView
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    /**
     * The text of item index, for an index from 0 to getItemsCount() - 1.
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        TextView view = textView(cachedView);
        view.setText(getItemText(index));
        return view;
    }

    /**
     * A blank row, keeping the place of an item past the end of a wheel that does not wrap.
     */
    @Override
    public View getEmptyItem(View cachedView, ViewGroup parent) {
        TextView view = textView(cachedView);
        view.setText("");
        return view;
    }

    private TextView textView(View cachedView) {
        // Any TextView handed back is reused with its own style. Any other cached view is dropped
        // for a new row.
        if (cachedView instanceof TextView) {
            return (TextView) cachedView;
        }
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        // setTextSize(float) takes sp, so this size follows the user's font scale.
        view.setTextSize(20);
        // This is an opaque ARGB colour; the leading FF is full alpha.
        view.setTextColor(0xFF212121);
        return view;
    }

    /**
     * The items never change while shown, so there is nothing to tell.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
    }
}
