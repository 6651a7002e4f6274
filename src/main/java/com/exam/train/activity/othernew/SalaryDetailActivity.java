/*
 * Shows one salary record and lets the worker confirm that it was received. initView takes the
 * SalaryBean passed by launche and renders it at once with initData. getSalary then asks the
 * server for the same record by its id and renders again when a parsed copy arrives, so
 * mSalaryBean is the state both renders read. The confirm button opens a dialog whose OK path
 * calls confirmSalary, which posts the id and closes the screen on success.
 */
package com.exam.train.activity.othernew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.SalaryBean;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.IntegerStatusTransformUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ViewUtils;

public class SalaryDetailActivity extends SwipeBackActivity {
    private static final String TAG = "SalaryDetailActivity";

    /**
     * Stores the bean under the key "mSalaryBean", which initView reads back with
     * getSerializableExtra, so the bean type must stay serializable for the record to arrive.
     */
    public static void launche(Context mContext, SalaryBean bean) {
        Intent intent = new Intent();
        intent.setClass(mContext, SalaryDetailActivity.class);
        intent.putExtra("mSalaryBean", bean);
        mContext.startActivity(intent);
    }

    private TextView tv_name_value;
    private TextView tv_money_value;
    private TextView tv_send_company_value;
    private TextView tv_send_time_value;
    private TextView tv_salary_year_month_value;
    private TextView tv_salary_status_value;
    private TextView tv_salary_confirm_value;
    private TextView tv_ok;

    private SalaryBean mSalaryBean;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_salary_detail);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());
        titleText("工资详情");

        // A missing extra ends setup here with a dialog that closes the screen. The views are then
        // never looked up, and neither initData nor getSalary runs with a null bean.
        mSalaryBean = (SalaryBean) getIntent().getSerializableExtra("mSalaryBean");
        if (mSalaryBean == null) {
            showDialogOneButtonAndClickFinish(getString(R.string.request_data_is_null_need_refresh_ui));
            return;
        }

        tv_name_value = (TextView) findViewById(R.id.tv_name_value);
        tv_money_value = (TextView) findViewById(R.id.tv_money_value);
        tv_send_company_value = (TextView) findViewById(R.id.tv_send_company_value);
        tv_send_time_value = (TextView) findViewById(R.id.tv_send_time_value);
        tv_salary_year_month_value = (TextView) findViewById(R.id.tv_salary_year_month_value);
        tv_salary_status_value = (TextView) findViewById(R.id.tv_salary_status_value);
        tv_salary_confirm_value = (TextView) findViewById(R.id.tv_salary_confirm_value);
        tv_ok = (TextView) findViewById(R.id.tv_ok);

        initData();

        // Runs after the first initData, so the passed copy is already on screen while the fresh
        // copy loads.
        getSalary();
    }

    private void getSalary() {
        new MyHttpRequest("/attendence/workersalary/mobile/detail", 1) {
            @Override
            public void onBefore(String msg) {
                super.onBefore(msg);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    // The record is replaced only when the data field parses to a bean. An error
                    // response, a failed parse or a network failure (onFailure is empty) leaves
                    // the current display unchanged.
                    SalaryBean bean = MyFunc.jsonParce(jsonResult.data, SalaryBean.class);
                    if (bean != null) {
                        mSalaryBean = bean;
                        initData();
                    }
                }
            }

            @Override
            public void buildParams() {
                // Reads the id from the bean given at launch; initView has already returned if
                // that bean was null.
                addParam("id", mSalaryBean.id);
            }

            @Override
            public void onFailure(String error) {

            }
        };
    }

    /**
     * Called once with the launch data and again after a fresh record loads, so every view is set
     * from scratch on each call.
     */
    private void initData() {
        if (mSalaryBean != null) {
            tv_name_value.setText(mSalaryBean.workerName);
            // The amount gets the yuan suffix appended, for example 3500 becomes "3500元".
            tv_money_value.setText(mSalaryBean.actualPayAmount + "元");
            tv_send_company_value.setText(mSalaryBean.unitName);
            tv_send_time_value.setText(FormatUtil.formatDateYmdHms(mSalaryBean.payDate));
            tv_salary_year_month_value.setText(FormatUtil.formatDateYmd(mSalaryBean.month));
            tv_salary_status_value.setText(IntegerStatusTransformUtil.getSendSalaryStatusNameByInt(mSalaryBean.state));
            //0未确认，1已确认
            if (mSalaryBean.isConfirm == 0) {
                tv_salary_confirm_value.setText("未确认");
            } else {
                tv_salary_confirm_value.setText("已确认");
            }
            // The button is first reset to hidden and disabled, so the second render cannot keep
            // the state of the first. With state 2, isConfirm 0 gives an enabled "确认" button and
            // any other isConfirm gives a disabled "已确认" label. Every other state leaves the
            // button hidden.
            tv_ok.setVisibility(View.GONE);
            tv_ok.setEnabled(false);
            // 只有状态为2时才显示确认按钮
            if (mSalaryBean.state == 2) {
                tv_ok.setVisibility(View.VISIBLE);
                //0未确认，1已确认
                if (mSalaryBean.isConfirm == 0) {
                    tv_ok.setEnabled(true);
                    tv_ok.setText("确认");
                } else {
                    tv_ok.setEnabled(false);
                    tv_ok.setText("已确认");
                }
            }

            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.forbidDoubleClick(v);
                    showDialog("确认工资已到账了吗?", new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            // The id is read from mSalaryBean when OK is pressed, so a record
                            // refreshed by getSalary supplies it.
                            confirmSalary(mSalaryBean.id);
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {

                        }
                    });
                }
            });
        }
    }

    /**
     * Posts the id to the confirm endpoint and shows a progress dialog from onBefore to onAfter.
     * On success it shows the server message or "操作成功" and closes the screen. Otherwise a
     * one-button dialog shows the server message, a fallback string, or the network error.
     */
    private void confirmSalary(final String idStr) {
        new MyHttpRequest("/attendence/workersalary/mobile/salaryConfirm", 1) {
            @Override
            public void onBefore(String msg) {
                super.onBefore(msg);
                showCommitProgress("正在连接", msg);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    jsonShowMsg(jsonResult, "操作成功");
                    finish();
                } else {
                    showDialogOneButton(getShowMsg(jsonResult, getString(R.string.result_false_but_msg_is_null)));
                }
            }

            @Override
            public void buildParams() {
                addParam("id", idStr);
            }

            @Override
            public void onFailure(String error) {
                showDialogOneButton(error);
            }
        };
    }
}
