/*
 * Binds a list of ReportBean items to rows showing the content and a formatted creation date, and
 * opens ReportDetailActivity for the tapped item. The activity passed in is both the inflation
 * context and the launch origin.
 */
package com.exam.train.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.othernew.ReportDetailActivity;
import com.exam.train.activity.othernew.ReportListActivity;
import com.exam.train.bean.ReportBean;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.ViewUtils;

import java.util.List;

/**
 * List of tip-offs showing content and creation time; tapping a row opens its detail screen.
 */
public class ReportListAdapter extends BaseAdapter {

  private ReportListActivity ctx;
  private List<ReportBean> data;

  /**
   * When data is null both fields stay null; getCount then returns 0, so getView, the only user of
   * ctx, is not reached.
   */
  public ReportListAdapter(ReportListActivity ctx, List<ReportBean> data) {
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
    // The layout is inflated and its two TextViews looked up only for a new row; a recycled row
    // brings its Holder back through the tag.
    if (convertView == null) {
      convertView = View.inflate(ctx, R.layout.item_complain_list_layout, null);

      holder = new Holder();
      holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
      holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }

    holder.tv_content.setText(data.get(pos).content);
    holder.tv_time.setText(FormatUtil.formatDateYmdHms(data.get(pos).createDate));

    // The listener reads data.get(pos) when tapped, not when bound, so it opens whatever item sits
    // at that index at tap time.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ViewUtils.forbidDoubleClick(v);
        ReportDetailActivity.launche(ctx, data.get(pos));
      }
    });

    return convertView;
  }

  class Holder {
    TextView tv_content;
    TextView tv_time;
  }
}
