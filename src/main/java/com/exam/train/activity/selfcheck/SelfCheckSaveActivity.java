/*
 * Collects a health self-declaration and submits it to the server. initView binds the views and
 * restores the user's last area code and street address, which are stored in preferences under
 * keys prefixed with the login mobile. It then builds the address wheel and calls getDefaultData,
 * which on success calls getSelfCheckDictData. That second call fills the person-type, return-way
 * and health-status lists from mSelfCheckDictBean. The integer keys in each adapter's mSelectData
 * map are positions into the matching dictionary list, and saveData relies on this when it turns
 * selections back into dictionary values. saveData checks the form in a fixed order, builds a
 * healthSelfCheckDTO plus a travel-history JSON list, posts them, and on success opens the list
 * screen and closes this one.
 */
package com.exam.train.activity.selfcheck;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.activity.login.LoginUtils;
import com.exam.train.bean.HubeiSojournHistory;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.SelfCheckDefaultInfoBean;
import com.exam.train.bean.SelfCheckDictBean;
import com.exam.train.bean.healthSelfCheckDTO;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.interfaces.OnSelectYmdInterface;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.FileSdcardUtil;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.IntegerStatusTransformUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.LogUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.PermissionRequestUtils;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ListGridExtend.MyListView;
import com.exam.train.view.wheelview.WheelUtil;
import com.exam.train.view.wheelview.view.ChooseAddressWheel;
import com.exam.train.view.wheelview.view.listener.OnAddressChangeListener;
import com.example.datepicker.view.DatePopupWindow;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 类描述：健康申报-新增
 */
public class SelfCheckSaveActivity extends SwipeBackActivity {

    /**
     * Log tag used by saveData when a travel row has an address but no start date.
     */
    private static final String TAG = SelfCheckSaveActivity.class.getSimpleName();
    public TextView tv_name_value;
    public TextView tv_sex_value;
    public TextView tv_phone_value;
    public TextView tv_birthday_value;
    public TextView tv_card_type_value;
    public TextView tv_card_number_value;
    /**
     * Shows the readable province/city/area text, while its view tag holds the area code that
     * saveData sends as areaId and stores back into preferences.
     */
    public TextView tv_province_city_area_value;
    public TextView tv_province_city_area_select;
    public EditText et_detail_address_value;
    /**
     * Stays null until initWheel runs at the end of initView; the address click handler checks for
     * null before showing it.
     */
    private ChooseAddressWheel chooseAddressWheel;//省市区地址选择器
    public MyListView people_type_listview_data_layout;
    public LinearLayout layout_continue_to_build_project_data;
    public CheckBox cb_continue_to_build_project_people;
    public LinearLayout layout_backguangdong_way_data;
    public MyListView backguangdong_way_listview_data_layout;
    public LinearLayout layout_backwork_time_data;
    public TextView tv_backguangdong_time_value;
    public TextView tv_backwork_time_value;
    public LinearLayout layout_hubei_history_data;
    /**
     * Backing list for the travel-history input rows. initView seeds it with one blank row and the
     * add button appends more; no row is removed in this class.
     */
    private List<HubeiSojournHistory> mHubeiSojournHistoryList=new ArrayList<>();
    /**
     * Rebuilt on every saveData call from the rows whose address is filled and whose start date is
     * set; it is cleared first so repeated submits do not pile up duplicates.
     */
    private List<HubeiSojournHistory> paramHubeiSojournListData=new ArrayList<>();
    public MyListView listview_hubei_data_layout;
    public TextView tv_add_hubei_history;
    private HubeiSojournInputListAdapter mHubeiSojournInputListAdapter;//湖北列表适配器
    public MyListView health_status_listview_data_layout;
    public TextView tv_history_health;
    public LinearLayout layout_history_health_data;
    public MyListView health_history_listview_data_layout;
    public CheckBox cb_contact_patient_history;
    public CheckBox cb_contact_overseas_area_contact_history;
    public LinearLayout bad_symptom_layout;
    public CheckBox cb_status_00;
    public CheckBox cb_status_01;
    public CheckBox cb_status_02;
    public CheckBox cb_status_03;
    public CheckBox cb_status_04;
    public CheckBox cb_status_05;
    public CheckBox cb_status_06;
    public EditText et_detail_symptom_status;
    public CheckBox cb_disease_00;
    public CheckBox cb_disease_01;
    public CheckBox cb_disease_02;
    public CheckBox cb_disease_03;
    public CheckBox cb_disease_04;
    public CheckBox cb_disease_05;
    public CheckBox cb_disease_06;
    public Button btn_submit;


    //各种信息
    public SelfCheckDefaultInfoBean mSelfCheckDefaultInfoBean;//默认信息
    /**
     * Lists in this bean are indexed by the integer keys of the adapters' mSelectData maps, so
     * adapters must be built from the same bean instance that saveData later reads.
     */
    public SelfCheckDictBean mSelfCheckDictBean;//字典信息
    public SelectPeopleTypeAdapter mSelectPeopleTypeAdapter;
    public SelectBackGuangDongWayAdapter mSelectBackGuangDongWayAdapter;
    public SelectHealthStatusAdapter mSelectHealthStatusAdapter;
    /**
     * Built only by refreshHealthStatus for values "1" and "2", and replaced with a fresh adapter
     * each time, so any earlier selection is dropped.
     */
    public SelectHealthSuspectConfirmedHistoryAdapter mSelectHealthSuspectConfirmedHistoryAdapter;

