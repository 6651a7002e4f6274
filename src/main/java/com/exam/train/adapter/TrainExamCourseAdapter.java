/*
 * Lists training exams as rows, each showing the exam's name, status, start and end time, with a
 * nested list of its courses below. getView reuses rows through a Holder kept in the row's tag,
 * and for each exam with courses it builds a fresh TrainOfficeVideoAdapter from that exam's type
 * and course list. When an exam has no courses, the nested list is hidden and an empty-data
 * placeholder is shown.
 */
package com.exam.train.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.bean.TrainExamBean;
import com.exam.train.util.IntegerStatusTransformUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.view.ListGridExtend.MyListView;

import java.util.List;

public class TrainExamCourseAdapter extends BaseAdapter {		
	private BaseActivity mBaseActivity;
	private List<TrainExamBean> data;
	
	
	/**
	 * When data is null neither field is assigned, so getCount returns 0 and the list never asks
	 * getView for a row that would need mBaseActivity.
	 */
	public TrainExamCourseAdapter(BaseActivity baseActivity, List<TrainExamBean> data) {
		super();
		if(data != null) {
			mBaseActivity = baseActivity;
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
	public View getView(int pos, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mBaseActivity, R.layout.item_train_exam_course_list_layout, null);
			holder = new Holder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tv_stop_time = (TextView) convertView.findViewById(R.id.tv_stop_time);
            holder.listview_data_layout = (MyListView) convertView.findViewById(R.id.listview_data_layout);
            holder.null_data_layout = (LinearLayout) convertView.findViewById(R.id.null_data_layout);
            convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		/**
		 * view操作
		 */
	    holder.tv_title.setText(data.get(pos).name);
		// The status TextView itself is passed, so the utility fills it from the integer state
		// rather than returning text.
		IntegerStatusTransformUtil.getTrainStatusNameByInt(holder.tv_status, data.get(pos).state);
		holder.tv_start_time.setText("开始时间：" + data.get(pos).startTime);
		holder.tv_stop_time.setText("结束时间：" + data.get(pos).endTime);
		// Both branches set both visibilities because a recycled row may still show the other
		// state from the exam it showed before. The nested adapter gets this exam's type, which it
		// later passes to video clicks.
		if(JudgeArrayUtil.isHasData(data.get(pos).courseList)) {
			holder.listview_data_layout.setVisibility(View.VISIBLE);
			holder.null_data_layout.setVisibility(View.GONE);
			holder.listview_data_layout.setAdapter(new TrainOfficeVideoAdapter(mBaseActivity, data.get(pos).type, data.get(pos).courseList));
		} else {
			holder.listview_data_layout.setVisibility(View.GONE);
			holder.null_data_layout.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
	
	
	class Holder {
        //共同
        TextView tv_title, tv_status, tv_start_time, tv_stop_time;
        MyListView listview_data_layout;
        LinearLayout null_data_layout;
    }

}
