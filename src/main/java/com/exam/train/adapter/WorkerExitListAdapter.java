/*
 * Lists exit records as rows of name, date, handler and status, each of which can expand to show
 * its progress steps. The expanded state lives in each bean's showStep flag: tapping the arrow
 * area flips it and asks the list to redraw, and getView then shows or hides the nested
 * RecyclerView and swaps the arrow. Every bind gives that RecyclerView a new non-scrolling layout
 * manager and a WorkerExitProgressAdapter over the row's progress list.
 */
package com.exam.train.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.bean.WorkerExitListBean;

import java.util.List;

public class WorkerExitListAdapter extends BaseAdapter {
	private BaseActivity mBaseActivity;
	/**
	 * The only expand state is showStep inside these beans, so it follows the record rather than
	 * the recycled row view.
	 */
	private List<WorkerExitListBean> data;
	
	public WorkerExitListAdapter(BaseActivity baseActivity, List<WorkerExitListBean> data) {
		super();
		if(data != null) {
			mBaseActivity = baseActivity;
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (convertView == null) {
			convertView = View.inflate(mBaseActivity, R.layout.item_worker_exit_list_layout, null);
			holder = new Holder();
            holder.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
            holder.tv_02 = (TextView) convertView.findViewById(R.id.tv_02);
            holder.tv_03 = (TextView) convertView.findViewById(R.id.tv_03);
            holder.tv_04 = (TextView) convertView.findViewById(R.id.tv_04);
            holder.layout_down = (LinearLayout) convertView.findViewById(R.id.layout_down);
            holder.iv_down = (ImageView) convertView.findViewById(R.id.iv_down);
            holder.rv_data = (RecyclerView) convertView.findViewById(R.id.rv_data);
            convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		/**
		 * view操作
		 */
		holder.tv_01.setText(data.get(pos).name);
		holder.tv_02.setText(data.get(pos).date);
		holder.tv_03.setText(data.get(pos).handlerName);
		holder.tv_04.setText(data.get(pos).status);
		
		holder.layout_down.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(data.get(pos).showStep) 
					data.get(pos).showStep = false;
				 else 
					data.get(pos).showStep = true;
				WorkerExitListAdapter.this.notifyDataSetChanged();
			}
		});
		// For example, with showStep false the steps are hidden under a down arrow; one tap sets
		// it true and the redraw shows the steps under an up arrow.
		if(data.get(pos).showStep) {
			holder.rv_data.setVisibility(View.VISIBLE);
			holder.iv_down.setImageResource(R.drawable.arrow_up_big_blue);
		} else {
			holder.rv_data.setVisibility(View.GONE);
			holder.iv_down.setImageResource(R.drawable.arrow_down_big_blue);
		}
		
		//整体步骤
		LinearLayoutManager layoutManager = new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
		holder.rv_data.setLayoutManager(layoutManager);
        // A new adapter is built on every bind, hidden or not, so the steps always belong to the
        // record at this position.
        WorkerExitProgressAdapter adapter = new WorkerExitProgressAdapter(mBaseActivity, data.get(pos).progress);
        holder.rv_data.setAdapter(adapter);
		return convertView;
	}
	
	class Holder {
        TextView tv_01, tv_02, tv_03, tv_04;
        LinearLayout layout_down;
        ImageView iv_down;
        RecyclerView rv_data;
    }

}
