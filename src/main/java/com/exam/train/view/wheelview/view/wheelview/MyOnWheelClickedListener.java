package com.exam.train.view.wheelview.view.wheelview;

/**
 * Interface describing what methods should be catched (callback)
 * in order to listen to wheel click
 */
public interface MyOnWheelClickedListener {
	
	/**
	 * Callback method is invoked when an item clicked
	 * @param index the index of clicked item
	 */
	void onItemClicked(MyWheelView wheel, int index);

}
