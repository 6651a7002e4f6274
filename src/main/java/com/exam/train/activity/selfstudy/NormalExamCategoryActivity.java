/*
 * Shows the exam course categories of the self-study area. initView binds the views, turns the
 * empty-state panel into a loading message and calls getData. getData requests the exam-category
 * path, and its onSuccess parses the reply into NormalExamCategory01 items for the first list. A
 * failed call, a failed reply or an empty reply goes through nullData instead, which turns the
 * same panel into a tap-to-retry button. The second list is filled only by whoever calls
 * setTypeDataList02. Both list fields are refilled in place, and each adapter is built once and
 * then only notified.
 */
package com.exam.train.activity.selfstudy;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.NormalExamCategoryAdapter01;
import com.exam.train.adapter.NormalExamCategoryAdapter02;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.NormalExamCategory01;
import com.exam.train.bean.NormalExamCategory02;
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
 * @Description: 自学园地——选择课程——考试课程-分类
 */
public class NormalExamCategoryActivity extends SwipeBackActivity {

    private static final String TAG = NormalExamCategoryActivity.class.getSimpleName();

    private ListView listview_data_layout_01, listview_data_layout_02;
    private LinearLayout data_layout, null_data_layout;
    private TextView tv_null_data_tips;

    private NormalExamCategoryAdapter01 mNormalExamCategoryAdapter01;
    private NormalExamCategoryAdapter02 mNormalExamCategoryAdapter02;

    /**
     * Kept as one instance for the activity's life: getData clears and refills it instead of
     * reassigning it, so the object handed to the first adapter at construction is the one that
     * changes before notifyDataSetChanged.
     */
    private List<NormalExamCategory01> mNormalExamCategory01List = new ArrayList<>();
    private List<NormalExamCategory02> mNormalExamCategory02List = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_normal_exam_category);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());

        titleText("选择课程");

        listview_data_layout_01 = (ListView) findViewById(R.id.listview_data_layout_01);
        listview_data_layout_02 = (ListView) findViewById(R.id.listview_data_layout_02);

        data_layout = (LinearLayout) findViewById(R.id.data_layout);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
        tv_null_data_tips = (TextView) findViewById(R.id.tv_null_data_tips);

        // Until the reply arrives, the empty-state panel acts as the loading indicator; only a
        // reply with items hides it again.
        null_data_layout.setVisibility(View.VISIBLE);
        tv_null_data_tips.setText("正在加载中");

        getData();
    }

    public void getData() {

        // The request object is created and not kept, and no further call is made on it here; its
        // overridden callbacks do all the work. buildParams adds no parameters.
        new MyHttpRequest("/education/mobile/terminal/shelf/study/list/exam/category", 1) {
            @Override
            public void buildParams() {

            }

            @Override
            public void onBefore(String tips) {
                // onBefore and onAfter wrap the call in a progress dialog.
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
                    NormalExamCategory01[] NormalExamCategory01Array = null;
                    try {
                        // If the reply has no data object, or data is not valid JSON or lacks a
                        // "list" key, the array stays null. The JSONException is only printed, and
                        // control falls through to the no-data branch below.
                        if (jsonIsHasObject(mJsonResult)) {
                            NormalExamCategory01Array = MyFunc.jsonParce(new JSONObject(mJsonResult.data).getString("list"), NormalExamCategory01[].class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<NormalExamCategory01> mCollectionList = new ArrayList<>();
                    // A non-empty array swaps the data area in for the panel and replaces the list
                    // contents. For example, a retry that returns 3 items leaves exactly those 3,
                    // not the earlier items plus 3.
                    if (JudgeArrayUtil.isHasData(NormalExamCategory01Array)) {
                        mCollectionList.addAll(Arrays.asList(NormalExamCategory01Array));

                        data_layout.setVisibility(View.VISIBLE);
                        null_data_layout.setVisibility(View.GONE);

                        mNormalExamCategory01List.clear();
                        mNormalExamCategory01List.addAll(mCollectionList);

                        // The first success builds and attaches the adapter; later ones, such as a
                        // retry started from nullData, only notify it.
                        if (mNormalExamCategoryAdapter01 == null) {
                            mNormalExamCategoryAdapter01 = new NormalExamCategoryAdapter01(NormalExamCategoryActivity.this, mNormalExamCategory01List);
                            listview_data_layout_01.setAdapter(mNormalExamCategoryAdapter01);
                        } else {
                            mNormalExamCategoryAdapter01.notifyDataSetChanged();
                        }

                    } else {//没有数据

                        nullData("没有相关数据哦");
                    }

                } else {
                    // The server reported failure: the text shown comes from getShowMsg, with
                    // "加载列表失败" as the fallback.
                    nullData(getShowMsg(mJsonResult, "加载列表失败"));
                }
            }

            @Override
            public void onFailure(String str) {
                // A network failure is reported twice, as a toast and as the retry text in the
                // panel.
                showToast(str);
                nullData(str + "\n点击重新加载");
            }
        };
    }

    /**
     * Hides the data area, shows msg in the empty-state panel and makes the panel rerun getData on
     * tap. Each call installs a new listener in place of the old one, so repeated failures never
     * pile up retries. The lists and adapters are not touched, so a later successful reply shows
     * the data area again.
     */
    public void nullData(String msg) {
        data_layout.setVisibility(View.GONE);
        null_data_layout.setVisibility(View.VISIBLE);

        tv_null_data_tips.setText(msg);
        null_data_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the panel to forbidDoubleClick before starting the new request.
                ViewUtils.forbidDoubleClick(v);
                getData();
            }
        });
    }

    /**
     * Replaces the second list's contents with typeList. When isHasData reports no data, for
     * example for an empty list, the list is simply left cleared. The adapter is built on the
     * first call whatever the input, so the second ListView gets an adapter even when the first
     * list passed in is empty.
     */
    public void setTypeDataList02(List<NormalExamCategory02> typeList) {

        mNormalExamCategory02List.clear();
        if (JudgeArrayUtil.isHasData(typeList)) {
            mNormalExamCategory02List.addAll(typeList);
        }

        if (mNormalExamCategoryAdapter02 == null) {
            mNormalExamCategoryAdapter02 = new NormalExamCategoryAdapter02(NormalExamCategoryActivity.this, mNormalExamCategory02List);
            listview_data_layout_02.setAdapter(mNormalExamCategoryAdapter02);
        } else {
            mNormalExamCategoryAdapter02.notifyDataSetChanged();
        }

    }

}
