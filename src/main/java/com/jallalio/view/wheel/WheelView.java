package com.jallalio.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：显示当前项和上下各两项，上下拖动换项
 * <p>
 * The rows are the adapter's item views, rebuilt whenever the current item or the adapter
 * changes; rows beyond the ends of a non-cyclic wheel are the adapter's empty items. Dragging by
 * one row height moves one item.
 */
public class WheelView extends LinearLayout {

    /**
     * An odd count leaves one middle row, with VISIBLE_ITEMS / 2 = 2 rows on each side.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelViewAdapter adapter;
    private int currentItem = 0;
    private boolean cyclic = false;
    private final int itemHeight;
    private float lastY;
    private final List<View> cache = new ArrayList<View>();
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Every row is 40 dp high in pixels, and a drag moves one item per row height.
        itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
    }

    /**
     * The current index is kept as it is, even past the new adapter's end; callers move it.
     */
    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        adapter = viewAdapter;
        // The old adapter's views are dropped so the new adapter is never handed views it did not
        // make.
        cache.clear();
        rebuild();
    }

    public void setCyclic(boolean isCyclic) {
        cyclic = isCyclic;
        rebuild();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index past an end wraps round on a cyclic wheel and stops at that end otherwise; the
     * changing listeners hear every move.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Java's % keeps the sign, hence the added count. With 12 items, -1 becomes 11 and 13
        // becomes 1; a non-cyclic wheel clamps to 0..11.
        index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
        // An index clamped to where it already is notifies no one and rebuilds nothing.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // Listeners run before the rebuild, so they see the new index while the old rows are
            // still shown.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            rebuild();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    /**
     * Row i shows item currentItem - 2 + i; the middle row is the current item, the others are
     * dimmed.
     */
    private void rebuild() {
        removeAllViews();
        int count = adapter == null ? 0 : adapter.getItemsCount();
        // Without an adapter, or with no items, the wheel is left with no rows.
        for (int i = 0; i < VISIBLE_ITEMS && count > 0; i++) {
            int index = currentItem - VISIBLE_ITEMS / 2 + i;
            // Views are cached by row position and handed back to the adapter for reuse.
            View cached = i < cache.size() ? cache.get(i) : null;
            View row;
            if (cyclic) {
                row = adapter.getItem((index % count + count) % count, cached, this);
            } else if (index >= 0 && index < count) {
                row = adapter.getItem(index, cached, this);
            } else {
                row = adapter.getEmptyItem(cached, this);
            }
            // A null row becomes a blank view so there are always five rows.
            if (row == null) {
                row = new View(getContext());
            }
            if (i < cache.size()) {
                cache.set(i, row);
            } else {
                cache.add(row);
            }
            row.setAlpha(i == VISIBLE_ITEMS / 2 ? 1f : 0.4f);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    /**
     * Dragging down brings the earlier items into the middle, dragging up the later ones.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for an empty wheel lets the touch go to other views.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                float moved = event.getY() - lastY;
                // The cast truncates toward zero, and what is left carries to the next move. With
                // 120 px rows, 250 px down gives 2 steps and leaves 10.
                int steps = (int) (moved / itemHeight);
                if (steps != 0) {
                    lastY += steps * itemHeight;
                    // Dragging down gives positive steps, so the index falls and earlier items
                    // come to the middle.
                    setCurrentItem(currentItem - steps);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                return true;
        }
        // Other actions, such as extra fingers, go to the default handling.
        return super.onTouchEvent(event);
    }
}
