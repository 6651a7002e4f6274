/*
 * Turns a list of parsed log records into list rows of four text cells, each with copy and detail
 * actions. getView inflates a row once and caches its TextViews in a Holder tag. On every call it
 * then rebinds the text and click listeners for the current position. Detail clicks open
 * AppJsonLogShowDialog with either the URL-and-params text or the response text. The copy action
 * rebuilds the tab-joined record and puts it on the clipboard.
 */
package com.exam.train.applog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;

import java.util.List;

public class AppRequestLogAdapter extends BaseAdapter{

    public Context ctx ;
    public List<AppRequestLogBean> data ;

    /**
     * A null list returns before anything is assigned, leaving both fields null; getCount then
     * reports 0, so the list shows no rows.
     */
    public AppRequestLogAdapter(Context ctx, List<AppRequestLogBean> data){
        if(data == null)	return ;

        this.ctx = ctx ;
        this.data = data ;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size() ;
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only identifies a record while the list order
        // stays unchanged.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder ;
        // Only a null convertView means a new row; a recycled row already carries its Holder in
        // the tag, so the findViewById lookups run once per row view.
        if(convertView == null){
            // 如果第一次加载

            convertView = View.inflate(ctx, R.layout.app_log_dialog_item_request_log_layout, null);

            holder = new Holder() ;

                 //属性：
            holder.tv_01 = (TextView) convertView.findViewById(R.id.tv_01);
            holder.tv_02 = (TextView) convertView.findViewById(R.id.tv_02);
            holder.tv_03 = (TextView) convertView.findViewById(R.id.tv_03);
            holder.tv_04 = (TextView) convertView.findViewById(R.id.tv_04);

                //可选：

            holder.tv_copy_text = (TextView) convertView.findViewById(R.id.tv_copy_text);
            holder.tv_show_json = (TextView) convertView.findViewById(R.id.tv_show_json);

            // bind
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag() ;
        }

            //属性：
        holder.tv_01.setText(data.get(position).requestTime);
        holder.tv_02.setText(data.get(position).requestType);
        holder.tv_03.setText(data.get(position).requestUrlAndParam);
        holder.tv_04.setText(data.get(position).requestReponse);

            //为了复制使用的变量：
        final String requestTime = data.get(position).requestTime ;
        final String requestType = data.get(position).requestType ;
        final String requestUrlAndParam = data.get(position).requestUrlAndParam ;
        final String requestReponse = data.get(position).requestReponse ;

        // Joins the four cells with the same tab separator the dialog splits on, so time, GET, url
        // and body become time\tGET\turl\tbody, matching one record of the log file.
        final String copyStr = requestTime + AppLogConstant.HTTP_REQUEST_LOG_CONTENT_GAP_FLAG
                                 + requestType + AppLogConstant.HTTP_REQUEST_LOG_CONTENT_GAP_FLAG
                                 + requestUrlAndParam+ AppLogConstant.HTTP_REQUEST_LOG_CONTENT_GAP_FLAG
                                 + requestReponse ;
            //可选：
        holder.tv_copy_text.setVisibility(View.VISIBLE);
        holder.tv_copy_text.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);

                    //复制所有内容：
                if(Tools.getClipboardManager()!=null){
                    // The copy and the success dialog happen only when a clipboard manager is
                    // available; otherwise the click does nothing more.
                    Tools.getClipboardManager().setText(copyStr);
                    ResultUtils.sendBroadcastDialogOneButton("复制成功");
                }
            }
        });

        holder.tv_show_json.setVisibility(View.VISIBLE);
        // This button and the response cell tv_04 open the same detail dialog with the response
        // text, while tv_03 opens it with the URL and parameters.
        holder.tv_show_json.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);

                    //弹窗查看详情：
                AppJsonLogShowDialog showDialog = new AppJsonLogShowDialog(ctx , requestReponse);
                showDialog.show();

            }
        });

            //属性：
        holder.tv_03.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);

                //弹窗查看详情：
                AppJsonLogShowDialog showDialog = new AppJsonLogShowDialog(ctx , requestUrlAndParam);
                showDialog.show();

            }
        });

            //属性：
        holder.tv_04.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);

                //弹窗查看详情：
                AppJsonLogShowDialog showDialog = new AppJsonLogShowDialog(ctx , requestReponse);
                showDialog.show();

            }
        });

        return convertView;
    }

    /**
     * Caches the six views of one row; it is stored as the row's tag and read back when the row is
     * recycled.
     */
    class Holder {

        TextView tv_01 ;
        TextView tv_02 ;
        TextView tv_03 ;
        TextView tv_04 ;
        TextView tv_copy_text ;
        TextView tv_show_json ;
    }

}
