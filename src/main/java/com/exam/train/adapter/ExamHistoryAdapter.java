/*
 * Lists a user's past exams as ListView rows: a title derived from the exam type, the result with
 * its score, and formatted start and end times. Only the look-back button is clickable, and it
 * opens ExamLookBackActivity with the record's type, trainId, courseCategoryId and id. Rows reuse
 * a Holder kept in the view tag, and a null list shows no rows.
 */
package com.exam.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.exam.ExamLookBackActivity;
import com.exam.train.bean.ExamHistoryBean;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.IntegerStatusTransformUtil;
import com.exam.train.util.ViewUtils;

import java.util.List;

public class ExamHistoryAdapter extends BaseAdapter {

  private Context ctx;
  private List<ExamHistoryBean> data;

  public ExamHistoryAdapter(Context ctx, List<ExamHistoryBean> data) {
    // A null list leaves ctx unset as well; getCount reports 0 rows in that case.
    if (null == data) return;
    this.ctx = ctx;
    this.data = data;
  }

  @Override public int getCount() {
    return null == data ? 0 : data.size();
  }

  @Override public Object getItem(int position) {
    return null == data ? null : data.get(position);
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int pos, View convertView, ViewGroup parent) {

    Holder holder;
    // Views are looked up once per inflated row and cached in the Holder.
    if (convertView == null) {
      convertView = View.inflate(ctx, R.layout.item_exam_history_list_layout, null);

      holder = new Holder();
      holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
      holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
      holder.tv_look_back = (TextView) convertView.findViewById(R.id.tv_look_back);
      holder.tv_start_time = (TextView) convertView.findViewById(R.id.tv_start_time);
      holder.tv_stop_time = (TextView) convertView.findViewById(R.id.tv_stop_time);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }

    // The title is not set here with setText; the type value and the view are passed to
    // IntegerStatusTransformUtil, which fills in the title.
    IntegerStatusTransformUtil.getTrainTypeNameByInt(holder.tv_title, data.get(pos).type);
    // Result and score are joined with a full-width colon and suffixed with "分".
    holder.tv_content.setText(data.get(pos).result + "：" + data.get(pos).score + "分");
    holder.tv_start_time.setText("开始时间：" + FormatUtil.formatDateYmdHms(data.get(pos).startDate));
    holder.tv_stop_time.setText("结束时间：" + FormatUtil.formatDateYmdHms(data.get(pos).endDate));
    // The listener sits on the look-back button rather than on the whole row, and it is rebound
    // each time so that it captures the current pos.
    holder.tv_look_back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ViewUtils.forbidDoubleClick(v);
        // Four values from the same record are passed to the look-back screen: type, trainId,
        // courseCategoryId and id.
        ExamLookBackActivity.launche(ctx, data.get(pos).type, data.get(pos).trainId,
            data.get(pos).courseCategoryId, data.get(pos).id);
      }
    });

    return convertView;
  }

  class Holder {
    TextView tv_title;
    TextView tv_content;
    TextView tv_look_back;
    TextView tv_start_time;
    TextView tv_stop_time;
  }
}
