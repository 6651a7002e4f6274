/*
 * Full-screen dialog for a worker's exit application from a project. On creation it requests the
 * worker's project details by workerId and keeps the parsed result in mDetailBean. When that
 * result has a name, the fields are shown; otherwise a dialog offers to reload or close. The
 * submit button needs mDetailBean and, after confirmation, starts face certification with the
 * worker's ID number and name. submitApplyData posts every non-null property of mDetailBean as a
 * form parameter. On success it broadcasts a refresh, opens the application list and closes this
 * dialog. Progress indicators and error dialogs all go through the owning BaseActivity.
 */
package com.exam.train.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.WorkerExitProjectInfoBean;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.DictUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.ViewUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 退出项目 整个弹出框
 */
public class WorkerExitProjectDialog extends BaseDialog {
    private static final String TAG = "WorkerExitProjectDialog";
    /**
     * Host activity that provides the progress views, message dialogs and broadcasts for this
     * dialog.
     */
    public BaseActivity mBaseActivity;

    public TextView title_right_txt;
    //标题
    public ImageView title_left_back_img;
    public TextView title_center_txt;


    //信息内容
    public TextView tv_type_value;
    public TextView tv_name_value;
    public TextView tv_card_number_value;
    public TextView tv_enter_time_value;
    public TextView tv_construct_company_value;
    public TextView tv_belong_company_value;
    public TextView tv_team_value;
    public TextView tv_is_team_header_value;
    public TextView tv_submit;






    //当前人脸认证使用的身份证号和姓名
    public String idCardCurrentCert = "";
    public String trueNameCurrentCert = "";
    /**
     * Sent as the "workerId" parameter of the detail request.
     */
    public String workerId;

    public WorkerExitProjectDialog(BaseActivity mBaseActivity, String workerId) {
        super(mBaseActivity, R.style.MyDialogStyle);
        this.mBaseActivity = mBaseActivity;
        this.workerId = workerId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_woker_exit_project_layout);
        // Both width and height use a factor of 1.0, so the dialog fills the screen.
        setScreenSize(1.0F);
        setDialogHeight(1.0F);//适配高度

