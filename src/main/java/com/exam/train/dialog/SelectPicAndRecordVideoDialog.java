/*
 * Shows a bottom-anchored chooser between recording a video and picking from the gallery. Each
 * button reports its choice through SelectInterface and then closes the dialog. Tapping the empty
 * area outside the buttons closes it with no callback.
 */
package com.exam.train.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.exam.train.R;

public class SelectPicAndRecordVideoDialog extends BaseDialog {
	/**
	 * Receives the chosen action; both button handlers call it directly, before dismissing.
	 */
	private SelectInterface mInterface;
	public interface SelectInterface{
		//录像
		void videoClick();
		//相册
		void gallaryClick();
	}
	
	public SelectPicAndRecordVideoDialog(Context context, SelectInterface inf) {
		super(context,R.style.MyDialogStyle);
		this.mInterface=inf;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_select_pic_and_record_video);
		setFullScreenAndLayoutBottom();
		
		//空视图点击
		findViewById(R.id.null_view).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		//录像
		findViewById(R.id.btn_camera).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInterface.videoClick();
				dismiss();
			}
		});
		
		//相册
		findViewById(R.id.btn_gallary).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInterface.gallaryClick();
				dismiss();
			}
		});
		
	}

}
