/*
 * Fetches one health self-check record by the id passed in the launching Intent and fills a
 * read-only detail screen with it. initView binds every view and then calls getData, which posts
 * the id as healthId and parses the response into a bean plus a travel-history list. The response
 * decides which sections are visible: one block for person type "0", another block with a history
 * list for any other type, and optional contact and health-history rows. Any failed, rejected or
 * empty response opens a dialog whose confirm button calls getData again and whose cancel button
 * closes the screen.
 */
package com.exam.train.activity.selfcheck;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.HubeiSojournHistory;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.MyHealthSubmitBean;
import com.exam.train.bean.healthSelfCheckProcessVO;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.DictUtil;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.IntegerStatusTransformUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.Tools;
import com.exam.train.view.ListGridExtend.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelfCheckDetailActivity extends SwipeBackActivity{
	/**
	 * Backing list for the history adapter; the adapter receives this same list instance, so each
	 * reload clears and refills it in place rather than replacing it.
	 */
	private List<HubeiSojournHistory> mHubeiSojournHistoryList = new ArrayList<HubeiSojournHistory>();
	/**
	 * Created lazily on the first response that reaches the non-"0" person-type branch, then
	 * reused for every later reload.
	 */
	private HubeiSojournDetailListAdapter mHubeiSojournDetailListAdapter;

	public TextView tv_code_value;
	public TextView tv_status_value;
	public TextView tv_name_value;
	public TextView tv_sex_value;
	public TextView tv_phone_value;
	public TextView tv_birthday_value;
	public TextView tv_card_type_value;
	public TextView tv_card_number_value;
	public TextView tv_province_city_area_value;
	public TextView tv_detail_address_value;
	public LinearLayout layout_continue_in_guangdong_data;
	public LinearLayout layout_need_backguangdong_data;
	public TextView tv_people_type_value;
	public TextView tv_continue_to_build_project_people_value;
	public TextView tv_backguangdong_way_value;
	public TextView tv_backguangdong_time_value;
	public TextView tv_backwork_time_value;
	public MyListView listview_hubei_data_layout;
	public LinearLayout layout_history_health_data;
	public LinearLayout layout_contact_risk_area;
	public LinearLayout layout_contact_overseas_area;
	public TextView tv_contact_patient_history_value;
	public TextView tv_contact_risk_area_contact_history_value;
	public TextView tv_contact_overseas_area_contact_history_value;
	public TextView tv_health_type_value;
	public TextView tv_history_health;
	public TextView tv_history_health_value;
	public TextView tv_symptom_status_value;
	public TextView tv_symptom_status_detail_value;
	public TextView tv_disease_status_value;
	public TextView tv_submit_name;
	public TextView tv_time;

	/**
	 * Read from the "selfCheckId" extra in initView and sent unchanged as the healthId request
	 * parameter; it stays empty until initView runs.
	 */
	private String selfCheckId = "";
	
	/**
	 * Entry point for opening this screen; the extra key written here must match the key read back
	 * in initView.
	 */
	public static void launche(Context context,String selfCheckId) {
		Intent intent = new Intent();
		intent.setClass(context, SelfCheckDetailActivity.class);
		intent.putExtra("selfCheckId", selfCheckId);
		context.startActivity(intent);
	}

	@Override
	protected void initView() {
		// The layout is set before any findViewById call, so every lookup below depends on this
		// layout defining the ids.
		setContentView(R.layout.activity_selfcheck_detail);
		initSwipeBackView();
		ActivityUtil.finishRepeatActivityForOld(getClass());
		
		titleText("详情");
		
		selfCheckId = getIntent().getStringExtra("selfCheckId");
		// A missing or empty id returns before any view is bound and before getData, so no request
		// is made and only the closing dialog is shown.
		if(JudgeStringUtil.isEmpty(selfCheckId)) {
			showDialogOneButtonAndClickFinish(getString(R.string.request_data_is_null_need_refresh_ui));
			return;
		}
		
		tv_code_value = (TextView) findViewById(R.id.tv_code_value);
		tv_code_value.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
        		// Copies the record code only when the view has text and a clipboard manager is
        		// available; the listener returns true either way, so the long press is always
        		// consumed.
        		if(JudgeStringUtil.isHasData(tv_code_value) && Tools.getClipboardManager() != null) {
        			Tools.getClipboardManager().setText(tv_code_value.getText());
        			showToast("复制编号成功！");
				}
				return true;
			}
		});
		tv_status_value = (TextView) findViewById(R.id.tv_status_value);
		tv_name_value = (TextView) findViewById(R.id.tv_name_value);
		tv_sex_value = (TextView) findViewById(R.id.tv_sex_value);
		tv_phone_value = (TextView) findViewById(R.id.tv_phone_value);
		tv_birthday_value = (TextView) findViewById(R.id.tv_birthday_value);
		tv_card_type_value = (TextView) findViewById(R.id.tv_card_type_value);
		tv_card_number_value = (TextView) findViewById(R.id.tv_card_number_value);
		tv_province_city_area_value = (TextView) findViewById(R.id.tv_province_city_area_value);
		tv_detail_address_value = (TextView) findViewById(R.id.tv_detail_address_value);
		layout_continue_in_guangdong_data = (LinearLayout) findViewById(R.id.layout_continue_in_guangdong_data);
		layout_need_backguangdong_data = (LinearLayout) findViewById(R.id.layout_need_backguangdong_data);
		tv_people_type_value = (TextView) findViewById(R.id.tv_people_type_value);
		tv_continue_to_build_project_people_value = (TextView) findViewById(R.id.tv_continue_to_build_project_people_value);
		tv_backguangdong_way_value = (TextView) findViewById(R.id.tv_backguangdong_way_value);
		tv_backguangdong_time_value = (TextView) findViewById(R.id.tv_backguangdong_time_value);
		tv_backwork_time_value = (TextView) findViewById(R.id.tv_backwork_time_value);
		listview_hubei_data_layout = (MyListView) findViewById(R.id.listview_hubei_data_layout);
		layout_history_health_data = (LinearLayout) findViewById(R.id.layout_history_health_data);
		layout_contact_risk_area = (LinearLayout) findViewById(R.id.layout_contact_risk_area);
		layout_contact_overseas_area = (LinearLayout) findViewById(R.id.layout_contact_overseas_area);
		tv_contact_patient_history_value = (TextView) findViewById(R.id.tv_contact_patient_history_value);
		tv_contact_risk_area_contact_history_value = (TextView) findViewById(R.id.tv_contact_risk_area_contact_history_value);
		tv_contact_overseas_area_contact_history_value = (TextView) findViewById(R.id.tv_contact_overseas_area_contact_history_value);
		tv_health_type_value = (TextView) findViewById(R.id.tv_health_type_value);
		tv_history_health = (TextView) findViewById(R.id.tv_history_health);
		tv_history_health_value = (TextView) findViewById(R.id.tv_history_health_value);
		tv_symptom_status_value = (TextView) findViewById(R.id.tv_symptom_status_value);
		tv_symptom_status_detail_value = (TextView) findViewById(R.id.tv_symptom_status_detail_value);
		tv_disease_status_value = (TextView) findViewById(R.id.tv_disease_status_value);
		tv_submit_name = (TextView) findViewById(R.id.tv_submit_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		
		// The request is started only after all fields are assigned, because the success callback
		// writes into them.
		getData();
	}

	private void getData() {
		// Each call builds a new request object, so the retry buttons in the dialogs below start a
		// fresh request rather than repeating an old one. The progress indicator is shown in
		// onBefore and hidden in onAfter.
		new MyHttpRequest("/register/healthselfcheck/showHealthSelfCheck", 1){
			@Override
			public void onBefore(String url) {
				showCommitProgress("正在连接", "");
			}
			@Override
			public void onAfter() {
				hideCommitProgress();
			}
			@Override
			public void onSuccess(String info) {
				JsonResult mJsonResult = MyFunc.jsonParce(info, JsonResult.class);
				// When the result is not successful, the else branch at the bottom shows the
				// server message, or a fallback string when there is none.
				if(jsonIsSuccess(mJsonResult)) {
					healthSelfCheckProcessVO detailVO = null;
					try {
						// detailVO starts as null, so a JSONException leaves it null and the
						// retry dialog below is shown, as it is when the parse itself yields
						// null.
						detailVO = MyFunc.jsonParce(new JSONObject(mJsonResult.data).getString("healthSelfCheckProcessVO"), healthSelfCheckProcessVO.class);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// A null record opens the reload/close dialog. A non-null record with a null
					// bean or an empty id falls through silently and leaves the layout's default
					// texts in place.
					if(detailVO != null) {
						MyHealthSubmitBean mMyHealthSubmitBean = detailVO.healthSelfCheckVO;
						if(mMyHealthSubmitBean != null) {
							if(JudgeStringUtil.isHasData(mMyHealthSubmitBean.id)) {
								tv_code_value.setText(mMyHealthSubmitBean.codeNum); //编号
								
								tv_status_value.setText(IntegerStatusTransformUtil.getSubmitStatusNameByInt(mMyHealthSubmitBean.state)); //状态
								tv_name_value.setText(mMyHealthSubmitBean.name); //姓名
								tv_sex_value.setText(IntegerStatusTransformUtil.getSexNameByInt(mMyHealthSubmitBean.sex)); //性别
								tv_phone_value.setText(mMyHealthSubmitBean.mobile); //电话号码
								tv_birthday_value.setText(FormatUtil.formatDateYmd(mMyHealthSubmitBean.birthday)); //生日
								tv_card_type_value.setText(mMyHealthSubmitBean.identityType); //证件类型
								tv_card_number_value.setText(mMyHealthSubmitBean.identityNum); //证件号码
								// The raw area id is written first and the view is then handed to
								// the helper, so the id stays visible if the helper leaves the
								// text unchanged.
								tv_province_city_area_value.setText(mMyHealthSubmitBean.areaId);
								IntegerStatusTransformUtil.showAddressNameByIdArray(tv_province_city_area_value, mMyHealthSubmitBean.areaId);
								tv_detail_address_value.setText(mMyHealthSubmitBean.areaDetail);
								
								// Same two-step pattern as the area field: the raw type value is
								// shown, then the view and value go to the lookup helper.
								tv_people_type_value.setText(""+mMyHealthSubmitBean.selfCheckPersonType); //人员类型
								IntegerStatusTransformUtil.showPeopleTypeNameById(tv_people_type_value, mMyHealthSubmitBean.selfCheckPersonType);
								
								// Exactly one of the two person-type blocks is made visible here.
								// A type of "0" shows the first block and its yes/no field; any
								// other value, for example "1", shows the second block with dates
								// and the history list.
								if(mMyHealthSubmitBean.selfCheckPersonType.equals("0")) { //在粤人员
									layout_continue_in_guangdong_data.setVisibility(View.VISIBLE);
									layout_need_backguangdong_data.setVisibility(View.GONE);
									
									if(DictUtil.getBooleanByStrOrNumber(mMyHealthSubmitBean.isProjectResidentStaff)) {
										tv_continue_to_build_project_people_value.setText("是"); //是否是本项目现场建设人员
									}else {
										tv_continue_to_build_project_people_value.setText("否"); //是否是本项目现场建设人员
									}
								}else {
									layout_continue_in_guangdong_data.setVisibility(View.GONE);
									layout_need_backguangdong_data.setVisibility(View.VISIBLE);
									
									IntegerStatusTransformUtil.showBackGuangDongWayById(tv_backguangdong_way_value, mMyHealthSubmitBean.backToGuangDongWay); //返回广东的方式
									tv_backguangdong_time_value.setText(FormatUtil.formatDateYmd(mMyHealthSubmitBean.backToGuangDongDate)); //返回广东的时间
									tv_backwork_time_value.setText(FormatUtil.formatDateYmd(mMyHealthSubmitBean.backToConstructionTime)); //返回工地时间
																		
									// The list is cleared before refilling, so a reload whose
									// response has no history leaves the list empty instead of
									// repeating the previous rows.
									mHubeiSojournHistoryList.clear();
									if(JudgeArrayUtil.isHasData(detailVO.travelHistoryDTOList)) {
										mHubeiSojournHistoryList.addAll(detailVO.travelHistoryDTOList);
									}
									// The first pass attaches a new adapter; later passes only
									// notify the existing one, which works because it holds a
									// reference to the same list.
									if(mHubeiSojournDetailListAdapter == null) {
										mHubeiSojournDetailListAdapter = new HubeiSojournDetailListAdapter(SelfCheckDetailActivity.this, mHubeiSojournHistoryList);
										listview_hubei_data_layout.setAdapter(mHubeiSojournDetailListAdapter);
									}else {
										mHubeiSojournDetailListAdapter.notifyDataSetChanged();
									}
								}
								
								// This row is always answered yes or no. The two rows below are
								// hidden entirely when their field has no data and show yes or no
								// only when it does.
								if(DictUtil.getBooleanByStrOrNumber(mMyHealthSubmitBean.isPatientContact)) {//是否接触过病人
									tv_contact_patient_history_value.setText("是");
								}else {
									tv_contact_patient_history_value.setText("否");
								}
								if(JudgeStringUtil.isHasData(mMyHealthSubmitBean.isContactRiskAreaPatient)) { // 与风险地区病人接触史
									layout_contact_risk_area.setVisibility(View.VISIBLE);
									if(DictUtil.getBooleanByStrOrNumber(mMyHealthSubmitBean.isContactRiskAreaPatient)) {
										tv_contact_risk_area_contact_history_value.setText("是");
									}else {
										tv_contact_risk_area_contact_history_value.setText("否");
									}
								}else {
									layout_contact_risk_area.setVisibility(View.GONE);
								}
								if(JudgeStringUtil.isHasData(mMyHealthSubmitBean.isContactOverseasAreaPatient)) { // 是否与海外风险地区有接触史
									layout_contact_overseas_area.setVisibility(View.VISIBLE);
									if(DictUtil.getBooleanByStrOrNumber(mMyHealthSubmitBean.isContactOverseasAreaPatient)) {
										tv_contact_overseas_area_contact_history_value.setText("是");
									}else {
										tv_contact_overseas_area_contact_history_value.setText("否");
									}
								}else {
									layout_contact_overseas_area.setVisibility(View.GONE);
								}		
								// The raw status is shown first; the helper then receives the view
								// and the value, and the same value chooses the history row below.
								tv_health_type_value.setText(""+mMyHealthSubmitBean.healthStatus); //健康状况
								IntegerStatusTransformUtil.showHealthStatusNameById(tv_health_type_value, mMyHealthSubmitBean.healthStatus);
					
								// The history row is hidden first so that any status other than
								// "1" or "2" leaves it hidden, including on a reload after an
								// earlier "1" or "2".
								layout_history_health_data.setVisibility(View.GONE);
								if(mMyHealthSubmitBean.healthStatus.equals("1")) { //疑似感染
									tv_history_health.setText("疑似感染");
									layout_history_health_data.setVisibility(View.VISIBLE); 
									// The numeric check runs first, so a value that helper maps to
									// 0 shows "否" and never reaches the boolean test. A true
									// boolean shows "是", and anything else clears the text.
									if(DictUtil.getNumberHasValueBackZeroByStr(mMyHealthSubmitBean.isSuspect) == 0) {
										tv_history_health_value.setText("否"); //是否疑似
									}else if(DictUtil.getBooleanByStrOrNumber(mMyHealthSubmitBean.isSuspect)) {
										tv_history_health_value.setText("是"); //是否疑似
									}else {
										tv_history_health_value.setText("");
									}
								}else if(mMyHealthSubmitBean.healthStatus.equals("2")) { //确诊感染
									tv_history_health.setText("何时确诊感染");
									layout_history_health_data.setVisibility(View.VISIBLE); 
									// This uses the same three-way order as the status "1" branch:
									// 0 shows "曾经", a true boolean shows "现在", and anything else
									// is blank.
									if(DictUtil.getNumberHasValueBackZeroByStr(mMyHealthSubmitBean.isConfirmed) == 0) {
										tv_history_health_value.setText("曾经"); //是否确诊
									}else if(DictUtil.getBooleanByStrOrNumber(mMyHealthSubmitBean.isConfirmed)) {
										tv_history_health_value.setText("现在"); //是否确诊
									}else {
										tv_history_health_value.setText("");
									}
								}
								tv_symptom_status_value.setText(mMyHealthSubmitBean.symptoms); //症状情况
								tv_symptom_status_detail_value.setText(mMyHealthSubmitBean.symptomsDetailStr); //症状细则
								tv_disease_status_value.setText(mMyHealthSubmitBean.disease); //慢性病史
								// The submitter line reuses the person's name with a label prefix,
								// so it always matches the name field above.
								tv_submit_name.setText("上报人："+mMyHealthSubmitBean.name); //上报人
								// The report time is formatted with a time of day, unlike the
								// date-only fields above.
								tv_time.setText(FormatUtil.formatDateYmdHms(mMyHealthSubmitBean.reportDate)); //上报时间
							}
						}
					}else {
						// The request succeeded but held no usable record; reloading calls getData
						// again, which sends the same id.
						showDialog(getString(R.string.result_true_but_data_is_null), new OnDialogClickListener() {
							@Override
							public void okClick(DialogInterface dialog) {
								getData();
							}
							
							@Override
							public void cancelClick(DialogInterface dialog) {
								finish();
							}
						}).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
					}
				}else {
					// The server rejected the request; its message is shown when present,
					// otherwise the fallback string, and the buttons behave as in the empty-record
					// dialog.
					showDialog(getShowMsg(mJsonResult, getString(R.string.result_false_but_msg_is_null)), new OnDialogClickListener() {
						@Override
						public void okClick(DialogInterface dialog) {
							getData();
						}
						
						@Override
						public void cancelClick(DialogInterface dialog) {
							finish();
						}
					}).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
				}
			}

			@Override
			public void onFailure(String msg) {
				// Transport failure: the message comes from the request class and the buttons
				// again retry or close the screen.
				showDialog(msg, new OnDialogClickListener() {
					@Override
					public void okClick(DialogInterface dialog) {
						getData();
					}
					
					@Override
					public void cancelClick(DialogInterface dialog) {
						finish();
					}
				}).setBtnOkTxt("重新加载").setBtnCancelTxt("关闭页面");
			}

			@Override
			public void buildParams() {
				// The only parameter sent is the id read in initView, so a retry always asks for
				// the same record.
				addParam("healthId", selfCheckId);
			}
		};
	}
}
