// Stand-in for SlantedTextView (com.haozhang.lib, not served by Maven Central): SlantedTextView, a
// TextView that shows its text as a corner label.
package com.haozhang.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class SlantedTextView extends TextView {

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setText(String text) {
        super.setText(text);
    }
}
