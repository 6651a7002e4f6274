/*
 * Renders message categories as a row of checkable tabs, each with a BadgeView count and an
 * underline. currentSelect holds the single selected index. The matching tab is checked with its
 * underline visible; the others are unchecked with the underline INVISIBLE, so every tab keeps the
 * same height. A tap tells MessageNotifyListActivity which category was chosen, then moves
 * currentSelect and rebinds all tabs.
 */
package com.exam.train.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.exam.train.R;
import com.exam.train.activity.other.MessageNotifyListActivity;
import com.exam.train.bean.MessageRootBean;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.other.BadgeView;

import java.util.List;

public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.ViewHolder> {
    public MessageNotifyListActivity mMessageNotifyListActivity;
    public List<MessageRootBean.TypeBean> data;
    /**
     * This starts at 0, so the first category shows as selected before any tap. The field is
     * public, so code outside the adapter can also set it.
     */
    public int currentSelect = 0;//当前选中项

    public MessageTypeAdapter(MessageNotifyListActivity mMessageNotifyListActivity, List<MessageRootBean.TypeBean> data) {
        if(data!=null){
            this.mMessageNotifyListActivity = mMessageNotifyListActivity;
            this.data = data;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = View.inflate(mMessageNotifyListActivity, R.layout.item_message_type_layout_main, null);
        ViewHolder holder = new ViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder h, final int pos) {
        h.cb_name.setText(data.get(pos).name);
        // Appending an empty string turns the count into text whatever its type, so setText
        // displays it as text.
        h.tv_count.setText(data.get(pos).num+"");
        if(currentSelect==pos){//选中
            h.cb_name.setChecked(true);
            //底部线显示
            h.view_bottom_line.setVisibility(View.VISIBLE);
        }else{//未选中
            h.cb_name.setChecked(false);
            //底部线隐藏
            h.view_bottom_line.setVisibility(View.INVISIBLE);
        }
        h.cb_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // The activity is notified before currentSelect changes, and notifyDataSetChanged
                // then rebinds every tab so the previous one loses its check and underline. For
                // example, with tab 0 selected, tapping tab 2 sets currentSelect to 2, and after
                // the rebind only tab 2 is checked.
                mMessageNotifyListActivity.selectMessageType(pos);
                currentSelect = pos;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        FrameLayout layout_root;
        CheckBox cb_name;
        BadgeView tv_count;
        View view_bottom_line;
        public ViewHolder(View view) {
            super(view);
            layout_root = (FrameLayout) view.findViewById(R.id.layout_root);
            cb_name = (CheckBox) view.findViewById(R.id.cb_name);
            tv_count = (BadgeView) view.findViewById(R.id.tv_count);
            view_bottom_line = (View) view.findViewById(R.id.view_bottom_line);
        }
    }
}
