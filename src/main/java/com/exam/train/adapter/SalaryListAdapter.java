/*
 * Fills the salary list rows from SalaryBean items: a title from the month, two content lines with
 * the unit name, the amount and the state name, the pay date, and a red dot flag. Rows reuse the
 * message-notify layout through a view holder, and the activity passed in is both the inflation
 * context and the launch origin for SalaryDetailActivity.
 */
package com.exam.train.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.othernew.SalaryDetailActivity;
import com.exam.train.activity.othernew.SalaryListActivity;
import com.exam.train.bean.SalaryBean;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.IntegerStatusTransformUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.ViewUtils;

import java.util.List;

/**
 * Salary history: month, paying company, amount and state, pay date. The red dot marks a salary
 * that has arrived (state 2) but is not yet confirmed, the case SalaryDetailActivity offers
 * "确认" for. Tapping a row opens the detail.
 */
public class SalaryListAdapter extends BaseAdapter {

    private SalaryListActivity mSalaryListActivity;
    private List<SalaryBean> data;

    /**
     * A null list leaves both fields null, and getCount reports 0, so no row is built.
     */
    public SalaryListAdapter(SalaryListActivity mSalaryListActivity, List<SalaryBean> data) {
        if (data != null) {
            this.mSalaryListActivity = mSalaryListActivity;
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
            // The message-notify layout is reused here, and its view_red_circle_flag view serves
            // as the unconfirmed marker.
            convertView = View.inflate(mSalaryListActivity, R.layout.item_message_notify_list_layout, null);
            h = new Holder();
            h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            h.view_red_circle_flag = (View) convertView.findViewById(R.id.view_red_circle_flag);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }

        SalaryBean bean = data.get(pos);
        //赋值
        h.tv_title.setText(FormatUtil.formatDateYmd(bean.month) + " 工资");
        // The unit name and the amount get "" and "0" as fallbacks; for a bean with unitName "X"
        // and actualPayAmount "3000", the text is X, a line break, the 实发 label with 3000元, four
        // spaces, then the state name.
        h.tv_content.setText(JudgeStringUtil.getTextValue(bean.unitName, "")
                + "\n实发：" + JudgeStringUtil.getTextValue(bean.actualPayAmount, "0") + "元    "
                + IntegerStatusTransformUtil.getSendSalaryStatusNameByInt(bean.state));
        h.tv_time.setText(FormatUtil.formatDateYmdHms(bean.payDate));
        //已到账未确认显示小红点
        if (bean.state == 2 && bean.isConfirm == 0) {
            h.view_red_circle_flag.setVisibility(View.VISIBLE);
        } else {
            // The dot is hidden explicitly here because a recycled row may still show the dot of
            // the salary it displayed before.
            h.view_red_circle_flag.setVisibility(View.GONE);
        }

        // The listener fetches the bean by pos at tap time, so it opens the item that index holds
        // when tapped.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                SalaryDetailActivity.launche(mSalaryListActivity, data.get(pos));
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
