/*
 * Shows either a remote page or a supplied HTML fragment in the platform WebView. The two
 * launchers set a title plus either an address or content. initView closes with a dialog when both
 * are missing, otherwise it sets the title, falling back to a default. initWeb then applies common
 * settings and installs a chrome client that drives the progress bar and adopts page titles.
 * Content is loaded in preference to the address. Back walks the page history before closing, and
 * onDestroy clears history and cache before destroying the view.
 */
package com.example.x5;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.activity.login.LoginUtils;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.Tools;

import java.util.Map;

public class SystemWebViewActivity extends BaseActivity {
    private static final String TAG = SystemWebViewActivity.class.getSimpleName();
    private WebView mWebView;
    private ProgressBar mPageLoadingProgressBar;
    private String titleTextStr;
    private String webUrlStr;
    private String webContent;


    public static void launche(Context context, String titleTextStr, String webUrlStr) {
        Intent intent = new Intent();
        intent.setClass(context, SystemWebViewActivity.class);
        intent.putExtra("titleTextStr", titleTextStr);
        intent.putExtra("webUrlStr", webUrlStr);
        context.startActivity(intent);
    }


    /**
     * Only the title and content extras are set, so initWeb takes the content branch and renders
     * the fragment instead of loading an address.
     */
    public static void launche(Context context, String titleTextStr, boolean isOnlyContent, String webContent) {
        Intent intent = new Intent();
        intent.setClass(context, SystemWebViewActivity.class);
        intent.putExtra("titleTextStr", titleTextStr);
        intent.putExtra("webContent", webContent);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_system_webview);
        ActivityUtil.finishRepeatActivityForOld(getClass());
        titleTextStr = getIntent().getStringExtra("titleTextStr");
        webUrlStr = getIntent().getStringExtra("webUrlStr");
        webContent = getIntent().getStringExtra("webContent");
        // Either an address or content is enough; with neither, the screen closes before the
        // WebView is looked up.
        if (JudgeStringUtil.isEmpty(webUrlStr) && JudgeStringUtil.isEmpty(webContent)) {
            showDialogOneButtonAndClickFinish("没有获取到请求链接");
            return;
        }
        if (JudgeStringUtil.isHasData(titleTextStr)) {
            titleText(titleTextStr);
        } else {
            titleText("网页浏览");
        }
        mWebView = (WebView) findViewById(R.id.mWebView);
        mPageLoadingProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
        initWeb();
    }

    private void initWeb() {
        mPageLoadingProgressBar.setVisibility(View.VISIBLE);
        Tools.commonWebSetting(mWebView.getSettings());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // 加载的是网页
                if (JudgeStringUtil.isHasData(webUrlStr) && JudgeStringUtil.isHasData(title)) {
                    titleText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // At 100 the bar hides; any lower value shows it again, so a later navigation
                // after a finished load brings the bar back.
                if (progress == 100) {
                    mPageLoadingProgressBar.setVisibility(View.GONE);
                } else {
                    if (mPageLoadingProgressBar.getVisibility() == View.GONE) {
                        mPageLoadingProgressBar.setVisibility(View.VISIBLE);
                    }
                    mPageLoadingProgressBar.setProgress(progress);
                }
            }
        });
        long startTime = System.currentTimeMillis();
        // Addresses are loaded with the login headers from LoginUtils, so the page request carries
        // the user's session.
        if (JudgeStringUtil.isEmpty(webContent)) {
            Map<String, String> headersMap = LoginUtils.getHeadersMap();
            mWebView.loadUrl(webUrlStr, headersMap);
        } else {
            String result = Tools.addCommonWebSetText() + webContent;
            // The common prefix from Tools is placed before the content, and null base and history
            // URLs are passed.
            mWebView.loadDataWithBaseURL(null, result, "text/html", "UTF-8", null);
        }
        long endTime = System.currentTimeMillis();
        Log.d(TAG, "cost time: " + (endTime - startTime));
    }

    @Override
    public void onBackPressed() {
        // Back goes to the previous page while the WebView has history, and closes the screen only
        // when there is none.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView stays null when initView returned early, so the guard skips cleanup in that
        // case.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
        }
    }

}
