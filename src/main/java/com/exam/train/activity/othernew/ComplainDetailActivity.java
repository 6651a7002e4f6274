/*
 * Shows one appeal received as a serialized ComplainBean. Name, formatted time, content and status
 * are filled at once with no pictures. The picture URLs are then fetched by the bean's
 * attachmentId, and initData runs again with them to fill a horizontal image strip. A missing bean
 * shows a dialog that closes the screen. A missing id or failed fetch leaves a "no picture" text
 * in place of the strip.
 */
package com.exam.train.activity.othernew;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.ImageHorizontalAdapter;
import com.exam.train.bean.ComplainBean;
import com.exam.train.bean.JsonResult;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.IntegerStatusTransformUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComplainDetailActivity extends SwipeBackActivity{

    /**
     * var
     */
    private ComplainBean mComplainBean;

    /**
     * view
     */
    private TextView tv_name,tv_time,tv_content,tv_null_img,tv_status;

    private LinearLayout layout_imgs;

    private RecyclerView rv_imgs;

    /**
     * The bean is put under "mComplainBean" and read back with getSerializableExtra under the same
     * key, so the two names must match.
     */
    public static void launche(Context mContext, ComplainBean mComplainBean) {
        Intent mIntent = new Intent();
        mIntent.setClass(mContext, ComplainDetailActivity.class);
        mIntent.putExtra("mComplainBean",mComplainBean);
        mContext.startActivity(mIntent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_complain_detail);

        initSwipeBackView();

        ActivityUtil.finishRepeatActivityForOld(getClass());

        titleText("申诉详情");

        mComplainBean=(ComplainBean) getIntent().getSerializableExtra("mComplainBean");
        // Returns before any view is looked up, so nothing below runs with a null bean.
        if(mComplainBean==null){
            showDialogOneButtonAndClickFinish(getString(R.string.request_data_is_null_need_refresh_ui));
            return;
        }

        tv_name=(TextView)findViewById(R.id.tv_name);
        tv_time=(TextView)findViewById(R.id.tv_time);
        tv_content=(TextView)findViewById(R.id.tv_content);
        tv_null_img=(TextView)findViewById(R.id.tv_null_img);
        tv_status=(TextView)findViewById(R.id.tv_status);

        layout_imgs=(LinearLayout)findViewById(R.id.layout_imgs);
        rv_imgs=(RecyclerView)findViewById(R.id.rv_imgs);

        initData(null);//先显示基础信息 不显示照片
        getFileData();//再异步加载照片

    }

    /** 加载图片*/
    private void getFileData(){
        // The request is skipped for an empty id or the literal text "null", leaving the "暂无图片"
        // text set by the first initData.
        if(!JudgeStringUtil.isEmpty(mComplainBean.attachmentId)&&!mComplainBean.attachmentId.equals("null")){
            new MyHttpRequest("/minio/file/objectUrl/" +mComplainBean.attachmentId, 1) {
                @Override
                public void onSuccess(String json) {
                    JsonResult jr=MyFunc.jsonParce(json,JsonResult.class);
                    if (jsonIsSuccess(jr)) {
                        String[] mFileBeanList=null;
                        if(jsonIsHasObject(jr)){
                            // The data field is parsed as a JSON array of image URL strings.
                            mFileBeanList= MyFunc.jsonParce(jr.data,String[].class);
                        }
                        // A successful reply with no URLs leaves the first, picture-less render
                        // unchanged.
                        if(JudgeArrayUtil.isHasData(mFileBeanList)){
                            List<String > mFileBeanArrayList=new ArrayList<>();
                            mFileBeanArrayList.addAll(Arrays.asList(mFileBeanList));

                            initData(mFileBeanArrayList);
                        }
                    }else{
                        // A failed result replaces the placeholder text with a load-failed note
                        // and hides the strip.
                        tv_null_img.setText("暂无图片(加载失败)");
                        tv_null_img.setVisibility(View.VISIBLE);
                        rv_imgs.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String error) {
                    tv_null_img.setText("暂无图片(加载失败)");
                    tv_null_img.setVisibility(View.VISIBLE);
                    rv_imgs.setVisibility(View.GONE);
                }

                @Override
                public void buildParams() {

                }
            };
        }
    }

    /**
     * Called with null for the text-only render and with the URL list once it is fetched. Each
     * call rewrites every text field, so calling it twice is harmless.
     */
    private void initData( List<String > mListImgUrlList){
        tv_name.setText(mComplainBean.appealName);
        tv_time.setText(FormatUtil.formatDateYmdHms(mComplainBean.createDate));
        tv_content.setText(mComplainBean.content);
        tv_null_img.setText("暂无图片");

        if(JudgeArrayUtil.isHasData(mListImgUrlList)){
            tv_null_img.setVisibility(View.GONE);
            rv_imgs.setVisibility(View.VISIBLE);
            layout_imgs.setVisibility(View.VISIBLE);

            LinearLayoutManager mLinearLayoutManager=new LinearLayoutManager(this);
            mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_imgs.setLayoutManager(mLinearLayoutManager);
            rv_imgs.setHasFixedSize(true);

            // The URLs are copied into a new list that the adapter gets.
            List<String> mListImgUrlList2=new ArrayList<>();
            for (int i=0;i<mListImgUrlList.size();i++){
                mListImgUrlList2.add(mListImgUrlList.get(i));
            }
            ImageHorizontalAdapter mImageHorizontalAdapter=new ImageHorizontalAdapter(this,mListImgUrlList2,R.drawable.default_loading_square_img);
            rv_imgs.setAdapter(mImageHorizontalAdapter);
            // The strip spans the full width and is MyConstant.squareOneThirdWidth tall.
            rv_imgs.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,MyConstant.squareOneThirdWidth));
        }else{
            tv_null_img.setVisibility(View.VISIBLE);
            rv_imgs.setVisibility(View.GONE);
        }
        // The status text is filled by the util from the integer state of the bean.
        IntegerStatusTransformUtil.getComplainStatusNameByInt(tv_status,mComplainBean.state);
    }
}
