/*
 * Shows one worker's personal details, team entries, bank card fields and certificates, loaded
 * from the server in one of two modes chosen by whether QR text was passed in. Without it, the
 * worker id comes from preferences, only the detail request runs, and the bank fields become
 * editable behind a certification step. With it, the text is first sent to a decrypt request whose
 * result supplies the worker id for both the detail and header-card requests, and the bank fields
 * stay read-only. Certification ends in a broadcast caught by Receiver; checkData sends its token
 * to the server and compares the answer with the stored ID card before the bank edit dialog opens,
 * and alreadyCert then skips the check for this screen instance.
 */
package com.exam.train.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.CertificateInfoListAdapter;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.UserBean;
import com.exam.train.bean.WeChatCertCheckResult;
import com.exam.train.bean.WorkerInfoBean;
import com.exam.train.dialog.EditBankCardInfoDialog;
import com.exam.train.dialog.MenuCenterDialog;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.IntegerStatusTransformUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.MyUrl;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.RegexManager;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ListGridExtend.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkerInfoActivity extends SwipeBackActivity {
    private static final String TAG = "WorkerInfoActivity";

    public ImageView iv_head;
    public TextView tv_worker_name;
    public TextView tv_work_type;
    public TextView tv_dept;
    public TextView tv_company;
    public TextView tv_status_desc_value;
    public LinearLayout layout_user_card_info;//扫了二维码后显示的用户卡信息

    private TextView tv_phone;//长按复制电话号码
    private TextView tv_name_value;
    private TextView tv_card_value;
    private TextView tv_sex_value;
    private TextView tv_birthday_value;
    private TextView tv_native_value;
    private TextView tv_nation_value;
    private TextView tv_phone_value;

    private TextView tv_project_info_value;
    private TextView tv_work_company_value;
    private TextView tv_work_type_value;
    private TextView tv_arrival_status_value;
    private TextView tv_open_bank_value;
    private TextView tv_bank_number_value;

    private MyListView listview_data_layout;
    private LinearLayout null_data_layout;

    private CertificateInfoListAdapter mCertificateInfoListAdapter;
    /**
     * Single list instance handed to the adapter; initSelfData refills it in place so
     * notifyDataSetChanged sees the new rows.
     */
    private List<WorkerInfoBean.CertificateInfo> mCertificateInfoBeanList = new ArrayList<>();

    /**
     * Encrypted QR text from the launch intent; refreshData uses its emptiness to choose between
     * the stored worker id and the scanned worker.
     */
    private String infoQrCodeStr = "";

    /**
     * Worker id sent as workerExistId by the detail and card requests; read from preferences in
     * one mode, taken from the decrypted QR text in the other.
     */
    private String workerExistId = "";

    /**
     * Entry id of the team picked in initProjectData; the bank edit dialog is opened with it, and
     * the bank click handlers refuse to act while it is empty.
     */
    private String workerExistIdOnCurrentTeam = "";

    /**
     * Detail response; null until getSelfDataByWorkerId succeeds, which the click handlers check
     * before using it.
     */
    private WorkerInfoBean mWorkerInfoBean;
    /**
     * Index into teamList of the shown team, kept across refreshes so a reload shows the same team
     * while it is still in range.
     */
    public int posCurrentSelect = 0;

    /**
     * Starts this screen with the QR text as the infoQrCodeStr extra, which initView reads and
     * refreshData uses to choose the mode.
     */
    public static void launche(Context context, String infoQrCodeStr) {
        Intent intent = new Intent();
        intent.setClass(context, WorkerInfoActivity.class);
        intent.putExtra("infoQrCodeStr", infoQrCodeStr);
        context.startActivity(intent);
    }

    /**
     * Reloads on every resume, so each return to this screen refetches the data and sets the bank
     * field handlers again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }

    /**
     * Picks the mode from infoQrCodeStr: the first branch loads the stored worker and makes the
     * bank fields editable, the second decrypts the QR text and makes them read-only.
     */
    public void refreshData() {
        if (JudgeStringUtil.isEmpty(infoQrCodeStr)) {
            //没有二维码参数时隐藏用户卡信息
            layout_user_card_info.setVisibility(View.GONE);
            // The stored id is reread each time, so a changed value is picked up on the next
            // resume.
            workerExistId = PrefereUtil.getString("workerExistId");
            getSelfDataByWorkerId();

            // The edit icons mark the bank fields as tappable in this mode only; the other branch
            // removes them.
            ViewUtils.setTextViewDrawableRight(tv_open_bank_value, R.drawable.icon_common_edit);
            ViewUtils.setTextViewDrawableRight(tv_bank_number_value, R.drawable.icon_common_edit);

            tv_open_bank_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.forbidDoubleClick(v);
                    // Both the details and a chosen team entry are needed, since the dialog edits
                    // the card of that team entry.
                    if (mWorkerInfoBean == null || JudgeStringUtil.isEmpty(workerExistIdOnCurrentTeam)) {
                        showDialogOneButton(getString(R.string.request_data_is_null_need_refresh_ui));
                    } else {
                        // After one successful check, further edits on this screen instance open
                        // the dialog directly.
                        if (alreadyCert) {
                            new EditBankCardInfoDialog(WorkerInfoActivity.this, workerExistIdOnCurrentTeam).show();
                        } else {
                            showDialog("修改工资卡需要人脸认证，确认继续操作？", new OnDialogClickListener() {
                                @Override
                                public void okClick(DialogInterface dialog) {
                                    // Saved before starting certification because checkData later
                                    // compares the returned cid with this ID card number and names
                                    // this person on a mismatch.
                                    idCardCurrentCert = mWorkerInfoBean.workerCode;
                                    trueNameCurrentCert = mWorkerInfoBean.name;
                                    MyApplication.getInstance.faceCertToWeiXin(idCardCurrentCert, trueNameCurrentCert);
                                }

                                @Override
                                public void cancelClick(DialogInterface dialog) {

                                }
                            });
                        }
                    }
                }
            });

            tv_bank_number_value.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.forbidDoubleClick(v);
                    if (mWorkerInfoBean == null || JudgeStringUtil.isEmpty(workerExistIdOnCurrentTeam)) {
                        showDialogOneButton(getString(R.string.request_data_is_null_need_refresh_ui));
                    } else {
                        // Delegates to the bank-name field so both fields share one certification
                        // and edit path.
                        tv_open_bank_value.performClick();
                    }
                }
            });
        } else {
            layout_user_card_info.setVisibility(View.VISIBLE);
            // Decryption must finish first, as it yields the worker id that both following
            // requests send.
            encryptQrData();

            ViewUtils.setTextViewDrawableNull(tv_bank_number_value);
            ViewUtils.setTextViewDrawableNull(tv_open_bank_value);
            // Clearing the handlers and icons leaves the scanned worker's bank fields read-only.
            tv_bank_number_value.setOnClickListener(null);
            tv_open_bank_value.setOnClickListener(null);
        }
    }

    /**
     * Posts the certification token and accepts it only when the returned cid equals
     * idCardCurrentCert after trimming, ignoring case; on a match alreadyCert is set and the bank
     * edit dialog opens for workerExistIdOnCurrentTeam. An empty body or a failed request offers a
     * retry with the same token.
     */
    public void  checkData(final String tokenStr){
        new MyHttpRequest(MyUrl.getGetUserByToken(), 4) {
            @Override
            public void onBefore(String url) {
                showCommitProgress("正在连接", url);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String dataJson) {
                if (JudgeStringUtil.isEmpty(dataJson)) {
                    showDialog("没有获取到实名认证信息。",new OnDialogClickListener(){

                        @Override
                        public void okClick(DialogInterface dialog) {
                            checkData(tokenStr);
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {

                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
                } else {
                    WeChatCertCheckResult temBean = MyFunc.jsonParce(dataJson, WeChatCertCheckResult.class);
                    // A missing bean or empty cid is reported as no certification info rather than
                    // as a mismatch.
                    if (temBean != null && JudgeStringUtil.isHasData(temBean.cid)){
                        // For example, a cid of " 12ab " and a stored "12AB" match, since both
                        // sides are trimmed and compared without case.
                        if (temBean.cid.trim().equalsIgnoreCase(idCardCurrentCert.trim())){
                            alreadyCert = true;
                            new EditBankCardInfoDialog(WorkerInfoActivity.this, workerExistIdOnCurrentTeam).show();
                        }else {
                            // A different person was certified, so the dialog names both the
                            // certified person and the expected one.
                            showDialogOneButton("您好，" + temBean.name + "，本次需要进行操作的人员是："+ trueNameCurrentCert +"，请重新操作。");
                        }
                    }else {
                        showDialogOneButton("没有获取到实名认证信息。");
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                showDialog(msg, new OnDialogClickListener(){

                    @Override
                    public void okClick(DialogInterface dialog) {
                        checkData(tokenStr);
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {

                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
            }

            @Override
            public void buildParams() {
                addParam("token", tokenStr);
            }
        };
    }

    /**
     * Handles the certification result broadcast, whose Message extra is JSON text with a token
     * field; a present token goes to checkData, while a missing message, an empty token or
     * unparseable JSON each end in a failure dialog.
     */
    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BroadcastConstant.CERT_RESULT_ACTION)) {
                String str = intent.getStringExtra("Message");
                if (JudgeStringUtil.isHasData(str)) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        // getString throws JSONException when token is absent, which lands in the
                        // catch below.
                        String token = jsonObject.getString("token");
                        if (JudgeStringUtil.isHasData(token)) {
                            checkData(token);
                        } else {
                            showDialogOneButton("实名认证失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showDialogOneButton("实名认证出现异常");
                    }
                } else {
                    showDialogOneButton("实名认证失败");
                }
            } else {
                showDialogOneButton("实名认证失败");
            }
        }
    }

    /**
     * Registered in initView and unregistered in onDestroy; the two must stay paired, since
     * unregisterReceiver throws for a receiver that is not registered.
     */
    private Receiver mReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * Binds the views, reads the QR extra and registers the receiver; refreshData relies on these
     * views and on infoQrCodeStr being set here.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_worker_info);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastConstant.CERT_RESULT_ACTION);

        mReceiver = new Receiver();
        // The flag form of registerReceiver is available from API 33, and RECEIVER_NOT_EXPORTED
        // keeps broadcasts from other apps out; older versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mReceiver, intentFilter);
        }

        titleText("个人信息");

        // getStringExtra returns null when the extra is absent, replacing the empty default.
        infoQrCodeStr = getIntent().getStringExtra("infoQrCodeStr");

        layout_user_card_info = (LinearLayout) findViewById(R.id.layout_user_card_info);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_worker_name = (TextView) findViewById(R.id.tv_worker_name);
        tv_work_type = (TextView) findViewById(R.id.tv_work_type);
        tv_dept = (TextView) findViewById(R.id.tv_dept);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_status_desc_value = (TextView) findViewById(R.id.tv_status_desc_value);

        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_name_value = (TextView) findViewById(R.id.tv_name_value);
        tv_card_value = (TextView) findViewById(R.id.tv_card_value);
        tv_sex_value = (TextView) findViewById(R.id.tv_sex_value);
        tv_birthday_value = (TextView) findViewById(R.id.tv_birthday_value);
        tv_native_value = (TextView) findViewById(R.id.tv_native_value);
        tv_nation_value = (TextView) findViewById(R.id.tv_nation_value);
        tv_phone_value = (TextView) findViewById(R.id.tv_phone_value);

        tv_project_info_value = (TextView) findViewById(R.id.tv_project_info_value);
        tv_work_company_value = (TextView) findViewById(R.id.tv_work_company_value);
        tv_work_type_value = (TextView) findViewById(R.id.tv_work_type_value);
        tv_arrival_status_value = (TextView) findViewById(R.id.tv_arrival_status_value);
        tv_open_bank_value = (TextView) findViewById(R.id.tv_open_bank_value);
        tv_bank_number_value = (TextView) findViewById(R.id.tv_bank_number_value);

        listview_data_layout = (MyListView) findViewById(R.id.listview_data_layout);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);

        // Copies the shown phone number; returning true consumes the long press even when nothing
        // was copied.
        tv_phone.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (JudgeStringUtil.isHasData(tv_phone_value) && Tools.getClipboardManager() != null) {
                    Tools.getClipboardManager().setText(tv_phone_value.getText());
                    showToast("复制成功！");
                }
                return true;
            }
        });

        tv_project_info_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                if (mWorkerInfoBean == null) {
                    showDialogOneButton(getString(R.string.request_data_is_null_need_refresh_ui));
                    return;
                }
                if (JudgeArrayUtil.isEmpty(mWorkerInfoBean.teamList)) {
                    showDialogOneButton("没有获取到相关班组信息");
                } else {
                    // Each menu key is the team's list index as text and each label is the team
                    // name with the worker state in brackets; with two teams the keys are "0" and
                    // "1", and picking "1" calls initProjectData(1).
                    ArrayList<MenuCenterDialog.DlgItem> items = new ArrayList<>();
                    for (int i = 0; i < mWorkerInfoBean.teamList.size(); i++) {
                        String key = "" + i;
                        String name = mWorkerInfoBean.teamList.get(i).teamName + "[" + mWorkerInfoBean.teamList.get(i).workerStateName + "]";
                        items.add(new MenuCenterDialog.DlgItem(key, name));
                    }
                    //显示班组选择对话框
                    new MenuCenterDialog(WorkerInfoActivity.this, new MenuCenterDialog.ItemClickInterface() {
                        public void onClick(String key, String name) {
                            // The numeric check keeps Integer.valueOf from receiving a key that is
                            // not a number.
                            if (RegexManager.isNum(key)) {
                                initProjectData(Integer.valueOf(key));
                            }
                        }
                    }, items, "请选择班组", true).show();
                }
            }
        });
    }

    /**
     * Fetches the header card for workerExistId and shows only the first user returned; an empty
     * list leaves the header as it was, and a failed request is ignored. Only encryptQrData calls
     * it, so the header is filled in QR mode alone.
     */
    private void getTopDataByWorkerId() {
        new MyHttpRequest("/register/worker/getWorkerCard", 1) {
            @Override
            public void onSuccess(String dataJson) {
                JsonResult json = MyFunc.jsonParce(dataJson, JsonResult.class);
                if (jsonIsSuccess(json)) {
                    List<UserBean> temp = MyFunc.jsonArray(json.data, UserBean.class);
                    if (JudgeArrayUtil.isHasData(temp)) {
                        UserBean temBean = temp.get(0);
                        initTopData(temBean);
                    }
                } else {
                    jsonShowMsg(json, getString(R.string.result_false_but_msg_is_null));
                }
            }

            @Override
            public void onFailure(String msg) {
            }

            @Override
            public void buildParams() {
                addParam("workerExistId", workerExistId);
            }
        };
    }

    /**
     * Fills the header views; work type, team and unit get fixed prefixes, and the status text is
     * left to IntegerStatusTransformUtil.
     */
    private void initTopData(UserBean userInfoBean) {
        if (userInfoBean != null) {
            MyFunc.displayImage(userInfoBean.photo,iv_head,R.drawable.default_user_bg);
            tv_worker_name.setText(userInfoBean.workerName);
            tv_work_type.setText("工种：" + userInfoBean.workCategory);
            tv_dept.setText("班组：" + userInfoBean.teamName);
            tv_company.setText("单位：" + userInfoBean.unitName);
            IntegerStatusTransformUtil.initStatusData(tv_status_desc_value,userInfoBean);
        }
    }

    /**
     * Loads the worker's details for workerExistId into mWorkerInfoBean; on a server error or
     * failed request the dialog either retries through refreshData, which in QR mode starts again
     * from decryption, or closes the screen.
     */
    private void getSelfDataByWorkerId() {
        new MyHttpRequest("/register/worker/getWorkerMessage", 1) {
            @Override
            public void onBefore(String url) {
                showCommitProgress("正在连接", url).setOnKeyListener();
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String dataJson) {
                JsonResult json = MyFunc.jsonParce(dataJson, JsonResult.class);
                if (jsonIsSuccess(json)) {
                    mWorkerInfoBean = MyFunc.jsonParce(json.data, WorkerInfoBean.class);
                    // When parsing yields null the views keep their old values while the click
                    // handlers see no data.
                    if (mWorkerInfoBean != null) {
                        initSelfData();
                    }
                } else {
                    showDialog(getShowMsg(json, "获取个人信息失败"), new OnDialogClickListener() {
                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            finish();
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
                showDialog(msg, new OnDialogClickListener() {
                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void okClick(DialogInterface dialog) {
                        refreshData();
                    }
                }).setBtnOkTxt("刷新").setBtnCancelTxt("关闭本页面");
            }

            @Override
            public void buildParams() {
                addParam("workerExistId", workerExistId);
            }
        };
    }

    /**
     * Writes the personal fields, reapplies the selected team and switches between the certificate
     * list and the empty view.
     */
    private void initSelfData() {
        if (mWorkerInfoBean != null) {
            tv_name_value.setText(mWorkerInfoBean.name);
            tv_card_value.setText(mWorkerInfoBean.code);
            tv_sex_value.setText(mWorkerInfoBean.sex);
            tv_birthday_value.setText(FormatUtil.formatDateYmd(mWorkerInfoBean.birthday));
            tv_native_value.setText(mWorkerInfoBean.nativePlace);
            tv_nation_value.setText(mWorkerInfoBean.nation);
            tv_phone_value.setText(mWorkerInfoBean.mobile);

            // Reuses posCurrentSelect so a refresh keeps the team chosen earlier; if it is now
            // past the end of teamList, initProjectData changes nothing.
            initProjectData(posCurrentSelect);

            if (JudgeArrayUtil.isHasData(mWorkerInfoBean.workerCertificateInfos)) {
                listview_data_layout.setVisibility(View.VISIBLE);
                null_data_layout.setVisibility(View.GONE);

                mCertificateInfoBeanList.clear();
                mCertificateInfoBeanList.addAll(mWorkerInfoBean.workerCertificateInfos);

                // The adapter is built once around mCertificateInfoBeanList; later loads only
                // notify it, since the list object never changes.
                if (mCertificateInfoListAdapter == null) {
                    mCertificateInfoListAdapter = new CertificateInfoListAdapter(WorkerInfoActivity.this,
                            mCertificateInfoBeanList);
                    listview_data_layout.setAdapter(mCertificateInfoListAdapter);
                } else {
                    mCertificateInfoListAdapter.notifyDataSetChanged();
                }
            } else {
                listview_data_layout.setVisibility(View.GONE);
                null_data_layout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows team entry pos and makes it current for bank editing. Callers must have a non-null
     * mWorkerInfoBean, as it is read without a check; an empty list, or a pos at or past its size,
     * leaves every field and posCurrentSelect as they were.
     */
    private void initProjectData(int pos) {
        if (JudgeArrayUtil.isHasData(mWorkerInfoBean.teamList) && pos < mWorkerInfoBean.teamList.size()) {
            posCurrentSelect = pos;
            // This id, not workerExistId, is what the bank edit dialog receives.
            workerExistIdOnCurrentTeam = mWorkerInfoBean.teamList.get(pos).workerExitId;

            tv_project_info_value.setText(mWorkerInfoBean.teamList.get(pos).teamName);
            tv_work_company_value.setText(mWorkerInfoBean.teamList.get(pos).unitName);
            tv_work_type_value.setText(mWorkerInfoBean.teamList.get(pos).workCategory);
            tv_arrival_status_value.setText(mWorkerInfoBean.teamList.get(pos).workerStateName);
            tv_bank_number_value.setText(mWorkerInfoBean.teamList.get(pos).bankAccountCode);
            tv_open_bank_value.setText(mWorkerInfoBean.teamList.get(pos).bankAccountName);
        }
    }

    //二维码解密
    public void encryptQrData() {
        // Sends the QR text as the encrypt parameter; the returned data becomes workerExistId,
        // after which the detail and header requests start together. Every error path offers a
        // retry of this decryption or closing the screen.
        new MyHttpRequest("/mobile/symmetriCcrypto/decrypt", 1) {
            @Override
            public void onBefore(String url) {
                showCommitProgress("正在连接", url).setOnKeyListener();
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String dataJson) {
                JsonResult json = MyFunc.jsonParce(dataJson, JsonResult.class);
                if (jsonIsSuccess(json)) {
                    if (JudgeStringUtil.isHasData(json.data)) {
                        workerExistId = json.data;
                        //可能是“前缀:workerExistId”的形式，取冒号后面的部分
                        if (json.data.split(":").length == 2) {
                            // "x:42" splits into two parts and gives "42"; plain "42" gives one
                            // part and is kept whole, and "a:b:c" gives three parts and is also
                            // kept whole.
                            workerExistId = json.data.split(":")[1];
                        }

                        // Both requests read workerExistId when building their params, so it must
                        // be set before they start.
                        getSelfDataByWorkerId();
                        getTopDataByWorkerId();
                    } else {
                        showDialog(getString(R.string.result_true_but_data_is_null), new OnDialogClickListener() {
                            @Override
                            public void cancelClick(DialogInterface dialog) {
                                finish();
                            }

                            @Override
                            public void okClick(DialogInterface dialog) {
                                encryptQrData();
                            }
                        }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                    }
                } else {
                    showDialog(getShowMsg(json, "二维码解密失败"), new OnDialogClickListener() {
                        @Override
                        public void cancelClick(DialogInterface dialog) {
                            finish();
                        }

                        @Override
                        public void okClick(DialogInterface dialog) {
                            encryptQrData();
                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
                }
            }

            @Override
            public void onFailure(String msg) {
                showDialog(msg, new OnDialogClickListener() {
                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void okClick(DialogInterface dialog) {
                        encryptQrData();
                    }
                }).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
            }

            @Override
            public void buildParams() {
                addParam("encrypt", infoQrCodeStr);
            }
        };
    }

    /**
     * ID card number and name of the worker whose certification is pending; set when certification
     * starts and read by checkData.
     */
    public String idCardCurrentCert = "";
    public String trueNameCurrentCert = "";
    /**
     * Set once a certification token matches idCardCurrentCert and never reset, so it lasts for
     * this screen instance.
     */
    public boolean alreadyCert = false;
}
