/*
 * Reuses the training course list layout for exam rows through a view holder, so the course list
 * and empty-state parts of that layout are looked up but kept hidden. The activity given to the
 * constructor is both the inflation context and the starting point of the exam launch.
 */
package com.exam.train.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.exam.ExamActivity;
import com.exam.train.activity.othernew.TrainExamListActivityNew;
import com.exam.train.bean.TrainExamBean;
import com.exam.train.util.IntegerStatusTransformUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ListGridExtend.MyListView;

import java.util.List;

/**
 * Online exams of the user's trainings: name, state, start and end time (and the place when
 * there is one). Tapping a row starts the exam of that training: ExamActivity with the training's
 * type and its id as trainId, and no course category.
 */
public class TrainExamAdapter extends BaseAdapter {
    private TrainExamListActivityNew mTrainExamListActivityNew;
    private List<TrainExamBean> data;

    public TrainExamAdapter(TrainExamListActivityNew mTrainExamListActivityNew, List<TrainExamBean> data) {
        // With a null list neither field is set, and getCount returns 0, so no row is bound.
        super();
        if (data != null) {
            this.mTrainExamListActivityNew = mTrainExamListActivityNew;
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
        Holder holder;
        if (convertView == null) {
            convertView = View.inflate(mTrainExamListActivityNew, R.layout.item_train_exam_course_list_layout, null);
            holder = new Holder();
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
            holder.tv_stop_time = (TextView) convertView.findViewById(R.id.tv_stop_time);
            // The course list parts are looked up once per new row so they can be hidden on every
            // bind.
            holder.listview_data_layout = (MyListView) convertView.findViewById(R.id.listview_data_layout);
            holder.null_data_layout = (LinearLayout) convertView.findViewById(R.id.null_data_layout);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        TrainExamBean bean = data.get(pos);
        holder.tv_title.setText(bean.name);
        // The status view is handed to the helper together with the state, instead of this method
        // setting a returned text.
        IntegerStatusTransformUtil.getTrainStatusNameByInt(holder.tv_status, bean.state);
        // An empty string is passed as the fallback for a missing time.
        holder.tv_start_time.setText("开始时间：" + JudgeStringUtil.getTextValue(bean.startTime, ""));
        String stop = "结束时间：" + JudgeStringUtil.getTextValue(bean.endTime, "");
        // The place line is added only when the address has data; for example, an end time of
        // 18:00 and an address "Room 3" give the end-time label with 18:00, a line break, then the
        // place label with Room 3.
        if (JudgeStringUtil.isHasData(bean.address)) {
            stop = stop + "\n考试地点：" + bean.address;
        }
        holder.tv_stop_time.setText(stop);
        // The course rows of this layout are not used by an exam row.
        holder.listview_data_layout.setVisibility(View.GONE);
        // Both parts are hidden on every bind, not only when the row is new.
        holder.null_data_layout.setVisibility(View.GONE);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type and id are read from the list when tapped, not when bound.
                ViewUtils.forbidDoubleClick(v);
                //跳转到考试页面
                ExamActivity.launche(mTrainExamListActivityNew, data.get(pos).type, data.get(pos).id, "");
            }
        });

        return convertView;
    }

    class Holder {
        TextView tv_title, tv_status, tv_start_time, tv_stop_time;
        MyListView listview_data_layout;
        LinearLayout null_data_layout;
    }
}
