/*
 * A TextView styled as a red rounded badge with white, centred, single-line text, which rewrites
 * counts and hides itself through its setText override. Every setText call, including the one the
 * constructor repeats, passes through that override, which decides both the shown text and the
 * visibility.
 */
package com.exam.train.view.other;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 数量角标：红底白字。文字为空或数量不大于 0 时隐藏，大于 99 显示 99+；非数字文字原样显示
 */
public class BadgeView extends TextView {

    private static final int MAX_COUNT = 99;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setSingleLine(true);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(padding, 0, padding, 0);
        setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        // A background given in XML or a style is kept; only a view without one gets the red pill.
        if (getBackground() == null) {
            // A pill shape: with a radius this large the corners meet into a circle for one digit.
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.RED);
            background.setCornerRadius(1000);
            setBackground(background);
        }
        // The text given in XML went through setText before the styling above; apply the rule again.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        CharSequence show = text;
        boolean visible = text != null && text.toString().trim().length() > 0;
        if (visible) {
            String value = text.toString().trim();
            // Only an optional minus sign followed by digits counts as a number; text such as
            // "3.5" or "12a" is shown as given and stays visible.
            if (value.matches("^-?[0-9]+$")) {
                long count;
                try {
                    count = Long.parseLong(value);
                } catch (NumberFormatException e) {
                    // The pattern has already matched, so parsing fails only for a digit string
                    // too long for a long, of either sign; it becomes Long.MAX_VALUE and so shows
                    // 99+.
                    count = Long.MAX_VALUE;
                }
                // For example, "0" or "-3" hides the badge, "7" shows 7, "150" shows 99+, and
                // "007" shows 7 because the parsed value is printed.
                if (count <= 0) {
                    visible = false;
                } else if (count > MAX_COUNT) {
                    show = MAX_COUNT + "+";
                } else {
                    show = String.valueOf(count);
                }
            }
        }
        super.setText(show, type);
        // GONE rather than INVISIBLE, so a hidden badge takes no space in the layout.
        setVisibility(visible ? VISIBLE : GONE);
    }
}