    @Override
    protected void initView() {
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_selfcheck_save);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());
        PermissionRequestUtils.startLocation(this, true);
        titleText("健康申报");
        ///////基础信息布局
        tv_name_value = (TextView) findViewById(R.id.tv_name_value);
        tv_sex_value = (TextView) findViewById(R.id.tv_sex_value);
        tv_phone_value = (TextView) findViewById(R.id.tv_phone_value);
        tv_birthday_value = (TextView) findViewById(R.id.tv_birthday_value);
        tv_card_type_value = (TextView) findViewById(R.id.tv_card_type_value);
        tv_card_number_value = (TextView) findViewById(R.id.tv_card_number_value);
        tv_province_city_area_value = (TextView) findViewById(R.id.tv_province_city_area_value);
        tv_province_city_area_select = (TextView) findViewById(R.id.tv_province_city_area_select);
        et_detail_address_value = (EditText) findViewById(R.id.et_detail_address_value);
        //处理地址信息
        tv_province_city_area_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The area-tree file is read again on every tap; an empty result shows a retry
                // message instead of opening the wheel.
                if (JudgeStringUtil.isEmpty(FileSdcardUtil.readDataFromSD(new File(Tools.createAppPath("areaTree.txt"))))) {
                    showDialogOneButton("地址数据加载失败，请稍后重试");
                    return;
                }
                // initView always calls initWheel before returning, so this branch only fires if
                // the wheel construction failed or was skipped.
                if (chooseAddressWheel==null) {
                    showDialogOneButton("地址选择工具初始化失败");
                    return;
                }
                chooseAddressWheel.show(v);
            }
        });




        ///////选择人员类型
        people_type_listview_data_layout = (MyListView) findViewById(R.id.people_type_listview_data_layout);
        layout_continue_to_build_project_data = (LinearLayout) findViewById(R.id.layout_continue_to_build_project_data);
        cb_continue_to_build_project_people = (CheckBox) findViewById(R.id.cb_continue_to_build_project_people);

        ///////选择返岗方式
        layout_backguangdong_way_data = (LinearLayout) findViewById(R.id.layout_backguangdong_way_data);
        backguangdong_way_listview_data_layout = (MyListView) findViewById(R.id.backguangdong_way_listview_data_layout);

        ////////选择返岗时间
        layout_backwork_time_data = (LinearLayout) findViewById(R.id.layout_backwork_time_data);
        tv_backguangdong_time_value = (TextView) findViewById(R.id.tv_backguangdong_time_value);
        tv_backguangdong_time_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen date is written straight into the text view as shown; saveData later
                // sends this text as backToGuangDongDate and only checks that it is not empty.
                ViewUtils.ymdPopShow(tv_backguangdong_time_value, false, "2020-01-01", new OnSelectYmdInterface() {
                    @Override
                    public void onFinish(String ymd, DatePopupWindow datePopupWindow) {
                        tv_backguangdong_time_value.setText(ymd);
                        datePopupWindow.dismiss();
                    }
                });
            }
        });
        tv_backwork_time_value = (TextView) findViewById(R.id.tv_backwork_time_value);
        tv_backwork_time_value.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the return date above; this text becomes backToConstructionTime
                // in the submitted DTO.
                ViewUtils.ymdPopShow(tv_backwork_time_value, false, "2020-01-01", new OnSelectYmdInterface() {
                    @Override
                    public void onFinish(String ymd, DatePopupWindow datePopupWindow) {
                        tv_backwork_time_value.setText(ymd);
                        datePopupWindow.dismiss();
                    }
                });
            }
        });

        ///////返回前湖北旅居史
        layout_hubei_history_data = (LinearLayout) findViewById(R.id.layout_hubei_history_data);
        listview_hubei_data_layout = (MyListView) findViewById(R.id.listview_hubei_data_layout);
        tv_add_hubei_history = (TextView) findViewById(R.id.tv_add_hubei_history);
        // On first creation the adapter is null, so the list starts with exactly one blank row for
        // the user to fill in.
        if (mHubeiSojournInputListAdapter==null){
            mHubeiSojournHistoryList.add(new HubeiSojournHistory());
            mHubeiSojournInputListAdapter=new HubeiSojournInputListAdapter(this,mHubeiSojournHistoryList);
            listview_hubei_data_layout.setAdapter(mHubeiSojournInputListAdapter);
        }
        tv_add_hubei_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new row is appended to the shared list first; notifyDataSetChanged then
                // redraws the existing adapter, and the else-less path only applies if no adapter
                // was created yet.
                mHubeiSojournHistoryList.add(new HubeiSojournHistory());
                if (mHubeiSojournInputListAdapter==null){
                    mHubeiSojournInputListAdapter=new HubeiSojournInputListAdapter(SelfCheckSaveActivity.this,mHubeiSojournHistoryList);
                    listview_hubei_data_layout.setAdapter(mHubeiSojournInputListAdapter);
                }else{
                  mHubeiSojournInputListAdapter.notifyDataSetChanged();
                }

            }
        });

        ///////健康状况
        health_status_listview_data_layout = (MyListView) findViewById(R.id.health_status_listview_data_layout);
        tv_history_health = (TextView) findViewById(R.id.tv_history_health);
        layout_history_health_data = (LinearLayout) findViewById(R.id.layout_history_health_data);
        health_history_listview_data_layout = (MyListView) findViewById(R.id.health_history_listview_data_layout);
        cb_contact_patient_history = (CheckBox) findViewById(R.id.cb_contact_patient_history);
        cb_contact_overseas_area_contact_history = (CheckBox) findViewById(R.id.cb_contact_overseas_area_contact_history);
        bad_symptom_layout = (LinearLayout) findViewById(R.id.bad_symptom_layout);
        cb_status_00 = (CheckBox) findViewById(R.id.cb_status_00);
        cb_status_01 = (CheckBox) findViewById(R.id.cb_status_01);
        cb_status_02 = (CheckBox) findViewById(R.id.cb_status_02);
        cb_status_03 = (CheckBox) findViewById(R.id.cb_status_03);
        cb_status_04 = (CheckBox) findViewById(R.id.cb_status_04);
        cb_status_05 = (CheckBox) findViewById(R.id.cb_status_05);
        cb_status_06 = (CheckBox) findViewById(R.id.cb_status_06);
        et_detail_symptom_status = (EditText) findViewById(R.id.et_detail_symptom_status);
        // Checkbox 00 behaves as a "none" option: checking it hides the detail layout, unchecks 01
        // to 06 and clears the detail text, while unchecking it shows the layout again. Only this
        // checkbox has a listener here.
        cb_status_00.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cb_status_00.isChecked()){
                    bad_symptom_layout.setVisibility(View.GONE);
                    cb_status_01.setChecked(false);
                    cb_status_02.setChecked(false);
                    cb_status_03.setChecked(false);
                    cb_status_04.setChecked(false);
                    cb_status_05.setChecked(false);
                    cb_status_06.setChecked(false);
                    et_detail_symptom_status.setText("");
                }else{
                    bad_symptom_layout.setVisibility(View.VISIBLE);
                }
            }
        });

        /////病史慢性病
        cb_disease_00 = (CheckBox) findViewById(R.id.cb_disease_00);
        cb_disease_01 = (CheckBox) findViewById(R.id.cb_disease_01);
        cb_disease_02 = (CheckBox) findViewById(R.id.cb_disease_02);
        cb_disease_03 = (CheckBox) findViewById(R.id.cb_disease_03);
        cb_disease_04 = (CheckBox) findViewById(R.id.cb_disease_04);
        cb_disease_05 = (CheckBox) findViewById(R.id.cb_disease_05);
        cb_disease_06 = (CheckBox) findViewById(R.id.cb_disease_06);

        /////提交按钮
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped view goes to ViewUtils.forbidDoubleClick before any validation or
                // request starts.
                ViewUtils.forbidDoubleClick(v);
                saveData();
            }
        });

        //第一步：先填入地址
        tv_province_city_area_value.setTag(PrefereUtil.getString(LoginUtils.getUserMobile()+"_selfCheckAreaId"));
        // Converts the stored id value into display text, which the code below expects as
        // comma-separated names.
        IntegerStatusTransformUtil.showAddressNameByIdArray(tv_province_city_area_value,PrefereUtil.getString(LoginUtils.getUserMobile()+"_selfCheckAreaId"));
        et_detail_address_value.setText(PrefereUtil.getString(LoginUtils.getUserMobile()+"_selfCheckAddress"));
        // Puts the cursor after the restored address so typing continues at the end.
        et_detail_address_value.setSelection(et_detail_address_value.getText().toString().length());
        //第二步：处理出默认加载的数据
        String mString = tv_province_city_area_value.getText().toString();
        // Only exactly three comma parts preselect the wheel. For example "A,B,C" calls
        // initWheel("A","B","C") and displays "ABC"; any other shape starts the wheel with empty
        // defaults and leaves the text as is.
        if (JudgeStringUtil.isHasData(mString)&&mString.split(",").length==3) {
            initWheel(mString.split(",")[0],mString.split(",")[1],mString.split(",")[2]);
            tv_province_city_area_value.setText(mString.replace(",",""));
        }else{
            initWheel("","","");
        }
        //第三步：获取默认的数据
        getDefaultData();
    }

    /**
     * Called with the chosen person-type entry. Value "0" shows the continue-building checkbox and
     * hides the return-way, return-time and travel sections; "1", "2" and "3" do the reverse. Any
     * other value leaves visibility unchanged. value must be non-null because equals is called on
     * it.
     */
    public void refreshPeopleType(SelfCheckDictBean.isYesNoAndTypeBean mSelectedChooseData) {
        if (mSelectedChooseData.value.equals("0")) {//显示继续建设项目的
            layout_continue_to_build_project_data.setVisibility(View.VISIBLE);
            layout_backguangdong_way_data.setVisibility(View.GONE);
            layout_backwork_time_data.setVisibility(View.GONE);
            layout_hubei_history_data.setVisibility(View.GONE);
        }
        if (mSelectedChooseData.value.equals("1")) {
            layout_continue_to_build_project_data.setVisibility(View.GONE);
            layout_backguangdong_way_data.setVisibility(View.VISIBLE);
            layout_backwork_time_data.setVisibility(View.VISIBLE);
            layout_hubei_history_data.setVisibility(View.VISIBLE);
        }
        if (mSelectedChooseData.value.equals("2")) {
            layout_continue_to_build_project_data.setVisibility(View.GONE);
            layout_backguangdong_way_data.setVisibility(View.VISIBLE);
            layout_backwork_time_data.setVisibility(View.VISIBLE);
            layout_hubei_history_data.setVisibility(View.VISIBLE);
        }
        if (mSelectedChooseData.value.equals("3")) {
            layout_continue_to_build_project_data.setVisibility(View.GONE);
            layout_backguangdong_way_data.setVisibility(View.VISIBLE);
            layout_backwork_time_data.setVisibility(View.VISIBLE);
            layout_hubei_history_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Value "1" shows the history block with the isSuspect options and "2" with the isConfirmed
     * options, each time building a new adapter. "0", "3", "4" and "5" hide the block. It reads
     * mSelfCheckDictBean, so it must only run after the dictionary has loaded.
     */
    public void refreshHealthStatus(SelfCheckDictBean.isYesNoAndTypeBean mSelectedChooseData) {
        if (mSelectedChooseData.value.equals("0")) {
            layout_history_health_data.setVisibility(View.GONE);
        }
        if (mSelectedChooseData.value.equals("1")) {//疑似感染
            layout_history_health_data.setVisibility(View.VISIBLE);
            tv_history_health.setText("疑似感染");
            mSelectHealthSuspectConfirmedHistoryAdapter=new SelectHealthSuspectConfirmedHistoryAdapter(this,mSelfCheckDictBean.isSuspect);
            health_history_listview_data_layout.setAdapter(mSelectHealthSuspectConfirmedHistoryAdapter);
        }
        if (mSelectedChooseData.value.equals("2")) {//确诊感染
            layout_history_health_data.setVisibility(View.VISIBLE);
            tv_history_health.setText("何时确诊感染");
            mSelectHealthSuspectConfirmedHistoryAdapter=new SelectHealthSuspectConfirmedHistoryAdapter(this,mSelfCheckDictBean.isConfirmed);
            health_history_listview_data_layout.setAdapter(mSelectHealthSuspectConfirmedHistoryAdapter);
        }
        if (mSelectedChooseData.value.equals("3")) {
            layout_history_health_data.setVisibility(View.GONE);
        }
        if (mSelectedChooseData.value.equals("4")) {
            layout_history_health_data.setVisibility(View.GONE);
        }
        if (mSelectedChooseData.value.equals("5")) {
            layout_history_health_data.setVisibility(View.GONE);

        }
    }

    private void getDefaultData() {
        // Building this anonymous MyHttpRequest is the only step taken here; its overridden hooks
        // provide the parameters, progress display and result handling.
        new MyHttpRequest("/register/healthselfcheck/addHealthSelfCheck", 1) {

            //接口请求相关代码
            @Override
            public void buildParams() {
            }

            @Override
            public void onBefore(String url) {
                super.onBefore(url);
                // The progress shown here is hidden again in onAfter.
                showCommitProgress("正在连接", "");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String json) {
                // A parse of the raw response; jsonIsSuccess decides between filling the form and
                // the error dialog.
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    mSelfCheckDefaultInfoBean = MyFunc.jsonParce(jsonResult.data, SelfCheckDefaultInfoBean.class);

                    //起码要有个判断
                    if (mSelfCheckDefaultInfoBean == null || JudgeStringUtil.isEmpty(mSelfCheckDefaultInfoBean.name)) {
                        showDialog(getString(R.string.result_true_but_data_is_null)
                                , new OnDialogClickListener() {
                                    @Override
                                    public void cancelClick(DialogInterface dialog) {
                                        finish();
                                    }

                                    @Override
                                    public void okClick(DialogInterface dialog) {
                                        getDefaultData();
                                    }
                                })
                                .setBtnOkTxt("重新加载")
                                .setBtnCancelTxt("关闭页面");
                    } else {
                        //显示吧，填充
                        tv_name_value.setText(mSelfCheckDefaultInfoBean.name);
                        // sex arrives as a value that the helper turns into a display name; the
                        // raw value is what saveData sends back.
                        tv_sex_value.setText(IntegerStatusTransformUtil.getSexNameByInt(mSelfCheckDefaultInfoBean.sex));
                        tv_phone_value.setText(mSelfCheckDefaultInfoBean.mobile);
                        tv_birthday_value.setText(FormatUtil.formatDateYmd(mSelfCheckDefaultInfoBean.birthday));
                        tv_card_type_value.setText(mSelfCheckDefaultInfoBean.identityType);
                        tv_card_number_value.setText(mSelfCheckDefaultInfoBean.identityNum);

                        // The dictionary is fetched only after personal info succeeds, so the
                        // choice lists stay empty until both requests have succeeded.
                        getSelfCheckDictData();

                    }
                } else {
                    // Uses the server's message when present, otherwise the fallback string, with
                    // the same reload or close choice.
                    showDialog(getShowMsg(jsonResult, getString(R.string.result_false_but_msg_is_null))
                            , new OnDialogClickListener() {
                                @Override
                                public void cancelClick(DialogInterface dialog) {
                                    finish();
                                }

                                @Override
                                public void okClick(DialogInterface dialog) {
                                    getDefaultData();
                                }
                            })
                            .setBtnOkTxt("重新加载")
                            .setBtnCancelTxt("关闭页面");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Transport failure: the error text is shown with the same reload or close choice.
                showDialog(errorMsg, new OnDialogClickListener() {
                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void okClick(DialogInterface dialog) {
                        getDefaultData();
                    }
                })
                        .setBtnOkTxt("重新加载")
                        .setBtnCancelTxt("关闭页面");
            }
        };
    }
    
    /**
     * Loads the option lists. Its retry dialogs call this method again rather than restarting from
     * getDefaultData.
     */
    private void getSelfCheckDictData(){
        new MyHttpRequest("/register/healthselfcheck/dict", 1) {

            //接口请求相关代码
            @Override
            public void buildParams() {
            }

            @Override
            public void onBefore(String url) {
                super.onBefore(url);
                showCommitProgress("正在连接", "");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    mSelfCheckDictBean = MyFunc.jsonParce(jsonResult.data, SelfCheckDictBean.class);

                    //起码要有个判断
                    if (mSelfCheckDictBean == null) {
                        showDialog(getString(R.string.result_true_but_data_is_null)
                                , new OnDialogClickListener() {
                                    @Override
                                    public void cancelClick(DialogInterface dialog) {
                                        finish();
                                    }

                                    @Override
                                    public void okClick(DialogInterface dialog) {
                                        getSelfCheckDictData();
                                    }
                                })
                                .setBtnOkTxt("重新加载")
                                .setBtnCancelTxt("关闭页面");
                    } else {
                        // The raw dictionary JSON is cached under the key "selfCheckDict"; nothing
                        // in this class reads it back.
                        PrefereUtil.putString("selfCheckDict",jsonResult.data);
                        //显示吧，填充
                        mSelectPeopleTypeAdapter=new SelectPeopleTypeAdapter(SelfCheckSaveActivity.this,mSelfCheckDictBean.selfCheckPersonType);
                        people_type_listview_data_layout.setAdapter(mSelectPeopleTypeAdapter);

                        mSelectBackGuangDongWayAdapter=new SelectBackGuangDongWayAdapter(SelfCheckSaveActivity.this,mSelfCheckDictBean.backToGuangDongWay);
                        backguangdong_way_listview_data_layout.setAdapter(mSelectBackGuangDongWayAdapter);

                        mSelectHealthStatusAdapter=new SelectHealthStatusAdapter(SelfCheckSaveActivity.this,mSelfCheckDictBean.healthStatus);
                        health_status_listview_data_layout.setAdapter(mSelectHealthStatusAdapter);


                    }
                } else {
                    showDialog(getShowMsg(jsonResult, getString(R.string.result_false_but_msg_is_null))
                            , new OnDialogClickListener() {
                                @Override
                                public void cancelClick(DialogInterface dialog) {
                                    finish();
                                }

                                @Override
                                public void okClick(DialogInterface dialog) {
                                    getSelfCheckDictData();
                                }
                            })
                            .setBtnOkTxt("重新加载")
                            .setBtnCancelTxt("关闭页面");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                showDialog(errorMsg, new OnDialogClickListener() {
                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        finish();
                    }

                    @Override
                    public void okClick(DialogInterface dialog) {
                        getSelfCheckDictData();
                    }
                })
                        .setBtnOkTxt("重新加载")
                        .setBtnCancelTxt("关闭页面");
            }
        };
    }

    /**
     * 加载地址选择框
     *
     * @param province 默认选中的省
     * @param city     默认选中的市
     * @param district 默认选中的区县
     */
    private void initWheel(final String province, final String city, final String district) {

        // A new wheel replaces any earlier one on every call.
        chooseAddressWheel = new ChooseAddressWheel(SelfCheckSaveActivity.this);
        chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
            @Override
            public void onAddressChange(String provinceName, String cityName, String areaName, String provinceCode, String cityCode, String areaCode) {
                //省市区
                tv_province_city_area_value.setText(provinceName + cityName + areaName);
                //领域编码
                if (JudgeStringUtil.isHasData(provinceCode)) tv_province_city_area_value.setTag(provinceCode);
                if (JudgeStringUtil.isHasData(cityCode)) tv_province_city_area_value.setTag(cityCode);
                if (JudgeStringUtil.isHasData(areaCode)) tv_province_city_area_value.setTag(areaCode);
            }
        });

        // Loads the wheel's data and preselects the given names; empty strings mean no
        // preselection.
        WheelUtil.initData(chooseAddressWheel, province, city, district);
    }
    
    /**
     * Checks the form in order and returns at the first failure, each time after showing a dialog,
     * so the request below is only built when every check passes.
     */
    private void saveData(){
        //保存数据

        //01
        if (mSelfCheckDefaultInfoBean==null||JudgeStringUtil.isEmpty(mSelfCheckDefaultInfoBean.name)){
            showDialog("个人身份信息加载失败", new OnDialogClickListener() {
                @Override
                public void cancelClick(DialogInterface dialog) {
                    finish();
                }
                @Override
                public void okClick(DialogInterface dialog) {
                    getDefaultData();
                }
            }).setBtnOkTxt("重新加载")
                    .setBtnCancelTxt("关闭页面");return;
        }
        //02
        if (mSelectPeopleTypeAdapter==null){showDialogOneButton("数据加载失败");return;}
        //03
        if (JudgeStringUtil.isEmpty(tv_province_city_area_value)){
            showDialogOneButton(tv_province_city_area_value);return;
        }
        //04
        if (JudgeStringUtil.isEmpty(et_detail_address_value)){
            showDialogOneButton(et_detail_address_value);return;
        }
        //05 校验 是否已返回广东这个是否一次都没有选中过的
        if (JudgeArrayUtil.isEmpty(mSelectPeopleTypeAdapter.mSelectData)){showDialogOneButton("请选择人员类型");return;}

        //如果填充了信息选择的地址信息，及时提醒应该填的就改如何填的时间
        paramHubeiSojournListData.clear();
        boolean flag=false;
        if (mHubeiSojournHistoryList !=null){
            for (int i = 0; i < mHubeiSojournHistoryList.size(); i++) {
                // Rows without an address are skipped without any message. The first row that has
                // an address but no start date stops the loop with a 1-based index in the message,
                // so index 0 reads as item 1. The flag then makes the method return after the
                // loop.
                if (JudgeStringUtil.isHasData(mHubeiSojournHistoryList.get(i).address)){
                    if (JudgeStringUtil.isEmpty(mHubeiSojournHistoryList.get(i).startDate)){
                        showDialogOneButton("请选择旅居信息第"+(i+1)+"项的开始时间");flag=true;break;
                    }else{
                        paramHubeiSojournListData.add(mHubeiSojournHistoryList.get(i));
                    }
                }
            }
        }
        if (flag){LogUtil.d(TAG, "填了旅居地址的item，必须填入开始时间");return;}



        //上面已经判断校验了数据的合法性，那么开始整理数据，整理好肯定就能传过去的

        //获取到要填充的数据的
        boolean isGoneToGuangDong=false;
        // Scans every selected person-type entry; if any selected entry has the value "0", the
        // return-related checks and fields below are skipped.
        Iterator<Map.Entry<Integer, Boolean>> beanPersonIterator = mSelectPeopleTypeAdapter.mSelectData.entrySet().iterator();
        while (beanPersonIterator.hasNext()) {
            Map.Entry<Integer, Boolean> mEntry = beanPersonIterator.next();
            int position = mEntry.getKey();
            boolean canAdd = mEntry.getValue();
            if (canAdd) {//选中么
                // The map key is a position in selfCheckPersonType, the same list the adapter was
                // built from.
                String mStr =mSelfCheckDictBean.selfCheckPersonType.get(position).value;
                if (JudgeStringUtil.isHasData(mStr)) if (mStr.equals("0")) isGoneToGuangDong=true;
            }
        }


        //选中的人员类型不是0时，必须填写返粤信息
        if (!isGoneToGuangDong){
            if (JudgeStringUtil.isEmpty(tv_backguangdong_time_value)){showDialogOneButton("请选择计划或已返粤日期");return;}
            if (JudgeStringUtil.isEmpty(tv_backwork_time_value)){showDialogOneButton("请选择计划或已返建设项目驻地的时间");return;}
            if (JudgeArrayUtil.isEmpty(paramHubeiSojournListData)){showDialogOneButton("请选择近1个月内的广东省外旅居史");return;}
        }

        //健康状况，必须要要求选择一个才行
        if (!cb_status_00.isChecked()&&!cb_status_01.isChecked()&&!cb_status_02.isChecked()&&!cb_status_03.isChecked()&&!cb_status_04.isChecked()&&!cb_status_05.isChecked()&&!cb_status_06.isChecked()){showDialogOneButton("请选择症状情况");return;}

        //-----------------------------//
        boolean isInGuangDongFinal=isGoneToGuangDong;//调用一个final变量做特殊处理
        new MyHttpRequest("/register/healthselfcheck/save", 4) {

            //接口请求相关代码
            @Override
            public void buildParams() {
                // Put in first so the travel key is always sent; a second addParam with this key
                // follows only on the non-"0" path when travel rows exist.
                addParam("travelHistoryDTOList","[]");

                healthSelfCheckDTO mHealthSelfCheckDTO=new healthSelfCheckDTO();
                mHealthSelfCheckDTO.name=mSelfCheckDefaultInfoBean.name;
                // The numeric sex value is turned into a string by concatenation.
                mHealthSelfCheckDTO.sex=mSelfCheckDefaultInfoBean.sex+"";
                mHealthSelfCheckDTO.mobile=mSelfCheckDefaultInfoBean.mobile;
                mHealthSelfCheckDTO.birthday=mSelfCheckDefaultInfoBean.birthday;
                mHealthSelfCheckDTO.identityType=mSelfCheckDefaultInfoBean.identityType;
                mHealthSelfCheckDTO.identityNum=mSelfCheckDefaultInfoBean.identityNum;
                // Sends the tag, which holds the most specific code the wheel reported, or the
                // code restored from preferences if the user did not pick again.
                mHealthSelfCheckDTO.areaId=ViewUtils.getTag(tv_province_city_area_value);//已经处理过地址信息了，默认获取没有问题
                // Both address preferences are written while the parameters are built, not in
                // onSuccess, so they are stored even if the server then rejects the submission.
                PrefereUtil.putString(LoginUtils.getUserMobile()+"_selfCheckAreaId",ViewUtils.getTag(tv_province_city_area_value));//吧地址保存起来
                mHealthSelfCheckDTO.areaDetail=et_detail_address_value.getText().toString();
                PrefereUtil.putString(LoginUtils.getUserMobile()+"_selfCheckAddress",et_detail_address_value.getText().toString());//吧地址保存起来
                // Only the first selected entry the map iterator yields is sent, because the loop
                // breaks after it; selfCheckPersonType is a single value.
                if (JudgeArrayUtil.isHasData(mSelectPeopleTypeAdapter.mSelectData)){
                    Iterator<Map.Entry<Integer, Boolean>> beanPersonIterator = mSelectPeopleTypeAdapter.mSelectData.entrySet().iterator();
                    while (beanPersonIterator.hasNext()) {
                        Map.Entry<Integer, Boolean> mEntry = beanPersonIterator.next();
                        int position = mEntry.getKey();
                        boolean canAdd = mEntry.getValue();
                        if (canAdd){
                            String mStr =mSelfCheckDictBean.selfCheckPersonType.get(position).name;
                            mHealthSelfCheckDTO.selfCheckPersonType=mSelfCheckDictBean.selfCheckPersonType.get(position).value;break;
                        }
                    }
                }
                // Type "0" sends only the resident-staff flag as "1" or "0". Every other type
                // sends the return way, both dates and the travel list instead.
                if (isInGuangDongFinal){
                    mHealthSelfCheckDTO.isProjectResidentStaff=cb_continue_to_build_project_people.isChecked()?"1":"0";
                }else{
                    //各种广东身份所需要填写的本人信息
                    if (JudgeArrayUtil.isHasData(mSelectBackGuangDongWayAdapter.mSelectData)){
                        Iterator<Map.Entry<Integer, Boolean>> beanBackGuangDongIterator = mSelectBackGuangDongWayAdapter.mSelectData.entrySet().iterator();
                        while (beanBackGuangDongIterator.hasNext()) {
                            Map.Entry<Integer, Boolean> mEntry = beanBackGuangDongIterator.next();
                            int position = mEntry.getKey();
                            boolean canAdd = mEntry.getValue();
                            if (canAdd){
                                mHealthSelfCheckDTO.backToGuangDongWay=mSelfCheckDictBean.backToGuangDongWay.get(position).value;break;
                            }
                        }
                    }
                    // Both dates are sent exactly as the picker wrote them into the text views.
                    mHealthSelfCheckDTO.backToGuangDongDate=tv_backguangdong_time_value.getText().toString();
                    mHealthSelfCheckDTO.backToConstructionTime=tv_backwork_time_value.getText().toString();
                    if (JudgeArrayUtil.isHasData(paramHubeiSojournListData)){
                        Gson mGson=new Gson();
                        // Gson serializes the whole HubeiSojournHistory objects kept in
                        // paramHubeiSojournListData.
                        addParam("travelHistoryDTOList",mGson.toJson(paramHubeiSojournListData));
                    }
                }

                //如果这里选择了什么症状啊之类的也要判断处理一番
                if (JudgeArrayUtil.isHasData(mSelectHealthStatusAdapter.mSelectData)){
                    Iterator<Map.Entry<Integer, Boolean>> beanHealthStatusIterator = mSelectHealthStatusAdapter.mSelectData.entrySet().iterator();
                    while (beanHealthStatusIterator.hasNext()) {
                        Map.Entry<Integer, Boolean> mEntry = beanHealthStatusIterator.next();
                        int position = mEntry.getKey();
                        boolean canAdd = mEntry.getValue();
                        if (canAdd){
                            mHealthSelfCheckDTO.healthStatus=mSelfCheckDictBean.healthStatus.get(position).value;

                            //是1和2的时候处理处理，其他是无需处理的
                            if (position==1||position==2){
                                // Reads whichever adapter refreshHealthStatus built last, assuming
                                // positions 1 and 2 of healthStatus carry the values "1" and "2"
                                // that created it.
                                Iterator<Map.Entry<Integer, Boolean>> isSuspectIterator = mSelectHealthSuspectConfirmedHistoryAdapter.mSelectData.entrySet().iterator();
                                while (isSuspectIterator.hasNext()) {
                                    Map.Entry<Integer, Boolean> suspectEntry = isSuspectIterator.next();
                                    int suspectPosition = suspectEntry.getKey();
                                    boolean suspectCanAdd = suspectEntry.getValue();
                                    if (suspectCanAdd){
                                        String suspectStr ="";
                                        // Position 1 reads from isSuspect and position 2 from
                                        // isConfirmed, matching the lists that refreshHealthStatus
                                        // gave to the adapter.
                                        suspectStr=position==1?mSelfCheckDictBean.isSuspect.get(suspectPosition).value:mSelfCheckDictBean.isConfirmed.get(suspectPosition).value;
                                        if (position==1) mHealthSelfCheckDTO.isSuspect=suspectStr;
                                        if (position==2) mHealthSelfCheckDTO.isConfirmed=suspectStr;
                                    }
                                }
                            }

                            // Stops after the first selected health status, so only one value is
                            // ever sent.
                            break;
                        }
                    }
                }
                //判断其他的选中吧，就是那两个复选框
                mHealthSelfCheckDTO.isPatientContact=cb_contact_patient_history.isChecked()?"1":"0";
                mHealthSelfCheckDTO.isContactOverseasAreaPatient=cb_contact_overseas_area_contact_history.isChecked()?"1":"0";
                //判断症状里面的这几个吧
                String symptoms="";
                if (cb_status_00.isChecked()) symptoms=symptoms+"、"+cb_status_00.getText().toString();
                if (cb_status_01.isChecked()) symptoms=symptoms+"、"+cb_status_01.getText().toString();
                if (cb_status_02.isChecked()) symptoms=symptoms+"、"+cb_status_02.getText().toString();
                if (cb_status_03.isChecked()) symptoms=symptoms+"、"+cb_status_03.getText().toString();
                if (cb_status_04.isChecked()) symptoms=symptoms+"、"+cb_status_04.getText().toString();
                if (cb_status_05.isChecked()) symptoms=symptoms+"、"+cb_status_05.getText().toString();
                if (cb_status_06.isChecked()) symptoms=symptoms+"、"+cb_status_06.getText().toString();
                mHealthSelfCheckDTO.symptoms=JudgeStringUtil.isHasData(symptoms)?symptoms.substring(1):symptoms;
                // The detail text is sent as is; checking the none box has already cleared it.
                mHealthSelfCheckDTO.symptomsDetailStr=et_detail_symptom_status.getText().toString();
                //判断疾病史的几个
                String disease="";
                if (cb_disease_00.isChecked()) disease=disease+"、"+cb_disease_00.getText().toString();
                if (cb_disease_01.isChecked()) disease=disease+"、"+cb_disease_01.getText().toString();
                if (cb_disease_02.isChecked()) disease=disease+"、"+cb_disease_02.getText().toString();
                if (cb_disease_03.isChecked()) disease=disease+"、"+cb_disease_03.getText().toString();
                if (cb_disease_04.isChecked()) disease=disease+"、"+cb_disease_04.getText().toString();
                if (cb_disease_05.isChecked()) disease=disease+"、"+cb_disease_05.getText().toString();
                if (cb_disease_06.isChecked()) disease=disease+"、"+cb_disease_06.getText().toString();
                mHealthSelfCheckDTO.disease=JudgeStringUtil.isHasData(disease)?disease.substring(1):disease;

                Gson mGson=new Gson();
                // The whole DTO goes as one JSON string parameter next to the travel list
                // parameter.
                addParam("healthSelfCheckDTO", mGson.toJson(mHealthSelfCheckDTO));
            }

            @Override
            public void onBefore(String url) {
                // Unlike the two loading requests, this hook passes the URL as the progress detail
                // and does not call super.
                showCommitProgress("正在连接", url);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    //提交成功，跳转到申报列表
                    jsonShowMsg(jsonResult,R.string.result_true_but_msg_is_null);

                    openActivity(SelfCheckListActivity.class);
                    finish();
                } else {
                    // On a rejected save the form stays open with its inputs intact, so the user
                    // can correct and resubmit.
                    showDialogOneButton(getShowMsg(jsonResult, getString(R.string.result_false_but_msg_is_null)));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Transport errors also keep the form open, showing only the error text.
                showDialogOneButton(errorMsg);
            }
        };
    }

}
