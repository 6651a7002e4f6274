/*
 * Read-only list adapter that shows one row per HubeiSojournHistory with an area name looked up
 * from areaId and start and end dates formatted as year-month-day. Rows reuse their views through
 * a Holder stored as the view tag.
 */
package com.exam.train.activity.selfcheck;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.bean.HubeiSojournHistory;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.IntegerStatusTransformUtil;

import java.util.List;

/**
 * 湖北旅居详情列表
 */
public class HubeiSojournDetailListAdapter extends BaseAdapter {
	
	private Context ctx;
	private List<HubeiSojournHistory> data;
	
	/**
	 * With null data both fields stay null, so getCount returns 0 and the list stays empty.
	 */
	public HubeiSojournDetailListAdapter(Context ctx, List<HubeiSojournHistory> data){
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
		// Position doubles as the id, so ids change whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflates and caches the three TextViews only for a new row; recycled rows read the
		// Holder back from the tag.
		if( convertView == null ){
			convertView = View.inflate(ctx, R.layout.item_hubei_sojourn_detail_list_layout, null);
			holder = new Holder();
			holder.tv_select_address = (TextView) convertView.findViewById(R.id.tv_select_address);
			holder.tv_select_start_time = (TextView) convertView.findViewById(R.id.tv_select_start_time);
			holder.tv_select_end_time = (TextView) convertView.findViewById(R.id.tv_select_end_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// The raw areaId is set first, then the TextView is handed to the lookup that shows the
		// name for that id.
		holder.tv_select_address.setText(data.get(pos).areaId);
		IntegerStatusTransformUtil.showAddressNameByIdArray(holder.tv_select_address, data.get(pos).areaId);
		// Both dates go through FormatUtil before display.
		holder.tv_select_start_time.setText( FormatUtil.formatDateYmd(data.get(pos).startDate) );
		holder.tv_select_end_time.setText( FormatUtil.formatDateYmd(data.get(pos).endDate) );
		
		return convertView;
	}
	
	class Holder {
		TextView tv_select_address;
		TextView tv_select_start_time;
		TextView tv_select_end_time;
	}
}
