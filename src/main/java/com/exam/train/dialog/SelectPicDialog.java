/*
 * Shows a bottom-anchored chooser between taking a photo and picking from the gallery. Each button
 * reports its choice through SelectInterface when a listener was given and then closes the dialog,
 * while tapping the empty area closes it without any callback. Every handler first passes the
 * tapped view to ViewUtils.forbidDoubleClick.
 */
package com.exam.train.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.exam.train.R;
import com.exam.train.util.ViewUtils;

public class SelectPicDialog extends BaseDialog {
	private SelectInterface mInterface;
	public interface SelectInterface{
		//拍照(相机)
		void cameraClick();
		//相册
		void gallaryClick();
	}
	
	public SelectPicDialog(Context context, SelectInterface inf) {
		super(context,R.style.MyDialogStyle);
		this.mInterface=inf;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_pic);
		setFullScreenAndLayoutBottom();
		
		//空视图点击
		findViewById(R.id.null_view).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				dismiss();
			}
		});
		
		//拍照
		findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				// With a null listener the tap only closes the dialog.
				if (mInterface!=null) {
					mInterface.cameraClick();
				}
				dismiss();
			}
		});
		
		//相册
		findViewById(R.id.btn_gallary).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				if (mInterface!=null) {
					mInterface.gallaryClick();
				}
				dismiss();
			}
		});
	}

}
