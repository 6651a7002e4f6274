/*
 * Binds each RecruitBean to a reused notification row layout: a title, a composed content line and
 * a date, with the red dot hidden. Rows are recycled through a Holder tag. Each bind sets a fresh
 * click listener that opens the detail screen for the bean at that position when clicked.
 */
package com.exam.train.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.othernew.RecruitDetailActivity;
import com.exam.train.activity.othernew.RecruitListActivity;
import com.exam.train.bean.RecruitBean;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.ViewUtils;

import java.util.List;

/**
 * Job ads: trade as the title, company and pay as the content, publishing date on the right.
 * Tapping a row opens the ad's detail screen.
 */
public class RecruitListAdapter extends BaseAdapter {

    private RecruitListActivity mRecruitListActivity;
    private List<RecruitBean> data;

    public RecruitListAdapter(RecruitListActivity mRecruitListActivity, List<RecruitBean> data) {
        // With null data, neither field is set and getCount returns 0, so no row is built.
        if (data != null) {
            this.mRecruitListActivity = mRecruitListActivity;
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data == null ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        Holder h;
        if (convertView == null) {
            convertView = View.inflate(mRecruitListActivity, R.layout.item_message_notify_list_layout, null);
            h = new Holder();
            h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            // The red dot is looked up only so it can be hidden on every bind, including recycled
            // rows.
            h.view_red_circle_flag = (View) convertView.findViewById(R.id.view_red_circle_flag);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }

        RecruitBean bean = data.get(pos);
        //赋值
        h.tv_title.setText(JudgeStringUtil.getTextValue(bean.workCategory, ""));
        // For example, unitName "X" and treatment "5000" give "X    5000元/月". Without treatment,
        // only the unit name shows.
        String content = JudgeStringUtil.getTextValue(bean.unitName, "");
        if (JudgeStringUtil.isHasData(bean.treatment)) {
            content = content + "    " + bean.treatment + "元/月";
        }
        h.tv_content.setText(content);
        // The date column comes from createDate through FormatUtil's year-month-day formatting.
        h.tv_time.setText(FormatUtil.formatDateYmd(bean.createDate));
        h.view_red_circle_flag.setVisibility(View.GONE);

        // The listener covers the whole row and is replaced on each bind, so a recycled row opens
        // the bean at its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                RecruitDetailActivity.launche(mRecruitListActivity, data.get(pos));
            }
        });
        return convertView;
    }

    /**
     * UI组件对象
     */
    class Holder {
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;
        View view_red_circle_flag;
    }
}
