/*
 * Shows the online-exam list and reloads it on every onResume, so returning from another screen
 * refreshes it. getData sends one request for page 1 with size 999 and shows a progress dialog
 * from onBefore until onAfter. On success, rows come from the list field inside data, are copied
 * into the shared mTrainExamBeanList and are bound to an adapter made once. An error result, empty
 * list, inner JSON parse error or network failure goes to nullData, which shows a message and
 * retries getData when the panel is tapped.
 */
package com.exam.train.activity.othernew;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.TrainExamAdapter;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.TrainExamBean;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ListGridExtend.MyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线考试首页
 */
public class TrainExamListActivityNew extends SwipeBackActivity {

	private static final String TAG = TrainExamListActivityNew.class.getSimpleName();

	private List<TrainExamBean> mTrainExamBeanList = new ArrayList<>();
	private TrainExamAdapter mTrainExamAdapter;

	private MyListView listview_data_layout;
	private LinearLayout null_data_layout;
	private TextView tv_null_data_tips;

	@Override
	protected void onResume() {
		super.onResume();
		getData();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_train_exam_list);
		initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());
		titleText("在线考试");

		listview_data_layout = (MyListView) findViewById(R.id.listview_data_layout);
		null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
		tv_null_data_tips = (TextView) findViewById(R.id.tv_null_data_tips);
	}

	/**
	 * 获取考试列表数据
	 */
	public void getData() {
		new MyHttpRequest("/education/mobile/terminal/trainplan/listExam", 1){

			@Override
			public void buildParams() {
				addParam("pageNum", "1");
				addParam("pageSize", "999");
			}

			@Override
			public void onBefore(String url) {
				// The request url is passed as the dialog's second text.
				showCommitProgress( "正在连接", url );
			}

			@Override
			public void onAfter() {
				hideCommitProgress();
			}

			@Override
			public void onSuccess(String json) {
				JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
				if( jsonIsSuccess(jsonResult) ){
					TrainExamBean[] gsonModelAllList = null;
					try {
						if (jsonIsHasObject(jsonResult)) {
							JSONObject jsonObject = new JSONObject(jsonResult.data);
							String data = jsonObject.getString("list");
							gsonModelAllList = MyFunc.jsonParce(data, TrainExamBean[].class);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						// A malformed data object stops here with a retry message, unlike the
						// course screen; earlier rows stay in mTrainExamBeanList.
						nullData("加载列表失败，点击重新加载");
						return;
					}
					List<TrainExamBean> list = new ArrayList<>();
					if (JudgeArrayUtil.isHasData(gsonModelAllList)) {
						list.addAll(Arrays.asList(gsonModelAllList));
						listview_data_layout.setVisibility(View.VISIBLE);
						null_data_layout.setVisibility(View.GONE);
						//动态刷新首页考试列表
						mTrainExamBeanList.clear();
						mTrainExamBeanList.addAll(list);
						// The adapter is created on the first non-empty load and only notified
						// afterwards.
						if( mTrainExamAdapter == null ) {
							mTrainExamAdapter = new TrainExamAdapter(TrainExamListActivityNew.this, mTrainExamBeanList);
							listview_data_layout.setAdapter(mTrainExamAdapter);
						} else {
							mTrainExamAdapter.notifyDataSetChanged();
						}
					} else {
						nullData("没有相关数据哦");
					}
				} else {
					// The retry hint is given as the second argument to getShowMsg alongside the
					// result.
					nullData(getShowMsg(jsonResult, "加载列表失败，点击重新加载"));
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				nullData(errorMsg + "\n"+"点击重新加载");
			}
		};
	}
	
	/**
	 * 无数据显示
	 * @param text
	 */
	public void nullData(String text) {
		listview_data_layout.setVisibility(View.GONE);
		null_data_layout.setVisibility(View.VISIBLE);
		tv_null_data_tips.setText(text);
		// The listener is replaced on each call, so a tap always triggers one fresh getData.
		null_data_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				getData();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only forwards to the superclass; no request code is handled here.
		super.onActivityResult(requestCode, resultCode, data);
	}
}
