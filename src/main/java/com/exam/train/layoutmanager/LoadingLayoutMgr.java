package com.exam.train.layoutmanager;

import android.support.v4.app.FragmentActivity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The loading view shown while content loads: a spinner and a message. The caller adds
 * getLayout() to its container and removes it when the content is ready.
 */
public class LoadingLayoutMgr {

    private static final int TEXT_COLOR = 0xFF666666;
    private static final int BACKGROUND_COLOR = 0xFFFFFFFF;

    private final LinearLayout layout;

    /**
     * @param activity   the activity that shows it
     * @param fullScreen true to fill the container with an opaque background hiding what is
     *                   under it; false for a centred row only
     * @param message    the text beside the spinner, e.g. "正在加载..."
     */
    public LoadingLayoutMgr(FragmentActivity activity, boolean fullScreen, String message) {
        float density = activity.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);

        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // Touches on the loading view do not reach the content under it.
        layout.setClickable(true);

        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        int size = (int) (24 * density);
        layout.addView(progressBar, new LinearLayout.LayoutParams(size, size));

        TextView textView = new TextView(activity);
        textView.setText(message);
        textView.setTextColor(TEXT_COLOR);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(padding / 2, 0, 0, 0);
        layout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RelativeLayout.LayoutParams params;
        if (fullScreen) {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setBackgroundColor(BACKGROUND_COLOR);
        } else {
            params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(params);
    }

    public View getLayout() {
        return layout;
    }
}
