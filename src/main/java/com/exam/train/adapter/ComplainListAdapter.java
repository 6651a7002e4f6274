/*
 * Lists complaints as ListView rows showing their content and creation time, formatted by
 * FormatUtil.formatDateYmdHms. Tapping a row opens ComplainDetailActivity for that complaint. Rows
 * are recycled through a Holder in the view tag, and a null list gives zero rows.
 */
package com.exam.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.othernew.ComplainDetailActivity;
import com.exam.train.bean.ComplainBean;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.ViewUtils;

import java.util.List;

public class ComplainListAdapter extends BaseAdapter {

  private Context ctx;
  private List<ComplainBean> data;

  public ComplainListAdapter(Context ctx, List<ComplainBean> data) {
    // With a null list, ctx stays unset too, and getCount returns 0.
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

    // The click listener is set again on every bind so that it captures the current pos; a
    // recycled row would otherwise open the complaint it showed earlier.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // forbidDoubleClick is called on the row before the launch.
        ViewUtils.forbidDoubleClick(v);
        ComplainDetailActivity.launche(ctx,data.get(pos));
      }
    });

    return convertView;
  }

  class Holder {
    TextView tv_content;
    TextView tv_time;
  }
}