        //标题栏
        title_left_back_img = findViewById(R.id.title_left_back_img);
        title_center_txt = findViewById(R.id.title_center_txt);
        title_right_txt = findViewById(R.id.title_right_txt);
        title_left_back_img.setVisibility(View.VISIBLE);
        title_left_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        title_center_txt.setText("退场申请");
        title_center_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        title_right_txt.setVisibility(View.VISIBLE);
        title_right_txt.setText("申请记录");
        // Opens the application history as a separate dialog on top of this one, which stays open.
        title_right_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);

                WorkerExitListDialog dialog = new WorkerExitListDialog(mBaseActivity);
                dialog.show();
            }
        });


        tv_type_value = findViewById(R.id.tv_type_value);
        tv_name_value = findViewById(R.id.tv_name_value);
        tv_card_number_value = findViewById(R.id.tv_card_number_value);
        tv_enter_time_value = findViewById(R.id.tv_enter_time_value);
        tv_construct_company_value = findViewById(R.id.tv_construct_company_value);
        tv_belong_company_value = findViewById(R.id.tv_belong_company_value);
        tv_team_value = findViewById(R.id.tv_team_value);
        tv_is_team_header_value = findViewById(R.id.tv_is_team_header_value);


        //底部提交按钮
        tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);

                // mDetailBean stays null until the detail request returns and parses, so
                // submitting before then only shows a message asking for a refresh.
                if (mDetailBean == null) {
                    mBaseActivity.showDialogOneButton(mBaseActivity.getString(R.string.request_data_is_null_need_refresh_ui));
                    return;
                }
                mBaseActivity.showDialog("退场申请需要人脸认证，确认继续操作？", new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        idCardCurrentCert = mDetailBean.code;
                        trueNameCurrentCert = mDetailBean.name;
                        // Certification is started through the application instance using the ID
                        // number and name copied on the lines above.
                        MyApplication.getInstance.faceCertToWeiXin(idCardCurrentCert, trueNameCurrentCert);
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {

                    }
                });
            }
        });

        //加载详情数据
        loadDetailData();
    } //end onCreate


    /**
     * Filled by loadDetailData and reused by the submit handler and by submitApplyData.
     */
    public WorkerExitProjectInfoBean mDetailBean;//作业人员项目信息

    /**
     * 加载详情数据
     */
    public void loadDetailData() {
        new MyHttpRequest("/register/worker/getWorkerExitApprovalInfo", 1) {
            @Override
            public void onBefore(String params) {
                // Shows a progress indicator for the duration of the request; onAfter hides it
                // again.
                mBaseActivity.showCommitProgress("正在连接", "");
            }

            @Override
            public void onAfter() {
                mBaseActivity.hideCommitProgress();
            }

            @Override
            public void onSuccess(String response) {
                JsonResult jsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (ResultUtils.jsonIsSuccess(jsonResult)) {
                    //服务器返回数据正确
                    mDetailBean = MyFunc.jsonParce(jsonResult.data, WorkerExitProjectInfoBean.class);
                    // A parsed bean without a name counts as no data, and the user gets the
                    // reload-or-close prompt below.
                    if (mDetailBean != null && JudgeStringUtil.isHasData(mDetailBean.name)) {

                        //作业人员信息
                        tv_type_value.setText("退场申请");
                        tv_name_value.setText(mDetailBean.name);
                        tv_card_number_value.setText(mDetailBean.code);
                        tv_enter_time_value.setText(mDetailBean.enterTime);
                        tv_construct_company_value.setText(mDetailBean.sgxmbName);
                        tv_belong_company_value.setText(mDetailBean.ygdwName);
                        tv_team_value.setText(mDetailBean.teamName);
                        // teamLeaderFlag is turned into a boolean by DictUtil, which accepts it in
                        // string or number form, and shown as "是" or "否".
                        if (DictUtil.getBooleanByStrOrNumber(mDetailBean.teamLeaderFlag)) {
                            tv_is_team_header_value.setText("是");
                        } else {
                            tv_is_team_header_value.setText("否");
                        }
                    } else {
                        // Each failure path offers the same choice: "重新加载" calls loadDetailData
                        // again, and "关闭页面" dismisses this dialog.
                        mBaseActivity.showDialog("暂无相关数据", new OnDialogClickListener() {
                            @Override
                            public void cancelClick(DialogInterface dialog) {
                                dismiss();
                            }

                            @Override
                            public void okClick(DialogInterface dialog) {
                                loadDetailData();
                            }
                        }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                    }
                } else {
                    //服务器返回数据不正确
                    mBaseActivity.showDialog(mBaseActivity.getShowMsg(jsonResult, mBaseActivity.getString(R.string.result_false_but_msg_is_null)), new OnDialogClickListener() {
                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            dismiss();
                        }

                        @Override
                        public void okClick(DialogInterface dialog) {
                            loadDetailData();
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                mBaseActivity.showDialog(errMsg, new OnDialogClickListener() {
                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        dismiss();
                    }

                    @Override
                    public void okClick(DialogInterface dialog) {
                        loadDetailData();
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
            }

            @Override
            public void buildParams() {
                // The only parameter of the detail request.
                addParam("workerId", workerId);
            }
        };
    }

    /**
     * 提交 退场申请
     */
    public void submitApplyData() {
        new MyHttpRequest("/register/workerreview/save", 4) {
            @Override
            public void onBefore(String params) {
                // Unlike the detail request, the progress view here also receives the request
                // parameters.
                mBaseActivity.showCommitProgress("正在连接", params);
            }

            @Override
            public void onAfter() {
                mBaseActivity.hideCommitProgress();
            }

            @Override
            public void onSuccess(String response) {
                JsonResult jsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (ResultUtils.jsonIsSuccess(jsonResult)) {
                    //服务器返回数据正确
                    mBaseActivity.jsonShowMsg(jsonResult, mBaseActivity.getString(R.string.result_true_but_msg_is_null));
                    // Tells registered receivers that the person's info has changed after a
                    // successful submission.
                    mBaseActivity.sendBroadcast(new Intent(BroadcastConstant.REFRESH_PERSON_INFO));

                    //打开列表
                    WorkerExitListDialog dialog = new WorkerExitListDialog(mBaseActivity);
                    dialog.show();

                    dismiss();
                } else {
                    //服务器返回数据不正确
                    mBaseActivity.showDialog(mBaseActivity.getShowMsg(jsonResult, mBaseActivity.getString(R.string.result_false_but_msg_is_null)), new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            // Retrying resends the same mDetailBean contents; "稍后再试" only closes
                            // the message and leaves this dialog open.
                            submitApplyData();
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再试");
                }
            }

            @Override
            public void onFailure(String errMsg) {
                mBaseActivity.showDialog(errMsg, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        submitApplyData();
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再试");
            }

            @Override
            public void buildParams() {
                // 构造map的方式使用
                Map<String, String> createParams = (Map<String, String>) JSON.toJSON(mDetailBean);
                if (createParams != null) {
                    Set set = createParams.entrySet();
                    Iterator it = set.iterator();
                    while (it.hasNext()) {
                        Map.Entry entry = (Map.Entry) it.next();
                        String key = entry.getKey().toString();//返回与此项对应的键
                        // Properties with a null value are skipped, so they are not sent at all
                        // rather than sent as empty text.
                        if (entry.getValue() != null) {
                            // Non-null values are sent as their toString() text, for example a
                            // name "Li" goes as name=Li.
                            String value = entry.getValue().toString();

                            addParam(key, value);
                        }
                    }
                }

            }
        };
    }
}
