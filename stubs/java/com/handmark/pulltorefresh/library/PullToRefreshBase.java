// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library, not served by Maven
// Central): PullToRefreshBase, a vertical LinearLayout holding a small state header and the
// refreshable view and a footer. Pulling down at the top of the refreshable view past a threshold, or
// setRefreshing(), shows "正在刷新..." in the header and calls the refresh listener; in the modes
// PULL_FROM_END and BOTH (set in code or by the layout's ptrMode) pulling up at its end shows
// "正在加载..." in the footer and calls it too; onRefreshComplete() hides both.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        /** No pulling; setRefreshing() still works. */
        DISABLED,
        /** Pull down from the top of the content to refresh. */
        PULL_FROM_START,
        /** Pull up from the end of the content (to load more). */
        PULL_FROM_END,
        /** Both. */
        BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final String TEXT_PULL = "下拉刷新";
    private static final String TEXT_RELEASE = "松开刷新";
    private static final String TEXT_REFRESHING = "正在刷新...";
    private static final String TEXT_PULL_END = "上拉加载更多";
    private static final String TEXT_RELEASE_END = "松开加载更多";
    private static final String TEXT_LOADING = "正在加载...";

    private final TextView mHeaderView;
    private final TextView mFooterView;
    private final T mRefreshableView;
    private final int mTouchSlop;
    private final int mPullThreshold;
    private Mode mMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private boolean mPullFromEnd;
    private float mInitialY;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        mPullThreshold = (int) (60 * density);

        mHeaderView = stateView(context, density);
        super.addView(mHeaderView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mRefreshableView = createRefreshableView(context, attrs);
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        mFooterView = stateView(context, density);
        super.addView(mFooterView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // The layout's ptrMode attribute (disabled 0, pullFromStart 1, pullFromEnd 2, both 3), as the library reads it.
        int modeAttr = context.getResources().getIdentifier("ptrMode", "attr", context.getPackageName());
        if (attrs != null && modeAttr != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{modeAttr});
            int mode = a.getInt(0, 1);
            a.recycle();
            mMode = Mode.values()[mode >= 0 && mode < Mode.values().length ? mode : 1];
        }
    }

    private static TextView stateView(Context context, float density) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setTextColor(Color.DKGRAY);
        int pad = (int) (10 * density);
        view.setPadding(pad, pad, pad, pad);
        view.setVisibility(GONE);
        return view;
    }

    /** Creates the view that holds the content. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the content is at its top, so that a pull down starts a refresh. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the content is at its end, so that a pull up starts a refresh from the end. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /** Children declared in XML go into the refreshable view. */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void setMode(Mode mode) {
        if (mode != null) {
            mMode = mode;
        }
    }

    public Mode getMode() {
        return mMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /** True while the header (the start of the content) shows, that is while a pull-down refresh runs. */
    public boolean isHeaderShown() {
        return mHeaderView.getVisibility() == VISIBLE;
    }

    /** Shows the refreshing state and calls the listener, as a pull down would. */
    public void setRefreshing() {
        startRefreshing(false);
    }

    private void startRefreshing(boolean fromEnd) {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        TextView state = fromEnd ? mFooterView : mHeaderView;
        state.setText(fromEnd ? TEXT_LOADING : TEXT_REFRESHING);
        state.setVisibility(VISIBLE);
        if (mRefreshableView != null && !fromEnd) {
            mRefreshableView.scrollTo(0, 0);
        }
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            mOnRefreshListener2.onPullDownToRefresh(this);
        }
    }

    public void onRefreshComplete() {
        mRefreshing = false;
        mBeingDragged = false;
        mHeaderView.setVisibility(GONE);
        mFooterView.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev.getY() - mInitialY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
            default:
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - mInitialY;
        // How far the pull goes in its own direction (down for the start, up for the end).
        float pulled = mPullFromEnd ? -dy : dy;
        TextView state = mPullFromEnd ? mFooterView : mHeaderView;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                return canPullStart() || canPullEnd();
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(dy);
                if (mBeingDragged) {
                    state.setText(pulled >= mPullThreshold ? (mPullFromEnd ? TEXT_RELEASE_END : TEXT_RELEASE)
                            : (mPullFromEnd ? TEXT_PULL_END : TEXT_PULL));
                    state.setVisibility(pulled > 0 ? VISIBLE : GONE);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulled >= mPullThreshold) {
                        startRefreshing(mPullFromEnd);
                    } else {
                        state.setVisibility(GONE);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** A pull down at the top starts a refresh from the start; a pull up at the end, one from the end. */
    private void startDragIfPulled(float dy) {
        if (mBeingDragged) {
            return;
        }
        if (dy > mTouchSlop && canPullStart()) {
            mBeingDragged = true;
            mPullFromEnd = false;
        } else if (dy < -mTouchSlop && canPullEnd()) {
            mBeingDragged = true;
            mPullFromEnd = true;
        }
    }

    private boolean canPullStart() {
        return (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH) && isReadyForPullStart();
    }

    private boolean canPullEnd() {
        return (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH) && isReadyForPullEnd();
    }
}
