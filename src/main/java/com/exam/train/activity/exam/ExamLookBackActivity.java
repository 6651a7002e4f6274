/*
 * Shows, one question at a time, the questions of a finished exam record together with the answers
 * the user picked and the reference answers. initView reads the launch extras, binds the views and
 * click handlers, then calls getData, which sends examRecordId to the question-record endpoint and
 * fills mExamBeanList from the reply. Each time the previous or next button changes
 * currentPosition, showSystemAnswerData runs and rebuilds the six shared check boxes and the two
 * answer labels for that index. When loading fails or yields no questions, nullData shows an empty
 * layout that calls getData again when tapped. From the last question, a dialog can close this
 * screen and open ExamResultActivity with the same four extras.
 */
package com.exam.train.activity.exam;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.ExamBean;
import com.exam.train.bean.JsonResult;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.DictUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Helpers such as titleText, showDialog, showDialogOneButton, showCommitProgress, jsonIsSuccess
 * and getShowMsg are called unqualified and are not declared here, so they come from
 * SwipeBackActivity or its ancestors; initView is the hook this class overrides to build its
 * screen.
 */
public class ExamLookBackActivity extends SwipeBackActivity {
    private static final String TAG = ExamLookBackActivity.class.getSimpleName();

    /**
     * Read from the intent with a default of 0 when the extra is absent; this screen never uses it
     * except to forward it to ExamResultActivity.
     */
    private int type;
    /**
     * trainId and courseCategoryId play no part in the request made here; they are kept only so
     * the result screen can be opened with them.
     */
    private String trainId;
    private String courseCategoryId;
    /**
     * Sent as the only request parameter in buildParams and also forwarded to the result screen,
     * so it identifies which exam record's questions are loaded.
     */
    private String examRecordId;

    /**
     * Index into mExamBeanList of the question on screen; the two button handlers clamp it to the
     * range 0 to size-1, and nothing resets it when the list is reloaded, so a first load starts
     * at 0.
     */
    private int currentPosition = 0;
    /**
     * Filled only on getData's success path by clearing and then adding every parsed bean;
     * showSystemAnswerData indexes it directly with currentPosition, so it must hold at least
     * currentPosition+1 entries whenever that method runs.
     */
    private List<ExamBean> mExamBeanList = new ArrayList<>();

    private ScrollView sv_layout;//题目和选项
    private LinearLayout has_data_layout;//题目和选项
    private TextView tv_current_num;//当前题号
    private TextView tv_total_num;//总题数
    private TextView tv_type;//当前题目的类型（判断题/单选题/多选题）
    private TextView tv_question;//当前题目的题干
    private CheckBox cb_answer_01;//当前题目的选项1
    private CheckBox cb_answer_02;//当前题目的选项2
    private CheckBox cb_answer_03;//当前题目的选项3
    private CheckBox cb_answer_04;//当前题目的选项4
    private CheckBox cb_answer_05;//当前题目的选项5
    private CheckBox cb_answer_06;//当前题目的选项6
    private LinearLayout null_data_layout;//空数据布局
    private TextView tv_null_data_tips;//空数据提示
    private TextView tv_my_answer;//我的答案
    private TextView tv_system_answer;//系统答案
    private TextView tv_answer_detail_layout;//答案详解总布局
    private TextView tv_answer_detail_value;//答案详解的值
    private LinearLayout option_layout;//上一题/下一题按钮总布局
    private Button btn_before;//上一题按钮
    private Button btn_next;//下一题按钮

    /**
     * Starts this screen. All four values travel as intent extras under the same keys that
     * initView reads back, so a key renamed here must be renamed there too; null string ids pass
     * through and come back from getStringExtra as null.
     */
    public static void launche(Context mContext, int type, String trainId, String courseCategoryId, String examRecordId) {
        Intent intent = new Intent();
        intent.setClass(mContext, ExamLookBackActivity.class);

        intent.putExtra("type", type);
        intent.putExtra("trainId", trainId);
        intent.putExtra("courseCategoryId", courseCategoryId);
        intent.putExtra("examRecordId", examRecordId);

        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exam_look_back);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(this.getClass());
        // Extras are read after setContentView and before any view is bound; the request in
        // getData depends on examRecordId being set here, so getData must stay after this block.
        this.type = this.getIntent().getIntExtra("type", 0);
        this.trainId = this.getIntent().getStringExtra("trainId");
        this.courseCategoryId = this.getIntent().getStringExtra("courseCategoryId");
        this.examRecordId = this.getIntent().getStringExtra("examRecordId");

