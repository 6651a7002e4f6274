/*
 * A plain ImageView subclass that adds no behaviour; its three constructors pass their arguments
 * straight to ImageView, so it can be named in layouts like any other image view.
 */
package com.exam.train.view.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The icon of a LineFuncItemView row.
 */
public class CoreImageView extends ImageView {

    public CoreImageView(Context context) {
        super(context);
    }

    public CoreImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
