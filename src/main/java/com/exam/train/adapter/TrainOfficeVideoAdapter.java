/*
 * Shows the courses of one exam as rows of image, type label and name, and opens each on tap. Each
 * item's own type picks the label, the image and the click action, while the adapter-wide type
 * from the constructor is only passed on when a video is opened. Rows are recycled through a
 * Holder kept in the row's tag.
 */
package com.exam.train.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.activity.other.CommonJudgeVideoPlayTypeUtil;
import com.exam.train.bean.TrainVideoBean;
import com.exam.train.util.MyFunc;
import com.exam.train.util.ViewUtils;
import com.example.x5.OpenOfficeActivity;

import java.util.List;

public class TrainOfficeVideoAdapter extends BaseAdapter {		
	private BaseActivity mBaseActivity;
	private List<TrainVideoBean> data;
	/**
	 * Exam-level type, separate from each item's type field; it is only forwarded to
	 * CommonJudgeVideoPlayTypeUtil.requestType.
	 */
	private int type;
	
	public TrainOfficeVideoAdapter(BaseActivity baseActivity, int type, List<TrainVideoBean> data) {
		super();
		if(data != null) {
			mBaseActivity = baseActivity;
			this.type = type;
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mBaseActivity, R.layout.item_train_office_video_layout, null);
			holder = new Holder();
            holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		/**
		 * view操作
		 */
		holder.tv_name.setText(data.get(pos).name);
        // The image is reset first so a recycled row never keeps the picture of its previous item.
        holder.iv_img.setImageResource(R.drawable.icon_index_func);
        // Type 1 hides the label and loads the item's imageUrl with a loading placeholder; types
        // 2, 3 and 4 show "Word", "PPT" or "PDF" and keep the icon. For any other type no branch
        // runs, so the label keeps the text and visibility the recycled row had before.
        if(data.get(pos).type == 1) {
        	holder.tv_type.setVisibility(View.GONE);
        	holder.tv_type.setText("Video");
        	MyFunc.displayImage(data.get(pos).imageUrl, holder.iv_img, R.drawable.default_loading_rectangle_img);
        } else if(data.get(pos).type == 2) {
        	holder.tv_type.setVisibility(View.VISIBLE);
        	holder.tv_type.setText("Word");
        	MyFunc.displayImage("http://", holder.iv_img, R.drawable.icon_index_func);
        } else if(data.get(pos).type == 3) {
        	holder.tv_type.setVisibility(View.VISIBLE);
        	holder.tv_type.setText("PPT");
        	MyFunc.displayImage("http://", holder.iv_img, R.drawable.icon_index_func);
        } else if(data.get(pos).type == 4) {
        	holder.tv_type.setVisibility(View.VISIBLE);
        	holder.tv_type.setText("PDF");
        	MyFunc.displayImage("http://", holder.iv_img, R.drawable.icon_index_func);
        }
		
		// A new listener is set on every bind so it captures the current pos; a recycled row would
		// otherwise open the item it showed earlier.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				// Type 1 requests video playback with the exam type, trainId and courseId; types 2
				// to 4 open the document viewer with the item's name and url; any other type does
				// nothing on tap.
				if(data.get(pos).type == 1) {
					//视频
					CommonJudgeVideoPlayTypeUtil.requestType(mBaseActivity, type, data.get(pos).trainId, 
							data.get(pos).courseId, data.get(pos).courseId);
				} else if (data.get(pos).type == 2 || data.get(pos).type == 3 || data.get(pos).type == 4) {
					//文档
					OpenOfficeActivity.launche(mBaseActivity, data.get(pos).name, data.get(pos).url, false, 
							data.get(pos).trainId, data.get(pos).courseId);
				}
			}
		});
		
		return convertView;
	}
	
	class Holder {
        ImageView iv_img;
        TextView tv_type, tv_name;
    }

}