        this.titleText("回顾试题");

        // Every lookup must follow setContentView, and each cast assumes the layout declares that
        // id with that widget class, otherwise a ClassCastException is thrown at startup.
        this.sv_layout = (ScrollView) findViewById(R.id.sv_layout);
        this.has_data_layout = (LinearLayout) findViewById(R.id.has_data_layout);//题目和选项
        this.tv_current_num = (TextView) findViewById(R.id.tv_current_num);
        this.tv_total_num = (TextView) findViewById(R.id.tv_total_num);
        this.tv_type = (TextView) findViewById(R.id.tv_type);
        this.tv_question = (TextView) findViewById(R.id.tv_question);
        this.cb_answer_01 = (CheckBox) findViewById(R.id.cb_answer_01);
        this.cb_answer_02 = (CheckBox) findViewById(R.id.cb_answer_02);
        this.cb_answer_03 = (CheckBox) findViewById(R.id.cb_answer_03);
        this.cb_answer_04 = (CheckBox) findViewById(R.id.cb_answer_04);
        this.cb_answer_05 = (CheckBox) findViewById(R.id.cb_answer_05);
        this.cb_answer_06 = (CheckBox) findViewById(R.id.cb_answer_06);

        this.null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
        this.tv_null_data_tips = (TextView) findViewById(R.id.tv_null_data_tips);
        this.tv_my_answer = (TextView) findViewById(R.id.tv_my_answer);
        this.tv_system_answer = (TextView) findViewById(R.id.tv_system_answer);
        this.tv_answer_detail_layout = (TextView) findViewById(R.id.tv_answer_detail_layout);
        this.tv_answer_detail_value = (TextView) findViewById(R.id.tv_answer_detail_value);
        this.option_layout = (LinearLayout) findViewById(R.id.option_layout);
        this.btn_before = (Button) findViewById(R.id.btn_before);//上一题按钮
        this.btn_next = (Button) findViewById(R.id.btn_next);//下一题按钮

