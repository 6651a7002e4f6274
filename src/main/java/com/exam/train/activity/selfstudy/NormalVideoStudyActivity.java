/*
 * Lists the video course categories of the self-study area in the same way as the exam-category
 * screen, but against the course-category path with NormalStudy01 and NormalStudy02 items.
 * initView shows a loading message and calls getData. The reply either fills the first list
 * through a lazily built adapter or goes to nullData, which shows a message and retries on tap.
 * The second list changes only when setTypeDataList02 is called. The two list fields are never
 * reassigned, only cleared and refilled.
 */
package com.exam.train.activity.selfstudy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.NormalStudyAdapter01;
import com.exam.train.adapter.NormalStudyAdapter02;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.NormalStudy01;
import com.exam.train.bean.NormalStudy02;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ViewUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 自学园地——选择课程——视频课程
 */
public class NormalVideoStudyActivity extends SwipeBackActivity {

    private static final String TAG = NormalVideoStudyActivity.class.getSimpleName();

    private ListView listview_data_layout_01, listview_data_layout_02;
    private LinearLayout data_layout, null_data_layout;
    private TextView tv_null_data_tips;

    private NormalStudyAdapter01 mNormalStudyAdapter01;
    private NormalStudyAdapter02 mNormalStudyAdapter02;

    /**
     * Refilled in place by getData, so it stays the same instance that was passed to
     * mNormalStudyAdapter01 when that adapter was created.
     */
    private List<NormalStudy01> mNormalStudy01List = new ArrayList<>();
    private List<NormalStudy02> mNormalStudy02List = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_normal_video_study);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());

        titleText("选择教程");

        listview_data_layout_01 = (ListView) findViewById(R.id.listview_data_layout_01);
        listview_data_layout_02 = (ListView) findViewById(R.id.listview_data_layout_02);

        data_layout = (LinearLayout) findViewById(R.id.data_layout);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
        tv_null_data_tips = (TextView) findViewById(R.id.tv_null_data_tips);

        // The data area is not hidden here; the panel simply shows "正在加载中" until the reply is
        // handled.
        null_data_layout.setVisibility(View.VISIBLE);
        tv_null_data_tips.setText("正在加载中");

        getData();
    }

    public void getData() {

        // Constructed anonymously and not stored; its callbacks are the only code that runs for
        // the request. No parameters are added.
        new MyHttpRequest("/education/mobile/terminal/shelf/study/list/course/category", 1) {
            @Override
            public void buildParams() {

            }

            @Override
            public void onBefore(String tips) {
                // onBefore shows a progress dialog and onAfter hides it, around the call.
                showCommitProgress("正在连接", "");
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String result) {

                JsonResult mJsonResult = MyFunc.jsonParce(result, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {

                    NormalStudy01[] NormalClass01Array = null;
                    try {
                        // A reply without a data object, or whose data has no valid "list" array,
                        // leaves NormalClass01Array null. A JSONException is only printed, so
                        // these cases end in the "没有相关数据哦" message.
                        if (jsonIsHasObject(mJsonResult)) {
                            NormalClass01Array = MyFunc.jsonParce(new JSONObject(mJsonResult.data).getString("list"), NormalStudy01[].class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    List<NormalStudy01> mCollectionList = new ArrayList<>();
                    // Only a non-empty array reaches the data area; a reply with an empty "list"
                    // is treated like no reply data at all.
                    if (JudgeArrayUtil.isHasData(NormalClass01Array)) {
                        mCollectionList.addAll(Arrays.asList(NormalClass01Array));

                        data_layout.setVisibility(View.VISIBLE);
                        null_data_layout.setVisibility(View.GONE);

                        mNormalStudy01List.clear();
                        mNormalStudy01List.addAll(mCollectionList);

                        // On the first success the adapter is created and set on the first
                        // ListView; after a retry only notifyDataSetChanged runs, because the list
                        // was refilled above.
                        if (mNormalStudyAdapter01 == null) {
                            mNormalStudyAdapter01 = new NormalStudyAdapter01(NormalVideoStudyActivity.this, mNormalStudy01List);
                            listview_data_layout_01.setAdapter(mNormalStudyAdapter01);
                        } else {
                            mNormalStudyAdapter01.notifyDataSetChanged();
                        }

                    } else {//没有数据

                        nullData("没有相关数据哦");
                    }
                } else {
                    // The reply parsed but signalled failure; getShowMsg supplies the message,
                    // with "加载数据失败" as the fallback.
                    nullData(getShowMsg(mJsonResult, "加载数据失败"));
                }
            }

            @Override
            public void onFailure(String str) {
                // Unlike the exam-category screen, a network failure shows no toast here, only the
                // panel text with a retry hint.
                nullData(str + "\n点击重新加载");
            }
        };
    }

    /**
     * Any failure or empty result ends here: the panel replaces the data area and shows msg, and a
     * tap reruns getData. Each call replaces the previous click listener. The first list and its
     * adapter keep their contents.
     */
    public void nullData(String msg) {
        data_layout.setVisibility(View.GONE);
        null_data_layout.setVisibility(View.VISIBLE);

        tv_null_data_tips.setText(msg);
        null_data_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                getData();
            }
        });
    }

    /**
     * Clears the second list and copies in typeList only when isHasData reports data; otherwise
     * the list stays empty. The adapter is created and attached on the first call, and later calls
     * only notify it.
     */
    public void setTypeDataList02(List<NormalStudy02> typeList) {

        mNormalStudy02List.clear();
        if (JudgeArrayUtil.isHasData(typeList)) {
            mNormalStudy02List.addAll(typeList);
        }

        if (mNormalStudyAdapter02 == null) {
            mNormalStudyAdapter02 = new NormalStudyAdapter02(NormalVideoStudyActivity.this, mNormalStudy02List);
            listview_data_layout_02.setAdapter(mNormalStudyAdapter02);
        } else {
            mNormalStudyAdapter02.notifyDataSetChanged();
        }

    }

}
