/*
 * Backs a ListView of LawListBean entries, showing each entry's name and opening
 * KnownledgeDetailActivity for the tapped entry. Rows are recycled through a Holder kept in the
 * view tag, so only newly inflated rows do the findViewById lookup.
 */
package com.exam.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.othernew.KnownledgeDetailActivity;
import com.exam.train.bean.LawListBean;
import com.exam.train.util.ViewUtils;

import java.util.List;

public class LawListAdapter extends BaseAdapter {
    private Context ctx;
    private List<LawListBean> data;

    /**
     * The context and list are kept only when the list is non-null; otherwise getCount reports
     * zero rows and getItem returns null.
     */
    public LawListAdapter(Context ctx, List<LawListBean> data) {
        if(data!=null){
            this.ctx = ctx;
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data==null?0:data.size();
    }

    @Override
    public Object getItem(int i) {
        return data==null?null:data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        Holder h;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_law_list_layout, null);
            h = new Holder();
            h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }
        //赋值
        h.tv_content.setText(data.get(pos).name);

        //点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                KnownledgeDetailActivity.launche(ctx,data.get(pos));
            }
        });
        return convertView;
    }


    /**
     * UI组件对象
     */
    class Holder {
        TextView tv_content;//名称
    }
}
