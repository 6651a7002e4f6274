/*
 * Displays an office document inside the app with the TbsReaderView, then records that it was
 * viewed. The launcher packs a title, an address, a local-file flag and two record ids into the
 * intent. initView reads them and strips any query string to get the file name and extension. It
 * then either opens a local path directly or downloads the file with xUtils into the download
 * directory and opens it on success. loadFile attaches a full-size reader to the root layout; if
 * the reader accepts the extension, it posts a study record before opening, otherwise it offers to
 * clear external data and restart the app.
 */
package com.example.x5;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.AppUtil;
import com.exam.train.util.DataCleanManager;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.LogUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.Tools;
import com.tencent.smtt.sdk.TbsReaderView;

import java.io.File;
import java.math.BigDecimal;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OpenOfficeActivity extends BaseActivity {
    private static final String TAG = OpenOfficeActivity.class.getSimpleName();
    private String titleTextStr;
    private String webUrlStr;
    private boolean isLocalFile;
    private String trainId;
    private String courseId;
    private TbsReaderView mTbsReaderView;
    private Callback.Cancelable downloadCancelable;

    /**
     * The extras use the same keys initView reads; isLocalFile true means url is a file system
     * path to open as is, false means an address to download.
     */
    public static void launche(Context context, String titleTextStr, String url, boolean isLocalFile, String trainId, String courseId){
        Intent intent=new Intent();
        intent.setClass(context,OpenOfficeActivity.class);
        intent.putExtra("titleTextStr",titleTextStr);
        intent.putExtra("webUrlStr",url);
        intent.putExtra("isLocalFile",isLocalFile);
        intent.putExtra("trainId",trainId);
        intent.putExtra("courseId",courseId);
        context.startActivity(intent);
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_open_office);
        ActivityUtil.finishRepeatActivityForOld(getClass());
        titleTextStr = getIntent().getStringExtra("titleTextStr");
        webUrlStr = getIntent().getStringExtra("webUrlStr");
        isLocalFile = getIntent().getBooleanExtra("isLocalFile",false);
        trainId = getIntent().getStringExtra("trainId");
        courseId = getIntent().getStringExtra("courseId");
        titleText(titleTextStr);
        // The address must be non-empty and contain a dot, because the extension is cut from after
        // the last dot; otherwise the dialog finishes the screen and nothing is loaded.
        if (JudgeStringUtil.isEmpty(webUrlStr) || !webUrlStr.contains(".") ) {
            showDialogOneButtonAndClickFinish(getString(R.string.request_data_is_null_need_refresh_ui));
            return;
        }
        // url keeps the full original address, including any query, since that is what gets
        // downloaded or opened; only webUrlStr is trimmed for name parsing.
        final String url = webUrlStr;
        if (url.contains("?")) {
            webUrlStr = webUrlStr.substring(0, webUrlStr.lastIndexOf("?"));
        }
        String fileName = webUrlStr.substring(webUrlStr.lastIndexOf("/") + 1);
        LogUtil.d(TAG, "fileName：" + fileName);

        String fileType = webUrlStr.substring(webUrlStr.lastIndexOf(".") + 1);
        LogUtil.d(TAG, "fileType：" + fileType);
        if (isLocalFile) {
            loadFile(new File(url), fileType);
        } else {
            showCommitProgress("正在加载", "").setOnKeyListener();
            RequestParams params = new RequestParams(url);
            // The download is saved under the derived file name, so the saved file keeps the same
            // extension the reader is later told about.
            params.setSaveFilePath(Tools.createDownloadPath(fileName));
            // The handle is kept so onDestroy can cancel a download that is still running.
            downloadCancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // Returns early until byte counts are known, which also avoids dividing by a
                    // zero total.
                    if (total == 0l || current == 0) {
                        return;
                    }
                    // The ratio is rounded half-up to two decimals and then scaled, so current 1
                    // of total 3 gives 0.33 and progress 33.
                    BigDecimal bigE = BigDecimal.valueOf(current).divide(BigDecimal.valueOf(total), 2, BigDecimal.ROUND_HALF_UP);
                    int progress = (int) (bigE.doubleValue() * 100);
                    LogUtil.d(TAG, "下载的total：" + total + "，current：" + current + "，progress：" + progress);
                }

                @Override
                public void onSuccess(File file) {
                    hideCommitProgress();
                    // The reader is given the extension parsed from the address, not one read from
                    // the saved file.
                    loadFile(file, fileType);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    hideCommitProgress();
                    showDialogOneButtonAndClickFinish("网络异常，加载失败");
                }

                @Override
                public void onCancelled(CancelledException cex) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps a late download callback from calling loadFile after the screen is
        // destroyed.
        if (downloadCancelable != null) {
            downloadCancelable.cancel();
        }
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
        }
    }

    public void loadFile(File file, String fileType) {
        // A repeat call stops the reader created by the earlier call before a new one is built.
        if (mTbsReaderView != null) {
            mTbsReaderView.onStop();
            mTbsReaderView = null;
        }
        mTbsReaderView = new TbsReaderView(OpenOfficeActivity.this, new TbsReaderView.ReaderCallback() {
            @Override
            public void onCallBackAction(Integer integer, Object o, Object o1) {
                LogUtil.d(TAG, "onCallBackAction Integer：" + integer);
            }
        });
        final RelativeLayout rl_root = (RelativeLayout) this.findViewById(R.id.rl_root);
        // -1 is MATCH_PARENT for both width and height, so the reader fills the root layout.
        rl_root.addView(mTbsReaderView, new RelativeLayout.LayoutParams(-1, -1));
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file.getPath());
        bundle.putString("tempPath", MyConstant.DOWNLOAD_DIR);
        // preOpen reports whether the reader can handle this extension; the record is saved only
        // in that case, and before the file is opened.
        if (mTbsReaderView.preOpen(fileType, false)) {
            //记录学习记录
            if (JudgeStringUtil.isHasData(trainId) || JudgeStringUtil.isHasData(courseId)) {
                toSaveRecord();
            }
            //打开文件
            mTbsReaderView.openFile(bundle);
        } else {
            // When the type cannot be opened, cancel closes the screen, while OK clears external
            // app data and restarts the app.
            showDialog("文件加载失败，是否尝试重启APP？", new OnDialogClickListener() {
                @Override
                public void cancelClick(DialogInterface dialog) {
                    finish();
                }

                @Override
                public void okClick(DialogInterface dialog) {
                    //清空缓存数据
                    DataCleanManager.cleanExternalData(OpenOfficeActivity.this);
                    //重启APP
                    AppUtil.restartApp();
                }
            }).setBtnOkTxt("立即重启").setBtnCancelTxt("稍后再说");
        }
    }

    //========================================================================请求数据
    public void toSaveRecord() {
        // Sends trainId and courseId and shows a progress dialog while the request runs; success
        // and failure are only logged, so the document stays open either way.
        new MyHttpRequest("/education/mobile/terminal/trainplan/saveOfficeRecord", 1) {
            @Override
            public void onBefore(String message) {
                showCommitProgress("正在连接", message).setOnKeyListener();
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String result) {
                JsonResult jr = MyFunc.jsonParce(result, JsonResult.class);
                if (jsonIsSuccess(jr)) {
                    LogUtil.d(TAG, getShowMsg(jr, "操作成功"));
                } else {
                    LogUtil.d(TAG, getShowMsg(jr, "操作失败"));
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                LogUtil.d(TAG, errorMsg);
            }

            @Override
            public void buildParams() {
                addParam("trainId", trainId);
                addParam("courseId", courseId);
            }
        };
    }
}
