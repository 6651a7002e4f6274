package com.exam.train.view.wheelview.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel: draws the adapter's items around the selected one, follows a drag, flings,
 * and snaps the nearest item to the centre. The current item changes while the items pass the
 * centre, and each change is reported to the changing listeners; a drag, fling or tap scroll is
 * reported to the scrolling listeners when it starts and when it has settled.
 */
public class MyWheelView extends View {

    private static final int DEFAULT_VISIBLE_ITEMS = 5;
    /** Item height used while the adapter gives no item to measure, in dp */
    private static final int DEFAULT_ITEM_HEIGHT = 40;
    /** Duration of the snap to the nearest item, in ms */
    private static final int SNAP_DURATION = 300;
    private static final int FRAME_DELAY = 10;

    private static final int LINE_COLOR = 0xFFCCCCCC;
    private static final int SHADOW_COLOR = 0xDDFFFFFF;

    private MyWheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEFAULT_VISIBLE_ITEMS;
    private boolean isCyclic = false;

    private int itemHeight = 0;
    /** How far the items are moved down from their rest position, in px */
    private int scrollingOffset = 0;
    private boolean isScrollingPerformed = false;
    /** The scroller runs a snap or tap animation, not a fling */
    private boolean snapping = false;
    private boolean flinging = false;

    private final Scroller scroller;
    private int lastScrollY;
    private final GestureDetector gestureDetector;
    private final Handler animationHandler = new Handler(Looper.getMainLooper());

    private final List<MyOnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<MyOnWheelScrollListener> scrollingListeners = new ArrayList<>();

