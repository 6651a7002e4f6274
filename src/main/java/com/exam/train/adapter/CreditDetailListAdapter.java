/*
 * Shows the individual scoring entries of a credit record as ListView rows: standard name, score,
 * evaluator, score text and evaluation time. Views are cached in a Holder stored in the row's tag,
 * and a null list yields an empty list.
 */
package com.exam.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.bean.CreditOnceDetailBean;
import com.exam.train.util.FormatUtil;

import java.util.List;

public class CreditDetailListAdapter extends BaseAdapter {

  private Context ctx;
  private List<CreditOnceDetailBean> data;

  public CreditDetailListAdapter(Context ctx, List<CreditOnceDetailBean> data) {
    // A null list leaves ctx and data unset; getCount then returns 0.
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

  @Override public View getView(int pos, View convertView, ViewGroup parent) {

    Holder holder;
    // Only a new row is inflated and searched for its views; a recycled row reuses its tagged
    // Holder.
    if (convertView == null) {
      convertView = View.inflate(ctx, R.layout.item_credit_detail_list_layout, null);

      holder = new Holder();
      holder.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
      holder.tv_01_value = (TextView) convertView.findViewById(R.id.tv_01_value);
      holder.tv_02_value = (TextView) convertView.findViewById(R.id.tv_02_value);
      holder.tv_03_value = (TextView) convertView.findViewById(R.id.tv_03_value);
      holder.tv_04_value = (TextView) convertView.findViewById(R.id.tv_04_value);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }

    holder.tv_01.setText(data.get(pos).parentAssessStandardName);
    // The score is concatenated with the suffix "分", so it is shown as text, e.g. a score of 5
    // displays as "5分".
    holder.tv_01_value.setText(data.get(pos).score + "分");
    holder.tv_02_value.setText(data.get(pos).evaluatePeople);
    holder.tv_03_value.setText(data.get(pos).scoreString);
    // The evaluation time is formatted with date and time rather than date only.
    holder.tv_04_value.setText(FormatUtil.formatDateYmdHms(data.get(pos).evaluateTime));

    return convertView;
  }

  class Holder {
    TextView tv_01;
    TextView tv_01_value;
    TextView tv_02_value;
    TextView tv_03_value;
    TextView tv_04_value;
  }
}
