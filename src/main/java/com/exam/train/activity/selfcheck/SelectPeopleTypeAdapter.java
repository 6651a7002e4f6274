/*
 * Shows people-type dictionary entries as single-choice checkbox rows for SelfCheckSaveActivity.
 * mSelectData holds the chosen position, and getView redraws every checkbox from it. Nothing is
 * selected until the user taps a row. Each new choice replaces the old one, is passed to the
 * activity's refreshPeopleType, and triggers a redraw.
 */
package com.exam.train.activity.selfcheck;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.bean.SelfCheckDictBean;
import com.exam.train.util.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectPeopleTypeAdapter extends BaseAdapter {

    public SelfCheckSaveActivity mSelfCheckSaveActivity;
    public List<SelfCheckDictBean.isYesNoAndTypeBean> data;

    //记录默认选中的item
    public Map<Integer, Boolean> mSelectData = new HashMap<Integer, Boolean>();

    /**
     * 构造方法
     *
     * @param data ListView的数据
     */
    public SelectPeopleTypeAdapter(SelfCheckSaveActivity mSelfCheckSaveActivity, List<SelfCheckDictBean.isYesNoAndTypeBean> data) {
        super();
        // With null data the activity reference is not kept either, and getCount returns 0.
        if (data != null) {
            this.mSelfCheckSaveActivity = mSelfCheckSaveActivity;
            this.data = data;
        }
    }

    /**
     * 返回ListView中元素个数
     */
    @Override
    public int getCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return null == data ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup viewGroup) {

        Holder holder;
        // Inflation and child lookup happen only for new views. Reused views bring their Holder
        // back from the tag.
        if (view == null) {
            view = View.inflate(mSelfCheckSaveActivity, R.layout.item_select_people_type_layout, null);
            holder = new Holder();
            holder.item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            holder.cb_select = (CheckBox) view.findViewById(R.id.cb_select);

            view.setTag(holder);

        } else {
            holder = (Holder) view.getTag();
        }

        holder.tv_title.setText(data.get(pos).name);
        final CheckBox cb_select_temp = holder.cb_select;

        // Every row starts unchecked because the map starts empty and no default is added.
        // containsKey keeps get(pos) from unboxing null.
        if (mSelectData.containsKey(pos) && mSelectData.get(pos)) {
            holder.cb_select.setChecked(true);
        } else {
            holder.cb_select.setChecked(false);
        }

        // The listener is set again on each bind so pos refers to the row currently shown.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                // Tapping the checked row neither changes the selection nor calls the activity,
                // but the list is still redrawn.
                if (cb_select_temp.isChecked()) {

                } else {
                    cb_select_temp.setChecked(true);
                    // Clearing first keeps a single entry. Example: {2=true} becomes {5=true}
                    // after tapping row 5, and the activity receives data.get(5).
                    mSelectData.clear();
                    mSelectData.put(pos, true);
                    mSelfCheckSaveActivity.refreshPeopleType(data.get(pos));
                }
                notifyDataSetChanged();
            }
        });

        return view;
    }

    class Holder {
        LinearLayout item_layout;
        TextView tv_title;//标题
        CheckBox cb_select;//是否选择
    }
}
