/*
 * Array-backed wheel adapter whose item count is the array length. Each label is the element
 * itself when it is a CharSequence, otherwise its toString().
 */
package com.exam.train.view.wheelview.view.wheelview;

import android.content.Context;

public class MyArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private T[] items;
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param items the items
	 */
	public MyArrayWheelAdapter(Context context, T[] items) {
		super(context);
		
		this.items = items;
	}

	@Override
	public CharSequence getItemText(int index) {
		// An index outside the array, such as 5 for five items, yields null instead of a label.
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
