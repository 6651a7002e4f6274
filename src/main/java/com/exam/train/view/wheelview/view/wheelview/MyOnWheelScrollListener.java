package com.exam.train.view.wheelview.view.wheelview;

/**
 * Interface describing what methods should be catched (callback)
 * in order to listen to wheel scrolling
 */
public interface MyOnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(MyWheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(MyWheelView wheel);
}
