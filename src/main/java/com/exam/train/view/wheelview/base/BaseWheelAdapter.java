/*
 * Generic base for the list-backed wheel adapters. It keeps the caller's list, counts items from
 * it and returns elements by index, so each subclass supplies only getItemText.
 */
package com.exam.train.view.wheelview.base;

import android.content.Context;

import com.exam.train.view.wheelview.view.wheelview.AbstractWheelTextAdapter;

import java.util.List;

public abstract class BaseWheelAdapter<T> extends AbstractWheelTextAdapter {

    public static final int DEFAULT_LENGTH = -1;

    /**
     * Must not be null, since both getItemData and getItemsCount call size() on it.
     */
    protected List<T> mList = null;

    public BaseWheelAdapter(Context context, List<T> list) {
        this(context, list, DEFAULT_LENGTH);
    }

    public BaseWheelAdapter(Context context, List<T> list, int length) {
        super(context);
        mList = list;
    }

    /**
     * Range-checked lookup: with three items, indexes 0 to 2 return elements, while -1 or 3 return
     * null.
     */
    public T getItemData(int index) {
        if (index >= 0 && index < mList.size()) {
            return mList.get(index);
        }

        return null;
    }

    @Override
    public int getItemsCount() {
        return mList.size();
    }
}
