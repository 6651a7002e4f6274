/*
 * Cycles notice titles in a ViewFlipper, one single-line TextView per notice, flipping every 3000
 * ms with a 500 ms slide-up. A listener on the in-animation tracks whether a transition is
 * running. The view-wide click handler ignores taps during a transition; otherwise it reports the
 * index of the visible child to the OnItemClickListener. setData replaces all children.
 */
package com.exam.train.view.other;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.exam.train.R;
import com.exam.train.bean.NoticeInfo;
import com.exam.train.util.ScreenUtil;
import com.exam.train.util.ViewUtils;

import java.util.List;

public class AdvertView extends ViewFlipper {


    private OnItemClickListener listener;
    private boolean isAniming = false;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public AdvertView(Context context) {
        this(context, null);
    }

    public AdvertView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 500 ms transitions and a 3000 ms auto-flip interval.
        init(500, 3000);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private void init(long animDuration, int autoScrollTime) {
        setAutoStart(true);
        setFlipInterval(autoScrollTime);//自动轮换时间间隔

        // The incoming view slides from one parent height below (y 1.0) into place (0.0).
        TranslateAnimation inAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f);
        inAnim.setDuration(animDuration);

        setInAnimation(inAnim);

        // The outgoing view slides from 0.0 to one parent height above (-1.0), so both views move
        // upward together.
        TranslateAnimation outAnim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, -1.0f);
        outAnim.setDuration(animDuration);
        setOutAnimation(outAnim);
        // Only the in-animation is tracked; both animations have the same duration, so it spans
        // the whole transition.
        inAnim.setAnimationListener(new TranslateAnimation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isAniming = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isAniming = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // 如果动画正在进行，直接return
                if (isAniming) {
                    return;
                }
                if (listener != null) {
                    // The reported position is the child index, which equals the list index passed
                    // to setData.
                    listener.onItemClick(indexOfChild(getCurrentView()));
                }
            }
        });
    }

    public void setData(List<NoticeInfo> data) {
        // Null keeps the current children; an empty list removes them all.
        if (data == null) {
            return;
        }
        removeAllViews();
        for (int i = 0; i < data.size(); i++) {

            TextView text = new TextView(getContext());
            text.setText(data.get(i).title);
            text.setTextColor(Color.parseColor("#515151"));
            // The font dimension is read in pixels and converted with pxToDip before setTextSize,
            // which takes its plain-float argument as sp.
            text.setTextSize(ScreenUtil.pxToDip(getContext(), getContext().getResources().getDimension(R.dimen.font_14)));
            text.setSingleLine();
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            addView(text);
        }
    }

}
