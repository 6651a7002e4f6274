/*
 * Full-screen dialog that lists the HTTP request log. onCreate finds the views, makes the back
 * arrow dismiss the dialog, sets the title and then calls getData. If the log file is missing,
 * getData shows a tip and stops. Otherwise it queues a task on AppLogConstant's single-thread pool
 * that reads the file, splits it into records and tab-separated cells, and builds
 * AppRequestLogBean objects. The task then posts to the current activity's UI thread, which either
 * binds AppRequestLogAdapter to the list or shows the empty-data tip.
 */
package com.exam.train.applog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.dialog.BaseDialog;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.FileSdcardUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.Tools;
import com.exam.train.view.ListGridExtend.MyListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppRequestLogDialog extends BaseDialog{

    private static final String TAG = "AppRequestLogDialog";
    public TextView title_center_txt ;
    public ImageView title_left_back_img ;
    public MyListView listview_data_layout ;
    public ScrollView sv_data_layout ;
    public LinearLayout null_data_layout ;
    public TextView tv_null_data_tips ;

    public Context ctx ;

    /**
     * Working state of one load: the raw file text, its records and the parsed beans, written on
     * the pool thread and read on the UI thread.
     */
    public String logAllStr = "" ;
    public String[] logAllArray = null ;
    public List<AppRequestLogBean> logAllList = new ArrayList<>();


    public AppRequestLogDialog(Context context) {
        super(context, R.style.MyDialogStyle);

        this.ctx = context ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //设置对话框主布局
        setContentView(R.layout.app_log_dialog_request_log_layout);

        //设置对话框尺寸比例
        setScreenSize(1);
        setDialogHeight(1);

            //Control init
        title_left_back_img = (ImageView) findViewById(R.id.title_left_back_img);
        title_center_txt = (TextView) findViewById(R.id.title_center_txt);
        sv_data_layout = (ScrollView) findViewById(R.id.sv_data_layout);
        listview_data_layout = (MyListView) findViewById(R.id.listview_data_layout);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
        tv_null_data_tips = (TextView) findViewById(R.id.tv_null_data_tips);

            //logic:
        title_left_back_img.setVisibility(View.VISIBLE);
        title_left_back_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //关闭对话框
                AppRequestLogDialog.this.dismiss();

            }
        });
        title_center_txt.setText("接口请求日志");

        // Loading starts only after the views above are found, because both result paths change
        // their visibility.
        getData();
    }

    //获取本地SD卡数据：
    public void getData() {
        //1、首先看本地sd卡有没有文件存在：如果没有提示“没有获取到接口请求日志”
        //2、开启多线程，读取SD卡数据。
        //3、读取后将数据显示到控件上
        //4、如果没有获取到 显示“暂时没有相关数据”
        final String path = Tools.createAppPath(AppLogConstant.HTTP_REQUEST_LOG_NAME);

        // The existence check runs on the calling thread; a missing file shows the no-log tip and
        // queues no background work.
        if(!new File(path).exists()){ //log is not exist -----------> show null data
            // 说明本地sd卡没有数据
            nullData("没有获取到接口请求日志");
            return ;
        }

        // The pool has one thread, so this read waits behind any task queued there earlier and
        // never runs alongside another pool task.
        AppLogConstant.fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {

                    //1、sd卡读取数据
                logAllStr = FileSdcardUtil.readDataFromSD(new File(Tools.createAppPath(AppLogConstant.HTTP_REQUEST_LOG_NAME)));
                    //2、数据分割
                if(JudgeStringUtil.isHasData(logAllStr)){
                    // String.split treats the separator as a regex and drops trailing empty
                    // pieces, so a\tGET\n\n\nb\tPOST\n\n\n gives two records.
                    logAllArray = logAllStr.split(AppLogConstant.HTTP_REQUEST_LOG_LINE_GAP_FLAG);

                        //3、数据封装到集合对象
                    if(JudgeArrayUtil.isHasData(logAllArray)){
                        // The list is built fresh for this read, so entries from an earlier load
                        // are not carried over.
                        logAllList = new ArrayList<>();
                        for (int i = 0; i < logAllArray.length; i++) {
                                //根据不同参数的长度，保存数据
                            String[] contentArray = logAllArray[i].split(AppLogConstant.HTTP_REQUEST_LOG_CONTENT_GAP_FLAG);
                            if(JudgeArrayUtil.isHasData(contentArray)){

                                AppRequestLogBean requestLogBean = new AppRequestLogBean();
                                // Cells are assigned left to right only while they exist, so the
                                // record t\tGET sets requestTime and requestType and leaves the
                                // other two null.
                                if(contentArray.length > 0) {
                                    requestLogBean.requestTime = contentArray[0] ;
                                    if (contentArray.length > 1) {
                                        requestLogBean.requestType = contentArray[1] ;
                                        if (contentArray.length > 2) {
                                            requestLogBean.requestUrlAndParam = contentArray[2] ;
                                            if (contentArray.length > 3) {
                                                requestLogBean.requestReponse = contentArray[3] ;
                                            }
                                        }
                                    }
                                }

                                // Every record whose cell array passed the check is added,
                                // including one with fewer than four cells.
                                logAllList.add(requestLogBean);
                            }
                        }
                    }
                }

                // Without a current activity there is nothing to post to, so the parsed data goes
                // unused and no view changes.
                if(ActivityUtil.currentActivity() == null)	return ;
                // The update runs on the UI thread because views may only be changed there; an
                // empty result falls through to the empty-data tip.
                ActivityUtil.currentActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // 数据在UI线程更新：
                        if(JudgeArrayUtil.isHasData(logAllList)){ // -----------------> show adapter

                                //显示到控件上：
                            sv_data_layout.setVisibility(View.VISIBLE);
                            listview_data_layout.setVisibility(View.VISIBLE);
                            null_data_layout.setVisibility(View.GONE);

                            // The adapter receives the same list object that logAllList holds.
                            listview_data_layout.setAdapter(new AppRequestLogAdapter(ctx , logAllList));
                        }else{ // -----------> show null

                            //如果没有获取到 显示“暂时没有相关数据”
                            nullData("暂时没有相关数据");
                        }
                    }
                });
            }
        });
    }

    /**
     * Shared by the missing-file and empty-result paths: keeps the scroll container visible, hides
     * the list and shows the given tip.
     */
    public void nullData(String str){
        sv_data_layout.setVisibility(View.VISIBLE);
        listview_data_layout.setVisibility(View.GONE);
        null_data_layout.setVisibility(View.VISIBLE);
        tv_null_data_tips.setText(str);
    }

}
