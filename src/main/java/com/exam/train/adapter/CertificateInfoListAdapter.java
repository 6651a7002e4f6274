/*
 * Shows a worker's certificate entries as ListView rows: certificate name, qualification type and
 * four dates, each date passed through FormatUtil.formatDateYmd before display. Rows are recycled
 * through a Holder stored in the view tag, and a null list is treated as empty.
 */
package com.exam.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.bean.WorkerInfoBean;
import com.exam.train.util.FormatUtil;

import java.util.List;

public class CertificateInfoListAdapter extends BaseAdapter {

  private Context ctx;
  private List<WorkerInfoBean.CertificateInfo> data;

  public CertificateInfoListAdapter(Context ctx, List<WorkerInfoBean.CertificateInfo> data) {
    // A null list leaves both fields unset, and getCount then reports zero rows, so getView never
    // reads them.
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
    // Views are inflated and looked up only for a fresh row; recycled rows reuse the Holder kept
    // in their tag.
    if (convertView == null) {
      convertView = View.inflate(ctx, R.layout.item_certificate_info_list_layout, null);

      holder = new Holder();
      holder.tv_01_value = (TextView) convertView.findViewById(R.id.tv_01_value);
      holder.tv_02_value = (TextView) convertView.findViewById(R.id.tv_02_value);
      holder.tv_03_value = (TextView) convertView.findViewById(R.id.tv_03_value);
      holder.tv_04_value = (TextView) convertView.findViewById(R.id.tv_04_value);
      holder.tv_05_value = (TextView) convertView.findViewById(R.id.tv_05_value);
      holder.tv_06_value = (TextView) convertView.findViewById(R.id.tv_06_value);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }

    // Every field is set on each bind, so a recycled row never keeps values from the certificate
    // it showed before.
    holder.tv_01_value.setText(data.get(pos).certificateName);
    holder.tv_02_value.setText(data.get(pos).qualificationType);
    // The four date fields all go through the same year-month-day formatter, rather than being
    // shown as raw values.
    holder.tv_03_value.setText(FormatUtil.formatDateYmd(data.get(pos).firstGetcerDate));
    holder.tv_04_value.setText(FormatUtil.formatDateYmd(data.get(pos).creBeginDate));
    holder.tv_05_value.setText(FormatUtil.formatDateYmd(data.get(pos).creEndDate));
    holder.tv_06_value.setText(FormatUtil.formatDateYmd(data.get(pos).reexamineDate));

    return convertView;
  }

  class Holder {
    TextView tv_01_value;
    TextView tv_02_value;
    TextView tv_03_value;
    TextView tv_04_value;
    TextView tv_05_value;
    TextView tv_06_value;
  }
}
