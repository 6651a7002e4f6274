/*
 * Lists notification messages with their title, content, formatted creation time and a red dot for
 * unread entries. Tapping a row branches on the message type. Type "10" and type "12" each open
 * their own exit-list dialog and send an update-read-status request for the message id; on success
 * they broadcast REFRESH_MESSAGE_LIST so the owning list refreshes its unread markers. Any other
 * non-empty type opens MessageDetailActivity with the message, and a row with an empty type only
 * shows a toast.
 */
package com.exam.train.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.other.MessageNotifyListActivity;
import com.exam.train.activity.othernew.MessageDetailActivity;
import com.exam.train.bean.MessageRootBean;
import com.exam.train.dialog.AdminExitListDialog;
import com.exam.train.dialog.WorkerExitListDialog;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.DictUtil;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.ViewUtils;

import java.util.List;

/**
 * 消息通知适配器
 */
public class MessageNotifyAdapter extends BaseAdapter {
    private MessageNotifyListActivity mMessageNotifyListActivity;
    private List<MessageRootBean.MessageBean> data;

    /**
     * The activity serves as the Context for inflation and broadcasts and as the source for the
     * dialogs and the detail screen. Both fields stay null when data is null, and getCount then
     * returns zero.
     */
    public MessageNotifyAdapter(MessageNotifyListActivity mMessageNotifyListActivity, List<MessageRootBean.MessageBean> data) {
        if(data!=null){
            this.mMessageNotifyListActivity = mMessageNotifyListActivity;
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
            convertView = View.inflate(mMessageNotifyListActivity, R.layout.item_message_notify_list_layout, null);
            h = new Holder();
            h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            h.view_red_circle_flag = (View) convertView.findViewById(R.id.view_red_circle_flag);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }

        //赋值
        h.tv_title.setText(data.get(pos).title);
        h.tv_content.setText(data.get(pos).content);
        h.tv_time.setText(FormatUtil.formatDateYmdHms(data.get(pos).createDate));
        //小红点未读标识是否显示
        if(DictUtil.getBooleanByStrOrNumber(data.get(pos).read)){//是已读
            h.view_red_circle_flag.setVisibility(View.GONE);
        }else{
            h.view_red_circle_flag.setVisibility(View.VISIBLE);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                // The emptiness check runs before any equals call, so a missing type stops here
                // with a toast instead of reaching the comparisons below.
                if(JudgeStringUtil.isEmpty(data.get(pos).type)){
                    ResultUtils.showToast("没有获取到通知类型");
                    return;
                }
                // Types are compared as exact strings, so a value such as "10 " with a trailing
                // space falls through to the detail screen.
                if(data.get(pos).type.equals("10")){
                    new WorkerExitListDialog(mMessageNotifyListActivity).show();
                    //更新消息通知已读标识为已读
                    new MyHttpRequest("/mobile/notification/updateReadStatus",1){
                        @Override
                        public void buildParams() {
                            addParam("id",data.get(pos).id);
                        }

                        @Override
                        public void onSuccess(String responseInfoStr) {
                            //通知刷新消息列表，更新小红点提醒
                            mMessageNotifyListActivity.sendBroadcast(new Intent(BroadcastConstant.REFRESH_MESSAGE_LIST));
                        }

                        @Override
                        public void onFailure(String errorMsgStr) {

                        }
                    };
                }else if(data.get(pos).type.equals("12")){
                    new AdminExitListDialog(mMessageNotifyListActivity).show();
                    //更新消息通知已读标识为已读
                    new MyHttpRequest("/mobile/notification/updateReadStatus",1){
                        @Override
                        public void buildParams() {
                            addParam("id",data.get(pos).id);
                        }

                        @Override
                        public void onSuccess(String responseInfoStr) {
                            //通知刷新消息列表，更新小红点提醒
                            mMessageNotifyListActivity.sendBroadcast(new Intent(BroadcastConstant.REFRESH_MESSAGE_LIST));
                        }

                        @Override
                        public void onFailure(String errorMsgStr) {

                        }
                    };
                }else{
                    // Every other non-empty type goes to the detail screen, and no read-status
                    // request is sent from this adapter for it.
                    MessageDetailActivity.launche(mMessageNotifyListActivity,data.get(pos));
                }
            }
        });

        return convertView;
    }


    /**
     * UI组件对象
     */
    class Holder {
        TextView tv_title;//标题
        TextView tv_content;//内容
        TextView tv_time;
        View view_red_circle_flag;//小红点未读标识
    }
}
