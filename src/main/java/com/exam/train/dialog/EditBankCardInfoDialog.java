/*
 * Edits a worker's bank card details. The user types a card number, then taps the bank field to
 * load a bank list from the server and pick one in SearchBankNameDialog. Confirming posts the
 * number, the chosen bank code and workerExitId. The chosen bank is held in two places on tv_02:
 * its code as the view tag and its name as the text, and both are set together in the picker
 * callback. The owning WorkerInfoActivity shows all progress, error and retry dialogs, and is
 * refreshed after a successful save, just before this dialog closes.
 */
package com.exam.train.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.other.WorkerInfoActivity;
import com.exam.train.bean.BankInfoBean;
import com.exam.train.bean.JsonResult;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.SoftKeyboardUtil;
import com.exam.train.util.ViewUtils;

import java.util.List;

/**
 * 个人信息页面，修改银行卡信息弹出的Dialog
 */
public class EditBankCardInfoDialog extends BaseDialog {
    /**
     * Owning screen, used for the progress indicator, the message dialogs and the refresh after a
     * successful save.
     */
    public WorkerInfoActivity mWorkerInfoActivity;

    public EditText et_01;// 银行卡号
    /**
     * The visible text is the bank name; the view tag holds the bank code that submitData sends.
     */
    public TextView tv_02;// 开户银行
    public Button btn_cancel;
    public Button btn_ok;

    /**
     * Passed through unchanged as the workerExitId parameter of the update request.
     */
    private String workerExitId;

    public EditBankCardInfoDialog(WorkerInfoActivity mWorkerInfoActivity, String workerExitId) {
        super(mWorkerInfoActivity, R.style.MyDialogStyle);
        this.mWorkerInfoActivity = mWorkerInfoActivity;
        this.workerExitId = workerExitId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit_bank_card_info_layout);
        setScreenSize(0.9f);

