/*
 * Picks a video player for a course. The video detail is fetched for a train and course, and the
 * reply decides which player opens. A reply with a direct url opens PlayVideoActivity. A reply
 * with only a playAuth opens AliVideoActivity, except on x86 devices. Any other outcome shows an
 * error dialog on the calling activity.
 */
package com.exam.train.activity.other;

import com.exam.train.activity.base.BaseActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.VideoDetailBean;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.Tools;

public class CommonJudgeVideoPlayTypeUtil {

    /**
     * type and courseCategoryId are not sent to the server; they are only forwarded to whichever
     * player is launched. Only trainId and courseId shape the request.
     */
    public static void requestType(final BaseActivity mBaseActivity,final int type, final String trainId, final String courseCategoryId, final String courseId) {
        new MyHttpRequest("/education/mobile/terminal/trainplan/detailVideo", 1) {

            @Override
            public void onBefore(String tag) {
                mBaseActivity.showCommitProgress("正在连接",tag);
            }

            @Override
            public void onAfter() {
                mBaseActivity.hideCommitProgress();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult result = MyFunc.jsonParce(json, JsonResult.class);
                if (ResultUtils.jsonIsSuccess(result)) {
                    // A null bean, a missing videoId, and a reply with neither url nor playAuth
                    // all end in the same "no video info" dialog.
                    VideoDetailBean bean = MyFunc.jsonParce(result.data, VideoDetailBean.class);
                    if(bean != null){
                        if(JudgeStringUtil.isHasData(bean.videoId)){
                            // The url takes precedence. A reply with both url and playAuth opens
                            // PlayVideoActivity. A reply with only playAuth on an ordinary device
                            // opens AliVideoActivity.
                            if(JudgeStringUtil.isHasData(bean.url) || JudgeStringUtil.isHasData(bean.playAuth)){
                                // 有地址走普通播放，否则走阿里云播放
                                if(JudgeStringUtil.isHasData(bean.url)){
                                    PlayVideoActivity.launche(mBaseActivity,type, trainId, courseCategoryId, courseId);
                                } else {
                                    // The x86 check applies only to the playAuth path. A device
                                    // rejected here can still play videos that come with a direct
                                    // url.
                                    if(Tools.isX86Cpu()){
                                        mBaseActivity.showDialogOneButton("暂不支持x86设备");

                                        return;
                                    }

                                    AliVideoActivity.launche(mBaseActivity,type, trainId, courseCategoryId, courseId);
                                }
                            }else{
                                mBaseActivity.showDialogOneButton("没有获取到视频信息");
                            }
                        }else{
                            mBaseActivity.showDialogOneButton("没有获取到视频信息");
                        }
                    }else{
                        mBaseActivity.showDialogOneButton("没有获取到视频信息");
                    }
                } else {
                    // A failed reply shows the server message, or "视频加载失败" when there is none.
                    mBaseActivity.showDialogOneButton(ResultUtils.getShowMsg(result,"视频加载失败"));
                }
            }

            @Override
            public void onFailure(String error) {
                mBaseActivity.showDialogOneButton(error);
            }

            @Override
            public void buildParams() {
                addParam("trainId",trainId);
                addParam("courseId",courseId);
            }
        };
    }
}
