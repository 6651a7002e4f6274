/*
 * Opens a titled screen that shows either a web page or an HTML snippet inside a
 * CommonWebViewFragment. The two static launche overloads put the title and either a URL or HTML
 * content into the Intent. initView reads those extras, sets the title and hands the URL and
 * content to the fragment through its arguments Bundle. Back presses go to the fragment first, so
 * web history is walked back before the activity closes.
 */
package com.exam.train.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeStringUtil;

public class CommonWebViewActivity extends SwipeBackActivity {
	private FragmentManager mFragmentManager;
	private CommonWebViewFragment fragment;
	// activity传递过来的参数
	private String titleTextStr,webUrl,webContent;

	/**
	 * Starts the screen for a remote page; no webContent extra is set, so the fragment takes its
	 * URL branch.
	 */
	public static void launche(Context ctx, String titleTextStr,String webUrl) {
		Intent intent = new Intent();
		intent.setClass(ctx, CommonWebViewActivity.class);
		intent.putExtra("titleTextStr", titleTextStr);
		intent.putExtra("webUrl", webUrl);
		ctx.startActivity(intent);
	}

	/**
	 * Starts the screen for inline HTML; no webUrl extra is set, so webUrl reads null and the
	 * fragment falls through to its content branch.
	 */
	public static void launche(Context ctx, String titleTextStr,boolean isContent,String webContent) {
		Intent intent = new Intent();
		intent.setClass(ctx, CommonWebViewActivity.class);
		intent.putExtra("titleTextStr", titleTextStr);
		intent.putExtra("webContent", webContent);
		ctx.startActivity(intent);
	}
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_common_webview);
		initSwipeBackView();  
		ActivityUtil.finishRepeatActivityForOld(this.getClass());
		// 接收上一个activity传递过来的参数
		titleTextStr = getIntent().getStringExtra("titleTextStr");
		webUrl = getIntent().getStringExtra("webUrl");
		webContent = getIntent().getStringExtra("webContent");
		// A missing or empty title falls back to the default heading.
		if (JudgeStringUtil.isHasData(titleTextStr)) {
			this.titleText(titleTextStr);
		}else {
			this.titleText("网页浏览");
		}
		
		// The fragment reads these exact keys in its onCreate, so the Bundle keys must stay
		// "webUrl" and "webContent".
		fragment = new CommonWebViewFragment();
		Bundle bundle = new Bundle();
		bundle.putString("webUrl", webUrl);
		bundle.putString("webContent", webContent);
		fragment.setArguments(bundle);
		
		mFragmentManager = getSupportFragmentManager();
		mFragmentManager.beginTransaction().add(R.id.webview_fragment, fragment).commit();

	}

	 /** 
     * 重写onBackPressed()方法,监听Android系统的back键 
     */  
    @Override  
    public void onBackPressed() {  
    	//点击back键时调用CommonWebViewFragment中的onBackPressed()
		if (fragment!=null && !fragment.onBackPressed()) {
			// The activity closes only when the fragment reports it had no earlier page to go back
			// to.
			finish();
		}
    }  

}
