/*
 * Reads values by key from UMRemoteConfig and trims non-empty ones. Each value is then returned as
 * is, converted through DictUtil to a flag, or acted on by showing UI. checkNotice shows a notice
 * after a delay, and checkNewVersion shows an update prompt when the remote build number is higher
 * than the installed one. No value is cached, so each call reads the config again.
 */
package com.exam.train.util;

import android.os.Handler;

import com.exam.train.dialog.TipDialog;
import com.umeng.cconfig.UMRemoteConfig;

/**
 * Description：友盟在线参数
 */
public class UmengOnlineUtil {
    private final static String TAG = "UmengOnlineUtil";

    /**
     * 公告信息
     */
    public static void checkNotice() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one. The config value is read when the runnable runs three seconds
        // later, not when checkNotice is called.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                String NoticeValue = UMRemoteConfig.getInstance().getConfigValue("NoticeValue");
                LogUtil.d(TAG,"在线参数NoticeValue："+NoticeValue);
                if(JudgeStringUtil.isHasData(NoticeValue)){
                    NoticeValue = NoticeValue.trim();
                }
                // Checked again on the trimmed value before anything is shown.
                if(JudgeStringUtil.isHasData(NoticeValue)){
                    // With no current activity, or one that is finishing, the notice is dropped
                    // rather than queued.
                    if(ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing()){
                        return;
                    }
                    // The notice goes out as a broadcast rather than a dialog built here, so it is
                    // shown wherever that broadcast is received.
                    ResultUtils.sendBroadcastDialogOneButton(NoticeValue);
                    return;
                }
            }
        },3000);
    }

    /**
     * 更新信息
     */
    public static void checkNewVersion() {
        // Runs synchronously and builds a dialog, so it must be called on the UI thread.
        String NewVersionPush = UMRemoteConfig.getInstance().getConfigValue("NewVersionPush");
        LogUtil.d(TAG,"在线参数NewVersionPush："+NewVersionPush);
        if(JudgeStringUtil.isHasData(NewVersionPush)){
            NewVersionPush = NewVersionPush.trim();
        }
        // The numeric check comes before Integer.valueOf so that non-numeric text does not throw.
        // For installed version code 5, a remote "6" shows the dialog and "5" does nothing.
        if(JudgeStringUtil.isHasData(NewVersionPush) && RegexManager.isNum(NewVersionPush)){
            int newCode = Integer.valueOf(NewVersionPush);
            if(ApkUtil.getVersionCode()<newCode){
                if(ActivityUtil.currentActivity() == null || ActivityUtil.currentActivity().isFinishing()){
                    return;
                }

                // The dialog has only the OK button and cannot be dismissed by Back or an outside
                // touch. OK reads NewVersionUrl at click time and opens it only if it has data.
                TipDialog dialog=new TipDialog(ActivityUtil.currentActivity(),
                    new TipDialog.TipInterface() {
                        @Override
                        public void okClick() {
                            String newVersionUrl = getNewVersionUrl();
                            if(JudgeStringUtil.isHasData(newVersionUrl)){
                                Tools.openUriByUrl(ActivityUtil.currentActivity(),newVersionUrl);
                            }
                        }

                        @Override
                        public void cancelClick() {
                        }
                    });
                dialog.setBtnOkTxt("知道了");
                dialog.hideCancelBtn();
                dialog.setTip("检测到有新版本，请及时更新。");
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }


    }

    /**
     * 新版下载地址
     */
    public static String getNewVersionUrl() {
        String NewVersionUrl = UMRemoteConfig.getInstance().getConfigValue("NewVersionUrl");
        LogUtil.d(TAG,"在线参数NewVersionUrl："+NewVersionUrl);
        if(JudgeStringUtil.isHasData(NewVersionUrl)){
            NewVersionUrl = NewVersionUrl.trim();
        }
        return NewVersionUrl;
    }
    /**
     * 发布服务器地址
     */
    public static String getReleaseHost() {
        String ReleaseHost = UMRemoteConfig.getInstance().getConfigValue("ReleaseHost");
        LogUtil.d(TAG,"在线参数ReleaseHost："+ReleaseHost);
        if(JudgeStringUtil.isHasData(ReleaseHost)){
            ReleaseHost = ReleaseHost.trim();
        }
        return ReleaseHost;
    }

    /**
     * 判断清单人是否可以获取签名状态
     */
    public static boolean canToGetSignatureStatus() {
        String ToGetSignatureStatus = UMRemoteConfig.getInstance().getConfigValue("ToGetSignatureStatus");
        LogUtil.d(TAG,"在线参数ToGetSignatureStatus："+ToGetSignatureStatus);
        if(JudgeStringUtil.isHasData(ToGetSignatureStatus)){
            ToGetSignatureStatus = ToGetSignatureStatus.trim();
        }
        // Any value that DictUtil maps to 0, including a missing one, yields false.
        return DictUtil.getNumberHasValueBackZeroByStr(ToGetSignatureStatus) != 0;
    }
    /**
     * 微信登录功能是否展示
     * 返回true代表展示；返回false代表不展示
     */
    public static boolean getWeChatLoginShow() {
        // Reads the WeChatLoginShow key, despite the variable name.
        String ToGetSignatureStatus = UMRemoteConfig.getInstance().getConfigValue("WeChatLoginShow");
        LogUtil.d(TAG,"在线参数WeChatLoginShow："+ToGetSignatureStatus);
        if(JudgeStringUtil.isHasData(ToGetSignatureStatus)){
            ToGetSignatureStatus = ToGetSignatureStatus.trim();
        }
        // String-or-number parsing is left to DictUtil.getBooleanByStrOrNumber, and the same holds
        // for RecruitShow and IsUseTencentPatchUpdate below.
        return DictUtil.getBooleanByStrOrNumber(ToGetSignatureStatus);
    }

    /**
     * 作业申请是否展示
     * 返回true代表展示；返回false代表不展示
     */
    public static boolean getRecruitShow() {
        String RecruitShow = UMRemoteConfig.getInstance().getConfigValue("RecruitShow");
        LogUtil.d(TAG,"在线参数RecruitShow："+RecruitShow);
        if(JudgeStringUtil.isHasData(RecruitShow)){
            RecruitShow = RecruitShow.trim();
        }
        return DictUtil.getBooleanByStrOrNumber(RecruitShow);
    }
    /**
     * 后台版本号
     */
    public static String getNewVersionCode() {
        // Returned as trimmed text without a numeric check, unlike checkNewVersion.
        String newVersionCode = UMRemoteConfig.getInstance().getConfigValue("NewVersionCode");
        LogUtil.d(TAG,"在线参数NewVersionCode："+newVersionCode);
        if(JudgeStringUtil.isHasData(newVersionCode)){
            newVersionCode = newVersionCode.trim();
        }
        return newVersionCode;
    }

    /**
     * 是否使用腾讯热更新
     * 返回true代表使用；返回false代表不使用
     */
    public static boolean IsUseTencentPatchUpdate() {
        String IsUseTencentPatchUpdate = UMRemoteConfig.getInstance().getConfigValue("IsUseTencentPatchUpdate");
        LogUtil.d(TAG,"在线参数IsUseTencentPatchUpdate："+IsUseTencentPatchUpdate);
        if(JudgeStringUtil.isHasData(IsUseTencentPatchUpdate)){
            IsUseTencentPatchUpdate = IsUseTencentPatchUpdate.trim();
        }
        return DictUtil.getBooleanByStrOrNumber(IsUseTencentPatchUpdate);
    }

    /**
     * 补丁下载地址
     */
    public static String PatchUpdateIp() {
        String PatchUpdateIp = UMRemoteConfig.getInstance().getConfigValue("PatchUpdateIp");
        LogUtil.d(TAG,"在线参数PatchUpdateIp："+PatchUpdateIp);
        if(JudgeStringUtil.isHasData(PatchUpdateIp)){
            PatchUpdateIp = PatchUpdateIp.trim();
        }
        return PatchUpdateIp;
    }

}
