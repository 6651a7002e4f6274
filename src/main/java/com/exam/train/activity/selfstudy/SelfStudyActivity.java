/*
 * Opens the self-study area: it sizes the banner image to the screen width and wires two panels.
 * One panel opens NormalVideoStudyActivity and the other opens NormalExamCategoryActivity, each
 * behind forbidDoubleClick.
 */
package com.exam.train.activity.selfstudy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.ScreenUtil;
import com.exam.train.util.ViewUtils;

/** 
 * @Description: 自学园地
 */
public class SelfStudyActivity extends SwipeBackActivity {

	private static final String TAG = SelfStudyActivity.class.getSimpleName();
	
	private ImageView mOneImageView;
	private LinearLayout layout_online_video,layout_online_exam;
	
	@Override
	protected void initView() {
		setContentView(R.layout.activity_self_study);
		initSwipeBackView();
		ActivityUtil.finishRepeatActivityForOld(getClass());
		
		titleText("自学园地");
		
		mOneImageView=(ImageView) findViewById(R.id.mOneImageView);
		// The height is the screen width divided by 3.34, truncated by the int cast. On a
		// 1080-pixel-wide screen, 1080 / 3.34 ≈ 323.35 gives 323 pixels, so the width-to-height
		// ratio stays near 3.34 on any device.
		mOneImageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (ScreenUtil.getScreenWidth(MyApplication.applicationContext)/3.34)));
		
		layout_online_video=(LinearLayout) findViewById(R.id.layout_online_video);
		layout_online_exam=(LinearLayout) findViewById(R.id.layout_online_exam);

		layout_online_video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// forbidDoubleClick runs on the tapped view before the next screen is opened.
				ViewUtils.forbidDoubleClick(v);

				openActivity(NormalVideoStudyActivity.class);

			}
		});

		layout_online_exam.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);

				openActivity(NormalExamCategoryActivity.class);

			}
		});


	}
	
	
}
