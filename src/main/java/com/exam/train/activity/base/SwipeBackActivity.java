package com.exam.train.activity.base;

/**
 * A screen that closes when the user swipes from its left edge. Subclasses call
 * initSwipeBackView() right after setContentView in initView.
 */
public abstract class SwipeBackActivity extends BaseActivity {

    /**
     * Holds the content view once initSwipeBackView has run; null before that.
     */
    public SwipeBackLayout mSwipeBackLayout;

    /**
     * 侧滑返回：把当前内容放进 SwipeBackLayout，从左边缘右滑即关闭页面
     */
    public void initSwipeBackView() {
        if (mSwipeBackLayout == null) {
            mSwipeBackLayout = new SwipeBackLayout(this);
            mSwipeBackLayout.attachToActivity(this);
        }
    }
}
