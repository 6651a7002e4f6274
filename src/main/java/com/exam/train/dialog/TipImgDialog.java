/*
 * Shows a prompt with an optional image above the text, plus OK and Cancel buttons that call
 * TipInterface when one was given and then dismiss. Each chainable setter stores its value in a
 * field until onCreate has built the views, and afterwards updates the views directly. The image
 * comes from either a Bitmap or a URL loaded through MyFunc.displayImage, and a long press on it
 * can copy a given string to the clipboard. The tip text is shown as plain text, not HTML.
 */
package com.exam.train.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.MyFunc;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;

public class TipImgDialog extends BaseDialog {
	/**
	 * May be null; the buttons then only close the dialog.
	 */
	private TipInterface mInterface;
	private boolean isHideButtonCancel=false;
	private Button btn_cancel;
	private Button btn_ok;
	private TextView tv_tip;
	private String tipTxt;
	private String buttonCancelTxt;
	private String buttonOkTxt;
	private Context context;
	private ImageView iv_img;
	private String imgUrl;
	/**
	 * The bitmap or URL stored before onCreate; onCreate shows only one of them, preferring the
	 * bitmap.
	 */
	private Bitmap mBitmap;
	//图片长按复制的内容
	private String longClickCopyContent;
	
	
	public interface TipInterface{
		void okClick();
		void cancelClick();
	}
	public TipImgDialog(Context context, TipInterface inf) {
		super(context,R.style.MyDialogStyle);
		this.context=context;
		this.mInterface=inf;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_tip_img);
		setScreenSize();
		iv_img=(ImageView)findViewById(R.id.iv_img);
		
		// A bitmap set before creation keeps the layout's own size, while a URL image is sized to
		// a square of MyConstant.threeFifthsWidth. When neither is set, the image keeps the
		// visibility given in the layout.
		if (mBitmap!=null) {
			iv_img.setVisibility(View.VISIBLE);
			iv_img.setImageBitmap(mBitmap);
		}else if (JudgeStringUtil.isHasData(imgUrl)) {
			iv_img.setVisibility(View.VISIBLE);
			MyFunc.displayImage(imgUrl, iv_img, R.drawable.default_loading_square_img);
			iv_img.setLayoutParams(new LinearLayout.LayoutParams(MyConstant.threeFifthsWidth, MyConstant.threeFifthsWidth));
		}
		
		// The copy listener is attached only when the stored content has text.
		if (JudgeStringUtil.isHasData(longClickCopyContent)) {
			iv_img.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (Tools.getClipboardManager()!=null) {
						Tools.getClipboardManager().setText(longClickCopyContent);
						showToast("复制成功！");
					}
					return true;
				}
			});
		}
		
		tv_tip=(TextView)findViewById(R.id.tv_tip);
		if (tipTxt!=null) {
			tv_tip.setText(tipTxt);
		}
		btn_cancel=(Button)findViewById(R.id.btn_cancel);
		if (buttonCancelTxt!=null) {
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
	
	public TipImgDialog setBtnCancelTxt(String txt){
		if(btn_cancel!=null){
			btn_cancel.setText(txt);
		}else {
			buttonCancelTxt=txt;
		}
		return this;
	}
	
	public TipImgDialog setBtnOkTxt(String txt){
		if(btn_ok!=null){
			btn_ok.setText(txt);
		}else {
			buttonOkTxt=txt;
		}
		return this;
	}
	
	public TipImgDialog setTip(String txt){
		if(tv_tip!=null){
			tv_tip.setText(txt);
		}else {
			tipTxt=txt;
		}
		return this;
	}
	
	/**
	 * After creation the bitmap is sized to a square of MyConstant.squareOneHalfWidth. A bitmap
	 * passed before creation instead keeps the layout's size.
	 */
	public TipImgDialog setImgBitmap(Bitmap bitmap){
		if(iv_img!=null){
			iv_img.setVisibility(View.VISIBLE);
			iv_img.setImageBitmap(bitmap);
			iv_img.setLayoutParams(new LinearLayout.LayoutParams(MyConstant.squareOneHalfWidth, MyConstant.squareOneHalfWidth));
		}else {
			mBitmap=bitmap;
		}
		return this;
	}
	
	/**
	 * After creation this follows the same path as onCreate: the view is made visible, given the
	 * same placeholder and sized to the same threeFifthsWidth square.
	 */
	public TipImgDialog setImgUrl(String url){
		if(iv_img!=null){
			iv_img.setVisibility(View.VISIBLE);
			MyFunc.displayImage(url, iv_img, R.drawable.default_loading_square_img);
			iv_img.setLayoutParams(new LinearLayout.LayoutParams(MyConstant.threeFifthsWidth, MyConstant.threeFifthsWidth));
		}else {
			imgUrl=url;
		}
		return this;
	}
	
	/**
	 * After creation the listener is attached even for empty content. Before creation an empty
	 * value is only stored, and onCreate then skips it.
	 */
	public TipImgDialog setImgLongClick(final String content){
		if(iv_img!=null){
			iv_img.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					if (Tools.getClipboardManager()!=null) {
						Tools.getClipboardManager().setText(content);
						showToast("复制成功！");
					}
					return true;
				}
			});
		}else {
			longClickCopyContent=content;
		}
		return this;
	}
	
	/**
	 * After onCreate only the button is hidden; the divider and OK background are left unchanged.
	 */
	public TipImgDialog hideCancelBtn(){
		if(btn_cancel!=null){
			btn_cancel.setVisibility(View.GONE);
		}else {
			isHideButtonCancel=true;
		}
		return this;
	}
	
}
