/*
 * Home screen fragment: it fills a scrollable page of summary cards from a set of HTTP requests
 * started by refreshData. refreshData runs one second after each resume and again on a pull-down
 * gesture. initView must run first, because every request callback writes straight into the view
 * fields it binds. All users get the unread-message badge, the red dots on the course and exam
 * entries, the latest exam result and the latest law item. Workers also get salary and credit
 * cards; everyone else gets two pie charts. The chart data is cached in mMainChartBean01 and
 * mMainChartBean02 and drawn only from the two tab click handlers.
 */
package com.exam.train.activity.homepagenew;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseFragment;
import com.exam.train.activity.exam.ExamHistoryListActivity;
import com.exam.train.activity.exam.ExamLookBackActivity;
import com.exam.train.activity.other.MessageNotifyListActivity;
import com.exam.train.activity.othernew.CreditListActivity;
import com.exam.train.activity.othernew.KnownlegeListActivity;
import com.exam.train.activity.othernew.SalaryDetailActivity;
import com.exam.train.activity.othernew.SalaryListActivity;
import com.exam.train.activity.othernew.TrainExamCourseActivityNew;
import com.exam.train.activity.othernew.TrainExamListActivityNew;
import com.exam.train.activity.selfcheck.SelfCheckSaveActivity;
import com.exam.train.activity.selfstudy.SelfStudyActivity;
import com.exam.train.bean.CreditOnceDetailBean;
import com.exam.train.bean.ExamHistoryBean;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.LawBean;
import com.exam.train.bean.MainChartBean;
import com.exam.train.bean.MessageRootBean;
import com.exam.train.bean.SalaryBean;
import com.exam.train.bean.TrainExamBean;
import com.exam.train.chartutil.ChartStyle;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.IntegerStatusTransformUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.PermissionRequestUtils;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.other.BadgeView;
import com.example.x5.SystemWebViewActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment01New extends BaseFragment {
    private static final String TAG = "HomeFragment01New";
    /**
     * Root view inflated in onCreateView. Every lookup in initView searches this tree, so initView
     * can only run after the inflate.
     */
    private View main;
    private MainActivityNew aty;

    public TextView tv_top_title;
    public ImageView iv_msg;
    /**
     * Set to "0" in initView, then to the server's unread count by getMessageListCount. That same
     * count is also copied to the badges of the two sibling fragments.
     */
    public BadgeView tv_num;// 消息数量
    /**
     * Each card request calls onRefreshComplete on this view in its onAfter, so the pull indicator
     * closes as soon as one of them finishes.
     */
    public PullToRefreshScrollView pull_refresh_scrollview;

    public ImageView mOneImageView;


    public LinearLayout layout_health;//健康自检
    public LinearLayout layout_scan;//扫码签到
    public LinearLayout layout_study;//课程学习
    public LinearLayout layout_exam;//我要考试
    public LinearLayout layout_self_study;//自主学习

    public LinearLayout layout_bg_exam;//最近考试分析

    /**
     * Shown with the newest exam record, or hidden when there is none, in which case the
     * surrounding card switches to a no-data background image.
     */
    public LinearLayout layout_data_exam;
    public TextView tv_exam_01_value;//考试时间
    public TextView tv_exam_02_value;//考试成绩
    public TextView tv_exam_03_value;//考试结果
    public TextView tv_exam_04;//查看考试回顾
    public TextView tv_exam_05_value;//培训类型
    public TextView tv_exam_06_value;//培训期限
    public TextView tv_exam_07;//查看更多

    /**
     * Shown when listCourse returns a non-empty list and hidden otherwise, including when the
     * response is unsuccessful.
     */
    public View view_red_flag_course;//课程学习红点
    /**
     * Shown when listExam returns a non-empty list and hidden otherwise.
     */
    public View view_red_flag_exam;//我要考试红点

    public LinearLayout layout_bg_law;//最近法律法规

    public TextView tv_law_01_value;//时间
    public TextView tv_law_02_value;//名称
    public TextView tv_law_03_value;//内容
    public TextView tv_law_04;//查看详情
    public TextView tv_law_05;//查看更多法律法规

    public LinearLayout layout_bg_salary;//最近工资单分析

    /**
     * The salary card toggles this row and layout_null_data_salary as a pair, so exactly one of
     * them is visible after each successful response.
     */
    public LinearLayout layout_data_salary;
    public LinearLayout layout_null_data_salary;
    public TextView tv_salary_01_value;//发放日期
    public TextView tv_salary_02_value;//实发金额
    public TextView tv_salary_03;// 确认
    public TextView tv_salary_04_value;//月份及发放状态
    public TextView tv_salary_05_value;//银行卡
    public TextView tv_salary_06;//查看详情
    public TextView tv_salary_07;//查看更多工资单

    public LinearLayout layout_bg_credit;//最近信用分分析

    public LinearLayout layout_data_credit;
    public LinearLayout layout_null_data_credit;
    public TextView tv_credit_01_value;//评分时间
    public TextView tv_credit_02_value;//本次得分
    public TextView tv_credit_03_value;//满分  (满分100)

    /**
     * Shown when the latest evaluation has no parent standard name, that is, no deduction item to
     * list; otherwise layout_deduct_credit is shown in its place.
     */
    public LinearLayout layout_100_credit;
    public LinearLayout layout_deduct_credit;
    public TextView tv_credit_04_value;//扣分项
    public TextView tv_credit_05_value;//扣除分数

    public TextView tv_credit_06;//查看详情

    /**
     * Becomes visible only after one of the two admin chart requests succeeds. Workers never
     * trigger those requests.
     */
    public LinearLayout layout_admin;//管理员的地方

    public TextView tv_title_01;//标题1
    public TextView tv_title_02;//标题2
    public TextView tv_title_03;//标题3
    /**
     * Row three of the admin summary. Chart one shows it, and chart two hides it together with its
     * divider tv_line_03.
     */
    public LinearLayout layout_03;
    public View tv_line_03;
    public TextView tv_title_04;//标题4
    public TextView tv_value_01;//值1
    public TextView tv_value_02;//值2
    public TextView tv_value_03;//值3
    public TextView tv_value_04;//值4
    public TextView tab01;
    public TextView tab02;
    public ImageView iv_bottom_line_01;
    public ImageView iv_bottom_line_02;

    public TextView tv_project_name;//项目名称

    public PieChart chart_data_layout_01;//饼图

    public PieChart chart_data_layout_02;//饼图

    public LinearLayout null_data_layout_01;// 空数据

    public LinearLayout null_data_layout_02;// 空数据

    /**
     * Parsed result of the last successful chart-one request. It stays null until then, and
     * initChartData01 reads it on every tab01 click.
     */
    public MainChartBean mMainChartBean01;

    /**
     * Parsed result of the last successful chart-two request. It is redrawn only when tab02 is
     * tapped, because its request does not click the tab.
     */
    public MainChartBean mMainChartBean02;




    /**
     * aty is the inflate context and the target of every screen launch. It also supplies
     * refreshData for the host and the other fragments' badges. When the other constructor is
     * used, onCreateView takes aty from the host activity.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment01New(MainActivityNew aty) {
        this.aty = aty;
    }


    /**
     * Leaves aty null here. onCreateView sets it from the host activity before any method below
     * reads it.
     */
    public HomeFragment01New() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Covers the no-argument constructor. The cast assumes the host activity is a
        // MainActivityNew, which every later launch and sibling-badge update relies on.
        if (aty == null) {
            aty = (MainActivityNew) getActivity();
        }
        // Inflated with no parent and returned, so the fragment container attaches it. initView
        // then binds fields from this tree.
        main = View.inflate(aty, R.layout.fragment_01_new, null);
        initView();
        return main;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Handler() binds to the thread calling onResume, so refreshData runs on the UI thread one
        // second (1000 ms) later. Because this happens on every resume, coming back from a
        // sub-screen refreshes all cards.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                refreshData();
            }
        }, 1000);
    }

    /**
     * Binds every view field and attaches the listeners that do not depend on server data. The
     * detail links on the cards get their listeners later, inside each request's onSuccess, so
     * they do nothing until the first successful load.
     */
    private void initView() {
        tv_top_title = (TextView) main.findViewById(R.id.tv_top_title);
        ViewUtils.setAppTitleName(tv_top_title);
        setTextViewOnClickSeeHttpLog(tv_top_title);

        iv_msg = (ImageView) main.findViewById(R.id.iv_msg);
        iv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap handler here calls ViewUtils.forbidDoubleClick on the tapped view
                // before opening a screen.
                ViewUtils.forbidDoubleClick(v);
                openActivity(MessageNotifyListActivity.class);
            }
        });

        tv_num = (BadgeView) main.findViewById(R.id.tv_num);
        tv_num.setText("0");

        pull_refresh_scrollview = (PullToRefreshScrollView) main.findViewById(R.id.pull_refresh_scrollview);

        mOneImageView = (ImageView) main.findViewById(R.id.mOneImageView);
        // The banner keeps the full width, and its height comes from MyConstant.indexBannerHeight
        // rather than from the layout file.
        mOneImageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MyConstant.indexBannerHeight));

        view_red_flag_course = main.findViewById(R.id.view_red_flag_course);
        view_red_flag_exam = main.findViewById(R.id.view_red_flag_exam);

        layout_health = (LinearLayout) main.findViewById(R.id.layout_health);
        layout_scan = (LinearLayout) main.findViewById(R.id.layout_scan);
        layout_study = (LinearLayout) main.findViewById(R.id.layout_study);
        layout_exam = (LinearLayout) main.findViewById(R.id.layout_exam);
        layout_self_study = (LinearLayout) main.findViewById(R.id.layout_self_study);

        layout_health.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                openActivity(SelfCheckSaveActivity.class);
            }
        });
        layout_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Scan goes through PermissionRequestUtils with the host activity instead of
                // openActivity, so the capture screen opens from the activity rather than from
                // this fragment.
                PermissionRequestUtils.openCaptureActivity(aty);
            }
        });
        layout_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                openActivity(TrainExamCourseActivityNew.class);
            }
        });
        layout_exam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                openActivity(TrainExamListActivityNew.class);
            }
        });
        layout_self_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                openActivity(SelfStudyActivity.class);
            }
        });


        layout_bg_exam = (LinearLayout) main.findViewById(R.id.layout_bg_exam);

        layout_data_exam = (LinearLayout) main.findViewById(R.id.layout_data_exam);
        tv_exam_01_value = (TextView) main.findViewById(R.id.tv_exam_01_value);
        tv_exam_02_value = (TextView) main.findViewById(R.id.tv_exam_02_value);
        tv_exam_03_value = (TextView) main.findViewById(R.id.tv_exam_03_value);
        tv_exam_04 = (TextView) main.findViewById(R.id.tv_exam_04);
        tv_exam_05_value = (TextView) main.findViewById(R.id.tv_exam_05_value);
        tv_exam_06_value = (TextView) main.findViewById(R.id.tv_exam_06_value);
        tv_exam_07 = (TextView) main.findViewById(R.id.tv_exam_07);

        layout_bg_law = (LinearLayout) main.findViewById(R.id.layout_bg_law);

        tv_law_01_value = (TextView) main.findViewById(R.id.tv_law_01_value);
        tv_law_02_value = (TextView) main.findViewById(R.id.tv_law_02_value);
        tv_law_03_value = (TextView) main.findViewById(R.id.tv_law_03_value);
        tv_law_04 = (TextView) main.findViewById(R.id.tv_law_04);
        tv_law_05 = (TextView) main.findViewById(R.id.tv_law_05);

        layout_bg_salary = (LinearLayout) main.findViewById(R.id.layout_bg_salary);

        layout_data_salary = (LinearLayout) main.findViewById(R.id.layout_data_salary);
        layout_null_data_salary = (LinearLayout) main.findViewById(R.id.layout_null_data_salary);
        tv_salary_01_value = (TextView) main.findViewById(R.id.tv_salary_01_value);
        tv_salary_02_value = (TextView) main.findViewById(R.id.tv_salary_02_value);
        tv_salary_03 = (TextView) main.findViewById(R.id.tv_salary_03);
        tv_salary_04_value = (TextView) main.findViewById(R.id.tv_salary_04_value);
        tv_salary_05_value = (TextView) main.findViewById(R.id.tv_salary_05_value);
        tv_salary_06 = (TextView) main.findViewById(R.id.tv_salary_06);
        tv_salary_07 = (TextView) main.findViewById(R.id.tv_salary_07);

        layout_bg_credit = (LinearLayout) main.findViewById(R.id.layout_bg_credit);

        layout_data_credit = (LinearLayout) main.findViewById(R.id.layout_data_credit);
        layout_100_credit = (LinearLayout) main.findViewById(R.id.layout_100_credit);
        layout_deduct_credit = (LinearLayout) main.findViewById(R.id.layout_deduct_credit);
        layout_null_data_credit = (LinearLayout) main.findViewById(R.id.layout_null_data_credit);

        tv_credit_01_value = (TextView) main.findViewById(R.id.tv_credit_01_value);
        tv_credit_02_value = (TextView) main.findViewById(R.id.tv_credit_02_value);
        tv_credit_03_value = (TextView) main.findViewById(R.id.tv_credit_03_value);
        tv_credit_04_value = (TextView) main.findViewById(R.id.tv_credit_04_value);
        tv_credit_05_value = (TextView) main.findViewById(R.id.tv_credit_05_value);
        tv_credit_06 = (TextView) main.findViewById(R.id.tv_credit_06);


        layout_admin = (LinearLayout) main.findViewById(R.id.layout_admin);

        tv_title_01 = (TextView) main.findViewById(R.id.tv_title_01);
        tv_title_02 = (TextView) main.findViewById(R.id.tv_title_02);
        tv_title_03 = (TextView) main.findViewById(R.id.tv_title_03);
        tv_title_04 = (TextView) main.findViewById(R.id.tv_title_04);
        layout_03 = (LinearLayout) main.findViewById(R.id.layout_03);
        tv_line_03 = (View) main.findViewById(R.id.tv_line_03);

        tv_value_01 = (TextView) main.findViewById(R.id.tv_value_01);
        tv_value_02 = (TextView) main.findViewById(R.id.tv_value_02);
        tv_value_03 = (TextView) main.findViewById(R.id.tv_value_03);
        tv_value_04 = (TextView) main.findViewById(R.id.tv_value_04);

        tab01 = (TextView) main.findViewById(R.id.tab01);
        tab02 = (TextView) main.findViewById(R.id.tab02);
        iv_bottom_line_01 = (ImageView) main.findViewById(R.id.iv_bottom_line_01);
        iv_bottom_line_02 = (ImageView) main.findViewById(R.id.iv_bottom_line_02);

        tv_project_name = (TextView) main.findViewById(R.id.tv_project_name);

        chart_data_layout_01 = (PieChart) main.findViewById(R.id.chart_data_layout_01);
        chart_data_layout_02 = (PieChart) main.findViewById(R.id.chart_data_layout_02);
        null_data_layout_01 = (LinearLayout) main.findViewById(R.id.null_data_layout_01);
        null_data_layout_02 = (LinearLayout) main.findViewById(R.id.null_data_layout_02);
        // Both pie charts are styled once here. Later calls to ChartStyle.setPieData only supply
        // slices and labels.
        ChartStyle.setPieChartStyle(chart_data_layout_01);
        ChartStyle.setPieChartStyle(chart_data_layout_02);

        // PULL_FROM_START means only pulling down from the top starts a refresh.
        pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The header check limits the refresh to a top pull. It reloads this fragment's
                // cards and also calls the host's refreshData.
                if (refreshView.isHeaderShown()) {
                    refreshData();
                    aty.refreshData();
                }
            }
        });

        // The tab01 handler does no network work. It restyles the tabs (tab01 black, tab02 grey,
        // first underline shown) and redraws chart one from the cached mMainChartBean01.
        // getDataAdminChart01 also triggers this handler through performClick after each
        // successful load.
        tab01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab01.setTextColor(getResources().getColor(R.color.black));
                tab02.setTextColor(getResources().getColor(R.color.grey_888));

                iv_bottom_line_01.setVisibility(View.VISIBLE);
                iv_bottom_line_02.setVisibility(View.GONE);

                initChartData01();
            }
        });

        // The tab02 handler is the mirror of tab01. It highlights tab02, shows the second
        // underline and redraws chart two from mMainChartBean02, whatever that held at the moment
        // of the tap.
        tab02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tab01.setTextColor(getResources().getColor(R.color.grey_888));
                tab02.setTextColor(getResources().getColor(R.color.black));

                iv_bottom_line_01.setVisibility(View.GONE);
                iv_bottom_line_02.setVisibility(View.VISIBLE);

                initChartData02();
            }
        });
    }

    /**
     * All requests are started back to back without waiting for each other, so their callbacks may
     * arrive in any order. Tools.isWorker picks the role-specific pair: salary and credit for
     * workers, the two admin charts for everyone else. The cards of the unchosen pair are not
     * requested here.
     */
    public void refreshData() {
        getMessageListCount();
        getDataCourseIsHasData();
        getDataExamIsHasData();
        getExamResult();
        getLaw();

        if (Tools.isWorker()) {
            getSalary();
            getCredit();
        } else {
            getDataAdminChart01();
            getDataAdminChart02();
        }
    }

    /**
     * 考试结果
     */
    public void getExamResult() {
        // Requests page 1 with 20 records sorted by createDate descending. Only the first element,
        // the newest record, is shown on the card.
        new MyHttpRequest("/education/mobile/terminal/trainplan/page/examRecord", 1) {
            @Override
            public void onBefore(String response) {
                super.onBefore(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String response) {
                // The card is made visible before the result is checked. An unsuccessful or empty
                // response therefore shows the no-data background instead of hiding the card.
                layout_bg_exam.setVisibility(View.VISIBLE);
                final JsonResult mJsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {
                    ExamHistoryBean[] mBeans = null;
                    try {
                        // The data field holds an object whose "list" entry is the record array.
                        // If that entry is missing, the JSONException is caught, mBeans stays
                        // null, and the empty branch below runs.
                        if (jsonIsHasObject(mJsonResult)) {
                            JSONObject jsonObject = new JSONObject(mJsonResult.data);
                            String listStr = jsonObject.getString("list");
                            mBeans = MyFunc.jsonParce(listStr, ExamHistoryBean[].class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    final List<ExamHistoryBean> mList = new ArrayList<>();
                    if (JudgeArrayUtil.isHasData(mBeans)) {
                        layout_data_exam.setVisibility(View.VISIBLE);
                        layout_bg_exam.setBackgroundResource(R.drawable.corner_white_bg_10_radius_shadow);
                        mList.addAll(Arrays.asList(mBeans));
                        // Index 0 is safe here because JudgeArrayUtil.isHasData has just confirmed
                        // at least one element.
                        final ExamHistoryBean mExamHistoryBean = mList.get(0);

                        tv_exam_01_value.setText(FormatUtil.formatDateYmdHms(mExamHistoryBean.startDate));
                        tv_exam_02_value.setText(mExamHistoryBean.score);

                        if (JudgeStringUtil.isHasData(mExamHistoryBean.result)) {
                            // Any result text containing 不 or 未 is styled red with a red outline.
                            // Any other non-empty text is styled green.
                            if (mExamHistoryBean.result.contains("不") || mExamHistoryBean.result.contains("未")) {
                                tv_exam_03_value.setText(mExamHistoryBean.result);
                                tv_exam_03_value.setTextColor(getResources().getColor(R.color.text_red));
                                tv_exam_03_value.setBackgroundResource(R.drawable.btn_bg_red_stroke);
                            } else {
                                tv_exam_03_value.setText(mExamHistoryBean.result);
                                tv_exam_03_value.setTextColor(getResources().getColor(R.color.green));
                                tv_exam_03_value.setBackgroundResource(R.drawable.btn_bg_green_stroke);
                            }
                        } else {
                            // A null or empty result is still passed to setText and styled green,
                            // like a passing result.
                            tv_exam_03_value.setText(mExamHistoryBean.result);
                            tv_exam_03_value.setTextColor(getResources().getColor(R.color.green));
                            tv_exam_03_value.setBackgroundResource(R.drawable.btn_bg_green_stroke);
                        }

                        // The helper looks up the training type name from the integer type and
                        // writes it into the view itself.
                        IntegerStatusTransformUtil.getTrainTypeNameByInt(tv_exam_05_value, mExamHistoryBean.type);
                        // The training period is shown as the start date, 至, then the end date,
                        // all in the same date-time format.
                        tv_exam_06_value.setText(FormatUtil.formatDateYmdHms(mExamHistoryBean.startDate) + " 至 " + FormatUtil.formatDateYmdHms(mExamHistoryBean.endDate));

                        // These listeners are recreated on each successful load and capture that
                        // load's record. The review link therefore opens the exam that is
                        // currently displayed.
                        tv_exam_04.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewUtils.forbidDoubleClick(v);
                                // The review screen needs four values from the record: its type,
                                // trainId, courseCategoryId and id.
                                ExamLookBackActivity.launche(aty, mExamHistoryBean.type, mExamHistoryBean.trainId,
                                        mExamHistoryBean.courseCategoryId, mExamHistoryBean.id);
                            }
                        });
                        tv_exam_07.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewUtils.forbidDoubleClick(v);
                                openActivity(ExamHistoryListActivity.class);
                            }
                        });
                    } else {
                        // A successful response with no records and an unsuccessful response both
                        // lead to the same no-data appearance.
                        layout_data_exam.setVisibility(View.GONE);
                        layout_bg_exam.setBackgroundResource(R.drawable.icon_no_data_exam);
                    }
                } else {
                    layout_data_exam.setVisibility(View.GONE);
                    layout_bg_exam.setBackgroundResource(R.drawable.icon_no_data_exam);
                }
            }

            // When the request fails, nothing on the card changes, so it keeps what the previous
            // refresh put there.
            @Override
            public void onFailure(String response) {
            }

            @Override
            public void buildParams() {
                addParam("pageNum", 1 + "");
                addParam("pageSize", 20 + "");

                // The sort is sent as indexed form fields (orders[0].filed and
                // orders[0].direction), newest first by createDate.
                addParam("orders[0].filed", "createDate");
                addParam("orders[0].direction", "DESC");

            }
        };
    }


    /**
     * 工资单详情
     */
    private void getSalary() {
        // Fetches the current user's latest salary record. userId is read from PrefereUtil.
        new MyHttpRequest("/attendence/workersalary/mobile/getLatestSalary", 1) {
            @Override
            public void onBefore(String response) {
                super.onBefore(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String response) {
                layout_bg_salary.setVisibility(View.VISIBLE);
                final JsonResult mJsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {
                    // A null parse result, for example when there is no record, falls to the empty
                    // state below.
                    final SalaryBean mSalaryBean = MyFunc.jsonParce(mJsonResult.data, SalaryBean.class);
                    if (mSalaryBean != null) {
                        layout_data_salary.setVisibility(View.VISIBLE);
                        layout_null_data_salary.setVisibility(View.GONE);
                        tv_salary_01_value.setText(FormatUtil.formatDateYmdHms(mSalaryBean.payDate));
                        tv_salary_02_value.setText(mSalaryBean.actualPayAmount);
                        // Shows the month in Y-M-D form, then 工资, then the status name looked up
                        // from the integer state.
                        tv_salary_04_value.setText(FormatUtil.formatDateYmd(mSalaryBean.month) + "  工资" + IntegerStatusTransformUtil.getSendSalaryStatusNameByInt(mSalaryBean.state));

                        // When the bank name is empty, the placeholder 暂无 is shown in its place,
                        // still followed by the card code.
                        if (JudgeStringUtil.isEmpty(mSalaryBean.bankName)) {
                            tv_salary_05_value.setText("暂无  " + mSalaryBean.workerBankCardCode);
                        } else {
                            tv_salary_05_value.setText(mSalaryBean.bankName + "  " + mSalaryBean.workerBankCardCode);
                        }

                        // The button is reset to hidden and disabled on every load, because the
                        // same view is reused across refreshes. Only state 2 shows it. For
                        // example, with state 2 and isConfirm 0 it is visible, enabled and reads
                        // 确认; with state 2 and any other isConfirm it reads 已确认 and stays
                        // disabled; any state other than 2 keeps it hidden.
                        tv_salary_03.setVisibility(View.GONE);
                        tv_salary_03.setEnabled(false);
                        if (mSalaryBean.state == 2) { //已发放
                            tv_salary_03.setVisibility(View.VISIBLE);
                            if (mSalaryBean.isConfirm == 0) {// 未确认
                                tv_salary_03.setEnabled(true);
                                tv_salary_03.setText("确认");
                            } else {
                                tv_salary_03.setEnabled(false);
                                tv_salary_03.setText("已确认");
                            }
                        }

                        // The listener is attached in every case, but a disabled view does not
                        // deliver clicks. The confirm dialog therefore opens only for an enabled,
                        // unconfirmed entry.
                        tv_salary_03.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewUtils.forbidDoubleClick(v);
                                showDialog("确认工资已到账了吗？", new OnDialogClickListener() {

                                    @Override
                                    public void okClick(DialogInterface dialog) {
                                        // Only the OK button confirms, and it sends the id of the
                                        // record shown when the listener was built. Cancel does
                                        // nothing.
                                        confirmSalary(mSalaryBean.id);
                                    }

                                    @Override
                                    public void cancelClick(DialogInterface dialog) {
                                    }
                                });
                            }
                        });

                        tv_salary_06.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewUtils.forbidDoubleClick(v);
                                // The whole parsed bean is handed to the detail screen rather than
                                // only its id.
                                SalaryDetailActivity.launche(aty, mSalaryBean);
                            }
                        });
                        tv_salary_07.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewUtils.forbidDoubleClick(v);
                                openActivity(SalaryListActivity.class);
                            }
                        });

                    } else {
                        layout_data_salary.setVisibility(View.GONE);
                        layout_null_data_salary.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_data_salary.setVisibility(View.GONE);
                    layout_null_data_salary.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String response) {
            }

            @Override
            public void buildParams() {
                addParam("userId", PrefereUtil.getString("userId"));
            }
        };
    }


    /**
     * 确认
     */
    private void confirmSalary(final String idStr) {
        // Confirms one salary record by id. showCommitProgress runs in onBefore and
        // hideCommitProgress in onAfter, wrapping the request.
        new MyHttpRequest("/attendence/workersalary/mobile/salaryConfirm", 1) {
            @Override
            public void onBefore(String response) {
                super.onBefore(response);
                showCommitProgress("正在连接", response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String response) {
                JsonResult mJsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {
                    // After a successful confirm, the card is reloaded through getSalary. That way
                    // the button reflects the confirmation state the server now reports.
                    jsonShowMsg(mJsonResult, "操作成功");
                    getSalary();
                } else {
                    jsonShowMsg(mJsonResult, "操作失败");
                }
            }

            // Unlike the card loaders, a failed confirm is reported to the user with a toast
            // showing the response text.
            @Override
            public void onFailure(String response) {
                showToast(response);
            }

            @Override
            public void buildParams() {
                addParam("id", idStr);
            }
        };
    }

    /**
     * Loads the latest law item, with no parameters. This card is made visible only once an item
     * has been parsed; other outcomes leave its visibility untouched.
     */
    private void getLaw() {
        new MyHttpRequest("/message/requireknownlege/findLastFalvfagui", 1) {
            @Override
            public void onBefore(String response) {
                super.onBefore(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String response) {
                final JsonResult mJsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {

                    final LawBean mLawBean = MyFunc.jsonParce(mJsonResult.data, LawBean.class);
                    if (mLawBean != null) {
                        layout_bg_law.setVisibility(View.VISIBLE);
                        tv_law_01_value.setText(FormatUtil.formatDateYmdHms(mLawBean.createDate));
                        tv_law_02_value.setText(mLawBean.name);
                        // The preview renders the HTML content as styled text. The detail screen
                        // instead receives the raw content string along with the item's name as
                        // its title.
                        tv_law_03_value.setText(Html.fromHtml(mLawBean.content));
                        tv_law_04.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewUtils.forbidDoubleClick(v);
                                SystemWebViewActivity.launche(aty, mLawBean.name, true, mLawBean.content);
                            }
                        });
                        tv_law_05.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewUtils.forbidDoubleClick(v);
                                openActivity(KnownlegeListActivity.class);
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(String response) {
            }

            @Override
            public void buildParams() {
            }
        };
    }

    /**
     * 信用分信息
     */
    private void getCredit() {
        // Fetches the latest evaluation for the userId stored in PrefereUtil. It uses the same
        // visible-first, data-or-empty pattern as the salary card.
        new MyHttpRequest("/attendence/evaluate/worker/mobile/getLatestWorkerEvaluate", 1) {
            @Override
            public void onBefore(String response) {
                super.onBefore(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String response) {
                layout_bg_credit.setVisibility(View.VISIBLE);
                final JsonResult mJsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {
                    CreditOnceDetailBean mCreditOnceDetailBean = MyFunc.jsonParce(mJsonResult.data, CreditOnceDetailBean.class);
                    if (mCreditOnceDetailBean != null) {
                        layout_data_credit.setVisibility(View.VISIBLE);
                        layout_null_data_credit.setVisibility(View.GONE);
                        tv_credit_01_value.setText(FormatUtil.formatDateYmdHms(mCreditOnceDetailBean.evaluateTime));
                        tv_credit_02_value.setText(mCreditOnceDetailBean.totalScore);
                        // The full-mark label is fixed text rather than a value from the server.
                        tv_credit_03_value.setText("(满分100)");

                        // A non-empty parent standard name means a deduction is listed. The
                        // deduction row then shows that name, followed by the behavior and the
                        // score string separated by two spaces.
                        if (JudgeStringUtil.isHasData(mCreditOnceDetailBean.parentAssessStandardName)) {
                            layout_deduct_credit.setVisibility(View.VISIBLE);
                            layout_100_credit.setVisibility(View.GONE);
                            tv_credit_04_value.setText(mCreditOnceDetailBean.parentAssessStandardName);
                            tv_credit_05_value.setText(mCreditOnceDetailBean.behavior + "  " + mCreditOnceDetailBean.scoreString);
                        } else {
                            layout_deduct_credit.setVisibility(View.GONE);
                            layout_100_credit.setVisibility(View.VISIBLE);
                        }

                        tv_credit_06.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ViewUtils.forbidDoubleClick(v);
                                // The detail link opens the full credit list without passing the
                                // record shown on the card.
                                openActivity(CreditListActivity.class);
                            }
                        });
                    } else {
                        layout_data_credit.setVisibility(View.GONE);
                        layout_null_data_credit.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_data_credit.setVisibility(View.GONE);
                    layout_null_data_credit.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String response) {
            }

            @Override
            public void buildParams() {
                addParam("userId", PrefereUtil.getString("userId"));
            }
        };
    }

    /**
     * 管理员图表一数据（进场培训）
     */
    private void getDataAdminChart01() {
        // Loads chart one's data. On success it makes the admin section visible, caches the bean
        // and clicks tab01, so chart one is drawn and selected after every successful refresh,
        // even if tab two was active before.
        new MyHttpRequest("/education/mobile/terminal/trainplan/enter/getHome", 1) {
            @Override
            public void onBefore(String response) {
                super.onBefore(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String response) {
                final JsonResult mJsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {
                    layout_admin.setVisibility(View.VISIBLE);
                    // If this parse returns null, the following tab01 click leaves all values at 0
                    // and shows the empty-chart layout.
                    mMainChartBean01 = MyFunc.jsonParce(mJsonResult.data, MainChartBean.class);
                    tab01.performClick();
                }
            }

            @Override
            public void onFailure(String response) {
            }

            @Override
            public void buildParams() {
            }
        };
    }

    /**
     * 管理员图表二数据（日常培训）
     */
    private void getDataAdminChart02() {
        // Loads chart two's data. On success it only caches the bean and shows the admin section;
        // nothing is drawn until tab02 is tapped.
        new MyHttpRequest("/education/mobile/terminal/trainplan/daily/getHome", 1) {
            @Override
            public void onBefore(String response) {
                super.onBefore(response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String response) {
                final JsonResult mJsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {
                    layout_admin.setVisibility(View.VISIBLE);
                    mMainChartBean02 = MyFunc.jsonParce(mJsonResult.data, MainChartBean.class);
                }
            }

            @Override
            public void onFailure(String response) {
            }

            @Override
            public void buildParams() {
            }
        };
    }

    /**
     * 消息提示的数量
     */
    public void getMessageListCount() {
        // Fetches the notification list for the phone number stored in PrefereUtil. Page size 999
        // requests it in one page, but only unReadCount from the parsed root is used.
        new MyHttpRequest("/mobile/notification/listNotificationMessage", 1) {
            @Override
            public void onBefore(String response) {
                super.onBefore(response);
            }

            // Unlike the card requests, this one does not end the pull indicator.
            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(String response) {
                final JsonResult mJsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {

                    MessageRootBean mMessageRootBean = MyFunc.jsonParce(mJsonResult.data, MessageRootBean.class);
                    if (mMessageRootBean != null) {
                        int count = mMessageRootBean.unReadCount;

                        tv_num.setText(count + "");
                        // Each sibling badge is updated only if the host currently holds that
                        // fragment.
                        if (aty.mHomeFragment02New != null) {
                            aty.mHomeFragment02New.tv_num.setText(count + "");
                        }
                        if (aty.mHomeFragment03New != null) {
                            aty.mHomeFragment03New.tv_num.setText(count + "");
                        }
                    }

                }
            }

            @Override
            public void onFailure(String response) {
            }

            @Override
            public void buildParams() {
                addParam("phone", PrefereUtil.getString("userMobile"));
                addParam("pageNum", 1 + "");
                addParam("pageSize", 999 + "");

                addParam("orders[0].filed", "createDate");
                addParam("orders[0].direction", "DESC");
            }
        };
    }

    /**
     * 培训课程 是不是有数据
     */
    public void getDataCourseIsHasData() {
        // Serves only as a check for whether any course exists. onBefore and onAfter are
        // overridden without calling super, so whatever the base request does around a call is
        // skipped for this background check.
        new MyHttpRequest("/education/mobile/terminal/trainplan/listCourse", 1) {
            @Override
            public void onBefore(String response) {
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onSuccess(String response) {
                JsonResult mJsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {
                    TrainExamBean[] mBeans = null;
                    try {
                        if (jsonIsHasObject(mJsonResult)) {
                            JSONObject jsonObject = new JSONObject(mJsonResult.data);
                            String listStr = jsonObject.getString("list");
                            mBeans = MyFunc.jsonParce(listStr, TrainExamBean[].class);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // A non-empty list shows the course red dot. An empty list, a missing "list"
                    // entry or an unsuccessful response hides it.
                    if (JudgeArrayUtil.isHasData(mBeans)) {
                        view_red_flag_course.setVisibility(View.VISIBLE);
                    } else {
                        view_red_flag_course.setVisibility(View.GONE);
                    }
                } else {
                    view_red_flag_course.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String response) {
            }

            @Override
            public void buildParams() {
                // Page size 999 fetches the list in one page, although only whether it is empty is
                // used.
                addParam("pageNum", 1 + "");
                addParam("pageSize", 999 + "");
            }
        };
    }

    /**
     * 考试是不是有数据
     */
    public void getDataExamIsHasData() {
        // Same check as getDataCourseIsHasData, against the exam list endpoint. It controls the
        // exam red dot and likewise skips the base onBefore and onAfter.
        new MyHttpRequest("/education/mobile/terminal/trainplan/listExam", 1) {
            @Override
            public void onBefore(String response) {
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onSuccess(String response) {
                JsonResult mJsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {
                    TrainExamBean[] mBeans = null;

                    try {
                        if (jsonIsHasObject(mJsonResult)) {
                            JSONObject jsonObject = new JSONObject(mJsonResult.data);
                            String listStr = jsonObject.getString("list");
                            mBeans = MyFunc.jsonParce(listStr, TrainExamBean[].class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (JudgeArrayUtil.isHasData(mBeans)) {
                        view_red_flag_exam.setVisibility(View.VISIBLE);
                    } else {
                        view_red_flag_exam.setVisibility(View.GONE);
                    }
                } else {
                    view_red_flag_exam.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String response) {
            }

            @Override
            public void buildParams() {
                addParam("pageNum", 1 + "");
                addParam("pageSize", 999 + "");


            }
        };
    }

    /**
     * 图表一
     */
    private void initChartData01() {
        // Shows chart one's area and hides chart two's, including both of chart two's layouts. It
        // then titles all four rows and resets every value to "0", so no number from the other tab
        // or an older load remains when the bean is null.
        chart_data_layout_01.setVisibility(View.VISIBLE);
        null_data_layout_01.setVisibility(View.VISIBLE);
        chart_data_layout_02.setVisibility(View.GONE);
        null_data_layout_02.setVisibility(View.GONE);

        tv_title_01.setText("实名认证");
        tv_title_02.setText("未培训");
        tv_title_03.setText("培训中");
        layout_03.setVisibility(View.VISIBLE);
        tv_line_03.setVisibility(View.VISIBLE);
        tv_title_04.setText("完成培训");

        tv_value_01.setText("0");
        tv_value_02.setText("0");
        tv_value_03.setText("0");
        tv_value_04.setText("0");

        if (mMainChartBean01 != null) {
            tv_project_name.setText(mMainChartBean01.projectName + "");
            tv_value_01.setText(mMainChartBean01.realNumber + "");
            tv_value_02.setText(mMainChartBean01.noTrainNumber + "");
            tv_value_03.setText(mMainChartBean01.inTrainNumber + "");
            tv_value_04.setText(mMainChartBean01.trainNumber + "");

            // The total covers only the three training counts; realNumber is displayed but left
            // out. For example, with realNumber 50, trainNumber 3, inTrainNumber 2 and
            // noTrainNumber 5, the total is 10 and the slices are 0.3, 0.2 and 0.5.
            double total = mMainChartBean01.noTrainNumber + mMainChartBean01.inTrainNumber + mMainChartBean01.trainNumber;
            // A zero total shows the empty layout. Dividing by 0.0 as a double would otherwise
            // produce NaN slices.
            if (total == 0) {
                chart_data_layout_01.setVisibility(View.GONE);
                null_data_layout_01.setVisibility(View.VISIBLE);
            } else {
                chart_data_layout_01.setVisibility(View.VISIBLE);
                null_data_layout_01.setVisibility(View.GONE);

                List<Float> data = new ArrayList<>();
                double b1 = mMainChartBean01.trainNumber;
                // Each share passes through FormatUtil.retainFourPlaces and is then turned into a
                // Float for the chart. Slice order is completed, in training, untrained, which
                // matches the labels below.
                data.add(Float.valueOf(FormatUtil.retainFourPlaces(b1 / total)));
                double b2 = mMainChartBean01.inTrainNumber;
                data.add(Float.valueOf(FormatUtil.retainFourPlaces(b2 / total)));
                double b3 = mMainChartBean01.noTrainNumber;
                data.add(Float.valueOf(FormatUtil.retainFourPlaces(b3 / total)));

                String[] xStr = {"已完成", "培训中", "未完成"};
                List<String> list = new ArrayList<>();
                list.add(xStr[0]);
                list.add(xStr[1]);
                list.add(xStr[2]);
                ChartStyle.setPieData(chart_data_layout_01, data, list, null, "");
            }


        } else {
            chart_data_layout_01.setVisibility(View.GONE);
            null_data_layout_01.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 图表2
     */
    private void initChartData02() {
        // Shows chart two's area and hides chart one's. Row three and its divider are hidden
        // because this chart has only three figures, and tv_value_03 is still reset to "0".
        chart_data_layout_01.setVisibility(View.GONE);
        null_data_layout_01.setVisibility(View.GONE);
        chart_data_layout_02.setVisibility(View.VISIBLE);
        null_data_layout_02.setVisibility(View.VISIBLE);

        tv_title_01.setText("已进场");
        tv_title_02.setText("已参与");
        layout_03.setVisibility(View.GONE);
        tv_line_03.setVisibility(View.GONE);
        tv_title_04.setText("未参与");

        tv_value_01.setText("0");
        tv_value_02.setText("0");
        tv_value_03.setText("0");
        tv_value_04.setText("0");

        if (mMainChartBean02 != null) {
            // The ints are copied to double before dividing. With int division, a count smaller
            // than the total would round down to 0.
            int arrivalUserIds = mMainChartBean02.arrivalUserIds;
            int participateNumber = mMainChartBean02.participateNumber;
            int unParticipateNumber = mMainChartBean02.unParticipateNumber;

            tv_value_01.setText(arrivalUserIds + "");
            tv_value_02.setText(participateNumber + "");
            tv_value_04.setText(unParticipateNumber + "");

            // arrivalUserIds alone is the denominator, so a zero arrival count shows the empty
            // layout. For example, with 20 arrivals, 15 participants and 5 non-participants, the
            // slices are 0.75 and 0.25.
            if (arrivalUserIds == 0) {
                chart_data_layout_02.setVisibility(View.GONE);
                null_data_layout_02.setVisibility(View.VISIBLE);
            } else {
                chart_data_layout_02.setVisibility(View.VISIBLE);
                null_data_layout_02.setVisibility(View.GONE);

                double total = arrivalUserIds;
                List<Float> data = new ArrayList<>();
                double value = participateNumber;
                data.add(Float.valueOf(FormatUtil.retainFourPlaces(value / total)));
                double value1 = unParticipateNumber;
                data.add(Float.valueOf(FormatUtil.retainFourPlaces(value1 / total)));
                String[] xStr = {"已参与", "未参与"};
                List<String> list = new ArrayList<>();
                list.add(xStr[0]);
                list.add(xStr[1]);
                // The two slices are participants and non-participants, each as a share of
                // arrivals, in the same order as their labels.
                ChartStyle.setPieData(chart_data_layout_02, data, list, null, "");
            }


        } else {
            chart_data_layout_02.setVisibility(View.GONE);
            null_data_layout_02.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only forwards to the base class. This fragment does no result handling of its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
