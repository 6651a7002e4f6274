/*
 * Shows the logged-in manager's profile, loading it from the server each time the page resumes.
 * onResume calls refreshData, which starts the request in getSelfData; a successful reply is
 * parsed first as a JsonResult envelope and then its data field as an AdminInfoBean, which
 * initSelfData copies into the TextViews. An error reply or a failed request opens a dialog whose
 * confirm button retries through refreshData and whose cancel button closes the page.
 * Long-pressing the phone label copies the displayed phone number to the clipboard.
 */
package com.exam.train.activity.othernew;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.AdminInfoBean;
import com.exam.train.bean.JsonResult;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.DictUtil;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.Tools;

public class AdminInfoActivity extends SwipeBackActivity {
    private static final String TAG = "AdminInfoActivity";
    //TextView二级
    private TextView tv_phone;
    private TextView tv_card_value;
    private TextView tv_name_value;
    private TextView tv_sex_value;
    private TextView tv_birthday_value;
    private TextView tv_nation_value;
    private TextView tv_native_value;
    private TextView tv_address_value;
    private TextView tv_politics_value;
    private TextView tv_phone_value;
    private TextView tv_education_value;
    private TextView tv_is_distress_value;
    private TextView tv_dept_value;
    private TextView tv_work_company_value;
    private TextView tv_work_detail_value;
    private TextView tv_work_type_value;
    private TextView tv_work_status_value;
    private TextView tv_title_name_value;
    private TextView tv_title_level_value;
    private TextView tv_title_number_value;
    private TextView tv_title_major_value;
    private TextView tv_mipa_name_value;
    private TextView tv_mipa_level_value;
    private TextView tv_mipa_number_value;
    private TextView tv_mipa_major_value;
    
    //数据
    private AdminInfoBean mAdminInfoBean;

    @Override
    protected void onResume() {
        // Reloading here rather than once in initView refreshes the data whenever the user comes
        // back to this page.
        super.onResume();
        //刷新
        refreshData();
    }

