/*
 * Lists credit records as ListView rows showing name, team and total score. Tapping a row opens
 * CreditDetailActivity with that record. Row views are cached in a Holder tagged on the row, and a
 * null list counts as empty.
 */
package com.exam.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.othernew.CreditDetailActivity;
import com.exam.train.bean.CreditOnceDetailBean;
import com.exam.train.util.ViewUtils;

import java.util.List;

public class CreditListAdapter extends BaseAdapter {

  private Context ctx;
  private List<CreditOnceDetailBean> data;

  public CreditListAdapter(Context ctx, List<CreditOnceDetailBean> data) {
    // When the list is null, both fields stay unset and getCount returns 0.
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
    // Inflation and view lookup happen only when no recycled view is supplied.
    if (convertView == null) {
      convertView = View.inflate(ctx, R.layout.item_credit_list_layout, null);

      holder = new Holder();
      holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
      holder.tv_team = (TextView) convertView.findViewById(R.id.tv_team);
      holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }

    holder.tv_name.setText(data.get(pos).name);
    holder.tv_team.setText(data.get(pos).teamName);
    // totalScore is handed to setText directly, without the "分" suffix that the detail rows add.
    holder.tv_content.setText(data.get(pos).totalScore);

    // The listener is rebound on each getView so it uses the current pos; forbidDoubleClick runs
    // before the launch.
    convertView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        ViewUtils.forbidDoubleClick(v);
        CreditDetailActivity.launche(ctx,data.get(pos));
      }
    });

    return convertView;
  }

  class Holder {
    TextView tv_name;
    TextView tv_team;
    TextView tv_content;
  }
}
