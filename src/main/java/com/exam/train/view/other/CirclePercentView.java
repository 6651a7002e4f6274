/*
 * Draws a percentage ring and animates it. setData runs a ValueAnimator from 0 to the clamped
 * target over one second, storing each frame's value in percent and invalidating. onDraw derives
 * the stroke, radius, arc sweep and label size from the smaller padded side. A new setData call
 * cancels the animator that is still running.
 */
package com.exam.train.view.other;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Ring showing a percentage (0 to 100): a grey track, an arc from the top, clockwise, over the
 * share reached, and the percentage written in the middle.
 */
public class CirclePercentView extends View {

    private static final int TRACK_COLOR = 0xFFE5E5E5;
    private static final int ARC_COLOR = 0xFF1E88E5;
    private static final int TEXT_COLOR = 0xFF333333;
    private static final int ANIMATION_DURATION = 1000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private final float density;

    private float percent = 0;
    private ValueAnimator animator;

    public CirclePercentView(Context context) {
        this(context, null);
    }

    public CirclePercentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePercentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(TRACK_COLOR);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(ARC_COLOR);
        textPaint.setColor(TEXT_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Shows percent on view, rising from 0; values outside 0 to 100 are held to those ends.
     */
    public void setData(final CirclePercentView view, Float percent) {
        // A null percent counts as 0.
        float target = percent == null ? 0 : Math.max(0, Math.min(100, percent));
        // The animator is kept on this instance but updates the view argument, so a new call
        // cancels only an animation started through this same instance.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0, target);
        animator.setDuration(ANIMATION_DURATION);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.percent = (Float) animation.getAnimatedValue();
                view.invalidate();
            }
        });
        // Reset before starting so the view does not show its previous value until the first
        // animation frame arrives.
        view.percent = 0;
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When wrapping content the view asks for a 100 dp square, for example 300 px at density
        // 3.
        int size = (int) (100 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The ring fits the smaller side and is centred, so a non-square view leaves space on the
        // longer side.
        float diameter = Math.min(width, height);
        if (diameter <= 0) {
            return;
        }
        // The stroke is a twelfth of the diameter, at least 2 px, and the radius runs to the
        // middle of the stroke so the whole stroke stays inside the view; a diameter of 300 px
        // gives a stroke of 25 and r of 137.5.
        float stroke = Math.max(2, diameter / 12);
        trackPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeWidth(stroke);
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float r = (diameter - stroke) / 2f;
        arcRect.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawCircle(cx, cy, r, trackPaint);
        // The arc starts at -90 degrees, the top, and sweeps clockwise; 25 percent sweeps 90
        // degrees.
        canvas.drawArc(arcRect, -90, 360 * percent / 100f, false, arcPaint);

        textPaint.setTextSize(diameter / 5);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Subtracting the mean of ascent and descent centres the glyphs vertically on cy; the
        // label is rounded, so 42.6 shows 43%.
        canvas.drawText(Math.round(percent) + "%", cx, cy - (fm.ascent + fm.descent) / 2, textPaint);
    }
}
