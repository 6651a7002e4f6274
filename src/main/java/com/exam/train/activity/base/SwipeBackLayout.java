package com.exam.train.activity.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Wraps an activity's content. A drag that starts at the left edge moves the content to the
 * right; released past a third of the width (or flung right) it slides out and the activity
 * finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    /**
     * Fling speed, in dp per second, that closes the screen whatever the distance.
     */
    private static final int MIN_FLING_VELOCITY = 400;
    private static final float CLOSE_THRESHOLD = 1 / 3f;
    private static final int SCRIM_COLOR = 0x99000000;

    private final ViewDragHelper mDragHelper;
    private Activity mActivity;
    private View mContentView;
    private ViewPager mViewPager;
    private int mContentLeft;
    private float mScrollPercent;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        mDragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        mDragHelper.setMinVelocity(MIN_FLING_VELOCITY * getResources().getDisplayMetrics().density);
        setWillNotDraw(false);
    }

    /**
     * 设置 ViewPager：不在第一页时，左边缘的滑动交给 ViewPager 翻页
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
    }

    /**
     * Moves the activity's content view into this layout and puts this layout in its place.
     */
    void attachToActivity(Activity activity) {
        mActivity = activity;
        ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
        if (contentParent == null || contentParent.getChildCount() == 0) {
            return;
        }
        View content = contentParent.getChildAt(0);
        contentParent.removeView(content);
        addView(content);
        mContentView = content;
        contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private boolean canSwipe() {
        return mContentView != null && mActivity != null
                && (mViewPager == null || mViewPager.getCurrentItem() == 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canSwipe()) {
            return false;
        }
        try {
            return mDragHelper.shouldInterceptTouchEvent(ev);
        } catch (RuntimeException e) {
            // A pointer index can go stale on multi-touch; ignore that gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canSwipe()) {
            return super.onTouchEvent(event);
        }
        try {
            mDragHelper.processTouchEvent(event);
        } catch (RuntimeException e) {
            return false;
        }
        // Keep the gesture only when it began on the left edge or a drag is under way.
        return mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING
                || (event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() <= mDragHelper.getEdgeSize());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A relayout during a drag must not snap the content back.
        if (mContentView != null && mContentLeft != 0) {
            mContentView.offsetLeftAndRight(mContentLeft - mContentView.getLeft());
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == mContentView && mScrollPercent > 0 && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            // Dims the uncovered strip to the left of the moving content.
            int alpha = (int) (Color.alpha(SCRIM_COLOR) * (1 - mScrollPercent));
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(Color.argb(alpha, 0, 0, 0));
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == mContentView && canSwipe()
                    && mDragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return child == mContentView ? getWidth() : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(getWidth(), Math.max(0, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            mScrollPercent = getWidth() == 0 ? 0 : Math.abs((float) left / getWidth());
            invalidate();
            if (left >= getWidth() && getWidth() > 0 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int width = getWidth();
            // ViewDragHelper reports speeds under its minimum as 0, so xvel > 0 is a fling right.
            boolean close = xvel > 0 || (xvel == 0 && releasedChild.getLeft() > width * CLOSE_THRESHOLD);
            mDragHelper.settleCapturedViewAt(close ? width : 0, 0);
            invalidate();
        }
    }
}
