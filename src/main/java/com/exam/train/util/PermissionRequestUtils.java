/*
 * Wraps XXPermissions requests for screens built on BaseActivity. Each public method asks for a
 * set of runtime permissions. On a full grant it continues with an action: start-up
 * initialisation, the location service, a phone call, the QR scanner or the video recorder. Some
 * methods only show a toast when not everything was granted. On a permanent denial the methods
 * show a non-cancelable dialog, worded by getRequestPermissionTips, that can open the system
 * permission page. requestInitPermission also limits how often it prompts, using a timestamp in
 * PrefereUtil, and calls needUserAgreeToInit once storage and phone state are granted.
 */
package com.exam.train.util;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;

import com.exam.train.MyApplication;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.service.LocationService;
import com.example.record.video.RecordVideoActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.OnPermissionPageCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.zxing.android.CaptureActivity;

import java.util.List;

/**
 * 权限请求工具类
 * */
public class PermissionRequestUtils {

    /**
     * A mutable public static shared by every method, so reassigning it changes the message
     * everywhere.
     */
    public static String notGrantPermissionTips = "没有授予相关权限，部分功能将受影响";

    /**
     * Inserts the label into the prompt with String.format. An empty label still produces a
     * prompt, just with nothing where the permission name would be.
     */
    public static String getRequestPermissionTips(String permissonName) {
        return String.format("软件需要申请%s权限，是否去开启相关权限？", permissonName);
    }

