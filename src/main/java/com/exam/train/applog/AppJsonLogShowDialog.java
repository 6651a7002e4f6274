/*
 * Builds its whole layout in code when created: a 48 dp title bar with a close text, then a
 * content area that takes the remaining height. The content string is first pretty-printed by
 * formatJson, and the length of that formatted text, not of the raw input, decides between a
 * WebView and a selectable TextView inside a ScrollView. setScreenSize and setDialogHeight run
 * after the content view is set.
 */
package com.exam.train.applog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.dialog.BaseDialog;
import com.exam.train.util.JudgeStringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Full-screen view of one request-log cell (URL with parameters, or a response). JSON is shown
 * indented; text longer than AppLogConstant.useWebviewWhenMoreThan goes into a WebView, which
 * copes with long text better than a TextView.
 */
public class AppJsonLogShowDialog extends BaseDialog {

    private Context ctx;
    private String content;

    public AppJsonLogShowDialog(Context context, String content) {
        super(context, R.style.MyDialogStyle);
        this.ctx = context;
        // The content is kept until onCreate, which is where it is formatted and shown.
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(ctx.getResources().getColor(R.color.white));

        //标题栏
        LinearLayout title = new LinearLayout(ctx);
        title.setOrientation(LinearLayout.HORIZONTAL);
        title.setGravity(Gravity.CENTER_VERTICAL);
        title.setBackgroundColor(ctx.getResources().getColor(R.color.top_bar_color));
        TextView tv_title = new TextView(ctx);
        tv_title.setText("日志详情");
        tv_title.setTextColor(ctx.getResources().getColor(R.color.white));
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv_title.setPadding(dp(15), 0, 0, 0);
        title.addView(tv_title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView tv_close = new TextView(ctx);
        tv_close.setText("关闭");
        tv_close.setTextColor(ctx.getResources().getColor(R.color.white));
        tv_close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv_close.setGravity(Gravity.CENTER);
        tv_close.setPadding(dp(15), 0, dp(15), 0);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppJsonLogShowDialog.this.dismiss();
            }
        });
        title.addView(tv_close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        //内容
        String showStr = formatJson(content);
        // Height 0 with weight 1 makes the content fill whatever height the title bar leaves.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1);
        // Indentation adds length, so a compact JSON string just under the limit can switch to the
        // WebView after formatting.
        if (showStr.length() > AppLogConstant.useWebviewWhenMoreThan) {
            WebView webView = new WebView(ctx);
            // The text is HTML-escaped so that characters such as < and & in a response show as
            // text rather than markup, and the pre style keeps the indentation while wrapping long
            // lines; no base URL is given.
            webView.loadDataWithBaseURL(null, "<pre style=\"white-space:pre-wrap;word-wrap:break-word;\">"
                    + TextUtils.htmlEncode(showStr) + "</pre>", "text/html", "utf-8", null);
            root.addView(webView, contentParams);
        } else {
            ScrollView scrollView = new ScrollView(ctx);
            TextView tv_content = new TextView(ctx);
            tv_content.setText(showStr);
            tv_content.setTextColor(ctx.getResources().getColor(R.color.text_black));
            // Makes the text selectable so it can be copied.
            tv_content.setTextIsSelectable(true);
            tv_content.setPadding(dp(15), dp(10), dp(15), dp(10));
            scrollView.addView(tv_content);
            root.addView(scrollView, contentParams);
        }

        setContentView(root);

        //设置对话框尺寸比例
        setScreenSize(1);
        setDialogHeight(1);
    }

    /**
     * Indents a JSON object or array by 4; anything else (or null) is returned as plain text.
     */
    private String formatJson(String str) {
        // Empty input yields "", so showStr in onCreate is never null and its length can be taken.
        if (JudgeStringUtil.isEmpty(str)) {
            return "";
        }
        String trimStr = str.trim();
        try {
            // For example, the input {"a":1} with leading spaces becomes three lines: an opening
            // brace, the pair "a": 1 indented by four spaces, and a closing brace.
            if (trimStr.startsWith("{")) {
                return new JSONObject(trimStr).toString(4);
            } else if (trimStr.startsWith("[")) {
                return new JSONArray(trimStr).toString(4);
            }
        } catch (Exception e) {
            // Reached when the text starts like JSON but does not parse; the stack trace is
            // printed and the plain return below is used.
            e.printStackTrace();
        }
        // The original string is returned untrimmed, both for non-JSON text and after a parse
        // failure.
        return str;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, ctx.getResources().getDisplayMetrics());
    }
}
