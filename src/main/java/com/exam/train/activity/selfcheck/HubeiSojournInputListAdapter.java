/*
 * Backs an editable list of stay records inside SelfCheckSaveActivity. Each row shows an address,
 * start date and end date, and every pick is written straight into the HubeiSojournHistory at that
 * position, so the activity sees the edits in the list it passed in. For each row, getView builds
 * a ChooseAddressWheel preset from the row's stored "province-city-district" address and wires two
 * date pickers. The start date needs an address first; the end date needs both an address and a
 * start date.
 */
package com.exam.train.activity.selfcheck;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.bean.HubeiSojournHistory;
import com.exam.train.interfaces.OnSelectYmdInterface;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.wheelview.WheelUtil;
import com.exam.train.view.wheelview.view.ChooseAddressWheel;
import com.exam.train.view.wheelview.view.listener.OnAddressChangeListener;
import com.example.datepicker.view.DatePopupWindow;

import java.util.List;

/**
 * 湖北旅居子表填写列表
 */
public class HubeiSojournInputListAdapter extends BaseAdapter {
	
	/**
	 * Serves as both the inflation context and the owner of each row's address wheel.
	 */
	private SelfCheckSaveActivity mSelfCheckSaveActivity;
	private List<HubeiSojournHistory> data;
	
	/**
	 * With null data neither field is set, so getCount returns 0 and getView is never reached.
	 */
	public HubeiSojournInputListAdapter(SelfCheckSaveActivity hubeiSojournSaveActivity, List<HubeiSojournHistory> data){
		if( data != null ){
			this.mSelfCheckSaveActivity = hubeiSojournSaveActivity;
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
			convertView = View.inflate(mSelfCheckSaveActivity, R.layout.item_hubei_sojourn_input_list_layout, null);
			holder = new Holder();
			holder.tv_select_address = (TextView) convertView.findViewById(R.id.tv_select_address);
			holder.tv_select_start_time = (TextView) convertView.findViewById(R.id.tv_select_start_time);
			holder.tv_select_end_time = (TextView) convertView.findViewById(R.id.tv_select_end_time);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Shows the stored values as plain text; address is the dash-joined display text, not
		// areaId.
		holder.tv_select_address.setText(data.get(pos).address);
		holder.tv_select_start_time.setText( data.get(pos).startDate );
		holder.tv_select_end_time.setText( data.get(pos).endDate );
		
		// Final copies for the listeners below; each getView call sets new listeners on the row's
		// views, replacing older ones, so a recycled view writes to the current pos.
		final TextView tv_select_address_temp = holder.tv_select_address;
		final TextView tv_select_start_time_temp = holder.tv_select_start_time;
		final TextView tv_select_end_time_temp = holder.tv_select_end_time;

		/*
		 * 初始化地址选择弹窗
		 */
		final ChooseAddressWheel chooseAddressWheel = new ChooseAddressWheel(mSelfCheckSaveActivity);
		chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
			@Override
			public void onAddressChange(String province, String city, String district, String provinceId, String cityId, String districtId) {
				// The checks run province, city, district, so the deepest non-empty id wins:
				// province "A", city "B" and an empty districtId leave areaId as cityId and the
				// text as "A-B".
				if( JudgeStringUtil.isHasData(provinceId) ){
					data.get(pos).areaId = provinceId;
					tv_select_address_temp.setText( province );
				}
				if( JudgeStringUtil.isHasData(cityId) ){
					data.get(pos).areaId = cityId;
					tv_select_address_temp.setText( province + "-" + city );
				}
				if( JudgeStringUtil.isHasData(districtId) ){
					data.get(pos).areaId = districtId;
					tv_select_address_temp.setText( province + "-" + city + "-" + district );
				}
				// address is copied from the shown text, keeping the same dash-joined form that
				// the preset check below splits.
				data.get(pos).address = tv_select_address_temp.getText().toString();
			}
		});
		//数据初始化
		if( JudgeStringUtil.isHasData(data.get(pos).address) && (data.get(pos).address.split("-").length==3) ){
			WheelUtil.initData(chooseAddressWheel, data.get(pos).address.split("-")[0], data.get(pos).address.split("-")[1], data.get(pos).address.split("-")[2]);
		} else {
			//回显数据为空默认武汉
			WheelUtil.initData(chooseAddressWheel, "湖北省", "武汉市", "市辖区");
		}

		holder.tv_select_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				if( chooseAddressWheel == null ) {
					ResultUtils.sendBroadcastDialogOneButton("地址选择工具初始化失败");
					return;
				}
				chooseAddressWheel.show(v);
			}
		});

		holder.tv_select_start_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				// The start date cannot be chosen until an address has been picked.
				if( JudgeStringUtil.isEmpty(tv_select_address_temp) ) {
					ResultUtils.sendBroadcastDialogOneButton("请选择旅居地址");
					return;
				}
				// The start picker is given the current end-date text, and the end picker below is
				// given the start-date text, so each date is chosen relative to the other.
				ViewUtils.ymdPopShow(tv_select_start_time_temp, false, "", tv_select_end_time_temp.getText().toString(), "2020-01-01", new OnSelectYmdInterface(){
					@Override
					public void onFinish(String date, DatePopupWindow datePopupWindow) {
						// Writing to the bean as well as the view keeps the date when the row is
						// recycled or the list is read on save.
						data.get(pos).startDate = date;
						tv_select_start_time_temp.setText( date );
						datePopupWindow.dismiss();
					}
				});
			}
		});

		holder.tv_select_end_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ViewUtils.forbidDoubleClick(v);
				if( JudgeStringUtil.isEmpty(tv_select_address_temp) ) {
					ResultUtils.sendBroadcastDialogOneButton("请选择旅居地址");
					return;
				}
				// The end date also needs a start date first.
				if( JudgeStringUtil.isEmpty(tv_select_start_time_temp) ) {
					ResultUtils.sendBroadcastDialogOneButton("请选择开始时间");
					return;
				}
				ViewUtils.ymdPopShow(tv_select_end_time_temp, false, tv_select_start_time_temp.getText().toString(), "", "2020-01-01", new OnSelectYmdInterface(){
					@Override
					public void onFinish(String date, DatePopupWindow datePopupWindow) {
						data.get(pos).endDate = date;
						tv_select_end_time_temp.setText( date );
						datePopupWindow.dismiss();
					}
				});
			}
		});
		
		return convertView;
	}
	
	class Holder {
		TextView tv_select_address;
		TextView tv_select_start_time;
		TextView tv_select_end_time;
	}
}
