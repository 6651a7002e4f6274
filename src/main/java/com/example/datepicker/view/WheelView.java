package com.example.datepicker.view;

import android.content.Context;
import android.util.AttributeSet;

import com.exam.train.view.wheelview.view.wheelview.MyOnWheelChangedListener;
import com.exam.train.view.wheelview.view.wheelview.MyOnWheelScrollListener;
import com.exam.train.view.wheelview.view.wheelview.MyWheelView;
import com.example.datepicker.adapter.NumericWheelAdapter;

/**
 * Date wheel: the address wheel fed with numbers, reporting itself to the date listeners.
 */
public class WheelView extends MyWheelView {

    private NumericWheelAdapter viewAdapter;

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        super.setViewAdapter(viewAdapter);
    }

    public NumericWheelAdapter getViewAdapter() {
        return viewAdapter;
    }

    /**
     * With limit15MinuteSpace the wheel shows every 15th minute, so the value (minutes from the
     * first item) becomes index value / 15; otherwise the value is the index.
     */
    public void setCurrentItem(boolean limit15MinuteSpace, int value) {
        setCurrentItem(limit15MinuteSpace ? value / NumericWheelAdapter.MINUTE_SPACE : value);
    }

    public void addChangingListener(final OnWheelChangedListener listener) {
        addChangingListener(new MyOnWheelChangedListener() {
            @Override
            public void onChanged(MyWheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    public void addScrollingListener(final OnWheelScrollListener listener) {
        addScrollingListener(new MyOnWheelScrollListener() {
            @Override
            public void onScrollingStarted(MyWheelView wheel) {
                listener.onScrollingStarted(WheelView.this);
            }

            @Override
            public void onScrollingFinished(MyWheelView wheel) {
                listener.onScrollingFinished(WheelView.this);
            }
        });
    }
}
