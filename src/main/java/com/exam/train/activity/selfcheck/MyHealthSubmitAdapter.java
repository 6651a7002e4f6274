/*
 * Lists the user's health reports, one row per MyHealthSubmitBean showing the health status name,
 * report time and submit state. Tapping a row opens SelfCheckDetailActivity for that record's id.
 * Views are reused through a Holder stored as the row tag.
 */
package com.exam.train.activity.selfcheck;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.bean.MyHealthSubmitBean;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.IntegerStatusTransformUtil;
import com.exam.train.util.ViewUtils;

import java.util.List;

/**
 * 我的健康申报列表
 */
public class MyHealthSubmitAdapter extends BaseAdapter {
	
	private Context ctx;
	private List<MyHealthSubmitBean> data;
	
	/**
	 * With null data neither field is set, so getCount returns 0 and the list stays empty.
	 */
	public MyHealthSubmitAdapter(Context ctx, List<MyHealthSubmitBean> data){
		if( data != null ){
			this.ctx = ctx;
			this.data = data;
		}
	}

	@Override
	public int getCount() {
		return data == null ? 0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? null:data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View convertView, ViewGroup parent) {
		Holder holder;
		if( convertView == null ){
			convertView = View.inflate(ctx, R.layout.item_my_health_submit_layout, null);
			holder = new Holder();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// The raw healthStatus is set first, then the TextView is passed to the lookup that shows
		// its name.
		holder.tv_name.setText(data.get(pos).healthStatus+"");
		IntegerStatusTransformUtil.showHealthStatusNameById( holder.tv_name, data.get(pos).healthStatus );
		// Report time is formatted to date and time; the state number becomes a name through
		// getSubmitStatusNameByInt.
		holder.tv_time.setText( FormatUtil.formatDateYmdHms(data.get(pos).reportDate) );
		holder.tv_status.setText( IntegerStatusTransformUtil.getSubmitStatusNameByInt(data.get(pos).state) );
		
		// The listener is set on every getView call, so a recycled row opens the record at its
		// current pos.
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				SelfCheckDetailActivity.launche(ctx, data.get(pos).id);
			}
		});
		return convertView;
	}
	
	class Holder {
		TextView tv_name;
		TextView tv_time;
		TextView tv_status;
	}
}
