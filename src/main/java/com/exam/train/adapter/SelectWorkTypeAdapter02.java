/*
 * Drives the right column of the trade picker: each row shows a trade name and a checkbox that
 * reflects whether the trade is in the activity's selection list. That list belongs to the
 * activity, and this adapter reads and edits it directly, so the activity always holds the current
 * choice without any callback.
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
import com.exam.train.util.ViewUtils;

import java.util.List;

/**
 * Second-level trades of SelectWorkTypeActivity. A tap ticks the trade into the activity's
 * mSelectWorkType02ListSelect: with isMultiple it toggles that one, otherwise it replaces the
 * selection. Rows are matched by id, so a choice stays ticked when the list is reloaded.
 */
public class SelectWorkTypeAdapter02 extends BaseAdapter {
    private SelectWorkTypeActivity mSelectWorkTypeActivity;
    private List<WorkTypeBean.ChildrenBean> data;

    public SelectWorkTypeAdapter02(SelectWorkTypeActivity mSelectWorkTypeActivity, List<WorkTypeBean.ChildrenBean> data) {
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
        h.cb_select.setVisibility(View.VISIBLE);
        // The checkbox only displays state, since taps go to item_layout; it is set again on every
        // bind so recycled rows show the right tick.
        h.cb_select.setChecked(indexOfSelect(data.get(pos)) >= 0);

        h.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                WorkTypeBean.ChildrenBean bean = data.get(pos);
                // The index is looked up at tap time, so the toggle acts on the selection as it
                // stands now.
                int index = indexOfSelect(bean);
                if (mSelectWorkTypeActivity.isMultiple) {
                    if (index >= 0) {
                        mSelectWorkTypeActivity.mSelectWorkType02ListSelect.remove(index);
                    } else {
                        mSelectWorkTypeActivity.mSelectWorkType02ListSelect.add(bean);
                    }
                } else {
                    // Single choice: the list is cleared and the bean added, so tapping the trade
                    // that is already selected keeps it selected instead of removing it.
                    mSelectWorkTypeActivity.mSelectWorkType02ListSelect.clear();
                    mSelectWorkTypeActivity.mSelectWorkType02ListSelect.add(bean);
                }
                // Rebinds every row so each checkbox picks up the new selection.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    /**
     * Returns the index of the first selected entry that is the same object or has an equal
     * non-null id, or -1. A bean with a null id matches only itself, so after a reload it no
     * longer shows as ticked.
     */
    private int indexOfSelect(WorkTypeBean.ChildrenBean bean) {
        List<WorkTypeBean.ChildrenBean> select = mSelectWorkTypeActivity.mSelectWorkType02ListSelect;
        for (int i = 0; i < select.size(); i++) {
            if (select.get(i) == bean || (bean.id != null && bean.id.equals(select.get(i).id))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * UI组件对象
     */
    class Holder {
        LinearLayout item_layout;
        TextView tv_title;//工种名称
        CheckBox cb_select;//是否选择
    }
}
