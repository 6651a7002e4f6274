package com.exam.train.view.banner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Banner pager whose swiping can be switched off (a single banner is not swiped).
 */
public class CycleViewPager extends ViewPager {

    private boolean isScroll = true;

    public CycleViewPager(Context context) {
        super(context);
    }

    public CycleViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param isScroll false keeps the pages from being swiped; setCurrentItem still works
     */
    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Without swiping the touch still goes to the page, so a tap reaches its click listener.
        return isScroll && super.onTouchEvent(ev);
    }
}
