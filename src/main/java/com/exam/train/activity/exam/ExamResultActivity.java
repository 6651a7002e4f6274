/*
 * Shows the outcome of one finished exam, identified by the examRecordId passed through launche.
 * initView reads the intent extras, binds the views, uses the activity stack to decide whether the
 * re-exam button appears, shows the empty layout with a loading message and then calls getData.
 * getData posts examRecordId to the exam-result endpoint. On success the parsed ExamResult fills
 * the result layout, and each failure path goes through nullData, which shows the message and
 * turns the empty layout into a retry button. While that empty layout is visible, the first back
 * press asks whether to reload or leave instead of closing.
 */
package com.exam.train.activity.exam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.activity.other.AliVideoActivity;
import com.exam.train.activity.othernew.TrainExamListActivityNew;
import com.exam.train.activity.selfstudy.NormalExamCategoryActivity;
import com.exam.train.bean.ExamResult;
import com.exam.train.bean.JsonResult;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.RegexManager;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.other.CirclePercentView;
import com.example.x5.OpenOfficeActivity;

/**
 * 考试结果页
 */
public class ExamResultActivity extends SwipeBackActivity {

    private static final String TAG = "ExamResultActivity";
    private LinearLayout has_data_layout; // 布局
    private LinearLayout null_data_layout;
    private TextView tv_null_data_tips;
    private TextView tv_message;//        消息
    private TextView tv_score;//        分数
    private TextView tv_grade;//        等级
    private TextView tv_exam_time;//        考试时间
    private TextView tv_use_time;//        用时
    private TextView tv_exam_evaluate;//        考试评定
    private TextView tv_best_score;//        最高分
    private TextView tv_get_mark;//        获得积分
    private TextView tv_exam_review;//        考试回顾
    private TextView tv_re_exam;//        重考
    private CirclePercentView circle_percent_progress;//        分数进度
    /**
     * type, trainId and courseCategoryId are not sent with the request; they are only passed on to
     * the review and re-exam screens.
     */
    private int type;
    private String trainId;
    private String courseCategoryId;
    private String examRecordId;

