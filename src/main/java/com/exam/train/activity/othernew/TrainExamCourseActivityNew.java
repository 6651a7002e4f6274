/*
 * Shows the online-learning course list in a pull-to-refresh scroll view. initView binds the
 * views, and getData runs only from the header pull listener. getData asks for page 1 with size
 * 999 in one request. A successful non-empty result refills the shared mTrainExamBeanList in place
 * and binds it to an adapter that is created once. An error result, empty list or network failure
 * goes to nullData, which hides the list, shows a message and makes the empty panel retry getData
 * on tap.
 */
package com.exam.train.activity.othernew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.TrainExamCourseAdapter;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.TrainExamBean;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ListGridExtend.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线学习首页
 */
public class TrainExamCourseActivityNew extends SwipeBackActivity {

	private static final String TAG = TrainExamCourseActivityNew.class.getSimpleName();

	private TrainExamCourseAdapter mTrainExamCourseAdapter;
	private MyListView listview_data_layout;
	/**
	 * Backing list given to the adapter when it is created; it is cleared and refilled rather than
	 * reassigned, so that same instance is the one the adapter was handed.
	 */
	private List<TrainExamBean> mTrainExamBeanList = new ArrayList<>();

	private PullToRefreshScrollView pull_refresh_scrollview;

	private LinearLayout null_data_layout;
	private TextView tv_null_data_tips;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_train_course_list);
		initSwipeBackView();
		ActivityUtil.finishRepeatActivityForOld(getClass());
		titleText("在线学习");

		pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		listview_data_layout = (MyListView) findViewById(R.id.listview_data_layout);
		null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
		tv_null_data_tips = (TextView) findViewById(R.id.tv_null_data_tips);

		pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				//判断是否滑到头部  是->
				if( refreshView.isHeaderShown() ) {
					getData();
				}
			}
		});
		// initView makes no direct getData call; the first load depends on this refreshing state
		// reaching the listener above.
		ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
	}
	
	/**
	 * 获取列表数据
	 */
	public void getData() {
		new MyHttpRequest("/education/mobile/terminal/trainplan/listCourse", 1){

			@Override
			public void buildParams() {
				// Page 1 with size 999 fetches everything at once; no later page is ever
				// requested, so rows past the 999th would not be shown.
				addParam("pageNum", "1");
				addParam("pageSize", "999");
			}

			@Override
			public void onBefore(String url) {
			}

			@Override
			public void onAfter() {
				// Ends the pull animation once the request finishes; without it the header would
				// stay in its refreshing state.
				pull_refresh_scrollview.onRefreshComplete();
			}

			@Override
			public void onSuccess(String json) {
				JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
				if( jsonIsSuccess(jsonResult) ){
					// Stays null when data holds no object or the inner JSON fails to parse, so
					// both cases end in the no-data message below rather than an error message.
					TrainExamBean[] gsonModelAllList = null;
					try {
						if (jsonIsHasObject(jsonResult)) {
							// data is itself a JSON string whose list field holds the row array;
							// getString throws JSONException if list is absent.
							JSONObject jsonObject = new JSONObject(jsonResult.data);
							String data = jsonObject.getString("list");
							gsonModelAllList = MyFunc.jsonParce(data, TrainExamBean[].class);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					List<TrainExamBean> list = new ArrayList<>();
					if( JudgeArrayUtil.isHasData(gsonModelAllList) ) {
						list.addAll(Arrays.asList(gsonModelAllList));
						mTrainExamBeanList.clear();
						mTrainExamBeanList.addAll(Arrays.asList(gsonModelAllList));
						//列表数据显示
						listview_data_layout.setVisibility(View.VISIBLE);
						null_data_layout.setVisibility(View.GONE);
						//动态刷新首页列表数据
						if( mTrainExamCourseAdapter == null ) {
							mTrainExamCourseAdapter = new TrainExamCourseAdapter(TrainExamCourseActivityNew.this, mTrainExamBeanList);
							listview_data_layout.setAdapter(mTrainExamCourseAdapter);
						} else {
							mTrainExamCourseAdapter.notifyDataSetChanged();
						}
					} else {
						// An empty result leaves mTrainExamBeanList and the adapter as they were;
						// only the visibility switches.
						nullData("没有相关数据哦");
					}
				} else {
					nullData(getShowMsg(jsonResult, "加载列表失败"));
				}
			}

			@Override
			public void onFailure(String errorMsg) {
				// Network failures put the retry hint on a new line under the error text.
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
		// Every call sets a new listener, replacing the previous one, so repeated failures never
		// stack retries.
		null_data_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				getData();
			}
		});
	}
}
