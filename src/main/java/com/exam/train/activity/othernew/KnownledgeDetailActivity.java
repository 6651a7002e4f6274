/*
 * Shows one law item as HTML in a WebView inside a pull-to-refresh scroll view. launche carries a
 * LawListBean through the Intent, and initView uses it for the title and the id. initView then
 * sets up the WebView and starts a header refresh, whose listener calls getData. getData fetches
 * the full item by id and loads its content into the WebView. Every failure path shows a dialog
 * whose buttons either restart the refresh or close the screen.
 */
package com.exam.train.activity.othernew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ScrollView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.LawBean;
import com.exam.train.bean.LawListBean;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 描述:法规
 */
public class KnownledgeDetailActivity extends SwipeBackActivity {

    private PullToRefreshScrollView pull_refresh_scrollview;

    private WebView mWebView;

    /**
     * Item passed in by launche; it supplies both the title and the id sent to the server.
     */
    private LawListBean mLawListBean;


    public static void launche(Context context, LawListBean mLawListBean) {
        Intent intent = new Intent();
        intent.setClass(context, KnownledgeDetailActivity.class);
        intent.putExtra("mLawListBean", mLawListBean);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_konwnlege_detail);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());

        mLawListBean = (LawListBean) getIntent().getSerializableExtra("mLawListBean");
        // Returning here keeps the refresh from starting, so buildParams never dereferences a null
        // item.
        if (mLawListBean == null) {
            showDialogOneButtonAndClickFinish(getString(R.string.request_data_is_null_need_refresh_ui));
            return;
        }

        titleText(mLawListBean.name);

        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        // Only the top pull is enabled; getData loads one whole item, so there is no next page to
        // fetch.
        pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    getData();
                }
            }
        });

        mWebView = (WebView) findViewById(R.id.mWebView);
        Tools.commonWebSetting(mWebView.getSettings());
        mWebView.setWebViewClient(new MyWebViewClient());

        // Sets the header refresh off, which reaches getData through the listener above; no direct
        // call is made.
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);

    }

    private void getData() {
        new MyHttpRequest("/message/requireknownlege/getFalvfaguiById", 1) {

            @Override
            public void onAfter() {
                // Stops the header indicator once the request ends.
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    LawBean mLawBean = MyFunc.jsonParce(jsonResult.data, LawBean.class);
                    // A successful reply whose data does not parse to a LawBean gets the same
                    // failure dialog as an unsuccessful reply.
                    if (mLawBean != null) {
                        // The text from Tools.addCommonWebSetText is prepended to the article
                        // HTML. The content is passed as plain UTF-8 text, not URL-encoded.
                        mWebView.loadDataWithBaseURL(null, Tools.addCommonWebSetText() + mLawBean.content, "text/html", "UTF-8", null);
                    } else {
                        showDialog(getShowMsg(jsonResult, "很抱歉，加载失败了"), new OnDialogClickListener() {
                            @Override
                            public void okClick(DialogInterface dialog) {
                                // Retry re-enters the refreshing state instead of calling getData
                                // directly, so the header indicator shows again while the item
                                // reloads.
                                ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
                            }

                            @Override
                            public void cancelClick(DialogInterface dialog) {
                                finish();
                            }
                        }).setBtnOkTxt("刷新").setBtnCancelTxt("关闭本页面");
                    }
                } else {
                    showDialog(getShowMsg(jsonResult, "很抱歉，加载失败了"), new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            finish();
                        }
                    }).setBtnOkTxt("刷新").setBtnCancelTxt("关闭本页面");
                }
            }

            @Override
            public void onFailure(String msg) {
                // Network failure uses the same dialog, with the request's own message text.
                showDialog(msg, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        finish();
                    }
                }).setBtnOkTxt("刷新").setBtnCancelTxt("关闭本页面");
            }

            @Override
            public void buildParams() {
                addParam("id", mLawListBean.id);
            }

            // The empty body with no super call leaves out any base onBefore behaviour for this
            // request.
            @Override
            public void onBefore(String url) {

            }

        };

    }


    /**
     * Attached to the content view in initView; onPageFinished adds nothing to the base class, so
     * its only added behaviour is in onReceivedSslError.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
        }


        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            // Refuse resources whose certificate failed verification
            sslErrorHandler.cancel();
        }
    }

}
