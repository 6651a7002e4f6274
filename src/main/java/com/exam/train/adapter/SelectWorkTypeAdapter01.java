/*
 * Drives the left column of the trade picker. It keeps one selected index, paints that row white
 * on the top-bar color and the others black on white, and, while binding the selected row, pushes
 * its children into the activity's second column. A tap only changes the index and rebinds the
 * list, so the second column is refreshed as a side effect of getView rather than by the click
 * itself.
 */
package com.exam.train.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.othernew.SelectWorkTypeActivity;
import com.exam.train.bean.WorkTypeBean;
import com.exam.train.util.JudgeArrayUtil;

import java.util.List;

/**
 * First-level trades of SelectWorkTypeActivity. The selected row is highlighted, and its children
 * go to initData02 (the second column), as the study and exam category pickers do.
 */
public class SelectWorkTypeAdapter01 extends BaseAdapter {
    private SelectWorkTypeActivity mSelectWorkTypeActivity;
    private List<WorkTypeBean> data;
    /**
     * Starts at 0, so the first trade is highlighted and its children are shown on the first
     * layout pass.
     */
    private int currentSelect = 0;//当前选中

    public SelectWorkTypeAdapter01(SelectWorkTypeActivity mSelectWorkTypeActivity, List<WorkTypeBean> data) {
        if (data != null) {
            this.mSelectWorkTypeActivity = mSelectWorkTypeActivity;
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

    /**
     * The list is replaced in place when another tab loads; a selection past its end falls back
     * to the first row.
     */
    @Override
    public void notifyDataSetChanged() {
        // For example, with row 5 selected and a new list of 3 trades, the selection resets to 0
        // before the rows are rebound.
        if (currentSelect >= getCount()) {
            currentSelect = 0;
        }
        super.notifyDataSetChanged();
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        Holder h;
        if (convertView == null) {
            convertView = View.inflate(mSelectWorkTypeActivity, R.layout.item_select_people_type_layout, null);
            h = new Holder();
            h.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            h.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }

        h.tv_title.setText(data.get(pos).name);
        // The shared layout has a checkbox that only the second column uses, so it is hidden here.
        h.cb_select.setVisibility(View.GONE);
        if (currentSelect == pos) {//选中
            h.tv_title.setTextColor(mSelectWorkTypeActivity.getResources().getColor(R.color.white));
            h.item_layout.setBackgroundColor(mSelectWorkTypeActivity.getResources().getColor(R.color.top_bar_color_02));

            //二级工种
            if (JudgeArrayUtil.isHasData(data.get(pos).children)) {
                mSelectWorkTypeActivity.listview_data_layout_02.setVisibility(View.VISIBLE);
                mSelectWorkTypeActivity.null_data_layout_02.setVisibility(View.GONE);
            }
            // initData02 gets the children on every bind of the selected row; the second-column
            // views are switched to visible only when children exist, and with none their state is
            // left as it was.
            mSelectWorkTypeActivity.initData02(data.get(pos).children);
        } else {//没有选中
            // Colors are reset for rows that are not selected, because a recycled view may carry
            // the highlight of the row it showed before.
            h.tv_title.setTextColor(mSelectWorkTypeActivity.getResources().getColor(R.color.text_black));
            h.item_layout.setBackgroundColor(mSelectWorkTypeActivity.getResources().getColor(R.color.white));
        }
        h.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSelect = pos;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * UI组件对象
     */
    class Holder {
        LinearLayout item_layout;
        TextView tv_title;//工种名称
        CheckBox cb_select;
    }
}