    /**
     * Shared entry point for onResume and the retry buttons in both error dialogs, so every reload
     * goes through the same request.
     */
    private void refreshData() {
        //刷新主要资料
        getSelfData();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_admin_info);
        initSwipeBackView();//初始化手势返回
        ActivityUtil.finishRepeatActivityForOld(getClass());//关闭所有类似页面再打开一个
        titleText("个人信息");
        //TextView二级
        tv_phone = findViewById(R.id.tv_phone);
        tv_card_value = findViewById(R.id.tv_card_value);
        tv_name_value = findViewById(R.id.tv_name_value);
        tv_sex_value = findViewById(R.id.tv_sex_value);
        tv_birthday_value = findViewById(R.id.tv_birthday_value);
        tv_nation_value = findViewById(R.id.tv_nation_value);
        tv_native_value = findViewById(R.id.tv_native_value);
        tv_address_value = findViewById(R.id.tv_address_value);
        tv_politics_value = findViewById(R.id.tv_politics_value);
        tv_phone_value = findViewById(R.id.tv_phone_value);
        tv_education_value = findViewById(R.id.tv_education_value);
        tv_is_distress_value = findViewById(R.id.tv_is_distress_value);
        tv_dept_value = findViewById(R.id.tv_dept_value);
        tv_work_company_value = findViewById(R.id.tv_work_company_value);
        tv_work_detail_value = findViewById(R.id.tv_work_detail_value);
        tv_work_type_value = findViewById(R.id.tv_work_type_value);
        tv_work_status_value = findViewById(R.id.tv_work_status_value);
        tv_title_name_value = findViewById(R.id.tv_title_name_value);
        tv_title_level_value = findViewById(R.id.tv_title_level_value);
        tv_title_number_value = findViewById(R.id.tv_title_number_value);
        tv_title_major_value = findViewById(R.id.tv_title_major_value);
        tv_mipa_name_value = findViewById(R.id.tv_mipa_name_value);
        tv_mipa_level_value = findViewById(R.id.tv_mipa_level_value);
        tv_mipa_number_value = findViewById(R.id.tv_mipa_number_value);
        tv_mipa_major_value = findViewById(R.id.tv_mipa_major_value);
        /*****************长按事件*******************/
        tv_phone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The long press is set on the label view but copies the text of the value view,
                // and only when it holds data and a clipboard manager is available.
                if (JudgeStringUtil.isHasData(tv_phone_value) && Tools.getClipboardManager() != null) {
                    Tools.getClipboardManager().setText(tv_phone_value.getText());
                    showToast("复制成功！");
                }
                // Returns true even when nothing was copied, so the long press is always consumed.
                return true;
            }
        });
    }

    /**
     * 获取个人资料数据
     */
    private void getSelfData() {
        // buildParams is left empty, so this request adds no parameters of its own.
        new MyHttpRequest("/register/manager/loginManagerMessage", 1) {
            @Override
            public void buildParams() {
            }

            @Override
            public void onBefore(String msg) {
                // The progress dialog shown before the request is hidden again in onAfter.
                AdminInfoActivity.this.showCommitProgress("正在连接", msg).setOnKeyListener();
            }

            @Override
            public void onAfter() {
                AdminInfoActivity.this.hideCommitProgress();
            }

            @Override
            public void onSuccess(String response) {
                // Two-step parse: the envelope is checked with jsonIsSuccess first, and only its
                // data string is parsed into the bean.
                JsonResult jsonResult = MyFunc.jsonParce(response, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    mAdminInfoBean = MyFunc.jsonParce(jsonResult.data, AdminInfoBean.class);
                    // If the data string does not parse, the page keeps its current values and no
                    // error dialog is shown.
                    if (mAdminInfoBean != null) {
                        initSelfData();//获取并显示个人信息
                    }
                } else {
                    // A reply the server marks as failed gets its message from getShowMsg, falling
                    // back to the fixed text when the reply has none.
                    showDialog(getShowMsg(jsonResult, "获取个人信息失败"), new OnDialogClickListener() {
                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            AdminInfoActivity.this.finish();
                        }

                        @Override
                        public void okClick(DialogInterface dialog) {
                            refreshData();
                        }
                    }).setBtnOkTxt("刷新").setBtnCancelTxt("关闭本页面");
                }
            }

            @Override
            public void onFailure(String msg) {
                // Network or request failures get the same retry-or-close choice as error replies.
                showDialog(msg, new OnDialogClickListener() {
                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        AdminInfoActivity.this.finish();
                    }

                    @Override
                    public void okClick(DialogInterface dialog) {
                        refreshData();
                    }
                }).setBtnOkTxt("刷新").setBtnCancelTxt("关闭本页面");
            }
        };
    }

    /**
     * 初始化个人资料
     */
    private void initSelfData() {
        // Guard against a call before the first successful load.
        if (mAdminInfoBean == null) return;
        tv_card_value.setText(mAdminInfoBean.code);
        tv_name_value.setText(mAdminInfoBean.name);
        tv_sex_value.setText(mAdminInfoBean.sex);
        // The raw birthday value is passed through FormatUtil.formatDateYmd before display.
        tv_birthday_value.setText(FormatUtil.formatDateYmd(mAdminInfoBean.birthday));
        tv_nation_value.setText(mAdminInfoBean.nation);
        tv_native_value.setText(mAdminInfoBean.nativePlace);
        tv_address_value.setText(mAdminInfoBean.address);
        tv_politics_value.setText(mAdminInfoBean.politicalAffiliation);
        tv_phone_value.setText(mAdminInfoBean.mobile);
        tv_education_value.setText(mAdminInfoBean.educationLevel);

        // isDistress may arrive as a string or a number; DictUtil turns it into a boolean, which
        // is then shown as yes or no.
        if (DictUtil.getBooleanByStrOrNumber(mAdminInfoBean.isDistress)) {
            tv_is_distress_value.setText("是");
        } else {
            tv_is_distress_value.setText("否");
        }
        tv_dept_value.setText(mAdminInfoBean.managerDept);
        tv_work_company_value.setText(mAdminInfoBean.unitName);
        tv_work_detail_value.setText(mAdminInfoBean.jobPosition);
        tv_work_type_value.setText(mAdminInfoBean.managerType);
        tv_work_status_value.setText(mAdminInfoBean.workState);
        tv_title_name_value.setText(mAdminInfoBean.positionalTitle);
        tv_title_level_value.setText(mAdminInfoBean.positionalLevel);
        tv_title_number_value.setText(mAdminInfoBean.titleCer);
        tv_title_major_value.setText(mAdminInfoBean.titleMajor);
        tv_mipa_name_value.setText(mAdminInfoBean.occupationName);
        tv_mipa_level_value.setText(mAdminInfoBean.occupationLevel);
        tv_mipa_number_value.setText(mAdminInfoBean.certificateNumber);
        tv_mipa_major_value.setText(mAdminInfoBean.majorName);
    }

}
