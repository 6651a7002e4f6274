/*
 * Shows a dialog for choosing the server host: two radio options switch between the test host from
 * MyUrl, shown locked, and an editable field filled from MyUrl.getHost(). onCreate wires the
 * views, picks the starting radio by comparing the two hosts, then applies the title, length
 * limit, hint and the passed-in text. On OK the field text is normalized into a URL and passed to
 * TipInterface.okClick, then the soft keyboard is hidden and the dialog dismissed. Cancel calls
 * cancelClick and closes the same way.
 */
package com.exam.train.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyUrl;
import com.exam.train.util.ViewUtils;

public class SelectIpInfoDialog extends BaseDialog {
	private final static String TAG="SelectIpInfoDialog";
	private Context context;
	private ImageView iv_delete;
	private EditText et_info;
	private Button btn_ok,btn_cancel;
	private String infoTitle="";
	private String infoNullTips="";
	/**
	 * Holds the starting field text, and is overwritten with the normalized URL when OK is
	 * pressed.
	 */
	private String infoStr="";
	//是否可以为空
	private boolean canNullValue=true;
	private TextView dialog_title_tips;
	//设置最大字数
	private int maxLength=-1;

	/**
	 * The caller's callbacks; when null, both buttons only hide the keyboard and close the dialog.
	 */
	private TipInterface mInterface;
	
	public interface TipInterface {
		void okClick(String infoStr);
		void cancelClick();
	}
	private RadioGroup radioGroup_type;
	private RadioButton rd_type_01,rd_type_02;
	
	public SelectIpInfoDialog(Context context, String infoTitle,String infoNullTips,String infoStr, boolean canNullValue, int maxLength,TipInterface inf) {
		super(context,R.style.MyDialogStyle);
		this.context = context;
		this.infoTitle=infoTitle;
		this.infoNullTips=infoNullTips;
		this.infoStr=infoStr;
		this.canNullValue=canNullValue;
		this.maxLength=maxLength;
		this.mInterface = inf;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_ip_info_layout);
		setScreenSize(0.9f);
		
		dialog_title_tips=(TextView)findViewById(R.id.dialog_title_tips);
		radioGroup_type=(RadioGroup)findViewById(R.id.radioGroup_type);
		rd_type_01=(RadioButton)findViewById(R.id.rd_type_01);
		rd_type_02=(RadioButton)findViewById(R.id.rd_type_02);
		et_info=(EditText)findViewById(R.id.et_info);
		iv_delete=(ImageView)findViewById(R.id.iv_delete);
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		btn_ok=(Button)findViewById(R.id.btn_ok);
		
		// Fires whenever the checked radio changes, including the check made in code just below.
		// The first option locks the field to the test host and hides the clear icon; the second
		// unlocks it, loads the current host and shows the icon.
		radioGroup_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				if (rd_type_01.isChecked()){
					et_info.setEnabled(false);
					et_info.setText(MyUrl.getTestHost());
					iv_delete.setVisibility(View.GONE);
				}else if (rd_type_02.isChecked()){
					et_info.setEnabled(true);
					et_info.setText(MyUrl.getHost());
					iv_delete.setVisibility(View.VISIBLE);
				}
			}
		});
		// Checking a radio here triggers the listener above, so the field's enabled state and
		// clear icon match whichever host is active.
		if (MyUrl.getHost().equals(MyUrl.getTestHost())){
			rd_type_01.setChecked(true);
		}else{
			rd_type_02.setChecked(true);
		}
		
		dialog_title_tips.setText(infoTitle);
		
		//设置最大输入字数
		if (maxLength>0){
			// Set before the text, so an infoStr longer than maxLength is cut to that length when
			// shown; maxLength of zero or below (default -1) leaves input unlimited.
			InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
			et_info.setFilters(filters);
		}
		et_info.setHint(infoNullTips);
		// Runs after the radio check, so the text the listener wrote is replaced by infoStr, while
		// the enabled state and icon visibility it set remain.
		et_info.setText(infoStr);
		// Puts the cursor after the last character.
		et_info.setSelection(et_info.getText().toString().length());
		
		iv_delete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				et_info.setText("");
			}
		});
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				if (mInterface!=null){
					mInterface.cancelClick();
				}
				
				//隐藏软键盘
				InputMethodManager inputMthodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if(inputMthodManager!=null){

					inputMthodManager.hideSoftInputFromWindow(et_info.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				dismiss();
			}
		});
		btn_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				// Empty input is rejected only when canNullValue is false; otherwise an empty
				// field goes through as an empty string.
				if (JudgeStringUtil.isEmpty(et_info)&&!canNullValue){
					showToast(infoNullTips);
					return;
				}
				infoStr=et_info.getText().toString().replace(" ", "").trim();
				
				if (infoStr.endsWith("/")) {
					infoStr=infoStr.substring(0, infoStr.length()-1);
					Log.d(TAG, "新Url："+infoStr);
				}
				if (infoStr.length()>0&&!infoStr.startsWith("http://")&&!infoStr.startsWith("https://")) {
					infoStr="http://"+infoStr;
				}
				
				if (mInterface!=null){
					mInterface.okClick(infoStr);
				}
				//隐藏软键盘
				InputMethodManager inputMthodManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				if(inputMthodManager!=null){

					inputMthodManager.hideSoftInputFromWindow(et_info.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				dismiss();
			}
		});
		
	}
	
}
