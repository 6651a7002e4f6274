/*
 * Full-screen dialog for a manager's leave application. On creation it requests the manager's
 * details by managerId and fills the read-only fields; every failure offers reload or close. The
 * submit button needs loaded details, asks for confirmation, then starts face certification with
 * the loaded code and name and stores both in fields. submitApplyData posts every non-null field
 * of the loaded bean. On success it shows the message, broadcasts a person-info refresh, opens the
 * application record list and dismisses itself. The title-bar action also opens the record list.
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
import com.exam.train.bean.AdminExitProjectInfoBean;
import com.exam.train.bean.JsonResult;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.ViewUtils;

import java.util.Map;

/**
 * 管理员离岗申请
 */
public class AdminExitProjectDialog extends BaseDialog {
    private static final String TAG = AdminExitProjectDialog.class.getSimpleName();

    /**
     * Sent as the managerId parameter of the detail request.
     */
    public String managerId;
    /**
     * Replaced by every successful response, even one whose name check then fails. The submit
     * button needs it non-null, and submitApplyData sends its fields.
     */
    public AdminExitProjectInfoBean mDetailBean;
    public ImageView title_left_back_img;
    public TextView title_center_txt, title_right_txt;
    /**
     * Host activity that supplies progress indicators, message dialogs, strings and broadcasting
     * for both requests.
     */
    public BaseActivity mBaseActivity;

    public TextView tv_type_value, tv_name_value, tv_card_number_value, tv_company_value;
    public TextView tv_dept_value, tv_job_value, tv_submit;

    public AdminExitProjectDialog(BaseActivity baseActivity, String managerId) {
        super(baseActivity, R.style.MyDialogStyle);
        this.mBaseActivity = baseActivity;
        this.managerId = managerId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_admin_exit_project_layout);
        setScreenSize(1.0f);
        setDialogHeight(1.0f);

        // Views can only be found after setContentView; earlier lookups would return null.
        title_left_back_img = findViewById(R.id.title_left_back_img);
        title_center_txt = findViewById(R.id.title_center_txt);
        title_right_txt = findViewById(R.id.title_right_txt);