        // Toggles the explanation. The current visibility of the value view is the only state
        // kept, and the header's trailing arrow flips between '>' when collapsed and 'v' when
        // expanded. showSystemAnswerData never touches this visibility, so an open explanation
        // stays open while the user moves between questions and only its text changes.
        this.tv_answer_detail_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_answer_detail_value.getVisibility() == View.VISIBLE) {
                    tv_answer_detail_layout.setText("答案解析 > ");
                    tv_answer_detail_value.setVisibility(View.GONE);
                } else {
                    tv_answer_detail_layout.setText("答案解析 v ");
                    tv_answer_detail_value.setVisibility(View.VISIBLE);
                    // The scroll is posted so it runs after the newly visible view has been laid
                    // out; scrolling at once would use positions from before the expansion. getY
                    // gives the header's position inside its parent, and 20 pixels are subtracted
                    // to leave a little space above it, so a header at y=900 scrolls the view to
                    // 880.
                    sv_layout.post(new Runnable() {
                        public void run() {
                            //滚动到答案解析处，并留出一点偏移量
                            sv_layout.scrollTo(0, (int) tv_answer_detail_layout.getY() - 20);
                        }
                    });
                }
            }
        });
        // Moves back one question and redraws. At index 0 it pins the index and shows a one-button
        // notice instead of redrawing. Nothing happens while the list has no questions, which
        // keeps currentPosition from being used before the first load.
        this.btn_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JudgeArrayUtil.isHasData(mExamBeanList)) {
                    if (currentPosition <= 0) {
                        currentPosition = 0;
                        showDialogOneButton("已是第一题");
                    } else {
                        currentPosition--;
                        showSystemAnswerData();
                    }
                }
            }
        });
        // Moves forward one question and redraws. At the last index, for example index 9 of a
        // 10-question list, it does not advance and instead asks whether to open the detailed
        // result of this exam.
        this.btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (JudgeArrayUtil.isHasData(mExamBeanList)) {
                    if (currentPosition >= mExamBeanList.size() - 1) {
                        currentPosition = mExamBeanList.size() - 1;
                        showDialog("已是最后一题，是否要查看该次考试的详细结果？", new OnDialogClickListener() {
                            @Override
                            public void okClick(DialogInterface dialog) {
                                // finish only marks this activity to close, so the same object can
                                // still serve as the context that launches ExamResultActivity
                                // right after; the four values received at start are passed on
                                // unchanged.
                                finish();
                                ExamResultActivity.launche(ExamLookBackActivity.this, type, trainId, courseCategoryId, examRecordId);
                            }

                            // Cancelling does nothing, so the user stays on the last question with
                            // currentPosition unchanged.
                            @Override
                            public void cancelClick(DialogInterface dialog) {
                            }
                        });
                    } else {
                        currentPosition++;
                        showSystemAnswerData();
                    }
                }
            }
        });

        //获取考试记录
        this.getData();
    }

    /**
     * 获取考试记录
     */
    public void getData() {
        // The anonymous request object is created here and nothing else is called on it, so
        // creating it is all getData does to send the request. onBefore shows a progress dialog
        // and onAfter hides it; the outcome arrives in onSuccess or onFailure.
        new MyHttpRequest("/education/mobile/terminal/trainplan/listQuestionRecord", 1) {
            @Override
            public void onBefore(String url) {
                showCommitProgress("正在连接", "");
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String json) {
                // The reply is parsed twice. First the envelope is parsed into JsonResult. Then
                // its data text is read as a JSON object whose 'list' field holds the question
                // array, which is parsed into ExamBean[].
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    ExamBean[] arrays = null;
                    // arrays stays null when the envelope has no object or when new JSONObject or
                    // getString throws JSONException, for example when the 'list' key is missing.
                    // The exception is only printed, and the empty-data branch below then handles
                    // the null.
                    try {
                        if (jsonIsHasObject(jsonResult)) {
                            JSONObject jsonObject = new JSONObject(jsonResult.data);
                            arrays = MyFunc.jsonParce(jsonObject.getString("list"), ExamBean[].class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // With questions present, the list is replaced as a whole rather than appended
                    // to, so a reload never doubles the questions. The content and button layouts
                    // are shown and the empty layout is hidden, undoing anything an earlier
                    // nullData call set.
                    if (JudgeArrayUtil.isHasData(arrays)) {
                        option_layout.setVisibility(View.VISIBLE);
                        mExamBeanList.clear();
                        mExamBeanList.addAll(Arrays.asList(arrays));
                        has_data_layout.setVisibility(View.VISIBLE);
                        null_data_layout.setVisibility(View.GONE);

                        //设置试题的序号
                        tv_current_num.setText("1");
                        //设置试题的总数
                        tv_total_num.setText(mExamBeanList.size() + "");

                        //数据处理
                        for (int i = 0; i < mExamBeanList.size(); i++) {
                            // A judgement question with a single option gets that same item object
                            // appended again, so the exactly-two check in showSystemAnswerData
                            // passes. Both entries are one object, so both boxes show its text and
                            // share its selected and answer flags, and only the first-index
                            // branches there can ever match. Item lists of size 0 or of 3 and more
                            // are left as they are.
                            if (mExamBeanList.get(i).type == 1) {
                                //判断题只有1个选项时，把该选项复制一份
                                if (mExamBeanList.get(i).questionItems != null && mExamBeanList.get(i).questionItems.size() == 1) {
                                    mExamBeanList.get(i).questionItems.add(mExamBeanList.get(i).questionItems.get(0));
                                }
                            }
                        }
                        //显示系统答案数据
                        showSystemAnswerData();
                    } else {
                        // Reached when arrays stayed null or JudgeArrayUtil reports no items; the
                        // navigation buttons are hidden along with the content.
                        nullData("没有相关数据哦");
                    }
                } else {
                    nullData(getShowMsg(jsonResult, "加载数据失败"));
                }
            }

            @Override
            public void onFailure(String msg) {
                // A transport failure shows its message twice: as a toast, and in the empty layout
                // with an added line asking the user to tap, a tap that nullData wires to getData.
                showToast(msg);
                nullData(msg + "\n点击重新加载");
            }

            @Override
            public void buildParams() {
                // examRecordId is the only parameter, and it is passed to addParam exactly as
                // received from the intent, null included.
                addParam("examRecordId", examRecordId);
            }
        };
    }

    /**
     * 显示系统答案数据
     */
    private void showSystemAnswerData() {
        //设置试题的序号
        tv_current_num.setText((currentPosition + 1) + "");

        // The boxes and answer labels are shared between questions, so visibility, check state,
        // enabled state and the labels are all reset here. Otherwise marks from the previous
        // question would carry over.
        tv_my_answer.setText("我的答案：");
        tv_system_answer.setText("参考答案：");
        // All six boxes start hidden. Each branch below shows only as many boxes as the question
        // has items, so a question with more than six items, an unsupported item count or an
        // unknown type leaves every box hidden.
        cb_answer_01.setVisibility(View.GONE);
        cb_answer_02.setVisibility(View.GONE);
        cb_answer_03.setVisibility(View.GONE);
        cb_answer_04.setVisibility(View.GONE);
        cb_answer_05.setVisibility(View.GONE);
        cb_answer_06.setVisibility(View.GONE);

        cb_answer_01.setChecked(false);
        cb_answer_02.setChecked(false);
        cb_answer_03.setChecked(false);
        cb_answer_04.setChecked(false);
        cb_answer_05.setChecked(false);
        cb_answer_06.setChecked(false);

        // Every box starts enabled. After this, the user's picks are set checked and enabled, and
        // the reference answers are set checked and disabled. The reference pass runs second, so a
        // box that is both picked and correct ends disabled, a wrong pick stays checked but
        // enabled, and a correct box the user skipped is checked and disabled.
        cb_answer_01.setEnabled(true);
        cb_answer_02.setEnabled(true);
        cb_answer_03.setEnabled(true);
        cb_answer_04.setEnabled(true);
        cb_answer_05.setEnabled(true);
        cb_answer_06.setEnabled(true);
        // A null bean or an explanation that JudgeStringUtil reports as empty shows a fixed
        // placeholder, so text from the previous question never remains.
        if (mExamBeanList.get(currentPosition) != null && JudgeStringUtil.isHasData(mExamBeanList.get(currentPosition).answerExplain)) {
            tv_answer_detail_value.setText(mExamBeanList.get(currentPosition).answerExplain);
        } else {
            tv_answer_detail_value.setText("暂无答案解析");
        }
        // The type code picks the layout: 1 is labelled 判断题, 2 单选题 and 3 多选题. A null entry or any
        // other code falls through to the final else, which replaces only the question text.
        if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 1) {
            //判断题
            if (mExamBeanList.get(currentPosition) != null && JudgeArrayUtil.isHasData(mExamBeanList.get(currentPosition).questionItems)) {
                //设置题目的类型
                tv_type.setText("判断题");
                //设置判断题的题干
                tv_question.setText("　　　 " + mExamBeanList.get(currentPosition).description);

                // Only exactly two items are drawn. Any other count, such as three items in the
                // data, replaces the question text with a message giving the count and leaves the
                // boxes hidden from the reset.
                if (mExamBeanList.get(currentPosition).questionItems.size() == 2) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.VISIBLE);
                    cb_answer_03.setVisibility(View.GONE);
                    cb_answer_04.setVisibility(View.GONE);
                    cb_answer_05.setVisibility(View.GONE);
                    cb_answer_06.setVisibility(View.GONE);

                    //设置判断题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    cb_answer_03.setText("");
                    cb_answer_04.setText("");
                    cb_answer_05.setText("");
                    cb_answer_06.setText("");

                    // Unlike the lettered types, a judgement answer label shows the option's own
                    // text. The items are tested in index order and the first selected one wins;
                    // when neither is selected, the label keeps its bare prefix from the reset.
                    if (DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(0).selected)) {
                        cb_answer_01.setEnabled(true);
                        cb_answer_01.setChecked(true);
                        tv_my_answer.setText("我的答案：" + mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    } else if (DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(1).selected)) {
                        cb_answer_02.setEnabled(true);
                        cb_answer_02.setChecked(true);
                        tv_my_answer.setText("我的答案：" + mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    }

                    // The reference answer uses the same order and also disables its box. Because
                    // it runs after the user's pick, its disabled state is the one that remains on
                    // a box both set.
                    if (DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(0).answer)) {
                        cb_answer_01.setEnabled(false);
                        cb_answer_01.setChecked(true);
                        tv_system_answer.setText("参考答案：" + mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    } else if (DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(1).answer)) {
                        cb_answer_02.setEnabled(false);
                        cb_answer_02.setChecked(true);
                        tv_system_answer.setText("参考答案：" + mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    }
                } else {
                    // After the duplication done in getData, this is reached only for two-option
                    // lists, and for lists of three or more items received from the server.
                    tv_question.setText("　　　 " + "本道判断题有" + mExamBeanList.get(currentPosition).questionItems.size() + "个选项");
                }
            } else {
                tv_question.setText("　　　 " + "本道判断题没有选项");
            }
        } else if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 2) {
            //单选题
            if (mExamBeanList.get(currentPosition) != null && JudgeArrayUtil.isHasData(mExamBeanList.get(currentPosition).questionItems)) {
                //设置题目的类型
                tv_type.setText("单选题");
                //设置题目的题干
                tv_question.setText("　　　 " + mExamBeanList.get(currentPosition).description);

                //我的答案
                if (DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(0).selected)) {
                    cb_answer_01.setEnabled(true);
                    cb_answer_01.setChecked(true);
                    tv_my_answer.setText("我的答案：A");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() > 1 && DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(1).selected)) {
                    cb_answer_02.setEnabled(true);
                    cb_answer_02.setChecked(true);
                    tv_my_answer.setText("我的答案：B");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() > 2 && DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(2).selected)) {
                    cb_answer_03.setEnabled(true);
                    cb_answer_03.setChecked(true);
                    tv_my_answer.setText("我的答案：C");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() > 3 && DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(3).selected)) {
                    cb_answer_04.setEnabled(true);
                    cb_answer_04.setChecked(true);
                    tv_my_answer.setText("我的答案：D");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() > 4 && DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(4).selected)) {
                    cb_answer_05.setEnabled(true);
                    cb_answer_05.setChecked(true);
                    tv_my_answer.setText("我的答案：E");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() > 5 && DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(5).selected)) {
                    cb_answer_06.setEnabled(true);
                    cb_answer_06.setChecked(true);
                    tv_my_answer.setText("我的答案：F");
                }

                //正确答案
                if (DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(0).answer)) {
                    cb_answer_01.setEnabled(false);
                    cb_answer_01.setChecked(true);
                    tv_system_answer.setText("参考答案：A");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() > 1 && DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(1).answer)) {
                    cb_answer_02.setEnabled(false);
                    cb_answer_02.setChecked(true);
                    tv_system_answer.setText("参考答案：B");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() > 2 && DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(2).answer)) {
                    cb_answer_03.setEnabled(false);
                    cb_answer_03.setChecked(true);
                    tv_system_answer.setText("参考答案：C");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() > 3 && DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(3).answer)) {
                    cb_answer_04.setEnabled(false);
                    cb_answer_04.setChecked(true);
                    tv_system_answer.setText("参考答案：D");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() > 4 && DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(4).answer)) {
                    cb_answer_05.setEnabled(false);
                    cb_answer_05.setChecked(true);
                    tv_system_answer.setText("参考答案：E");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() > 5 && DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(5).answer)) {
                    cb_answer_06.setEnabled(false);
                    cb_answer_06.setChecked(true);
                    tv_system_answer.setText("参考答案：F");
                }

                // Visibility and option text follow the item count from 1 to 6, one box per item
                // in order, and the texts of unused boxes are cleared so earlier options do not
                // linger in them.
                if (mExamBeanList.get(currentPosition).questionItems.size() == 1) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.GONE);
                    cb_answer_03.setVisibility(View.GONE);
                    cb_answer_04.setVisibility(View.GONE);
                    cb_answer_05.setVisibility(View.GONE);
                    cb_answer_06.setVisibility(View.GONE);

                    //设置单选题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText("");
                    cb_answer_03.setText("");
                    cb_answer_04.setText("");
                    cb_answer_05.setText("");
                    cb_answer_06.setText("");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() == 2) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.VISIBLE);
                    cb_answer_03.setVisibility(View.GONE);
                    cb_answer_04.setVisibility(View.GONE);
                    cb_answer_05.setVisibility(View.GONE);
                    cb_answer_06.setVisibility(View.GONE);

                    //设置单选题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    cb_answer_03.setText("");
                    cb_answer_04.setText("");
                    cb_answer_05.setText("");
                    cb_answer_06.setText("");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() == 3) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.VISIBLE);
                    cb_answer_03.setVisibility(View.VISIBLE);
                    cb_answer_04.setVisibility(View.GONE);
                    cb_answer_05.setVisibility(View.GONE);
                    cb_answer_06.setVisibility(View.GONE);

                    //设置单选题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
                    cb_answer_04.setText("");
                    cb_answer_05.setText("");
                    cb_answer_06.setText("");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() == 4) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.VISIBLE);
                    cb_answer_03.setVisibility(View.VISIBLE);
                    cb_answer_04.setVisibility(View.VISIBLE);
                    cb_answer_05.setVisibility(View.GONE);
                    cb_answer_06.setVisibility(View.GONE);

                    //设置单选题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
                    cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
                    cb_answer_05.setText("");
                    cb_answer_06.setText("");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() == 5) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.VISIBLE);
                    cb_answer_03.setVisibility(View.VISIBLE);
                    cb_answer_04.setVisibility(View.VISIBLE);
                    cb_answer_05.setVisibility(View.VISIBLE);
                    cb_answer_06.setVisibility(View.GONE);

                    //设置单选题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
                    cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
                    cb_answer_05.setText(mExamBeanList.get(currentPosition).questionItems.get(4).item);
                    cb_answer_06.setText("");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() == 6) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.VISIBLE);
                    cb_answer_03.setVisibility(View.VISIBLE);
                    cb_answer_04.setVisibility(View.VISIBLE);
                    cb_answer_05.setVisibility(View.VISIBLE);
                    cb_answer_06.setVisibility(View.VISIBLE);

                    //设置单选题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
                    cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
                    cb_answer_05.setText(mExamBeanList.get(currentPosition).questionItems.get(4).item);
                    cb_answer_06.setText(mExamBeanList.get(currentPosition).questionItems.get(5).item);
                } else {
                    // With more than six items, the question text becomes a message giving the
                    // count, and every box stays hidden from the reset at the top.
                    tv_question.setText("　　　 " + "本道单选题有" + mExamBeanList.get(currentPosition).questionItems.size() + "个选项");
                }
            } else {
                // With no items, only the question text is replaced, and both answer labels keep
                // the bare prefixes set at the top of the method.
                tv_question.setText("　　　 " + "本道单选题没有选项");
            }
        } else if (mExamBeanList.get(currentPosition) != null && mExamBeanList.get(currentPosition).type == 3) {
            //多选题
            if (mExamBeanList.get(currentPosition) != null && JudgeArrayUtil.isHasData(mExamBeanList.get(currentPosition).questionItems)) {
                //设置题目的类型
                tv_type.setText("多选题");
                //设置题目的题干
                tv_question.setText("　　　 " + mExamBeanList.get(currentPosition).description);

                //我的答案
                String answer = "";
                // Builds a comma list of selected indices by appending ',' and the index for each
                // hit. Picks at 0 and 2 give ',0,2'; the leading comma is stripped below to '0,2',
                // which splits to ['0','2'] for the box loop and is rewritten to 'A,C' for the
                // label.
                for (int i = 0; i < mExamBeanList.get(currentPosition).questionItems.size(); i++) {
                    if (DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(i).selected)) {
                        answer = answer.concat("," + i);
                    }
                }
                // With no picks the string stays empty and is not trimmed. Splitting an empty
                // string yields one empty element, which the JudgeStringUtil check inside the loop
                // skips, so no box is checked.
                if (JudgeStringUtil.isHasData(answer)) {
                    answer = answer.substring(1);
                }
                String[] arrayAnswer = answer.split(",");
                if (JudgeArrayUtil.isHasData(arrayAnswer)) {
                    // The digit-to-letter swaps run on the joined string and keep the commas. For
                    // indices 0 to 5 each digit maps to its box's letter, and since the inserted
                    // letters contain no digits, a later replacement never alters an earlier one.
                    answer = answer.replace("0", "A").replace("1", "B").replace("2", "C").replace("3", "D").replace("4", "E").replace("5", "F");
                    tv_my_answer.setText("我的答案：" + answer);

                    // Each token checks and enables its own box; a token other than '0' to '5'
                    // matches no branch and is ignored.
                    for (int i = 0; i < arrayAnswer.length; i++) {
                        if (JudgeStringUtil.isHasData(arrayAnswer[i])) {
                            if (arrayAnswer[i].equals("0")) {
                                cb_answer_01.setEnabled(true);
                                cb_answer_01.setChecked(true);
                            } else if (arrayAnswer[i].equals("1")) {
                                cb_answer_02.setEnabled(true);
                                cb_answer_02.setChecked(true);
                            } else if (arrayAnswer[i].equals("2")) {
                                cb_answer_03.setEnabled(true);
                                cb_answer_03.setChecked(true);
                            } else if (arrayAnswer[i].equals("3")) {
                                cb_answer_04.setEnabled(true);
                                cb_answer_04.setChecked(true);
                            } else if (arrayAnswer[i].equals("4")) {
                                cb_answer_05.setEnabled(true);
                                cb_answer_05.setChecked(true);
                            } else if (arrayAnswer[i].equals("5")) {
                                cb_answer_06.setEnabled(true);
                                cb_answer_06.setChecked(true);
                            }
                        }
                    }
                }

                //正确答案
                String systemAnswer = "";
                // The reference answer is built the same way from the answer flags. Because it
                // runs after the user's picks, a correct box ends disabled even when the user also
                // picked it, while wrong picks stay checked and enabled.
                for (int i = 0; i < mExamBeanList.get(currentPosition).questionItems.size(); i++) {
                    if (DictUtil.getBooleanByStrOrNumber(mExamBeanList.get(currentPosition).questionItems.get(i).answer)) {
                        systemAnswer = systemAnswer.concat("," + i);
                    }
                }
                if (JudgeStringUtil.isHasData(systemAnswer)) {
                    systemAnswer = systemAnswer.substring(1);
                }
                // An empty reference string likewise splits into one empty token, which the loop
                // skips.
                String[] arraySystemAnswer = systemAnswer.split(",");
                if (JudgeArrayUtil.isHasData(arraySystemAnswer)) {
                    systemAnswer = systemAnswer.replace("0", "A").replace("1", "B").replace("2", "C").replace("3", "D").replace("4", "E").replace("5", "F");
                    tv_system_answer.setText("参考答案：" + systemAnswer);

                    for (int i = 0; i < arraySystemAnswer.length; i++) {
                        if (JudgeStringUtil.isHasData(arraySystemAnswer[i])) {
                            if (arraySystemAnswer[i].equals("0")) {
                                cb_answer_01.setEnabled(false);
                                cb_answer_01.setChecked(true);
                            } else if (arraySystemAnswer[i].equals("1")) {
                                cb_answer_02.setEnabled(false);
                                cb_answer_02.setChecked(true);
                            } else if (arraySystemAnswer[i].equals("2")) {
                                cb_answer_03.setEnabled(false);
                                cb_answer_03.setChecked(true);
                            } else if (arraySystemAnswer[i].equals("3")) {
                                cb_answer_04.setEnabled(false);
                                cb_answer_04.setChecked(true);
                            } else if (arraySystemAnswer[i].equals("4")) {
                                cb_answer_05.setEnabled(false);
                                cb_answer_05.setChecked(true);
                            } else if (arraySystemAnswer[i].equals("5")) {
                                cb_answer_06.setEnabled(false);
                                cb_answer_06.setChecked(true);
                            }
                        }
                    }
                }

                // Box visibility and option text follow the item count, just as for single choice,
                // with unused boxes cleared and hidden.
                if (mExamBeanList.get(currentPosition).questionItems.size() == 1) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.GONE);
                    cb_answer_03.setVisibility(View.GONE);
                    cb_answer_04.setVisibility(View.GONE);
                    cb_answer_05.setVisibility(View.GONE);
                    cb_answer_06.setVisibility(View.GONE);

                    //设置多选题题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText("");
                    cb_answer_03.setText("");
                    cb_answer_04.setText("");
                    cb_answer_05.setText("");
                    cb_answer_06.setText("");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() == 2) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.VISIBLE);
                    cb_answer_03.setVisibility(View.GONE);
                    cb_answer_04.setVisibility(View.GONE);
                    cb_answer_05.setVisibility(View.GONE);
                    cb_answer_06.setVisibility(View.GONE);

                    //设置多选题题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    cb_answer_03.setText("");
                    cb_answer_04.setText("");
                    cb_answer_05.setText("");
                    cb_answer_06.setText("");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() == 3) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.VISIBLE);
                    cb_answer_03.setVisibility(View.VISIBLE);
                    cb_answer_04.setVisibility(View.GONE);
                    cb_answer_05.setVisibility(View.GONE);
                    cb_answer_06.setVisibility(View.GONE);

                    //设置多选题题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
                    cb_answer_04.setText("");
                    cb_answer_05.setText("");
                    cb_answer_06.setText("");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() == 4) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.VISIBLE);
                    cb_answer_03.setVisibility(View.VISIBLE);
                    cb_answer_04.setVisibility(View.VISIBLE);
                    cb_answer_05.setVisibility(View.GONE);
                    cb_answer_06.setVisibility(View.GONE);

                    //设置多选题题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
                    cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
                    cb_answer_05.setText("");
                    cb_answer_06.setText("");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() == 5) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.VISIBLE);
                    cb_answer_03.setVisibility(View.VISIBLE);
                    cb_answer_04.setVisibility(View.VISIBLE);
                    cb_answer_05.setVisibility(View.VISIBLE);
                    cb_answer_06.setVisibility(View.GONE);

                    //设置多选题题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
                    cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
                    cb_answer_05.setText(mExamBeanList.get(currentPosition).questionItems.get(4).item);
                    cb_answer_06.setText("");
                } else if (mExamBeanList.get(currentPosition).questionItems.size() == 6) {
                    cb_answer_01.setVisibility(View.VISIBLE);
                    cb_answer_02.setVisibility(View.VISIBLE);
                    cb_answer_03.setVisibility(View.VISIBLE);
                    cb_answer_04.setVisibility(View.VISIBLE);
                    cb_answer_05.setVisibility(View.VISIBLE);
                    cb_answer_06.setVisibility(View.VISIBLE);

                    //设置多选题题的选项
                    cb_answer_01.setText(mExamBeanList.get(currentPosition).questionItems.get(0).item);
                    cb_answer_02.setText(mExamBeanList.get(currentPosition).questionItems.get(1).item);
                    cb_answer_03.setText(mExamBeanList.get(currentPosition).questionItems.get(2).item);
                    cb_answer_04.setText(mExamBeanList.get(currentPosition).questionItems.get(3).item);
                    cb_answer_05.setText(mExamBeanList.get(currentPosition).questionItems.get(4).item);
                    cb_answer_06.setText(mExamBeanList.get(currentPosition).questionItems.get(5).item);
                } else {
                    tv_question.setText("　　　 " + "本道多选题有" + mExamBeanList.get(currentPosition).questionItems.size() + "个选项");
                }
            } else {
                tv_question.setText("　　　 " + "本道多选题没有选项");
            }
        } else {
            // Reached for a null entry or a type code other than 1, 2 or 3. The boxes stay hidden,
            // and the answer labels show only the prefixes set at the start of the method.
            tv_question.setText("　　　 " + "本道题目不是判断题、单选题、多选题中的一种。");
        }
    }

    /**
     * 没有考试相关试题的布局
     *
     * @param tips 没有数据时的显示文案
     */
    private void nullData(String tips) {
        // The navigation buttons are hidden along with the content, so the previous and next
        // handlers cannot run while this layout is shown.
        option_layout.setVisibility(View.GONE);
        has_data_layout.setVisibility(View.GONE);
        null_data_layout.setVisibility(View.VISIBLE);
        tv_null_data_tips.setText(tips);

        // A new listener is set on each call and replaces the previous one. A tap reruns getData,
        // whose success path shows the content and button layouts again.
        null_data_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }
}