        et_01 = (EditText) findViewById(R.id.et_01);
        tv_02 = (TextView) findViewById(R.id.tv_02);
        // Each tap on the bank field fetches the list again, so a retry only needs to repeat this
        // click.
        tv_02.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);

                // 加载银行列表数据
                new MyHttpRequest("/register/worker/getbankinfo", 1) {

                    // The bank list request sends no parameters.
                    @Override
                    public void buildParams() {
                    }

                    @Override
                    public void onBefore(String value) {
                        // The progress indicator shown here is hidden again in onAfter.
                        mWorkerInfoActivity.showCommitProgress("正在连接", "");
                    }

                    @Override
                    public void onAfter() {
                        mWorkerInfoActivity.hideCommitProgress();
                    }

                    @Override
                    public void onFailure(String value) {
                        // On a request failure, the "重新加载" button calls tv_02.performClick(),
                        // which runs this whole list request again; "稍后再试" only closes the
                        // message.
                        mWorkerInfoActivity.showDialog(value,
                                new OnDialogClickListener() {
                                    @Override
                                    public void okClick(DialogInterface dialog) {
                                        tv_02.performClick();
                                    }

                                    @Override
                                    public void cancelClick(DialogInterface dialog) {
                                    }
                                }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再试");
                    }

                    @Override
                    public void onSuccess(String value) {
                        // The reply is parsed as a JsonResult envelope; only when it reports
                        // success is its data field parsed as a list of BankInfoBean.
                        JsonResult mJsonResult = MyFunc.jsonParce(value, JsonResult.class);
                        if (ResultUtils.jsonIsSuccess(mJsonResult)) {
                            List<BankInfoBean> mArrayList = MyFunc.jsonArray(mJsonResult.data, BankInfoBean.class);

                            // The picker opens only when the list has at least one bank; an empty
                            // list shows "暂无相关数据" with the same reload option.
                            if (JudgeArrayUtil.isHasData(mArrayList)) {
                                new SearchBankNameDialog(mWorkerInfoActivity, mArrayList,
                                        new SearchBankNameDialog.TipInterface() {
                                            // Stores the picked bank's code as the tag and its
                                            // name as the text, so the text check and the tag sent
                                            // on submit stay matched.
                                            @Override
                                            public void okClick(BankInfoBean onItem) {
                                                // 开户银行代码
                                                tv_02.setTag(onItem.code);

                                                // 开户银行名称
                                                tv_02.setText(onItem.name);
                                            }
                                        }).show();
                            } else {
                                mWorkerInfoActivity.showDialog("暂无相关数据", new OnDialogClickListener() {
                                    @Override
                                    public void okClick(DialogInterface dialog) {
                                        tv_02.performClick();
                                    }

                                    @Override
                                    public void cancelClick(DialogInterface dialog) {
                                    }
                                }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再试");
                            }
                        } else {
                            // The server reported failure: shows its message, or the default
                            // failure string if it gave none, with the same reload option.
                            mWorkerInfoActivity.showDialog(
                                    mWorkerInfoActivity.getShowMsg(mJsonResult, mWorkerInfoActivity.getString(R.string.result_false_but_msg_is_null)),
                                    new OnDialogClickListener() {
                                        @Override
                                        public void okClick(DialogInterface dialog) {
                                            tv_02.performClick();
                                        }

                                        @Override
                                        public void cancelClick(DialogInterface dialog) {
                                        }
                                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再试");
                        }
                    }
                };
            }
        });

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Hides the keyboard before dismissing, using et_01 as the target view.
                commonHideSoftKeyboard();
                dismiss();
            }
        });

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Card number is checked first, then the bank; either failure shows a toast and
                // returns before any request is made.
                if (JudgeStringUtil.isEmpty(et_01)) {
                    showToast("请输入银行卡号");
                    return;
                }

                if (JudgeStringUtil.isEmpty(tv_02)) {
                    showToast("请选择开户银行");
                    return;
                }

                submitData();
            }
        });
    }

    /**
     * 提交数据
     */
    public void submitData() {
        // Sends the update; it reads the fields each time it runs, so a retry picks up whatever
        // the user has changed since.
        new MyHttpRequest("/register/worker/updateBankInfo", 4) {

            @Override
            public void buildParams() {
                // The card number is trimmed of surrounding whitespace before sending.
                addParam("bankAccountCode", et_01.getText().toString().trim()); // 银行卡号
                // Sends the bank code taken from tv_02's tag, set in the picker callback, rather
                // than the displayed bank name.
                addParam("bankCode", ViewUtils.getTag(tv_02)); // 开户银行代码
                addParam("workerExitId", workerExitId);
            }

            @Override
            public void onBefore(String value) {
                // Unlike the list request, this passes the onBefore value as the progress
                // indicator's second argument.
                mWorkerInfoActivity.showCommitProgress("正在连接", value);
            }

            @Override
            public void onAfter() {
                mWorkerInfoActivity.hideCommitProgress();
            }

            @Override
            public void onFailure(String value) {
                // On a request failure, the reload button calls submitData again with the current
                // field values.
                mWorkerInfoActivity.showDialog(value,
                        new OnDialogClickListener() {
                            @Override
                            public void okClick(DialogInterface dialog) {
                                submitData();
                            }

                            @Override
                            public void cancelClick(DialogInterface dialog) {
                            }
                        }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再试");
            }

            @Override
            public void onSuccess(String value) {
                JsonResult mJsonResult = MyFunc.jsonParce(value, JsonResult.class);
                // On success it shows the server message or a default, refreshes the activity,
                // hides the keyboard and then dismisses. The refresh runs while the dialog is
                // still open.
                if (ResultUtils.jsonIsSuccess(mJsonResult)) {
                    mWorkerInfoActivity.jsonShowMsg(mJsonResult, mWorkerInfoActivity.getString(R.string.result_true_but_msg_is_null));
                    mWorkerInfoActivity.refreshData(); // 刷新数据
                    commonHideSoftKeyboard();
                    dismiss();
                } else {
                    mWorkerInfoActivity.showDialog(
                            mWorkerInfoActivity.getShowMsg(mJsonResult, mWorkerInfoActivity.getString(R.string.result_false_but_msg_is_null)),
                            new OnDialogClickListener() {
                                @Override
                                public void okClick(DialogInterface dialog) {
                                    // Retry after a server-side failure resubmits through the same
                                    // path.
                                    submitData();
                                }

                                @Override
                                public void cancelClick(DialogInterface dialog) {
                                }
                            }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再试");
                }
            }
        };
    }

    /**
     * 隐藏软键盘
     */
    public void commonHideSoftKeyboard() {
        // Uses et_01 as the view whose keyboard is hidden.
        SoftKeyboardUtil.hideSoftKeyboard(getContext(), et_01);
    }
}
