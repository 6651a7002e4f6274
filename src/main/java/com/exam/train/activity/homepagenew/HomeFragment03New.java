/*
 * Builds the personal-account tab of the home screen: a pull-to-refresh page with the signed-in
 * person's card pages and actions for account, update, cache and test-mode settings. refreshData
 * picks the worker or the manager endpoint from Tools.isWorker, builds one ViewPager page per
 * returned record and keeps the first record in mUserBean or mAdminBean. The menu click handlers
 * read that record before opening detail screens or binding WeChat. A broadcast receiver
 * registered in initView reloads the data on request, and for real-name results it checks the
 * returned identity against whichever exit dialog is open before letting that dialog submit. Cache
 * cleanup goes through a multi-choice dialog whose checked flags map by index to storage folders.
 */
package com.exam.train.activity.homepagenew;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.activity.base.BaseFragment;
import com.exam.train.activity.login.LoginUtils;
import com.exam.train.activity.login.ResetPwdActivity;
import com.exam.train.activity.other.MessageNotifyListActivity;
import com.exam.train.activity.other.WorkerInfoActivity;
import com.exam.train.activity.othernew.AdminInfoActivity;
import com.exam.train.activity.selfcheck.SelfCheckListActivity;
import com.exam.train.adapter.MyViewAdapter;
import com.exam.train.adapter.SelectCacheMultiChoiceDialog;
import com.exam.train.bean.AdminBean;
import com.exam.train.bean.CacheDataBean;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.UserBean;
import com.exam.train.bean.WeChatCertCheckResult;
import com.exam.train.dialog.AdminExitListDialog;
import com.exam.train.dialog.AdminExitProjectDialog;
import com.exam.train.dialog.TipImgDialog;
import com.exam.train.dialog.WorkerExitListDialog;
import com.exam.train.dialog.WorkerExitProjectDialog;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.ApkUtil;
import com.exam.train.util.AppUtil;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.DataCleanManager;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.MyUrl;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.SelectImageUtil;
import com.exam.train.util.Tools;
import com.exam.train.util.UmengOnlineUtil;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ViewPagerIndicator.CirclePageIndicator;
import com.exam.train.view.other.BadgeView;
import com.exam.train.wxapi.WXEntryActivity;
import com.example.signaturepad.SignatureActivity;
import com.example.x5.OpenOfficeActivity;
import com.example.x5.SystemWebViewActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.haozhang.lib.SlantedTextView;
import com.soundcloud.android.crop.Crop;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment03New extends BaseFragment {

    private final static String TAG = "HomeFragment03New";
    // 与 Context.RECEIVER_NOT_EXPORTED 取值一致（API 33）
    private final static int FLAG_RECEIVER_NOT_EXPORTED = 0x4;
    /**
     * Root view inflated in onCreateView. Every findViewById in initView goes through it, so
     * initView can only run after inflation.
     */
    private View main;
    /**
     * Host activity. It is the Context for inflating pages, showing dialogs and registering the
     * receiver, and it is read for the first tab's badge text.
     */
    private MainActivityNew aty;
    public TextView tv_top_title;
    /**
     * Kept in a field so initView can unregister an earlier instance when the view is built again,
     * and so onDestroy can unregister the last one.
     */
    private Receiver mReceiver;
    public ImageView iv_msg;
    public BadgeView tv_num;

    // 顶部工作卡
    public PullToRefreshScrollView pull_refresh_scrollview;
    public LinearLayout layout_top_card;
    public ViewPager viewPager;
    public CirclePageIndicator cp_indicator;
    public TextView tv_person_info, tv_my_health_list, tv_my_qrcode, tv_signature, tv_reset_password, tv_wx_bind,
            tv_agreement, tv_privacy;
    public FrameLayout layout_check_update;
    public View line_my_health_list, line_my_qrcode, line_wx_bind;
    public TextView tv_version, tv_clear_cache, tv_cache_size, tv_logout;
    /**
     * First worker record from the latest successful card load, and null until one arrives. Click
     * handlers show a refresh prompt while it is null, and its openId decides whether the WeChat
     * action binds or unbinds.
     */
    public UserBean mUserBean;
    /**
     * Manager counterpart of mUserBean. It is filled from the first record of the manager card
     * response and checked the same way by the click handlers when Tools.isWorker is false.
     */
    public AdminBean mAdminBean;
    /**
     * Only the dialog opened most recently is referenced. checkData reads its isShowing state and
     * its idCardCurrentCert to decide whether an incoming real-name result belongs to this exit
     * application.
     */
    public WorkerExitProjectDialog mWorkerExitProjectDialog;
    public AdminExitProjectDialog mAdminExitProjectDialog;
    public TipImgDialog mTipImgDialog;
    /**
     * Held in a field because PositiveClickListener reads the checked flags from this builder
     * after the dialog has been confirmed.
     */
    private SelectCacheMultiChoiceDialog.Builder mSelectCacheMultiChoiceDialogBuilder;
    private SelectCacheMultiChoiceDialog mChoiceDialog;
    /**
     * Labels for the cleanup choices. The index decides what PositiveClickListener deletes: 0
     * temporary files plus external data, 1 images, 2 install packages, 3 downloads, 4 crash logs
     * and the request log file.
     */
    private String[] arrs = {"临时缓存", "图片缓存", "安装包", "已下载文件", "日志文件"};
    /**
     * Checked flags parallel to arrs. At first only the temporary cache is preselected. Each
     * confirmation replaces the array with the dialog's result, so the next opening shows the same
     * items checked.
     */
    private boolean[] boos = {true, false, false, false, false};

    // 测试模式相关
    private LinearLayout test_mode_layout;
    /**
     * Views of the test-mode panel. initView hides the panel and no code in this class makes it
     * visible again.
     */
    private TextView tv_last_error, tv_recent_request, tv_switch_mode;

    /**
     * This constructor leaves aty null. onCreateView then takes aty from the host activity before
     * the view is built.
     */
    public HomeFragment03New() {
        super();
    }

    /**
     * Keeps the passed activity directly, so onCreateView skips getActivity. When the system
     * recreates the fragment it uses the no-argument constructor instead, and aty starts out null.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment03New(MainActivityNew aty) {
        this.aty = aty;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Covers the no-argument constructor path. The cast requires the host to be
        // MainActivityNew, otherwise a ClassCastException is thrown here.
        if (aty == null) {
            aty = (MainActivityNew) getActivity();
        }
        // Inflated without a parent. The returned view is attached to the container by the
        // fragment framework.
        main = View.inflate(aty, R.layout.fragment_03_new, null);
        initView();
        return main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the info, password or signature screens shows
        // freshly loaded cards, WeChat state and cache size.
        refreshData();
        showVersionData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver was registered on the activity, so it must be unregistered on the same
        // Context. The null checks cover a fragment whose view was never created.
        if (aty != null && mReceiver != null) {
            aty.unregisterReceiver(mReceiver);
        }
    }

    private void initView() {
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(BroadcastConstant.REFRESH_PERSON_INFO);
        filter1.addAction(BroadcastConstant.CERT_RESULT_ACTION);
        // onCreateView can run again on the same fragment instance while mReceiver still holds the
        // earlier registration. Unregistering it first prevents two receivers from handling each
        // broadcast.
        if (mReceiver != null) {
            aty.unregisterReceiver(mReceiver);
        }
        mReceiver = new Receiver();
        // From API 33 on, a receiver for non-system broadcasts must declare its export state. The
        // not-exported flag keeps other apps from delivering these actions to it.
        if (Build.VERSION.SDK_INT >= 33) {
            aty.registerReceiver(mReceiver, filter1, FLAG_RECEIVER_NOT_EXPORTED);
        } else {
            aty.registerReceiver(mReceiver, filter1);
        }

        tv_top_title = (TextView) main.findViewById(R.id.tv_top_title);
        ViewUtils.setAppTitleName(tv_top_title);
        // Tapping the title opens the request log, which is the behaviour the hint at the
        // recent-request entry points users to.
        setTextViewOnClickSeeHttpLog(tv_top_title);
        iv_msg = (ImageView) main.findViewById(R.id.iv_msg);
        iv_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                openActivity(MessageNotifyListActivity.class);
            }
        });
        tv_num = (BadgeView) main.findViewById(R.id.tv_num);

        // Copies the unread count already shown on the first tab, so the badge here matches it
        // when this view is built.
        if (aty.mHomeFragment01New != null && aty.mHomeFragment01New.tv_num != null) {
            tv_num.setText(aty.mHomeFragment01New.tv_num.getText());
        }

        // 顶部工作卡
        pull_refresh_scrollview = (PullToRefreshScrollView) main.findViewById(R.id.pull_refresh_scrollview);
        layout_top_card = (LinearLayout) main.findViewById(R.id.layout_top_card);
        viewPager = (ViewPager) main.findViewById(R.id.viewPager);
        cp_indicator = (CirclePageIndicator) main.findViewById(R.id.cp_indicator);
        tv_person_info = (TextView) main.findViewById(R.id.tv_person_info);
        tv_my_health_list = (TextView) main.findViewById(R.id.tv_my_health_list);
        line_my_health_list = main.findViewById(R.id.line_my_health_list);
        tv_my_qrcode = (TextView) main.findViewById(R.id.tv_my_qrcode);
        line_my_qrcode = main.findViewById(R.id.line_my_qrcode);
        tv_signature = (TextView) main.findViewById(R.id.tv_signature);
        tv_reset_password = (TextView) main.findViewById(R.id.tv_reset_password);
        line_wx_bind = main.findViewById(R.id.line_wx_bind);
        tv_wx_bind = (TextView) main.findViewById(R.id.tv_wx_bind);
        // The QR code entry and its divider appear only for workers, because getQRCode calls a
        // worker endpoint.
        if (Tools.isWorker()) {
            tv_my_qrcode.setVisibility(View.VISIBLE);
            line_my_qrcode.setVisibility(View.VISIBLE);
        } else {
            tv_my_qrcode.setVisibility(View.GONE);
            line_my_qrcode.setVisibility(View.GONE);
        }
        // Hidden by default and shown only when the online switch read through UmengOnlineUtil
        // enables WeChat login.
        line_wx_bind.setVisibility(View.GONE);
        tv_wx_bind.setVisibility(View.GONE);
        if (UmengOnlineUtil.getWeChatLoginShow()) {
            line_wx_bind.setVisibility(View.VISIBLE);
            tv_wx_bind.setVisibility(View.VISIBLE);
        }
        tv_agreement = (TextView) main.findViewById(R.id.tv_agreement);
        tv_privacy = (TextView) main.findViewById(R.id.tv_privacy);
        layout_check_update = (FrameLayout) main.findViewById(R.id.layout_check_update);
        tv_version = (TextView) main.findViewById(R.id.tv_version);
        tv_clear_cache = (TextView) main.findViewById(R.id.tv_clear_cache);
        tv_cache_size = (TextView) main.findViewById(R.id.tv_cache_size);
        tv_logout = (TextView) main.findViewById(R.id.tv_logout);

        // 测试模式相关
        test_mode_layout = (LinearLayout) main.findViewById(R.id.test_mode_layout);
        tv_last_error = (TextView) main.findViewById(R.id.tv_last_error);
        tv_recent_request = (TextView) main.findViewById(R.id.tv_recent_request);
        tv_switch_mode = (TextView) main.findViewById(R.id.tv_switch_mode);
        test_mode_layout.setVisibility(View.GONE);

        // Only pulling down from the top triggers a refresh, so the header check in the listener
        // is normally true.
        pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    refreshData();
                }
            }
        });
        tv_person_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // The role decides which loaded record must exist before the detail screen opens.
                // Until the card request has succeeded, the user only gets a prompt to refresh.
                if (Tools.isWorker()) {
                    if (mUserBean == null) {
                        showDialogOneButton(getString(R.string.request_data_is_null_need_refresh_ui));
                    } else {
                        openActivity(WorkerInfoActivity.class);
                    }
                } else {
                    if (mAdminBean == null) {
                        showDialogOneButton(getString(R.string.request_data_is_null_need_refresh_ui));
                    } else {
                        openActivity(AdminInfoActivity.class);
                    }
                }
            }
        });
        tv_my_health_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Both roles open the same list screen. The branches differ only in which record
                // must have been loaded first.
                if (Tools.isWorker()) {
                    if (mUserBean == null) {
                        showDialogOneButton(getString(R.string.request_data_is_null_need_refresh_ui));
                    } else {
                        openActivity(SelfCheckListActivity.class);
                    }
                } else {
                    if (mAdminBean == null) {
                        showDialogOneButton(getString(R.string.request_data_is_null_need_refresh_ui));
                    } else {
                        openActivity(SelfCheckListActivity.class);
                    }
                }
            }
        });
        tv_my_qrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                getQRCode();
            }
        });
        tv_signature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                openActivity(SignatureActivity.class);
            }
        });
        tv_reset_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Opens the password reset screen prefilled with the mobile number stored under
                // "userMobile" in preferences, with an empty second argument.
                ResetPwdActivity.launche(aty, PrefereUtil.getString("userMobile"), "");
            }
        });
        tv_wx_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Binding state comes from the loaded record: a non-empty openId means this
                // account is already linked to WeChat.
                boolean isBindWx = false;

                if (Tools.isWorker()) {
                    if (mUserBean == null) {
                        showDialogOneButton(getString(R.string.request_data_is_null_need_refresh_ui));
                        return;
                    }
                    isBindWx = JudgeStringUtil.isHasData(mUserBean.openId);
                } else {
                    if (mAdminBean == null) {
                        showDialogOneButton(getString(R.string.request_data_is_null_need_refresh_ui));
                        return;
                    }
                    isBindWx = JudgeStringUtil.isHasData(mAdminBean.openId);
                }

                if (isBindWx) {
                    // An account that is already bound is offered unbinding, which goes through
                    // toUnBindWx and then reloads the cards so the label flips back.
                    showDialog("你已经绑定微信，是否需要进行解绑？", new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            toUnBindWx();
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {

                        }
                    });
                } else {
                    // Without the WeChat client the auth request cannot be sent, so the flow stops
                    // at a one-button notice.
                    if (!MyApplication.getInstance.api.isWXAppInstalled()) {
                        showDialogOneButton("请先安装微信客户端");
                        return;
                    }
                    // Sends a WeChat authorization request through the SDK instance held by
                    // MyApplication. Its reply comes back through the SDK callback, not through
                    // this method.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "none";
                    MyApplication.getInstance.api.sendReq(req);
                }
            }
        });
        tv_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemWebViewActivity.launche(aty, "用户服务协议", MyUrl.USER_AGREEMENT);
            }
        });
        tv_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemWebViewActivity.launche(aty, "隐私政策", MyUrl.USER_PRIVACY);
            }
        });
        layout_check_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Runs the platform update check (second argument true) and the Bugly check, then
                // rewrites the version label so it reflects the latest known version.
                ApkUtil.checkPlatformUpdate(getActivity(), true);
                ApkUtil.checkBuglyUpdate();
                showVersionData();
            }
        });

        tv_clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Opens the cleanup dialog. The displayed sizes are read at the moment of the
                // click.
                showChoiceDialog();
            }
        });

        // 测试模式相关
        tv_last_error.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Reads the crash log directory. Nothing happens when that path does not exist or
                // is not a directory.
                File file = new File(MyConstant.ErrorLog_DIR);
                if (file.isDirectory()) {
                    File[] files = file.listFiles();
                    if (JudgeArrayUtil.isEmpty(files)) {
                        showDialogOneButton("没有获取到崩溃日志");
                    } else {
                        // The loop acts only at the final index, so it opens the last entry of the
                        // array listFiles returned. For three files that is files[2].
                        for (int i = 0; i < files.length; i++) {
                            if (i == (files.length - 1)) {
                                String srcPath = files[i].getAbsolutePath();
                                OpenOfficeActivity.launche(aty, "最近崩溃日志", srcPath, true, "", "");
                                break;
                            }
                        }
                    }
                }
            }
        });
        tv_recent_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // This entry only shows a hint. The request log itself is reached by tapping a
                // screen title.
                showDialogOneButton("点击每个界面标题，查看请求日志");
            }
        });
        // The label and action depend on the current host. On the test host the switch moves to
        // the production domain, otherwise it moves back to the test domain. The confirm button
        // text says the app restarts.
        if (LoginUtils.isTestModeAndTestHost()) {
            tv_switch_mode.setText("APP转为正式版(仅改变域名)");
            tv_switch_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.forbidDoubleClick(v);
                    showDialog("是否转换为正式版？(仅改变域名)", new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            LoginUtils.testModeChangeToPublicHost();
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {

                        }
                    }).setBtnOkTxt("立即重启").setBtnCancelTxt("稍后再说");
                }
            });
        } else {
            tv_switch_mode.setText("APP转回测试域名");
            tv_switch_mode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.forbidDoubleClick(v);
                    showDialog("是否转换回测试域名？", new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            LoginUtils.testModeChangeToTestHost();
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {

                        }
                    }).setBtnOkTxt("立即重启").setBtnCancelTxt("稍后再说");
                }
            });
        }

        tv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                showDialog("确定要退出登录吗？", new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        // Leaves the account through AppUtil.exitAccount after confirmation,
                        // passing the message to show.
                        AppUtil.exitAccount("已退出登录");
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {

                    }
                });

            }
        });

        // Filled once during setup as well as in onResume, so the label is set before the first
        // resume completes.
        showVersionData();
    }

    public void showVersionData() {
        // Always shows the current version first. When ApkUtil reports it is not the latest, the
        // text becomes two lines, current above latest, with the latest value taken from
        // UmengOnlineUtil.
        String versionName = ApkUtil.getAppVersionNameByTinkerId();
        tv_version.setText(versionName);
        if (!ApkUtil.judgeCurrentIsLatestVersion()) {
            String newVersionName = "当前 " + ApkUtil.getAppVersionNameByTinkerId() + "\n最新 " + UmengOnlineUtil.getNewVersionCode();
            tv_version.setText(newVersionName);
        }
    }

    public void refreshData() {
        // Single reload entry point, called on resume, on pull-to-refresh, on the refresh
        // broadcast and after unbinding WeChat. It checks Bugly, loads the card set for the
        // current role and recomputes the cache size.
        ApkUtil.checkBuglyUpdate();
        if (Tools.isWorker()) {
            getWorkerCardData();
        } else {
            getAdminCardData();
        }
        initCacheSize();
    }

    private void getWorkerCardData() {
        new MyHttpRequest("/register/worker/getWorkerCard", 1) {

            @Override
            public void onBefore(String tag) {
                super.onBefore(tag);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Completing the pull refresh here, not in onSuccess, resets the header whether
                // the request succeeded or failed.
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    // The data field of the response holds a list of workers. Each entry becomes
                    // one card page, and an empty or missing list hides the card area.
                    List<UserBean> mUserBeans = MyFunc.jsonArray(jsonResult.data, UserBean.class);
                    if (JudgeArrayUtil.isHasData(mUserBeans)) {
                        layout_top_card.setVisibility(View.VISIBLE);
                        // The first record becomes the account used by the click handlers and
                        // decides the WeChat label. Any further records only produce extra pages.
                        mUserBean = mUserBeans.get(0);
                        if (mUserBean != null) {
                            if (JudgeStringUtil.isHasData(mUserBean.openId)) {
                                tv_wx_bind.setText("解绑微信");
                            } else {
                                tv_wx_bind.setText("绑定微信");
                            }
                        }
                        // 顶部工作卡
                        List<View> pageViews = new ArrayList<>();
                        for (int i = 0; i < mUserBeans.size(); i++) {
                            // The local main shadows the fragment's root view and is the freshly
                            // inflated page for record i.
                            View main = View.inflate(aty, R.layout.item_rv_card_user_info, null);
                            ImageView iv_head = (ImageView) main.findViewById(R.id.iv_head);
                            TextView tv_cert_status_value = (TextView) main.findViewById(R.id.tv_cert_status_value);
                            TextView tv_worker_name = (TextView) main.findViewById(R.id.tv_worker_name);
                            TextView tv_work_type = (TextView) main.findViewById(R.id.tv_work_type);
                            TextView tv_dept = (TextView) main.findViewById(R.id.tv_dept);
                            TextView tv_company = (TextView) main.findViewById(R.id.tv_company);
                            SlantedTextView stv_enter_status_value = (SlantedTextView) main.findViewById(R.id.stv_enter_status_value);
                            LinearLayout layout_exit_option = (LinearLayout) main.findViewById(R.id.layout_exit_option);
                            TextView tv_exit_option = (TextView) main.findViewById(R.id.tv_exit_option);

                            MyFunc.displayImage(mUserBeans.get(i).photo, iv_head, R.drawable.default_user_bg);
                            iv_head.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ViewUtils.forbidDoubleClick(v);
                                }
                            });
                            tv_worker_name.setText(mUserBeans.get(i).workerName);
                            // Empty fields show as "暂无". For example, a null teamName gives
                            // "班组：暂无".
                            tv_work_type.setText("工种：" + (JudgeStringUtil.isEmpty(mUserBeans.get(i).workCategory) ? "暂无" : mUserBeans.get(i).workCategory));
                            tv_dept.setText("班组：" + (JudgeStringUtil.isEmpty(mUserBeans.get(i).teamName) ? "暂无" : mUserBeans.get(i).teamName));
                            tv_company.setText("单位：" + (JudgeStringUtil.isEmpty(mUserBeans.get(i).unitName) ? "暂无" : mUserBeans.get(i).unitName));
                            tv_cert_status_value.setText(mUserBeans.get(i).isRealName);
                            stv_enter_status_value.setText(mUserBeans.get(i).workerStateName);
                            // Captured as final per page, so each page's exit dialog receives the
                            // id of its own record, not of the last one in the loop.
                            final String workerExitId = mUserBeans.get(i).workerId;
                            // A worker in state "2" with exitApprovalFlag "0" gets an exit
                            // application. Every other combination shows the exit record list
                            // instead.
                            if (mUserBeans.get(i).workerState.equals("2") && mUserBeans.get(i).exitApprovalFlag.equals("0")) {
                                tv_exit_option.setText("退场申请");
                                layout_exit_option.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ViewUtils.forbidDoubleClick(v);
                                        // Closes any earlier application dialog before replacing
                                        // the reference. checkData only looks at the dialog held
                                        // in this field.
                                        if (mWorkerExitProjectDialog != null) {
                                            mWorkerExitProjectDialog.dismiss();
                                        }

                                        mWorkerExitProjectDialog = new WorkerExitProjectDialog(aty, workerExitId);
                                        mWorkerExitProjectDialog.show();
                                    }
                                });
                            } else {
                                tv_exit_option.setText("退场记录");
                                layout_exit_option.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ViewUtils.forbidDoubleClick(v);
                                        new WorkerExitListDialog(aty).show();
                                    }
                                });
                            }

                            pageViews.add(main);
                        }

                        // A new adapter on every load replaces all pages, and the pager jumps back
                        // to the first card.
                        viewPager.setAdapter(new MyViewAdapter(pageViews));
                        viewPager.setCurrentItem(0);
                        // 设置缓存页面数
                        viewPager.setOffscreenPageLimit(pageViews.size() - 1);
                        cp_indicator.setViewPager(viewPager);
                        // Page dots appear only when there is more than one card to swipe between.
                        if (mUserBeans.size() >= 2) {
                            cp_indicator.setVisibility(View.VISIBLE);
                        } else {
                            cp_indicator.setVisibility(View.GONE);
                        }
                    } else {
                        layout_top_card.setVisibility(View.GONE);
                    }
                } else {
                    // Shows the server message or a fallback string, and hides the card area.
                    jsonShowMsg(jsonResult, getString(R.string.result_false_but_msg_is_null));
                    layout_top_card.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Only a toast is shown. The cards, mUserBean and labels from the previous load
                // stay as they were.
                showToast(errorMsg);
            }

            @Override
            public void buildParams() {
                // The worker card request sends the id stored under "workerExistId" in
                // preferences.
                addParam("workerExistId", PrefereUtil.getString("workerExistId"));
            }
        };
    }

    private void getAdminCardData() {
        new MyHttpRequest("/register/manager/loginManagerMobileCard", 1) {

            @Override
            public void onBefore(String tag) {
                super.onBefore(tag);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    // Same flow as the worker load, using manager records and the manager card
                    // layout.
                    List<AdminBean> mAdminBeans = MyFunc.jsonArray(jsonResult.data, AdminBean.class);
                    if (JudgeArrayUtil.isHasData(mAdminBeans)) {
                        layout_top_card.setVisibility(View.VISIBLE);
                        mAdminBean = mAdminBeans.get(0);
                        if (mAdminBean != null) {
                            if (JudgeStringUtil.isHasData(mAdminBean.openId)) {
                                tv_wx_bind.setText("解绑微信");
                            } else {
                                tv_wx_bind.setText("绑定微信");
                            }
                        }
                        // 顶部工作卡
                        List<View> pageViews = new ArrayList<>();
                        for (int i = 0; i < mAdminBeans.size(); i++) {
                            View main = View.inflate(aty, R.layout.item_rv_card_admin_info, null);
                            ImageView iv_head = (ImageView) main.findViewById(R.id.iv_head);
                            TextView tv_cert_status_value = (TextView) main.findViewById(R.id.tv_cert_status_value);
                            TextView tv_worker_name = (TextView) main.findViewById(R.id.tv_worker_name);
                            TextView tv_work_type = (TextView) main.findViewById(R.id.tv_work_type);
                            TextView tv_dept = (TextView) main.findViewById(R.id.tv_dept);
                            TextView tv_company = (TextView) main.findViewById(R.id.tv_company);
                            SlantedTextView stv_enter_status_value = (SlantedTextView) main.findViewById(R.id.stv_enter_status_value);
                            LinearLayout layout_exit_option = (LinearLayout) main.findViewById(R.id.layout_exit_option);
                            TextView tv_exit_option = (TextView) main.findViewById(R.id.tv_exit_option);

                            MyFunc.displayImage(mAdminBeans.get(i).photo, iv_head, R.drawable.default_user_bg);
                            iv_head.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ViewUtils.forbidDoubleClick(v);
                                }
                            });
                            tv_worker_name.setText(mAdminBeans.get(i).name);
                            tv_work_type.setText("职务：" + (JudgeStringUtil.isEmpty(mAdminBeans.get(i).jobPosition) ? "暂无" : mAdminBeans.get(i).jobPosition));
                            tv_dept.setText("部门：" + (JudgeStringUtil.isEmpty(mAdminBeans.get(i).deptName) ? "暂无" : mAdminBeans.get(i).deptName));
                            tv_company.setText("单位：" + (JudgeStringUtil.isEmpty(mAdminBeans.get(i).unitName) ? "暂无" : mAdminBeans.get(i).unitName));
                            tv_cert_status_value.setText(mAdminBeans.get(i).isRealName);
                            // The status ribbon shows workStateName, which is the manager field
                            // name, not the worker's workerStateName.
                            stv_enter_status_value.setText(mAdminBeans.get(i).workStateName);
                            final String managerId = mAdminBeans.get(i).managerId;
                            // A manager in work state "1" with exitApprovalFlag "0" can apply to
                            // leave the post. Otherwise the card links to the leave records.
                            if (mAdminBeans.get(i).workState.equals("1") && mAdminBeans.get(i).exitApprovalFlag.equals("0")) {
                                tv_exit_option.setText("离岗申请");
                                layout_exit_option.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ViewUtils.forbidDoubleClick(v);
                                        if (mAdminExitProjectDialog != null) {
                                            mAdminExitProjectDialog.dismiss();
                                        }
                                        // Replaces the held dialog reference for the same reason
                                        // as the worker branch: checkData matches real-name
                                        // results against this field.
                                        mAdminExitProjectDialog = new AdminExitProjectDialog(aty, managerId);
                                        mAdminExitProjectDialog.show();
                                    }
                                });
                            } else {
                                tv_exit_option.setText("离岗记录");
                                layout_exit_option.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ViewUtils.forbidDoubleClick(v);
                                        new AdminExitListDialog(aty).show();
                                    }
                                });
                            }

                            pageViews.add(main);
                        }

                        viewPager.setAdapter(new MyViewAdapter(pageViews));
                        viewPager.setCurrentItem(0);
                        // 设置缓存页面数
                        viewPager.setOffscreenPageLimit(pageViews.size() - 1);
                        cp_indicator.setViewPager(viewPager);
                        if (mAdminBeans.size() >= 2) {
                            cp_indicator.setVisibility(View.VISIBLE);
                        } else {
                            cp_indicator.setVisibility(View.GONE);
                        }
                    } else {
                        layout_top_card.setVisibility(View.GONE);
                    }
                } else {
                    jsonShowMsg(jsonResult, getString(R.string.result_false_but_msg_is_null));
                    layout_top_card.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void buildParams() {
            }
        };
    }

    private void initCacheSize() {
        // If the size cannot be computed, the exception is only printed and the label keeps its
        // previous text.
        try {
            String totalCacheSizeStr = DataCleanManager.getTotalCacheSizeStr();
            tv_cache_size.setText(totalCacheSizeStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showChoiceDialog() {
        // Each category is measured in its own try block, so a failure reading one folder leaves
        // that entry out without blocking the others.
        List<CacheDataBean> mCacheDataBeans = new ArrayList<>();
        try {
            CacheDataBean mCacheDataBean = new CacheDataBean();
            mCacheDataBean.name = arrs[0];
            long cacheSize = DataCleanManager.getTempCacheSize();
            String cacheSizeStr = DataCleanManager.getFormatSize(cacheSize);
            mCacheDataBean.size = cacheSizeStr;
            mCacheDataBeans.add(mCacheDataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CacheDataBean mCacheDataBean = new CacheDataBean();
            mCacheDataBean.name = arrs[1];
            long cacheSize = DataCleanManager.getImageSize();
            String cacheSizeStr = DataCleanManager.getFormatSize(cacheSize);
            mCacheDataBean.size = cacheSizeStr;
            mCacheDataBeans.add(mCacheDataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CacheDataBean mCacheDataBean = new CacheDataBean();
            mCacheDataBean.name = arrs[2];
            long cacheSize = DataCleanManager.getApkSize();
            String cacheSizeStr = DataCleanManager.getFormatSize(cacheSize);
            mCacheDataBean.size = cacheSizeStr;
            mCacheDataBeans.add(mCacheDataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CacheDataBean mCacheDataBean = new CacheDataBean();
            mCacheDataBean.name = arrs[3];
            long cacheSize = DataCleanManager.getDownloadSize();
            String cacheSizeStr = DataCleanManager.getFormatSize(cacheSize);
            mCacheDataBean.size = cacheSizeStr;
            mCacheDataBeans.add(mCacheDataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            CacheDataBean mCacheDataBean = new CacheDataBean();
            mCacheDataBean.name = arrs[4];
            long cacheSize = DataCleanManager.getErrorSize();
            String cacheSizeStr = DataCleanManager.getFormatSize(cacheSize);
            mCacheDataBean.size = cacheSizeStr;
            mCacheDataBeans.add(mCacheDataBean);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any dialog still held from an earlier click is dismissed and dropped before a new one is
        // built with fresh sizes.
        if (mChoiceDialog != null) {
            mChoiceDialog.dismiss();
            mChoiceDialog = null;
        }
        mSelectCacheMultiChoiceDialogBuilder = new SelectCacheMultiChoiceDialog.Builder(aty);
        mChoiceDialog = mSelectCacheMultiChoiceDialogBuilder.setTitle("请选择")
                // 多选
                .setMultiChoiceItems(arrs, boos,
                        null, true, true, mCacheDataBeans)
                .setPositiveButton("确定", new PositiveClickListener())
                .setNegativeButton("取消", null)
                .create();
        // Showing a dialog on a finishing activity would fail, so the dialog is only shown while
        // the host is still alive.
        if (!aty.isFinishing()) {
            mChoiceDialog.show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 10 and 20 are image picks from the gallery and the camera. Both pass through a 1:1
        // crop, and the crop result is scaled and handed to upLoadFile.
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // A gallery result carries the picked image URI in the returned intent, so
                        // a null intent skips cropping.
                        Crop.of(data.getData(), SelectImageUtil.getCropSaveUri()).withAspect(1, 1).start(aty);
                    }
                }
                break;
            case 20:
                if (resultCode == Activity.RESULT_OK) {
                    // A camera result is read from the URI SelectImageUtil prepared before
                    // capture, not from the returned intent.
                    Crop.of(SelectImageUtil.fileCameraUri, SelectImageUtil.getCropSaveUri()).withAspect(1, 1).start(aty);
                }
                break;
            case Crop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    Uri mUri = Crop.getOutput(data);
                    // The cropped image is scaled with the bounds 500 by 500. A null file means no
                    // usable image and gives a toast instead of an upload.
                    File file = SelectImageUtil.scaleBitmapAndBitmapToFile(mUri, 500, 500);
                    if (file != null) {
                        upLoadFile(file);
                    } else {
                        showToast("没有获取到相关图片哦");
                    }
                }
                break;
            default:
                break;
        }
    }

    private void upLoadFile(File file) {
    }

    class PositiveClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            //获取boolean数组
            boos = mSelectCacheMultiChoiceDialogBuilder.getCheckedItems();
            int deleteCount = 0;
            for (int i = 0; i < boos.length; i++) {
                if (boos[i]) {
                    deleteCount += 1;

                    // Index 0 also calls DataCleanManager.cleanExternalData on top of deleting the
                    // temporary folder. Index 4 removes the crash log folder together with the
                    // request log file in the app path.
                    if (i == 0) {
                        Tools.RecursionDeleteFileOnNewThread(new File(MyConstant.TEMP_DIR));
                        DataCleanManager.cleanExternalData(aty);
                    } else if (i == 1) {
                        Tools.RecursionDeleteFileOnNewThread(new File(MyConstant.IMAGE_DIR));
                    } else if (i == 2) {
                        Tools.RecursionDeleteFileOnNewThread(new File(MyConstant.APK_DIR));
                    } else if (i == 3) {
                        Tools.RecursionDeleteFileOnNewThread(new File(MyConstant.DOWNLOAD_DIR));
                    } else if (i == 4) {
                        Tools.RecursionDeleteFileOnNewThread(new File(MyConstant.ErrorLog_DIR));
                        Tools.RecursionDeleteFileOnNewThread(new File(Tools.createAppPath("httpRequestLog.txt")));
                    }
                }
            }
            // The toast appears only when at least one item was checked. With nothing checked the
            // dialog closes silently.
            if (deleteCount > 0) {
                showToast("已清理缓存");
            }

            // Called right after every cleanup, including one where nothing was checked.
            Tools.initAllFolder();

            // The size is read again after 2 and after 5 seconds instead of once, so the label
            // follows deletions that may still be finishing.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initCacheSize();
                }
            }, 2000);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initCacheSize();
                }
            }, 5000);
        }
    }

    /**
     * Looks up the real-name identity for a token from the WeChat certification result and passes
     * it to the open exit dialog. Both the empty-response path and the failure path offer a retry
     * that calls this method again with the same token.
     */
    public void checkData(final String tokenStr) {
        new MyHttpRequest(MyUrl.getGetUserByToken(), 4) {
            @Override
            public void onBefore(String tag) {
                showCommitProgress("正在连接", tag);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String json) {
                // An empty body is treated as a missing result, and the user can reload or
                // postpone.
                if (JudgeStringUtil.isEmpty(json)) {
                    showDialog("没有获取到实名认证信息。", new OnDialogClickListener() {
                        @Override
                        public void okClick(DialogInterface dialog) {
                            checkData(tokenStr);
                        }

                        @Override
                        public void cancelClick(DialogInterface dialog) {

                        }
                    }).setBtnOkTxt("重新加载").setBtnCancelTxt("稍后再说");
                    return;
                }
                WeChatCertCheckResult result = MyFunc.jsonParce(json, WeChatCertCheckResult.class);
                // Without an identity number in the parsed result there is nothing to compare, so
                // only a notice is shown.
                if (result == null || !JudgeStringUtil.isHasData(result.cid)) {
                    showDialogOneButton("没有获取到实名认证信息。");
                } else {
                    // The worker dialog is checked before the manager dialog. When neither is
                    // showing, a valid result is ignored.
                    if (mWorkerExitProjectDialog != null && mWorkerExitProjectDialog.isShowing()) {
                        // Comparison trims both sides and ignores case, so a stored "ab12X "
                        // matches a returned "AB12x". Only a match submits the application.
                        if (result.cid.trim().equalsIgnoreCase(mWorkerExitProjectDialog.idCardCurrentCert.trim())) {
                            mWorkerExitProjectDialog.submitApplyData();
                        } else {
                            // On a mismatch the message names the verified person and the person
                            // this application needs, and the user must start over.
                            showDialogOneButton("您好，" + result.name + "，本次需要实名人员是：" + mWorkerExitProjectDialog.trueNameCurrentCert +"，请重新操作。");
                        }
                    } else if (mAdminExitProjectDialog != null && mAdminExitProjectDialog.isShowing()) {
                        if (result.cid.trim().equalsIgnoreCase(mAdminExitProjectDialog.idCardCurrentCert.trim())) {
                            mAdminExitProjectDialog.submitApplyData();
                        } else {
                            showDialogOneButton("您好，" + result.name + "，本次需要实名人员是：" + mAdminExitProjectDialog.trueNameCurrentCert +"，请重新操作。");
                        }
                    }

                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showDialog(errorMsg, new OnDialogClickListener() {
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
                // The token taken from the broadcast is the only request parameter.
                addParam("token", tokenStr);
            }
        };
    }

    private void getQRCode() {
        // Fetches the worker's entry QR code and shows it in an image dialog with only an OK
        // button.
        new MyHttpRequest("/register/worker/enterQrCode", 1) {

            @Override
            public void onBefore(String tag) {
                showCommitProgress("正在连接", tag);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    // The previous QR dialog is dismissed first, so only one is ever on screen.
                    if (mTipImgDialog != null) {
                        mTipImgDialog.dismiss();
                    }
                    mTipImgDialog = new TipImgDialog(aty, new TipImgDialog.TipInterface() {

                        @Override
                        public void okClick() {

                        }

                        @Override
                        public void cancelClick() {

                        }
                    });
                    mTipImgDialog.setBtnOkTxt("知道了");
                    mTipImgDialog.hideCancelBtn();

                    // The data field is used as the image URL. An empty value shows the dialog
                    // with a not-found tip and no image.
                    if (JudgeStringUtil.isHasData(jsonResult.data)) {
                        mTipImgDialog.setImgUrl(jsonResult.data);
                        mTipImgDialog.setTip("我的二维码");
                    } else {
                        mTipImgDialog.setTip("没有获取到二维码哦");
                    }

                    mTipImgDialog.show();
                } else {
                    showDialogOneButton(getShowMsg(jsonResult, "获取二维码失败"));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showToast(errorMsg);
            }

            @Override
            public void buildParams() {
            }
        };
    }

    class Receiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A refresh request reloads everything through refreshData. A certification result
            // goes through the identity check.
            if (intent.getAction().equals(BroadcastConstant.REFRESH_PERSON_INFO)) {
                refreshData();
            } else if (intent.getAction().equals(BroadcastConstant.CERT_RESULT_ACTION)) {
                // 仅当除主界面和微信回调界面外没有其他界面时才处理认证结果
                boolean existActivity = false;
                // The certification result is handled here only when the activity stack holds
                // nothing besides MainActivityNew and WXEntryActivity. Null entries are skipped,
                // and any other activity makes the receiver return without handling it.
                for (Activity act : ActivityUtil.activityStack) {
                    if (act != null && !(act instanceof MainActivityNew) && !(act instanceof WXEntryActivity)) {
                        existActivity = true;
                        break;
                    }
                }
                if (existActivity) {
                    return;
                }
                // The "Message" extra is a JSON string. For example {"token":"abc"} leads to
                // checkData("abc").
                String token = intent.getStringExtra("Message");
                if (JudgeStringUtil.isHasData(token)) {
                    try {
                        JSONObject mJSONObject = new JSONObject(token);
                        // getString throws JSONException when the key is missing, and that lands
                        // in the exception notice, not in the failure notice.
                        String tokenStr = mJSONObject.getString("token");
                        if (JudgeStringUtil.isHasData(tokenStr)) {
                            checkData(tokenStr);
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
            }
        }
    }

    public void toUnBindWx() {
        // The role picks the unbind endpoint. No parameters are sent, so the request only names
        // the endpoint.
        String url = Tools.isWorker() ? "/register/worker/disBindWechat" : "/register/manager/disBindWechat";
        new MyHttpRequest(url, 1) {

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                // The server message is shown whatever the outcome, then the cards reload so the
                // WeChat label matches the server state.
                jsonShowMsg(jsonResult);

                refreshData();
            }

            @Override
            public void onFailure(String errorMsg) {
                showDialogOneButton(errorMsg);
            }

            @Override
            public void buildParams() {
            }
        };
    }
}