        title_left_back_img.setVisibility(View.VISIBLE);
        title_left_back_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dismiss();
            }
        });
        title_center_txt.setText("离岗申请");
        title_center_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });

        title_right_txt.setVisibility(View.VISIBLE);
        title_right_txt.setText("申请记录");
        title_right_txt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                new AdminExitListDialog(mBaseActivity).show();
            }
        });

        tv_type_value = findViewById(R.id.tv_type_value);
        tv_name_value = findViewById(R.id.tv_name_value);
        tv_card_number_value = findViewById(R.id.tv_card_number_value);

        tv_company_value = findViewById(R.id.tv_company_value);
        tv_dept_value = findViewById(R.id.tv_dept_value);
        tv_job_value = findViewById(R.id.tv_job_value);
        tv_submit = findViewById(R.id.tv_submit);

        tv_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // The details arrive asynchronously, so a tap before a response has set the bean
                // finds null and gets a refresh prompt instead of certification.
                if (mDetailBean == null) {
                    mBaseActivity.showDialogOneButton(mBaseActivity.getString(R.string.request_data_is_null_need_refresh_ui));
                    return;
                }
                mBaseActivity.showDialog("离岗申请需要人脸认证，确认继续操作？", new OnDialogClickListener() {
                    @Override
                    public void cancelClick(DialogInterface dialog) {
                    }

                    @Override
                    public void okClick(DialogInterface dialog) {
                        // Stores the code and name, replacing earlier values, then passes the same
                        // two values to the application's face-certification call.
                        idCardCurrentCert = mDetailBean.code;
                        trueNameCurrentCert = mDetailBean.name;
                        MyApplication.getInstance.faceCertToWeiXin(idCardCurrentCert, trueNameCurrentCert);
                    }
                });
            }
        });
        // Loading starts only after every view is bound, because onSuccess writes into these text
        // views.
        loadDetailData();
    }

    /**
     * 加载详细数据
     */
    public void loadDetailData() {
        // Each failure path offers reload, which calls this method again and sends a new request,
        // or close, which dismisses the dialog.
        new MyHttpRequest("/register/manager/getWorkerExitApprovalInfo", 1) {
            public void onBefore(String id) {
                mBaseActivity.showCommitProgress("正在连接", "");
            }

            public void onAfter() {
                mBaseActivity.hideCommitProgress();
            }

            public void onSuccess(String json) {
                JsonResult baseResult = MyFunc.jsonParce(json, JsonResult.class);
                if (ResultUtils.jsonIsSuccess(baseResult)) {
                    mDetailBean = MyFunc.jsonParce(baseResult.data, AdminExitProjectInfoBean.class);

                    // A bean without a name counts as no data. The text views keep their previous
                    // contents, but mDetailBean still holds the nameless bean.
                    if (mDetailBean == null || !JudgeStringUtil.isHasData(mDetailBean.name)) {
                        mBaseActivity.showDialog("暂无相关数据", new OnDialogClickListener() {
                            @Override
                            public void okClick(DialogInterface dialog) {
                                loadDetailData();
                            }

                            @Override
                            public void cancelClick(DialogInterface dialog) {
                                dismiss();
                            }
                        }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                        return;
                    }
                    // The type label is always the same text; the other fields copy the bean's
                    // values as they are.
                    tv_type_value.setText("离岗申请");
                    tv_name_value.setText(mDetailBean.name);
                    tv_card_number_value.setText(mDetailBean.code);

                    tv_company_value.setText(mDetailBean.unitName);
                    tv_dept_value.setText(mDetailBean.managerDeptName);
                    tv_job_value.setText(mDetailBean.jobPosition);
                } else {
                    String errorMsg = mBaseActivity.getShowMsg(baseResult, mBaseActivity.getString(R.string.result_false_but_msg_is_null));
                    mBaseActivity.showDialog(errorMsg, new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            loadDetailData();
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            dismiss();
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                }
            }

            // A request failure gets the same reload-or-close choice as an unsuccessful result.
            public void onFailure(String msg) {
                mBaseActivity.showDialog(msg, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        loadDetailData();
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        dismiss();
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
            }

            public void buildParams() {
                addParam("managerId", managerId);
            }
        };
    }

    /**
     * 提交数据
     */
    public void submitApplyData() {
        new MyHttpRequest("/register/managerreview/save", 4) {
            public void onBefore(String id) {
                // Unlike the detail load, the progress indicator here is given the request id from
                // onBefore.
                mBaseActivity.showCommitProgress("正在连接", id);
            }

            public void onAfter() {
                mBaseActivity.hideCommitProgress();
            }

            public void onSuccess(String json) {
                JsonResult baseResult = MyFunc.jsonParce(json, JsonResult.class);
                if (ResultUtils.jsonIsSuccess(baseResult)) {
                    // Order: show the result message, broadcast REFRESH_PERSON_INFO to registered
                    // receivers, open the record list on the host activity, and only then dismiss
                    // this dialog.
                    mBaseActivity.jsonShowMsg(baseResult, mBaseActivity.getString(R.string.result_true_but_msg_is_null));
                    mBaseActivity.sendBroadcast(new Intent(BroadcastConstant.REFRESH_PERSON_INFO));
                    new AdminExitListDialog(mBaseActivity).show();
                    dismiss();
                } else {
                    String errorMsg = mBaseActivity.getShowMsg(baseResult, mBaseActivity.getString(R.string.result_false_but_msg_is_null));
                    // A failed submit keeps the dialog open. Reload sends the same bean again, and
                    // the cancel choice does nothing.
                    mBaseActivity.showDialog(errorMsg, new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            submitApplyData();
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再试");
                }
            }

            public void onFailure(String msg) {
                mBaseActivity.showDialog(msg, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        submitApplyData();
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再试");
            }

            public void buildParams() {
                // 将详情对象的非空字段逐个作为请求参数
                Map<String, Object> map = (Map) JSON.toJSON(mDetailBean);
                if (map != null) {
                    for (Map.Entry<String, Object> entry : map.entrySet()) {
                        String key = entry.getKey().toString();
                        if (entry.getValue() == null) {
                            continue;
                        }
                        // Each value is sent as its toString() text, so numbers and booleans
                        // arrive as strings.
                        String value = entry.getValue().toString();
                        addParam(key, value);
                    }
                }
            }
        };
    }

    // 识别信息的部分
    public String idCardCurrentCert = "", trueNameCurrentCert = "";

}