    /** Item views kept per drawing slot, handed back to the adapter as convertView */
    private final List<View> slotViews = new ArrayList<>();

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GradientDrawable topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
            new int[]{SHADOW_COLOR, 0x00FFFFFF});
    private final GradientDrawable bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
            new int[]{SHADOW_COLOR, 0x00FFFFFF});

    public MyWheelView(Context context) {
        this(context, null);
    }

    public MyWheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyWheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, gestureListener);
        gestureDetector.setIsLongpressEnabled(false);
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
    }

    /**
     * Sets the number of items shown, which gives the wheel its height when it wraps content.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * Sets the items. The current item index is kept while it is within the items, else it moves
     * to the last item.
     */
    public void setViewAdapter(MyWheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        itemHeight = 0;
        slotViews.clear();
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public void addChangingListener(MyOnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(MyOnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Selects the item at index. An index outside the items is ignored, unless the wheel is
     * cyclic, where it wraps around.
     */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            index = wrap(index, count);
        }
        scrollingOffset = 0;
        if (index != currentItem) {
            changeCurrentItem(index);
        }
        invalidate();
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        for (MyOnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    private static int wrap(int index, int count) {
        int result = index % count;
        return result < 0 ? result + count : result;
    }

    private int getItemHeight() {
        if (itemHeight > 0) {
            return itemHeight;
        }
        if (getItemsCount() > 0) {
            View item = viewAdapter.getItem(0, null, null);
            if (item != null) {
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                itemHeight = item.getMeasuredHeight();
            }
        }
        if (itemHeight <= 0) {
            // Not cached, so the next adapter with items is measured.
            return (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density + 0.5f);
        }
        return itemHeight;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int desiredWidth = (int) (60 * getResources().getDisplayMetrics().density);
        int count = getItemsCount();
        if (count > 0) {
            View item = viewAdapter.getItem(Math.min(Math.max(currentItem, 0), count - 1), null, null);
            if (item != null) {
                item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                desiredWidth = Math.max(desiredWidth, item.getMeasuredWidth());
            }
        }
        int width = resolveSize(desiredWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getItemHeight();
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        int count = getItemsCount();
        if (count > 0 && width > 0) {
            int half = centerY / h + 2;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (isCyclic) {
                    index = wrap(index, count);
                } else if (index < 0 || index >= count) {
                    continue;
                }
                int slot = i + half;
                while (slotViews.size() <= slot) {
                    slotViews.add(null);
                }
                View item = viewAdapter.getItem(index, slotViews.get(slot), null);
                slotViews.set(slot, item);
                if (item == null) {
                    continue;
                }
                item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
                item.layout(0, 0, width, h);
                int top = centerY - h / 2 + i * h + scrollingOffset;
                canvas.save();
                canvas.translate(getPaddingLeft(), top);
                item.draw(canvas);
                canvas.restore();
            }
        }

        // Shading above and below the selection, then the two lines framing it.
        int selectionTop = centerY - h / 2;
        int selectionBottom = selectionTop + h;
        topShadow.setBounds(0, 0, getWidth(), Math.max(0, selectionTop));
        topShadow.draw(canvas);
        bottomShadow.setBounds(0, selectionBottom, getWidth(), Math.max(selectionBottom, getHeight()));
        bottomShadow.draw(canvas);
        canvas.drawLine(0, selectionTop, getWidth(), selectionTop, linePaint);
        canvas.drawLine(0, selectionBottom, getWidth(), selectionBottom, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            flinging = false;
            if (getParent() != null) {
                // Keeps a scrolling parent from taking the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && !flinging && scroller.isFinished() && isScrollingPerformed) {
            snap();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
                animationHandler.removeCallbacks(animationStep);
            }
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            flinging = true;
            snapping = false;
            lastScrollY = 0;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
            startAnimation();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (isScrollingPerformed) {
                return false;
            }
            // A tap on an item above or below the selection scrolls it to the centre.
            int h = getItemHeight();
            int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
            int items = Math.round((e.getY() - centerY) / (float) h);
            if (!isCyclic) {
                int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem + items));
                items = target - currentItem;
            }
            if (items != 0) {
                startScrolling();
                snapping = true;
                lastScrollY = 0;
                scroller.startScroll(0, 0, 0, -items * h - scrollingOffset, SNAP_DURATION);
                startAnimation();
            }
            return true;
        }
    };

    /**
     * Moves the items by delta px, changing the current item each time one passes the centre.
     * @return true when a non-cyclic wheel has reached one of its ends
     */
    private boolean doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            return true;
        }
        int h = getItemHeight();
        scrollingOffset += delta;
        int index = currentItem;
        boolean atEnd = false;
        while (scrollingOffset > h / 2) {
            if (!isCyclic && index <= 0) {
                break;
            }
            index--;
            scrollingOffset -= h;
        }
        while (scrollingOffset < -h / 2) {
            if (!isCyclic && index >= count - 1) {
                break;
            }
            index++;
            scrollingOffset += h;
        }
        if (!isCyclic) {
            // Past the first or last item the wheel stretches half an item at most.
            if (scrollingOffset > h / 2) {
                scrollingOffset = h / 2;
                atEnd = true;
            } else if (scrollingOffset < -h / 2) {
                scrollingOffset = -h / 2;
                atEnd = true;
            }
        } else {
            index = wrap(index, count);
        }
        if (index != currentItem) {
            int offset = scrollingOffset;
            changeCurrentItem(index);
            scrollingOffset = offset;
        }
        invalidate();
        return atEnd;
    }

    private void startScrolling() {
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (MyOnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        snapping = false;
        flinging = false;
        scrollingOffset = 0;
        invalidate();
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (MyOnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
    }

    /**
     * Brings the nearest item to the centre, then reports the end of the scroll.
     */
    private void snap() {
        scroller.forceFinished(true);
        animationHandler.removeCallbacks(animationStep);
        if (scrollingOffset == 0 || getItemsCount() == 0) {
            finishScrolling();
            return;
        }
        snapping = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, -scrollingOffset, SNAP_DURATION);
        startAnimation();
    }

    private void startAnimation() {
        animationHandler.removeCallbacks(animationStep);
        animationHandler.post(animationStep);
    }

    private final Runnable animationStep = new Runnable() {
        @Override
        public void run() {
            boolean running = scroller.computeScrollOffset();
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            boolean atEnd = delta != 0 && doScroll(delta);
            if (atEnd && !snapping) {
                // A fling stops at the first or last item.
                scroller.forceFinished(true);
                running = false;
            }
            if (running) {
                animationHandler.postDelayed(this, FRAME_DELAY);
            } else if (!snapping) {
                flinging = false;
                snap();
            } else {
                finishScrolling();
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!scroller.isFinished() || isScrollingPerformed) {
            scroller.forceFinished(true);
            animationHandler.removeCallbacks(animationStep);
            finishScrolling();
        }
    }
}
