/*
 * Lists dictionary entries for suspected or confirmed history as single-choice checkbox rows for
 * SelfCheckSaveActivity. mSelectData maps row position to selected, and getView draws each
 * checkbox from it so recycled views show the right state. The first bind of row 0 selects it by
 * default. A tap on an unchecked row makes it the only selection and redraws the list, and the
 * choice stays inside the adapter.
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

public class SelectHealthSuspectConfirmedHistoryAdapter extends BaseAdapter {

    public SelfCheckSaveActivity mSelfCheckSaveActivity;
    public List<SelfCheckDictBean.isYesNoAndTypeBean> data;

    //记录默认选中的item
    public Map<Integer, Boolean> mSelectData = new HashMap<Integer, Boolean>();

    /**
     * Cleared on the first bind of position 0, so scrolling row 0 back into view does not override
     * a later choice.
     */
    public boolean firstLoad = true;//首次加载，默认选中第一项

    /**
     * 构造方法
     *
     * @param data ListView的数据
     */
    public SelectHealthSuspectConfirmedHistoryAdapter(SelfCheckSaveActivity mSelfCheckSaveActivity, List<SelfCheckDictBean.isYesNoAndTypeBean> data) {
        super();
        // If data is null both fields stay null, and getCount returns 0 so no rows are drawn.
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
        // The layout is inflated and the child views looked up only when no view is offered for
        // reuse.
        if (view == null) {
            view = View.inflate(mSelfCheckSaveActivity, R.layout.item_select_health_suspect_confirmed_history_layout, null);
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
        // containsKey guards the unboxing of get(pos). Each bind sets the checkbox explicitly to
        // clear state left over from a recycled row.
        if (mSelectData.containsKey(pos) && mSelectData.get(pos)) {
            holder.cb_select.setChecked(true);
        } else {
            holder.cb_select.setChecked(false);
        }

        // Rebinding the listener each time keeps pos in step with the row the reused view now
        // displays.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                // An already checked row ignores the tap apart from the redraw. Example: tapping
                // row 1 while row 0 is chosen gives {1=true}, and row 0 shows unchecked after the
                // redraw.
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