    /**
     * 初始化权限请求
     */
    public static void requestInitPermission(BaseActivity mBaseActivity) {
        // Uses OR, so the prompt runs when either storage or phone state is missing.
        // requestBasicPermission differs: its first branch needs both to be missing.
        if (!XXPermissions.isGranted(mBaseActivity, Permission.Group.STORAGE)
                || !XXPermissions.isGranted(mBaseActivity, Permission.READ_PHONE_STATE)) {  //如果存在权限未获取
            // Defaults to 0 when no time has been stored, so the first call always passes the gap
            // check.
            long lastAskTime = PrefereUtil.getLong("lastAskRequestBasicPermissionTime",0);
            // The gap is 1000*60*10 ms = 600000 ms, ten minutes. A confirmation at time t followed
            // by a call at t+5 min returns silently with no prompt. A call at t+11 min prompts
            // again.
            if(System.currentTimeMillis() - lastAskTime > 1000*60*10){ //10分钟内没有申请过
                mBaseActivity.showDialog("<br>软件需要申请(存储和设备信息)权限，" +
                        "用于保存用户数据、统计分析、错误日志收集，是否允许？<br>", new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {  //确定，申请权限
                        // Stored on confirmation, before the system request, so the ten-minute
                        // window starts even if the user then refuses. Cancelling the dialog
                        // stores nothing, so the prompt can reappear on the very next call.
                        PrefereUtil.putLong("lastAskRequestBasicPermissionTime",System.currentTimeMillis());
                        XXPermissions.with(mBaseActivity)  //申请存储权限
                                .permission(Permission.Group.STORAGE)
                                .permission(Permission.READ_PHONE_STATE)  //读取电话设备信息权限
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> granted, boolean all) {
                                        // Initialisation runs only on a full grant. A partial
                                        // grant triggers nothing here.
                                        if (all) {
                                            MyApplication.getInstance.needUserAgreeToInit();  //初始化第三方信息收集登工作
                                        }
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        // Only a permanent denial leads to the settings dialog. An
                                        // ordinary denial returns quietly, and a later call asks
                                        // again once the gap has passed.
                                        if (never) {
                                            if (JudgeArrayUtil.isHasData(permissions)) {
                                                // Builds the dialog label from the denied list,
                                                // adding each group at most once. For example,
                                                // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE and
                                                // READ_PHONE_STATE give "存储(媒体文件)、电话设备信息".
                                                // Permissions outside these two groups add nothing
                                                // to the label.
                                                String permissionStr = "";
                                                for (String str : permissions) {
                                                    if (str.equals(Permission.READ_EXTERNAL_STORAGE) || str.equals(Permission.WRITE_EXTERNAL_STORAGE)) {
                                                        if (JudgeStringUtil.isEmpty(permissionStr)) {
                                                            permissionStr = "存储(媒体文件)";
                                                        } else if (!permissionStr.contains("存储(媒体文件)")) {
                                                            permissionStr = permissionStr + "、存储(媒体文件)";
                                                        }
                                                    } else if (str.equals(Permission.READ_PHONE_STATE)) {  //电话
                                                        if (JudgeStringUtil.isEmpty(permissionStr)) {
                                                            permissionStr = "电话设备信息";
                                                        } else if (!permissionStr.contains("电话设备信息")) {
                                                            permissionStr = permissionStr + "、电话设备信息";
                                                        }
                                                    }
                                                }
                                                // Shown whenever the denied list has data, even if
                                                // the label stayed empty.
                                                mBaseActivity.showDialog(getRequestPermissionTips(permissionStr), new OnDialogClickListener() {
                                                    @Override
                                                    public void okClick(DialogInterface dialog) { //去开启用户权限
                                                        // Passes only the denied permissions to the settings
                                                        // page. On return, a grant runs the same
                                                        // initialisation as a direct full grant.
                                                        XXPermissions.startPermissionActivity(mBaseActivity, permissions, new OnPermissionPageCallback() {
                                                            @Override
                                                            public void onGranted() {
                                                                MyApplication.getInstance.needUserAgreeToInit();  //初始化第三方信息收集登工作
                                                            }

                                                            @Override
                                                            public void onDenied() {
                                                                // Declining in settings and cancelling this dialog
                                                                // both end with the same one-button notice.
                                                                mBaseActivity.showDialogOneButton(notGrantPermissionTips);
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void cancelClick(DialogInterface dialog) {  //取消，提示未授予必要权限
                                                        mBaseActivity.showDialogOneButton(notGrantPermissionTips);
                                                    }
                                                }).setCancelable(false);
                                            }
                                        }
                                    }
                                });
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {  //取消，不做处理

                    }
                }).setGravity(Gravity.LEFT).setCancelable(false);
            }
        } else {  //权限均已获取
            // When everything is already granted, initialisation runs at once, with no prompt and
            // no timestamp update. It therefore runs again on every such call.
            MyApplication.getInstance.needUserAgreeToInit();
        }
    }

    /**
     * 申请基本权限
     */
    public static void requestBasicPermission(BaseActivity mBaseActivity) {
        // Routes by what is missing. Both missing leads to one combined request. Only storage
        // missing calls requestStoragePermission, and only phone state missing calls
        // requestPhoneStatePermission. When both are granted, nothing happens.
        if (!XXPermissions.isGranted(mBaseActivity, Permission.Group.STORAGE)
                && !XXPermissions.isGranted(mBaseActivity, Permission.READ_PHONE_STATE)) {  //存储和电话权限都未获取
            XXPermissions.with(mBaseActivity)  //申请存储权限
                    .permission(Permission.Group.STORAGE)
                    .permission(Permission.READ_PHONE_STATE)  //读取电话设备信息权限
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> granted, boolean all) {
                            // A partial grant only shows a toast; nothing is waiting on the
                            // result.
                            if (!all) {
                                mBaseActivity.showToast(notGrantPermissionTips);
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // Opens the settings page without a callback, so the outcome after
                            // returning from settings is not observed.
                            if (never) {
                                mBaseActivity.showDialog(getRequestPermissionTips("存储(媒体文件)和电话设备信息"), new OnDialogClickListener() {
                                    @Override
                                    public void okClick(DialogInterface dialog) { //去开启用户权限
                                        XXPermissions.startPermissionActivity(mBaseActivity, permissions);
                                    }

                                    @Override
                                    public void cancelClick(DialogInterface dialog) {  //取消

                                    }
                                }).setCancelable(false);
                            }
                        }
                    });
        } else if (!XXPermissions.isGranted(mBaseActivity, Permission.Group.STORAGE)) {  //存储权限未获取
            requestStoragePermission(mBaseActivity);
        } else if (!XXPermissions.isGranted(mBaseActivity, Permission.READ_PHONE_STATE)) {  //电话权限未获取
            requestPhoneStatePermission(mBaseActivity);
        }
    }

    /**
     * 申请存储权限
     */
    public static void requestStoragePermission(BaseActivity mBaseActivity) {
        // Same flow as the combined request, limited to the storage group.
        XXPermissions.with(mBaseActivity)  //申请存储权限
                .permission(Permission.Group.STORAGE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (!all) {
                            mBaseActivity.showToast(notGrantPermissionTips);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            mBaseActivity.showDialog(getRequestPermissionTips("存储(媒体文件)"), new OnDialogClickListener() {
                                @Override
                                public void okClick(DialogInterface dialog) { //去开启用户权限
                                    XXPermissions.startPermissionActivity(mBaseActivity, permissions);
                                }

                                @Override
                                public void cancelClick(DialogInterface dialog) {  //取消

                                }
                            }).setCancelable(false);
                        }
                    }
                });
    }

    /**
     * 申请电话权限
     */
    public static void requestPhoneStatePermission(BaseActivity mBaseActivity) {
        // Same flow, limited to READ_PHONE_STATE; the settings prompt names only the phone-state
        // permission.
        XXPermissions.with(mBaseActivity)  //申请电话权限
                .permission(Permission.READ_PHONE_STATE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (!all) {
                            mBaseActivity.showToast(notGrantPermissionTips);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            mBaseActivity.showDialog(getRequestPermissionTips("电话设备信息"), new OnDialogClickListener() {
                                @Override
                                public void okClick(DialogInterface dialog) { //去开启用户权限
                                    XXPermissions.startPermissionActivity(mBaseActivity, permissions);
                                }

                                @Override
                                public void cancelClick(DialogInterface dialog) {  //取消

                                }
                            }).setCancelable(false);
                        }
                    }
                });
    }

    /**
     * 申请相机权限
     */
    public static void requestCameraActivity(BaseActivity mBaseActivity) {
        // Requests storage and camera but launches nothing afterwards. It only warns on a partial
        // grant, unlike openCaptureActivity, which opens the scanner.
        XXPermissions.with(mBaseActivity)  //申请存储和相机权限
                .permission(Permission.Group.STORAGE)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (!all) {
                            mBaseActivity.showToast(notGrantPermissionTips);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            mBaseActivity.showDialog(getRequestPermissionTips("存储(媒体文件)和相机"), new OnDialogClickListener() {
                                @Override
                                public void okClick(DialogInterface dialog) { //去开启用户权限
                                    XXPermissions.startPermissionActivity(mBaseActivity, permissions);
                                }

                                @Override
                                public void cancelClick(DialogInterface dialog) {  //取消

                                }
                            }).setCancelable(false);
                        }
                    }
                });
    }

    /**
     * 定位提示--获取定位权限，并在服务中开始定位
     */
    public static void startLocation(BaseActivity mBaseActivity, boolean requestPermission) {
        // With requestPermission false, no permission check is made before LocationService is
        // started.
        if (requestPermission) {
            XXPermissions.with(mBaseActivity)  //定位权限
                    .permission(Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> granted, boolean all) {
                            if (all) {
                                // startService can throw, for example IllegalStateException when
                                // the app may not start a background service. The exception is
                                // only printed, so the caller gets no sign of failure.
                                try {
                                    mBaseActivity.startService(new Intent(mBaseActivity, LocationService.class)); //开启服务
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (never) {
                                mBaseActivity.showDialog(getRequestPermissionTips("定位(位置)"), new OnDialogClickListener() {
                                    @Override
                                    public void okClick(DialogInterface dialog) { //去开启用户权限
                                        XXPermissions.startPermissionActivity(mBaseActivity, permissions);
                                    }

                                    @Override
                                    public void cancelClick(DialogInterface dialog) {  //取消

                                    }
                                }).setCancelable(false);
                            }
                        }
                    });
        } else {
            // Same guarded start as the granted path, reached without any permission request.
            try {
                mBaseActivity.startService(new Intent(mBaseActivity, LocationService.class)); //开启服务
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 拨打电话
     */
    public static void phoneCall(BaseActivity mBaseActivity, String phoneNum) {
        // ACTION_CALL places the call directly instead of opening the dialer, which is why
        // CALL_PHONE is requested first.
        XXPermissions.with(mBaseActivity)  //电话权限
                .permission(Permission.CALL_PHONE)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (all) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            // The number is appended as given after "tel:". A null phoneNum
                            // produces "tel:null" through string concatenation.
                            Uri data = Uri.parse("tel:" + phoneNum); //设置拨打电话信息
                            intent.setData(data);
                            mBaseActivity.startActivity(intent);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            mBaseActivity.showDialog(getRequestPermissionTips("拨号(拨打电话)"), new OnDialogClickListener() {
                                @Override
                                public void okClick(DialogInterface dialog) { //去开启用户权限
                                    XXPermissions.startPermissionActivity(mBaseActivity, permissions);
                                }

                                @Override
                                public void cancelClick(DialogInterface dialog) {  //取消

                                }
                            }).setCancelable(false);
                        }
                    }
                });
    }

    /**
     * 打开相机扫描二维码
     */
    public static void openCaptureActivity(BaseActivity mBaseActivity) {
        // The scanner opens only after both storage and camera are granted. A partial grant gives
        // no feedback here.
        XXPermissions.with(mBaseActivity)  //申请存储和相机权限
                .permission(Permission.Group.STORAGE)
                .permission(Permission.CAMERA)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (all) {
                            mBaseActivity.openActivity(CaptureActivity.class); //打开二维码扫描界面
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            mBaseActivity.showDialog(getRequestPermissionTips("存储(媒体文件)和相机"), new OnDialogClickListener() {
                                @Override
                                public void okClick(DialogInterface dialog) { //去开启用户权限
                                    XXPermissions.startPermissionActivity(mBaseActivity, permissions);
                                }

                                @Override
                                public void cancelClick(DialogInterface dialog) {  //取消

                                }
                            }).setCancelable(false);
                        }
                    }
                });
    }

    /**
     * 访问视频录制界面(学习视频录制)
     */
    public static void recordVideo(BaseActivity mBaseActivity) {
        // Needs storage, camera and microphone together; if any one is missing, the recorder stays
        // closed.
        XXPermissions.with(mBaseActivity)  //申请权限
                .permission(Permission.Group.STORAGE)
                .permission(Permission.CAMERA, Permission.RECORD_AUDIO)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> granted, boolean all) {
                        if (all) {
                            RecordVideoActivity.launche(mBaseActivity); //打开视频录制界面
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            // The label always names all three groups, whichever were actually
                            // denied. Only the denied list itself is passed to the settings page.
                            mBaseActivity.showDialog(getRequestPermissionTips("存储(媒体文件)、相机、麦克风(录制音频)"), new OnDialogClickListener() {
                                @Override
                                public void okClick(DialogInterface dialog) { //去开启用户权限
                                    XXPermissions.startPermissionActivity(mBaseActivity, permissions);
                                }

                                @Override
                                public void cancelClick(DialogInterface dialog) {  //取消

                                }
                            }).setCancelable(false);
                        }
                    }
                });
    }

}
