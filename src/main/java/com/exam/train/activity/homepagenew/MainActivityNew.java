/*
 * Runs the app's home screen: three bottom radio tabs switch between three lazily created
 * fragments that share one content container. initView does the startup work and wires each tab to
 * showPage, which routes through setFrag01 to setFrag03 into switchFragment; currentFragment is
 * the shared state that every switch reads and then replaces. Each onResume checks the login, then
 * calls refreshData, which relabels the second tab and sends several HTTP requests whose results
 * go to preferences or a file on storage. Permission and activity results are forwarded to every
 * attached fragment, and the back key must be pressed twice within two seconds to close the
 * screen.
 */
package com.exam.train.activity.homepagenew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.activity.login.LoginUtils;
import com.exam.train.activity.other.ReadSafeNotifyViewActivity;
import com.exam.train.bean.AdminInfoBean;
import com.exam.train.bean.ConfirmBean;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.SelfCheckDictBean;
import com.exam.train.bean.WorkerInfoBean;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.ApkUtil;
import com.exam.train.util.AppUtil;
import com.exam.train.util.FileSdcardUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.LogUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.PermissionRequestUtils;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.Tools;
import com.exam.train.util.UmengOnlineUtil;
import com.example.signaturepad.SignatureActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MainActivityNew extends BaseActivity {
    private static final String TAG = MainActivityNew.class.getSimpleName();
    /**
     * Time of the first back press in the current exit attempt. Its start value of 0 makes the
     * first press always exceed the 2000 ms window, so that press only shows the toast.
     */
    public long mExitTime = 0;

    public static void launche(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivityNew.class);
        context.startActivity(intent);
    }

    /**
     * Set by the tab click listener to the index of whichever radio button is checked at click
     * time.
     */
    public int currentSelect = 0;
    public HomeFragment01New mHomeFragment01New;
    public HomeFragment02New mHomeFragment02New;
    public HomeFragment03New mHomeFragment03New;
    /**
     * Number of tabs. The loops below read this many children from the home_menu RadioGroup by
     * position, so the layout must keep the three buttons as its first children in tab order.
     */
    public int fragmentSize = 3;
    public FragmentManager mFragmentManager;
    public Fragment currentFragment;

    public RadioButton rb_01;
    public RadioButton rb_02;
    public RadioButton rb_03;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main_new);
        // Startup sequence run once per creation: earlier instances are finished, acceptance of
        // the agreement is recorded, the deferred application setup runs, push is resumed, and
        // update and location checks start without forcing them.
        ActivityUtil.finishRepeatActivityForOld(this.getClass());
        LoginUtils.putApproveOfAgreement(1);
        MyApplication.getInstance.needUserAgreeToInit();
        LoginUtils.resumePush();
        ApkUtil.checkPlatformUpdate(this, false);
        PermissionRequestUtils.startLocation(this, false);
        //申请基本权限
        long lastAskTime = PrefereUtil.getLong("lastAskRequestBasicPermissionTime", 0);
        // Throttles the basic permission prompt to once per 10 minutes (600,000 ms). If the last
        // ask was 5 minutes ago, 300,000 < 600,000 and nothing is asked. The time is saved before
        // the request, so a denied prompt still counts as an ask.
        if (System.currentTimeMillis() - lastAskTime > 10 * 60 * 1000) {//10分钟只申请一次
            PrefereUtil.putLong("lastAskRequestBasicPermissionTime", System.currentTimeMillis());
            PermissionRequestUtils.requestBasicPermission(this);
        }

        mFragmentManager = getSupportFragmentManager();
        final RadioGroup rg = generateFindViewById(R.id.home_menu);
        RadioButton[] buttons = new RadioButton[fragmentSize];

        // Each button gets its own listener, and index is a final copy of i so that the anonymous
        // class can capture the tab it belongs to.
        for (int i = 0; i < fragmentSize; i++) {
            buttons[i] = (RadioButton) rg.getChildAt(i);
            final int index = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Scans all buttons again to record which one is checked, then switches to the
                    // tab this listener was created for.
                    RadioButton[] buttons = new RadioButton[fragmentSize];
                    for (int j = 0; j < fragmentSize; j++) {
                        buttons[j] = (RadioButton) rg.getChildAt(j);
                        if (buttons[j].isChecked()) {
                            currentSelect = j;
                        }
                    }
                    showPage(index);

                }
            });
        }
        rb_01 = generateFindViewById(R.id.rb_01);
        rb_02 = generateFindViewById(R.id.rb_02);
        rb_03 = generateFindViewById(R.id.rb_03);

        // Workers see all three tabs. Managers lose the second tab, and because it is GONE, index
        // 1 can only be reached by a call from code.
        if (Tools.isWorker()) {
            rb_01.setVisibility(View.VISIBLE);
            rb_02.setVisibility(View.VISIBLE);
            rb_03.setVisibility(View.VISIBLE);
        } else {
            //管理人员不显示第二个选项卡
            rb_01.setVisibility(View.VISIBLE);
            rb_02.setVisibility(View.GONE);
            rb_03.setVisibility(View.VISIBLE);
        }

        // The first tab is added directly rather than through showPage, because switchFragment
        // needs an existing currentFragment to hide.
        buttons[0].setChecked(true);
        addFirstFragment();

        UmengOnlineUtil.checkNotice();
        UmengOnlineUtil.checkNewVersion();
    }

    /**
     * Checks the matching button as well, so a call from code keeps the tab bar in step with the
     * shown fragment.
     */
    private void showPage(int index) {
        RadioGroup rg = generateFindViewById(R.id.home_menu);
        RadioButton[] buttons = new RadioButton[fragmentSize];
        for (int i = 0; i < fragmentSize; i++) {
            buttons[i] = (RadioButton) rg.getChildAt(i);
        }
        buttons[index].setChecked(true);
        if (index == 0) {
            setFrag01();
        } else if (index == 1) {
            setFrag02();
        } else if (index == 2) {
            setFrag03();
        } else if (index == 3) {
            setFrag03();
        }
    }

    /**
     * Must run before any switch. commitAllowingStateLoss lets the commit go through even after
     * the state has been saved, and executePendingTransactions applies it at once, so isAdded is
     * already true for later switches.
     */
    private void addFirstFragment() {
        if (mHomeFragment01New == null) {
            mHomeFragment01New = new HomeFragment01New(MainActivityNew.this);
        }
        currentFragment = mHomeFragment01New;
        mFragmentManager.beginTransaction().add(R.id.content, mHomeFragment01New).commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();

    }

    /**
     * Each fragment is created once and then reused. Switching hides rather than removes, so a
     * revisited tab keeps its views and state.
     */
    private void setFrag01() {
        if (mHomeFragment01New == null) {
            mHomeFragment01New = new HomeFragment01New(MainActivityNew.this);
        }
        switchFragment(currentFragment, mHomeFragment01New);

    }

    private void setFrag02() {
        if (mHomeFragment02New == null) {
            mHomeFragment02New = new HomeFragment02New(MainActivityNew.this);
        }
        switchFragment(currentFragment, mHomeFragment02New);

    }

    private void setFrag03() {
        if (mHomeFragment03New == null) {
            mHomeFragment03New = new HomeFragment03New(MainActivityNew.this);
        }
        switchFragment(currentFragment, mHomeFragment03New);

    }

    /**
     * A fragment's first visit adds it to R.id.content. Later visits only show it. The outgoing
     * fragment is always hidden, so every visited fragment stays attached.
     */
    private void switchFragment(Fragment from, Fragment to) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (!to.isAdded()) {
            transaction.hide(from).add(R.id.content, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            mFragmentManager.executePendingTransactions();

        } else {
            transaction.hide(from).show(to).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
            mFragmentManager.executePendingTransactions();
        }
        // The next switch hides whichever fragment was shown last.
        currentFragment = to;
    }

    /**
     * 按两次后退键时退出程序
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of a press counts, so holding back cannot trigger the exit.
        // Example: a press at t shows the toast and stores t; a press at t+1500 ms finishes; a
        // press at t+2500 ms shows the toast again and restarts the window.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            // 判断触发时间间隔
            if (System.currentTimeMillis() - mExitTime > 2000) {
                android.widget.Toast.makeText(this, "再按一次退出程序", android.widget.Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                finish();
            }

            // Consuming the event stops the default back handling from closing the activity on the
            // first press.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 权限获取的返回处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The fragments' own callbacks are invoked here, so they can react to results delivered to
        // the activity. The list and its entries are null-checked before use.
        List<Fragment> frglist = getSupportFragmentManager().getFragments();//遍历Activity的fragment
        if (frglist != null) {
            for (Fragment fragment : frglist) {
                if (fragment != null) {
                    fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The return stops refreshData, so no requests go out after the session has expired.
        if (Tools.isUnLogin()) {//判断是否已经登陆
            AppUtil.exitAccount("登录已失效");
            return;
        }
        refreshData();
    }

    /**
     * Called on every resume. The second tab's label depends on the online recruit flag. The
     * second fragment's title and layout are updated only if that fragment has been created, so a
     * worker who has not opened the tab just gets the button text.
     */
    public void refreshData() {
        //动态添加顶部文字
        if (UmengOnlineUtil.getRecruitShow()) {
            rb_02.setText("招聘与反馈");
            if (mHomeFragment02New != null) {
                mHomeFragment02New.tv_top_title.setText("招聘与反馈");
                mHomeFragment02New.layout_01.setVisibility(View.VISIBLE);
            }
        } else {
            rb_02.setText("举报与申诉");
            if (mHomeFragment02New != null) {
                mHomeFragment02New.tv_top_title.setText("举报与申诉");
                mHomeFragment02New.layout_01.setVisibility(View.GONE);
            }

        }

        // The calls below each build an anonymous MyHttpRequest. They are independent, so their
        // order does not affect the results.
        ApkUtil.checkBuglyUpdate();

        //获取用户信息
        getUserDetailData();
        //获取权限信息
        getPermissionData();
        //获取省市区
        getAreaTree();
        //获取健康申报选项
        getSelfCheckDictData();
        //获取确认状态
        getComfirmData();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<Fragment> frglist = getSupportFragmentManager().getFragments();//遍历Activity的fragment
        if (frglist != null) {
            for (Fragment fragment : frglist) {
                if (fragment != null) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    /**--------------------------------------网络请求---------------------------------------------------------*/


    /******************获取用户信息*************/
    public void getUserDetailData() {
        // Picks the profile endpoint by account role. Both branches store the name under the same
        // userName key.
        if (Tools.isWorker()) {
            //工人
            getWorkerDetailData();
        } else {
            //管理人员
            getAdminDetailData();
        }
    }

    /**
     * Sends workerExistId from preferences. On success the worker's name is saved. On failure
     * nothing happens, so the previously stored name remains.
     */
    private void getWorkerDetailData() {
        new MyHttpRequest("/register/worker/getWorkerMessage", 1) {
            @Override
            public void onSuccess(String result) {
                JsonResult data = MyFunc.jsonParce(result, JsonResult.class);
                if (jsonIsSuccess(data)) {
                    WorkerInfoBean workerInfoBean = MyFunc.jsonParce(data.data, WorkerInfoBean.class);
                    if (workerInfoBean != null) {
                        PrefereUtil.putString("userName", workerInfoBean.name);
                    }
                }
            }

            @Override
            public void onFailure(String e) {
            }

            @Override
            public void buildParams() {
                addParam("workerExistId", PrefereUtil.getString("workerExistId"));
            }
        };
    }

    /**
     * Manager profile request with no parameters, saving the manager's name on success.
     */
    private void getAdminDetailData() {
        new MyHttpRequest("/register/manager/loginManagerMessage", 1) {
            @Override
            public void onSuccess(String result) {
                JsonResult data = MyFunc.jsonParce(result, JsonResult.class);
                if (jsonIsSuccess(data)) {
                    AdminInfoBean adminInfoBean = MyFunc.jsonParce(data.data, AdminInfoBean.class);
                    if (adminInfoBean != null) {
                        PrefereUtil.putString("userName", adminInfoBean.name);
                    }
                }
            }

            @Override
            public void onFailure(String e) {
            }

            @Override
            public void buildParams() {
            }

            @Override
            public void onAfter() {
            }

            @Override
            public void onBefore(String prestr) {
            }
        };
    }

    /****************************获取权限列表*************************************/
    public void getPermissionData() {

        new MyHttpRequest("/admin/resources/getCurrentUserPermission", 1) {
            @Override
            public void buildParams() {
            }

            @Override
            public void onSuccess(String result) {
                JsonResult data = MyFunc.jsonParce(result, JsonResult.class);
                if (jsonIsSuccess(data)) {
                    // The response data is parsed as a JSON array of strings.
                    String[] permissionList = MyFunc.jsonParce(data.data, String[].class);
                    ArrayList<String> permissionArraylist = new ArrayList<String>();
                    if (JudgeArrayUtil.isHasData(permissionList)) {
                        List<String> lists = Arrays.asList(permissionList);
                    }
                }
            }

            @Override
            public void onFailure(String e) {
            }
        };
    }

    /****************************获取省市区信息*************************************/
    public void getAreaTree() {
        // The cached area tree is read from the app's file first. The cached value also serves as
        // the baseline for the change check in onSuccess.
        final String areaTreeStr = FileSdcardUtil.readDataFromSD(new File(Tools.createAppPath("areaTree.txt")));
        // With no cached data a fetch always happens. With cached data, nextInt(2) returns 0 or 1,
        // and only 1 skips, so the fetch happens about half the time.
        boolean isNeedGetNetData = JudgeStringUtil.isHasData(areaTreeStr) ? new Random().nextInt(2) == 1 ? false : true : true;
        if (!isNeedGetNetData) {
            return;
        }
        new MyHttpRequest("/register/area/getTree", 1) {
            @Override
            public void buildParams() {
            }

            @Override
            public void onBefore(String prestr) {
                super.onBefore(prestr);
            }

            @Override
            public void onAfter() {
                super.onAfter();

            }

            @Override
            public void onSuccess(String result) {
                JsonResult data = MyFunc.jsonParce(result, JsonResult.class);
                if (jsonIsSuccess(data) && JudgeStringUtil.isHasData(data.data)) {
                    //不存sp，直接存文件
                    if (JudgeStringUtil.isHasData(areaTreeStr) && areaTreeStr.equals(data.data)) {
                        LogUtil.d(TAG, "省市区文件服务器没有变化，不用更新本地文件");
                        return;
                    } else {
                        LogUtil.d(TAG, "省市区文件服务器有变化，已经下载好了，更新本地的数据");
                        FileSdcardUtil.writeDataToSD(new File(Tools.createAppPath("areaTree.txt")), data.data);
                    }
                } else {
                    // Reached when the response is not a success or its data is empty. The server
                    // message is only logged.
                    LogUtil.d(TAG, "省市区数据请求失败：" + getShowMsg(data));
                }

            }

            @Override
            public void onFailure(String e) {
                LogUtil.d(TAG, "省市区数据请求失败：" + e);
            }
        };
    }

    /****************************获取健康申报字典值*************************************/
    public void getSelfCheckDictData() {
        new MyHttpRequest("/register/healthselfcheck/dict", 1) {
            @Override
            public void buildParams() {
            }

            @Override
            public void onBefore(String prestr) {
                super.onBefore(prestr);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onSuccess(String result) {
                JsonResult data = MyFunc.jsonParce(result, JsonResult.class);
                if (MainActivityNew.this.jsonIsSuccess(data)) {//请求成功
                    LogUtil.d(TAG, " 获取健康申报字典值，成功");
                    // The parse into SelfCheckDictBean serves as a check only. The raw data string
                    // is what gets saved under selfCheckDict.
                    SelfCheckDictBean selfCheckDictBean = MyFunc.jsonParce(data.data, SelfCheckDictBean.class);
                    if (selfCheckDictBean != null) {
                        PrefereUtil.putString("selfCheckDict", data.data);
                    }
                } else {
                    LogUtil.d(TAG, " 获取健康申报字典值，失败：" + getShowMsg(data));
                }

            }

            @Override
            public void onFailure(String e) {
                LogUtil.d(TAG, " 获取健康申报字典值，失败：" + e);
            }
        };
    }

    /****************************获取确认状态*************************************/
    private void getComfirmData() {
        // An online switch gates the whole check. When it is off, no request is sent and no dialog
        // can appear.
        if (!UmengOnlineUtil.canToGetSignatureStatus()) {
            return;
        }
        new MyHttpRequest("/education/train/archive/getConfirm", 1) {
            @Override
            public void buildParams() {
                // Sends both stored ids and the account type, whichever role is logged in.
                addParam("workerExistId", PrefereUtil.getString("workerExistId"));
                addParam("managerExistId", PrefereUtil.getString("managerExistId"));
                addParam("userType", PrefereUtil.getString("accountType"));
            }

            @Override
            public void onSuccess(String result) {
                JsonResult data = MyFunc.jsonParce(result, JsonResult.class);
                if (jsonIsSuccess(data)) {
                    final ConfirmBean mConfirmBean = MyFunc.jsonParce(data.data, ConfirmBean.class);
                    if (mConfirmBean != null) {
                        // Status 0 asks for a signature and status 1 asks for the documents to be
                        // confirmed. Any other status shows nothing. In both dialogs the cancel
                        // button is relabelled to log out, and cancelling ends the session.
                        if (mConfirmBean.status == 0) {//未签名
                            showDialog("你尚未录入签名，请先录入签名？", new OnDialogClickListener() {
                                @Override
                                public void okClick(DialogInterface dialog) {
                                    openActivity(SignatureActivity.class);
                                }

                                @Override
                                public void cancelClick(DialogInterface dialog) {
                                    AppUtil.exitAccount("已退出登录");
                                }
                            }).setBtnCancelTxt("退出登录");
                        } else if (mConfirmBean.status == 1) {//未确认
                            showDialog("你尚未确认《安全生产承诺书》、《危险告知书》和《入职承诺书》。", new OnDialogClickListener() {
                                @Override
                                public void okClick(DialogInterface dialog) {
                                    // Passes the three document images from the response to the
                                    // reading screen.
                                    ReadSafeNotifyViewActivity.launche(MainActivityNew.this, mConfirmBean.safetyImg, mConfirmBean.dangerImage, mConfirmBean.onBoardingImage);
                                }

                                @Override
                                public void cancelClick(DialogInterface dialog) {
                                    AppUtil.exitAccount("已退出登录");
                                }
                            }).setBtnCancelTxt("退出登录");
                        }
                    }
                }
            }

            @Override
            public void onFailure(String e) {
            }
        };
    }

}
