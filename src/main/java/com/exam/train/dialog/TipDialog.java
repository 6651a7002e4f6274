/*
 * Shows a text prompt with OK and Cancel buttons; each calls the matching TipInterface method when
 * one was given and then dismisses. The chainable setters work before or after the dialog is
 * built: before onCreate they only store values in fields that onCreate applies, and afterwards
 * they change the views directly. The tip is rendered as HTML and can be copied to the clipboard
 * with a long press.
 */
package com.exam.train.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;

public class TipDialog extends BaseDialog {
	private TipInterface mInterface;
	private boolean isHideButtonCancel=false;
	private Button btn_cancel;
	private Button btn_ok;
	private TextView tv_tip;
	private String tipTxt;
	private String buttonCancelTxt;
	private String buttonOkTxt;
	private Context context;
	//控制提示内容的对齐方式
	//Gravity.START左对齐、Gravity.CENTER_HORIZONTAL水平居中、Gravity.END右对齐
	private int gravity=Gravity.CENTER;
	
	public interface TipInterface{
		void okClick();
		void cancelClick();
	}
	public TipDialog(Context context, TipInterface inf) {
		super(context,R.style.MyDialogStyle);
		this.context=context;
		this.mInterface=inf;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tip);
		setScreenSize();
		
		tv_tip=(TextView)findViewById(R.id.tv_tip);
		tv_tip.setGravity(gravity);
		if (tipTxt!=null) {
			// Html.fromHtml parses the text as markup, so tags format it rather than appear
			// literally.
			tv_tip.setText(Html.fromHtml(tipTxt));
		}
		tv_tip.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Copies only when the tip has text; returning true consumes the long press either
				// way.
				if (JudgeStringUtil.isHasData(tv_tip)){
					if (Tools.getClipboardManager()!=null){
						Tools.getClipboardManager().setText(tv_tip.getText());
						showToast("复制成功！");
					}
				}
				return true;
			}
		});
		
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		if (buttonCancelTxt != null) {
			btn_cancel.setText(buttonCancelTxt);
		}
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				if(mInterface!=null){
					mInterface.cancelClick();
				}
				dismiss();
			}
		});
		btn_ok=(Button)findViewById(R.id.btn_ok);
		if(buttonOkTxt!=null){
			btn_ok.setText(buttonOkTxt);
			
		}
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				if(mInterface!=null){
					mInterface.okClick();
				}
				dismiss();
			}
		});
		//如果隐藏取消按钮、
		if(isHideButtonCancel&&btn_cancel!=null){
			findViewById(R.id.tip_line).setVisibility(View.GONE);
			btn_cancel.setVisibility(View.GONE);
			btn_ok.setBackgroundResource(R.drawable.dlg_btn_bg4);
		}	
	}
	
	/**
	 * Null until onCreate has run.
	 */
	public Button getButtonOk() {
		return btn_ok;
	}
	
	public Button getButtonCancel() {
		return btn_cancel;
	}

	public TipDialog setGravity(int gravity) {
		if(tv_tip!=null){
			tv_tip.setGravity(gravity);
		}else {
			this.gravity=gravity;
		}
		return this;
	}
	
	public TipDialog setBtnCancelTxt(String txt){
		if(btn_cancel!=null){
			btn_cancel.setText(txt);
		}else {
			buttonCancelTxt=txt;
		}
		return this;
	}
	
	public TipDialog setBtnOkTxt(String txt){
		if(btn_ok!=null){
			btn_ok.setText(txt);
		}else {
			buttonOkTxt=txt;
		}
		return this;
	}
	
	/**
	 * A null txt after creation is only stored, leaving the shown text unchanged.
	 */
	public TipDialog setTip(String txt){
		if(tv_tip!=null&&txt!=null){
			tv_tip.setText(Html.fromHtml(txt));
		}else {
			tipTxt=txt;
		}
		return this;
	}
	
	/**
	 * After onCreate only the button is hidden; the divider and OK background are left as they
	 * are.
	 */
	public TipDialog hideCancelBtn(){
		if(btn_cancel!=null){
			btn_cancel.setVisibility(View.GONE);
		}else {
			isHideButtonCancel=true;
		}
		return this;
	}
	
}
