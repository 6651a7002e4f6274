/*
 * Binds a list of exit records to ListView rows, each showing four text values and a collapsible
 * nested RecyclerView of progress steps. Tapping the arrow area flips that record's showStep flag
 * in the shared list and calls notifyDataSetChanged, so every visible row is rebound and reads the
 * flag to show or hide its nested list. Each bind gives the nested list a fresh non-scrolling
 * LinearLayoutManager and a new AdminExitProgressAdapter over the record's progress list.
 */
package com.exam.train.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.bean.AdminExitListBean;

import java.util.List;

public class AdminExitListAdapter extends BaseAdapter {

  private BaseActivity ctx;
  private List<AdminExitListBean> data;

  public AdminExitListAdapter(BaseActivity ctx, List<AdminExitListBean> data) {
    // A null list leaves ctx and data unset as well; getCount then reports 0 rows, so no row is
    // ever built from the null fields.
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
    // A new row is inflated and its views looked up only when there is no recycled view; a
    // recycled view brings its cached Holder back through its tag.
    if (convertView == null) {
      convertView = View.inflate(ctx, R.layout.item_admin_exit_list_layout, null);

      holder = new Holder();
      holder.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
      holder.tv_02 = (TextView) convertView.findViewById(R.id.tv_02);
      holder.tv_03 = (TextView) convertView.findViewById(R.id.tv_03);
      holder.tv_04 = (TextView) convertView.findViewById(R.id.tv_04);
      holder.layout_down = (LinearLayout) convertView.findViewById(R.id.layout_down);
      holder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
      holder.rv_data = (RecyclerView) convertView.findViewById(R.id.rv_data);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }

    holder.tv_01.setText(data.get(pos).name);
    holder.tv_02.setText(data.get(pos).date);
    holder.tv_03.setText(data.get(pos).handlerName);
    holder.tv_04.setText(data.get(pos).status);

    // The listener is replaced on every bind so it captures the current pos; a recycled row
    // keeping an old listener would toggle a different record.
    holder.layout_down.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (data.get(pos).showStep) {
          data.get(pos).showStep = false;
        } else {
          data.get(pos).showStep = true;
        }
        notifyDataSetChanged();
      }
    });

    // Both branches set visibility and icon on every bind because a recycled row still shows the
    // expanded or collapsed state of the record it last displayed.
    if (data.get(pos).showStep) {
      holder.rv_data.setVisibility(View.VISIBLE);
      holder.iv_down.setImageResource(R.drawable.arrow_up_big_blue);
    } else {
      holder.rv_data.setVisibility(View.GONE);
      holder.iv_down.setImageResource(R.drawable.arrow_down_big_blue);
    }

    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false) {
          @Override public boolean canScrollVertically() {
            return false;
          }
        };
    holder.rv_data.setLayoutManager(linearLayoutManager);
    // A new adapter is built on every bind, even when the record is collapsed and the list is
    // hidden.
    AdminExitProgressAdapter adapter = new AdminExitProgressAdapter(ctx, data.get(pos).progress);
    holder.rv_data.setAdapter(adapter);

    return convertView;
  }

  class Holder {
    TextView tv_01;
    TextView tv_02;
    TextView tv_03;
    TextView tv_04;

    LinearLayout layout_down;
    ImageView iv_down;
    RecyclerView rv_data;
  }
}
