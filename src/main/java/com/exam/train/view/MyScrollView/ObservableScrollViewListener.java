package com.exam.train.view.MyScrollView;

/**
 * Callback for scroll changes, passing the new and the previous scroll offsets.
 */
public interface ObservableScrollViewListener {
    /**
     * scroll_view滚动回调
     *
     * @param scrollView
     * @param x
     * @param y
     * @param oldx
     * @param oldy
     */
    void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                         int oldx, int oldy);
}
