/*
 * Shows an update prompt for the version described by the "appBean" string array extra, then
 * drives download and install through the update button, whose current label is the state that
 * decides what a click does. A download is handed to UpdateService, and progress comes back as
 * APP_UPDATE_PROGRESS broadcasts that Receiver passes to showDialogProgress, which relabels the
 * button and shows or hides the other controls. checkIsForceUpdate looks for keywords in the
 * release notes; when it matches, the cancel button and ignore checkbox are hidden and the back
 * key only offers to exit the whole app or keep upgrading.
 */
package com.exam.train.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.service.UpdateService;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.ApkUtil;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.PermissionRequestUtils;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;

import java.io.File;

public class UpdateDialogActivity extends BaseActivity {

    private TextView tv_update_content;
    private CheckBox cb_ignore_update;
    private Button btn_update;
    private Button btn_cancel;
    public File apkFile;
    /**
     * Indexes read here: 0 is the version shown and put in the file name, 2 is the download URL
     * passed to the service, 3 is the release notes shown and searched for force keywords; arrays
     * shorter than 4 finish the activity at once.
     */
    public String[] appInfo;
    /**
     * Keywords that mark an update as forced when any of them appears in appInfo[3].
     */
    public String[] forceUpdateKeywordArray = {"强制", "强烈", "紧急", "修复", "尽快", "及时"};
    public String savePath = MyConstant.APK_DIR;
    public String saveFileName = "ExamTrain.apk";
    public String apkPath = "";