    /**
     * The extra keys here must match the ones initView reads back; type defaults to 0 there when
     * absent, and the string extras come back null.
     */
    public static void launche(Context context, int type, String trainId, String courseCategoryId, String examRecordId) {
        Intent intent = new Intent();
        intent.setClass(context, ExamResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("trainId", trainId);
        intent.putExtra("courseCategoryId", courseCategoryId);
        intent.putExtra("examRecordId", examRecordId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exam_result);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());
        type = getIntent().getIntExtra("type", 0);
        trainId = getIntent().getStringExtra("trainId");
        courseCategoryId = getIntent().getStringExtra("courseCategoryId");
        examRecordId = getIntent().getStringExtra("examRecordId");
        titleText("考试结果");
        has_data_layout = (LinearLayout) findViewById(R.id.has_data_layout);
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_score = (TextView) findViewById(R.id.tv_score);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_exam_time = (TextView) findViewById(R.id.tv_exam_time);
        circle_percent_progress = (CirclePercentView) findViewById(R.id.circle_percent_progress);
        tv_use_time = (TextView) findViewById(R.id.tv_use_time);
        tv_exam_evaluate = (TextView) findViewById(R.id.tv_exam_evaluate);
        tv_best_score = (TextView) findViewById(R.id.tv_best_score);
        tv_get_mark = (TextView) findViewById(R.id.tv_get_mark);
        tv_exam_review = (TextView) findViewById(R.id.tv_exam_review);
        tv_re_exam = (TextView) findViewById(R.id.tv_re_exam);

        // These checks run in order, and every later one can only make the button visible again,
        // so any of the launch screens below being on the stack overrides both hiding rules; for
        // example, coming from the history list while a video page is also on the stack still
        // shows the button.
        if (ActivityUtil.containActivity(ExamHistoryListActivity.class)) {// 如果从考试历史跳来，不显示重考
            tv_re_exam.setVisibility(View.GONE);
        }

        // The stack-size threshold is used as written: with four or fewer activities open the
        // button is hidden unless a later check shows it.
        if (ActivityUtil.activityStack.size() <= 4) {// 堆栈不足，不能重考
            tv_re_exam.setVisibility(View.GONE);
        }

        if (ActivityUtil.containActivity(AliVideoActivity.class) || ActivityUtil.containActivity(OpenOfficeActivity.class)) {// 从播放页面开始考试，可以重考
            tv_re_exam.setVisibility(View.VISIBLE);
        }

        if (ActivityUtil.containActivity(NormalExamCategoryActivity.class)) {
            tv_re_exam.setVisibility(View.VISIBLE);
        }

        if (ActivityUtil.containActivity(TrainExamListActivityNew.class)) {
            tv_re_exam.setVisibility(View.VISIBLE);
        }


        tv_exam_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // The review screen gets the same record id, and this page finishes, so going back
                // from the review does not return here.
                ExamLookBackActivity.launche(ExamResultActivity.this, type, trainId, courseCategoryId, examRecordId);
                finish();
            }
        });

        tv_re_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // A new attempt is started without a record id, and this page closes so the old
                // result is not left underneath.
                ExamActivity.launche(ExamResultActivity.this, type, trainId, courseCategoryId);
                finish();
            }
        });

        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
        tv_null_data_tips = (TextView) findViewById(R.id.tv_null_data_tips);
        // The empty layout doubles as the loading state, so the back-key dialog in
        // dispatchKeyEvent already applies before any response arrives; it has no click listener
        // until nullData sets one.
        null_data_layout.setVisibility(View.VISIBLE);
        tv_null_data_tips.setText("正在加载中");
        getData();
    }


    /**
     * 获取数据
     */
    public void getData() {
        // Only the endpoint path, a numeric argument and the overridden callbacks are given here;
        // when the request is sent is up to MyHttpRequest. onBefore shows a progress dialog and
        // onAfter hides it.
        new MyHttpRequest("/education/mobile/terminal/trainplan/getExamResult", 1) {

            @Override
            public void onBefore(String http_tag) {
                showCommitProgress("正在连接", "");
            }

            @Override
            public void buildParams() {
                addParam("examRecordId", examRecordId);
            }

            @Override
            public void onSuccess(String response) {
                // Parsing takes two steps: the envelope is checked with jsonIsSuccess first, and
                // only then is its data field parsed as ExamResult; a null ExamResult counts as no
                // data rather than as an error.
                JsonResult jsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    ExamResult examResult = MyFunc.jsonParce(jsonResult.data, ExamResult.class);
                    if (examResult != null) {
                        ExamResultActivity.this.has_data_layout.setVisibility(View.VISIBLE);
                        ExamResultActivity.this.null_data_layout.setVisibility(View.GONE);

                        ExamResultActivity.this.tv_message.setText(examResult.name + " " + examResult.workCategoryName + " 考试结果");
                        ExamResultActivity.this.tv_score.setText(examResult.score + "分");
                        ExamResultActivity.this.tv_grade.setText(examResult.result);
                        ExamResultActivity.this.tv_exam_time.setText("考试时间：" + FormatUtil.formatDateYmdHms(examResult.startDate));
                        // The ring is drawn only for a numeric score; for example "85" becomes
                        // 85.0f for setData, while an empty or non-numeric value hides the ring
                        // instead of reaching Float.valueOf.
                        if (JudgeStringUtil.isEmpty(examResult.score) || !RegexManager.isNum(examResult.score)) {
                            ExamResultActivity.this.circle_percent_progress.setVisibility(View.GONE);
                        } else {
                            ExamResultActivity.this.circle_percent_progress.setVisibility(View.VISIBLE);
                            circle_percent_progress.setData(circle_percent_progress, Float.valueOf(examResult.score));
                        }
                        // A numeric costTime is passed to parseTimeSeconds as an Integer, e.g.
                        // "125" becomes 125; any other text is shown unchanged.
                        if (RegexManager.isNum(examResult.costTime)) {
                            ExamResultActivity.this.tv_use_time.setText(FormatUtil.parseTimeSeconds(Integer.valueOf(examResult.costTime)));
                        } else {
                            ExamResultActivity.this.tv_use_time.setText(examResult.costTime );
                        }
                        // This row shows the same result field as tv_grade.
                        ExamResultActivity.this.tv_exam_evaluate.setText(examResult.result);
                        ExamResultActivity.this.tv_best_score.setText(examResult.topScore + "分");
                        ExamResultActivity.this.tv_get_mark.setText(examResult.integral);
                    } else {
                        nullData("没有相关数据哦");
                    }
                } else {
                    // getShowMsg supplies the text shown, with the given fallback passed in.
                    nullData(getShowMsg(jsonResult, "加载数据失败"));
                }
            }

            @Override
            public void onFailure(String content) {
                // The failure text appears both as a toast and in the empty layout, where a tap
                // retries.
                showToast(content);
                nullData(content + "\n点击重新加载");
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }
        };
    }

    /**
     * Switches to the empty layout with the given tips and makes a tap on it call getData again;
     * each call replaces the previous listener.
     */
    private void nullData(String tips) {
        has_data_layout.setVisibility(View.GONE);
        null_data_layout.setVisibility(View.VISIBLE);
        tv_null_data_tips.setText(tips);
        null_data_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                getData();
            }
        });
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press is handled, so key repeats and the up event
        // fall through to the default handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {

                // The empty layout is visible both while loading and after a failure, so either
                // state asks before leaving; once results are shown the back key behaves normally.
                if (null_data_layout.getVisibility() == View.VISIBLE) {
                    // OK reloads and cancel finishes, which the button labels set after the call
                    // describe.
                    showDialog("考试结果未获取成功，确定退出吗？", new OnDialogClickListener() {

                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            finish();
                        }

                        @Override
                        public void okClick(DialogInterface dialog) {
                            getData();
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("仍然退出");
                    // Consuming the event keeps super from closing the page while the dialog is
                    // up.
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

}
