/*
 * Shows dictionary entries as single-choice rows for a SelfCheckSaveActivity screen. Each row has
 * a title and a checkbox. The selection is kept in mSelectData, keyed by row position, so getView
 * redraws each checkbox from the map and not from the recycled view. Row 0 starts selected, and
 * tapping an unchecked row moves the selection there and redraws the list.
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

public class SelectBackGuangDongWayAdapter extends BaseAdapter {

    public SelfCheckSaveActivity mSelfCheckSaveActivity;
    public List<SelfCheckDictBean.isYesNoAndTypeBean> data;

    //记录默认选中的item
    public Map<Integer, Boolean> mSelectData = new HashMap<Integer, Boolean>();

    /**
     * Turned off the first time position 0 is bound, so later rebinds of row 0 don't select it
     * again after the user picks another row.
     */
    public boolean firstLoad = true;//首次加载，默认选中第一项

    /**
     * 构造方法
     *
     * @param data ListView的数据
     */
    public SelectBackGuangDongWayAdapter(SelfCheckSaveActivity mSelfCheckSaveActivity, List<SelfCheckDictBean.isYesNoAndTypeBean> data) {
        super();
        // With null data neither field is set and getCount returns 0, so the list shows no rows.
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
        // Only a new row inflates its layout and looks up its children. A recycled view brings its
        // Holder back through the tag.
        if (view == null) {
            view = View.inflate(mSelfCheckSaveActivity, R.layout.item_select_backguangdong_way_layout, null);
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

        if (firstLoad && pos == 0) {
            mSelectData.put(pos, true);
            firstLoad = false;
        }
        // Checking containsKey first avoids unboxing a null Boolean. Both branches set the
        // checkbox because a recycled view still holds the state of its last row.
        if (mSelectData.containsKey(pos) && mSelectData.get(pos)) {
            holder.cb_select.setChecked(true);
        } else {
            holder.cb_select.setChecked(false);
        }

        // The listener is replaced on every bind so the captured pos matches the row this view now
        // shows.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                // Tapping the row that is already checked changes nothing but still redraws.
                // Example: with row 0 selected, tapping row 2 leaves mSelectData as {2=true}, and
                // the redraw unchecks row 0.
                if (cb_select_temp.isChecked()) {

                } else {
                    cb_select_temp.setChecked(true);
                    mSelectData.clear();
                    mSelectData.put(pos, true);
                }

                notifyDataSetChanged();
            }
        });

        return view;
    }

    class Holder {
        LinearLayout item_layout;
        TextView tv_title;//标题
        CheckBox cb_select;//是否选择，单选
    }
}
