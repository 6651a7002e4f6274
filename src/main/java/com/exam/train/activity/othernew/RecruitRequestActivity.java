/*
 * Collects a name, phone and message for one job posting and posts them as an application. launche
 * passes the posting in the intent; initView reads it, prefills name and phone from stored
 * preferences and wires the save button to saveData. saveData checks each field, sends the
 * request, closes the screen on success and offers a retry on network failure.
 */
package com.exam.train.activity.othernew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.RecruitBean;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.ViewUtils;

/**
 * 招聘信息：申请
 */
public class RecruitRequestActivity extends SwipeBackActivity {

    private EditText et_name, et_phone, et_content;
    private Button btn_save;
    private RecruitBean mRecruitBean;

    /**
     * Stores the posting under "mRecruitBean", the key initView reads it back from with
     * getSerializableExtra.
     */
    public static void launche(Context context,
                               RecruitBean flag) {
        Intent intent = new Intent();
        intent.setClass(context, RecruitRequestActivity.class);
        intent.putExtra("mRecruitBean", flag);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recruit_request);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());
        titleText("个人信息填写");
        mRecruitBean = (RecruitBean) getIntent().getSerializableExtra("mRecruitBean");
        // Without a posting there is nothing to apply to, so a dialog closes the screen. The
        // return skips all view setup, so saveData can never run with a null bean.
        if (mRecruitBean == null) {
            showDialogOneButtonAndClickFinish(getString(R.string.toast_data_exception));
            return;
        }
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_content = (EditText) findViewById(R.id.et_content);
        // Prefills the form from the stored user; both fields stay editable.
        et_name.setText(PrefereUtil.getString("userName"));
        et_phone.setText(PrefereUtil.getString("userMobile"));
        btn_save = (Button) findViewById(R.id.btn_save);
        btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                saveData();
            }
        });
    }

    /**
     * Fields are checked in order (name, phone, message), and the first empty one shows a dialog
     * and stops before any request is made.
     */
    private void saveData() {
        if (JudgeStringUtil.isEmpty(et_name)) {
            showDialogOneButton(et_name);
            return;
        }
        if (JudgeStringUtil.isEmpty(et_phone)) {
            showDialogOneButton(et_phone);
            return;
        }
        if (JudgeStringUtil.isEmpty(et_content)) {
            showDialogOneButton(et_content);
            return;
        }
        new MyHttpRequest("/message/jobwantedinfo/add", 4) {
            @Override
            public void buildParams() {
                // Links the application to the posting passed to this screen.
                addParam("recruitInfoId", mRecruitBean.id);
                addParam("name", et_name.getText().toString());
                addParam("phone", et_phone.getText().toString());
                addParam("memo", et_content.getText().toString());
            }

            @Override
            public void onBefore(String TAG) {
                showCommitProgress("正在连接", TAG);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String data) {
                JsonResult mJsonResult = MyFunc.jsonParce(data, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {
                    jsonShowMsg(mJsonResult, getString(R.string.result_true_but_msg_is_null));
                    // Only a successful result closes the screen; otherwise the message is shown
                    // and the form stays open for edits.
                    finish();
                } else {
                    jsonShowMsg(mJsonResult, getString(R.string.result_false_but_msg_is_null));
                }
            }

            @Override
            public void onFailure(String data) {
                // The retry button calls saveData again, which checks the fields anew and sends a
                // fresh request.
                showDialog(data, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        saveData();
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {

                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
            }
        };
    }
}