    private UpdateDialogActivity.Receiver mReceiver; //创建一个内部类对象

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);// 注销广播
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_update_dialog);
        ActivityUtil.finishRepeatActivityForOld(getClass());//关闭所有类似页面再打开一个
        //申请存储权限
        PermissionRequestUtils.requestStoragePermission(UpdateDialogActivity.this);
        tv_update_content = (TextView) findViewById(R.id.tv_update_content);
        cb_ignore_update = (CheckBox) findViewById(R.id.cb_ignore_update);
        btn_update = (Button) findViewById(R.id.btn_update);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);

        // 注册广播接收进度
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastConstant.APP_UPDATE_PROGRESS);
        mReceiver = new Receiver();
        // Registered before the appInfo check, so the receiver already exists when onDestroy
        // unregisters it, even if the activity finishes straight away below.
        registerReceiver(mReceiver, filter);

        appInfo = getIntent().getStringArrayExtra("appBean");
        if (appInfo == null || appInfo.length < 4) {
            this.finish();
        } else {//传递参数正确
            tv_update_content.setText("最新版本：" + appInfo[0] + "\n\n" + appInfo[3]);
            // getName() keeps only the last path segment, so a version such as "2.0.1" gives
            // "ExamTrain2.0.1.apk" and separators in the version cannot move the file out of
            // savePath.
            saveFileName = new File("ExamTrain" + appInfo[0] + ".apk").getName();
            apkPath = savePath + saveFileName;
            apkFile = new File(apkPath);
            // An APK already on disk is offered for install only when ApkUtil accepts it;
            // otherwise the button asks for a fresh download.
            if (apkFile.exists()) {
                if (ApkUtil.getUnInstallApkInfo(UpdateDialogActivity.this, apkPath)) {
                    btn_update.setText("立即安装");
                } else {
                    btn_update.setText("立即更新");
                }
            } else {
                btn_update.setText("立即更新");
            }

            btn_update.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.forbidDoubleClick(v);
                    // The button text is the state, so the labels compared here must match the
                    // ones set in initView and showDialogProgress exactly.
                    if (btn_update.getText().toString().equals("立即安装")) {
                        ApkUtil.installApk(UpdateDialogActivity.this, apkFile);
                        // For a forced update the dialog stays open after launching the installer,
                        // so the user cannot leave without upgrading.
                        if (!checkIsForceUpdate()) {
                            UpdateDialogActivity.this.finish();
                        }
                    } else if (btn_update.getText().toString().equals("后台下载")) {
                        showToastLong("正在后台下载，可以下拉通知栏查看进度");
                        UpdateDialogActivity.this.finish();
                    } else {
                        // Old files are removed before downloading; showDialogProgress(0) switches
                        // the dialog to the 0% downloading state right away, and the service
                        // starts 1.5 seconds later.
                        Tools.RecursionDeleteFileOnNewThread(apkFile);//删除之前下载的apk
                        Tools.RecursionDeleteFileOnNewThread(new File(MyConstant.TEMP_DIR));//删除所有临时文件
                        showToastLong("已开始下载");
                        showDialogProgress(0);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                //启动服务下载apk
                                Intent intent = new Intent(UpdateDialogActivity.this, UpdateService.class);
                                intent.putExtra("saveFileName", saveFileName);
                                intent.putExtra("url", appInfo[2]);
                                startService(intent);
                            }
                        }, 1500);
                    }
                }
            });

            btn_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UpdateDialogActivity.this.finish();
                }
            });
            cb_ignore_update.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton check, boolean boo) {
                    if (cb_ignore_update.isChecked()) {
                        // Stores the checkbox state under "isIgnoreUpdate" each time it changes,
                        // whether checked or cleared.
                        PrefereUtil.putBoolean("isIgnoreUpdate", true);
                    } else {
                        PrefereUtil.putBoolean("isIgnoreUpdate", false);
                    }
                }
            });

            // A forced update leaves only the update button visible from the start.
            if (checkIsForceUpdate()) {
                btn_update.setVisibility(View.VISIBLE);
                btn_cancel.setVisibility(View.GONE);
                cb_ignore_update.setVisibility(View.GONE);
            }

        }

    }

    //更新下载进度
    public void showDialogProgress(int i) {
        // Stays true for the failed (-1) and finished (100) states, where the user must act on the
        // button; any other value is treated as a progress percentage.
        boolean showButton = true;
        if (i == -1) {
            tv_update_content.setText("\n本次下载安装包失败\n");
            btn_update.setText("重新下载");
            btn_cancel.setVisibility(View.VISIBLE);
        } else if (i == 100) {
            // A completed download is checked with ApkUtil before installing is offered, e.g. a
            // file it rejects shows the damaged-file text and asks to download again.
            if (ApkUtil.getUnInstallApkInfo(UpdateDialogActivity.this, apkPath)) {
                tv_update_content.setText("\n本次下载安装包成功\n");
                btn_update.setText("立即安装");
                btn_cancel.setVisibility(View.VISIBLE);
            } else {
                tv_update_content.setText("\n文件已损坏，请尝试重新下载\n");
                btn_update.setText("重新下载");
                btn_cancel.setVisibility(View.VISIBLE);
            }
        } else {
            tv_update_content.setText("\n当前正在下载安装包：" + i + "%\n");
            // While downloading, a click on this label only closes the dialog, leaving the service
            // to keep downloading.
            btn_update.setText("后台下载");
            btn_cancel.setVisibility(View.GONE);
            cb_ignore_update.setVisibility(View.GONE);
            showButton = false;
        }

        // For forced updates every control is hidden first, then the update button comes back only
        // when showButton is true, so during progress (e.g. i = 42) no button is shown at all.
        if (checkIsForceUpdate()) {
            btn_update.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
            cb_ignore_update.setVisibility(View.GONE);
            if (showButton) {
                btn_update.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 判断是否强制更新
     */
    public boolean checkIsForceUpdate() {
        boolean result = false;
        if (appInfo == null || appInfo.length < 4) {
            return false;
        }
        for (int i = 0; i < forceUpdateKeywordArray.length; i++) {
            // Empty release notes skip every keyword, so the result stays false.
            if (!JudgeStringUtil.isHasData(appInfo[3])) continue;//不存在更新内容
            if (appInfo[3].contains(forceUpdateKeywordArray[i])) {
                result = true;
                break;
            }
        }
        return result;
    }

    //注册一个广播，用于接收Service发送过来的广播信息并更改界面；
    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadcastConstant.APP_UPDATE_PROGRESS)) {
                // A progress broadcast without the "Message" extra reads as 0 and shows 0%.
                int i = intent.getIntExtra("Message", 0);
                showDialogProgress(i);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first press of the back key is handled; repeats and key-up events go to the
        // default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (checkIsForceUpdate()) {
                // The dialog's confirm button finishes all activities; its cancel button does
                // nothing, so the user stays on this dialog.
                showDialog("当前APP需要完成升级版本", new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        ActivityUtil.finishAllActivity();
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {

                    }
                }).setBtnOkTxt("退出软件").setBtnCancelTxt("继续升级");
                // Returning true consumes the back press, so the activity is not closed under a
                // forced update.
                return true;
            } else {
                return super.dispatchKeyEvent(event);
            }
        }
        return super.dispatchKeyEvent(event);
    }
}
