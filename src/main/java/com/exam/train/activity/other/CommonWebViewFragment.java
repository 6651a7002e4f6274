/*
 * Shows either a URL or an HTML string in an X5WebView wrapped in a pull-to-refresh scroll view,
 * with a loading layout covering it until a page finishes. onCreate reads the arguments, and
 * onCreateView inflates the layout and calls initView, which picks the source. A URL enables
 * pull-from-start refresh and keeps the loading view until MyWebViewClient.onPageFinished removes
 * it. Content disables refresh, removes the loading view at once and loads the HTML behind a
 * common prefix. Lifecycle callbacks forward resume, pause and destroy to the web view, and the
 * host activity calls onBackPressed to walk web history.
 */
package com.exam.train.activity.other;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseFragment;
import com.exam.train.layoutmanager.LoadingLayoutMgr;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.NetUtil;
import com.exam.train.util.Tools;
import com.example.x5.X5WebView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class CommonWebViewFragment extends BaseFragment {
	private View mView;
	// 加载讯息布局
	private LoadingLayoutMgr ld;
	private RelativeLayout load_layout;
	private PullToRefreshScrollView pull_refresh_scrollview;
	private X5WebView mWebView;
	private String webUrl, webContent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Either value may be null when the launcher did not supply it.
		webUrl = getArguments().getString("webUrl");
		webContent = getArguments().getString("webContent");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_common_webview, null);
		initView();
		return mView;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
	private void initView() {
		load_layout = (RelativeLayout) mView.findViewById(R.id.load_layout);
		pull_refresh_scrollview = (PullToRefreshScrollView) mView.findViewById(R.id.pull_refresh_scrollview);
		mWebView = (X5WebView) mView.findViewById(R.id.mWebView);
		
		// The loading layout needs a Context, so it is only built while attached; otherwise
		// load_layout stays empty.
		if (getActivity() != null) {
			ld = new LoadingLayoutMgr(getActivity(),false, "正在加载...");
			load_layout.addView(ld.getLayout());
		}

		// Refresh starts disabled, and only the URL branch below turns it on.
		pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
		pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Header and footer pulls take the same path: reload when online, or else end the
				// refresh and show a no-network toast while still attached.
				if (refreshView.isHeaderShown()) {
					if (NetUtil.isConnect()) {
						mWebView.reload();
					} else {
						// The refresh must be ended here because no page load follows to call
						// onPageFinished.
						pull_refresh_scrollview.onRefreshComplete();
						if (CommonWebViewFragment.this.getActivity() != null)
							showToast(R.string.toast_no_net);
					}
				} else {
					if (NetUtil.isConnect()) {
						mWebView.reload();
					} else {
						pull_refresh_scrollview.onRefreshComplete();
						if (CommonWebViewFragment.this.getActivity() != null)
							showToast(R.string.toast_no_net);
					}
				}
			}
		});

		Tools.commonWebSetting(mWebView.getSettings());
		mWebView.setWebViewClient(new MyWebViewClient());
		// A URL wins over content, and the literal text "null" counts as no value; if neither is
		// usable, nothing loads and the loading view stays up.
		if (JudgeStringUtil.isHasData(webUrl)&&!webUrl.equals("null")) {
			pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			mWebView.loadUrl(webUrl);
		}else if(JudgeStringUtil.isHasData(webContent)&&!webContent.equals("null")) {
			pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
			if (load_layout != null) {
				// The content is a local string, so the loading view is removed up front rather
				// than waiting for onPageFinished.
				load_layout.removeAllViews();
			}
			String data = Tools.addCommonWebSetText() + webContent;
			// With no base URL, relative links inside the content have nothing to resolve against.
			mWebView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);
		}
	}
	
	/**
	 * Returns true when it used the back press to go back one page; false tells the activity to
	 * finish.
	 */
	public boolean onBackPressed() {
		if (mWebView != null && mWebView.canGoBack()) {  
    		mWebView.goBack();
    		return true;
        }else {  
        	return false;
		}
	}
	
	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView webView, String s) {
			super.onPageFinished(webView, s);
			if (pull_refresh_scrollview != null)
				pull_refresh_scrollview.onRefreshComplete();
			if (load_layout != null)
				load_layout.removeAllViews();
		}

		@Override
		public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
			super.onReceivedSslError(webView, sslErrorHandler, sslError);
			// 证书校验失败时不继续加载
			sslErrorHandler.cancel();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Forwards the fragment lifecycle so the web view pauses, resumes and is released along
		// with it; after destroy, mWebView must not be used.
		mWebView.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mWebView.onPause();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		mWebView.destroy();
	}
}
