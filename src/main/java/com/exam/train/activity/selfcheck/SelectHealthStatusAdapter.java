/*
 * Shows health-status dictionary entries as single-choice checkbox rows for SelfCheckSaveActivity.
 * Which row is chosen lives in mSelectData, keyed by position, and getView redraws every checkbox
 * from that map. Row 0 is selected by default when it is first bound, but the activity is not told
 * about this default. Each later change of choice is passed to the activity's refreshHealthStatus.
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

public class SelectHealthStatusAdapter extends BaseAdapter {

    public SelfCheckSaveActivity mSelfCheckSaveActivity;
    public List<SelfCheckDictBean.isYesNoAndTypeBean> data;

    //记录默认选中的item
    public Map<Integer, Boolean> mSelectData = new HashMap<Integer, Boolean>();

    /**
     * Set to false the first time position 0 is bound, so the default is applied only once.
     */
    public boolean firstLoad = true;//首次加载，默认选中第一项

    /**
     * 构造方法
     *
     * @param data ListView的数据
     */
    public SelectHealthStatusAdapter(SelfCheckSaveActivity mSelfCheckSaveActivity, List<SelfCheckDictBean.isYesNoAndTypeBean> data) {
        super();
        // A null list leaves both fields unset, and getCount then reports 0 rows.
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
        // Builds the Holder only for a fresh view. A recycled view returns its cached Holder from
        // the tag.
        if (view == null) {
            view = View.inflate(mSelfCheckSaveActivity, R.layout.item_select_health_status_layout, null);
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
        // The containsKey test keeps a missing key from unboxing to null. The else branch is
        // needed because a recycled view may still be checked from another row.
        if (mSelectData.containsKey(pos) && mSelectData.get(pos)) {
            holder.cb_select.setChecked(true);
        } else {
            holder.cb_select.setChecked(false);
        }

        // A new listener is attached on every bind so the final pos it captures belongs to the
        // current row.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                // A tap on the checked row leaves the selection and the activity alone. It only
                // redraws the list.
                if (cb_select_temp.isChecked()) {

                } else {
                    cb_select_temp.setChecked(true);
                    // Clearing before the put keeps at most one selected position. Example:
                    // {0=true} becomes {3=true} when row 3 is tapped.
                    mSelectData.clear();
                    mSelectData.put(pos, true);

                    mSelfCheckSaveActivity.refreshHealthStatus(data.get(pos));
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
