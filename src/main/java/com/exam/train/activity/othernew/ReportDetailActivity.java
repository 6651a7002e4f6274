/*
 * Shows one report passed in through the intent as a serialized ReportBean: its name, unit,
 * creation time, content and state, plus its images in a horizontal list. initView first fills the
 * text with no images. getFileData then asks the server for image URLs under the report's
 * attachmentId and, if any come back, calls initData again with them. A missing bean ends the
 * screen through a dialog before any views are looked up.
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
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.ReportBean;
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

public class ReportDetailActivity extends SwipeBackActivity {
    /**
     * The bean travels as a Serializable extra under the same key that initView reads back.
     */
    public static void launche(Context context, ReportBean mReportBean) {
        Intent intent = new Intent();
        intent.setClass(context, ReportDetailActivity.class);
        intent.putExtra("mReportBean", mReportBean);
        context.startActivity(intent);
    }

    private ReportBean mReportBean;
    private TextView tv_name, tv_company, tv_time, tv_content, tv_status, tv_null_img;
    private LinearLayout layout_imgs;
    private RecyclerView rv_imgs;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_report_detail);
        initSwipeBackView();

        ActivityUtil.finishRepeatActivityForOld(getClass());

        titleText("举报详情");

        mReportBean = (ReportBean) getIntent().getSerializableExtra("mReportBean");
        // Returns before any findViewById call, so nothing else on this screen runs without a
        // bean.
        if (mReportBean == null) {
            showDialogOneButtonAndClickFinish(getString(R.string.request_data_is_null_need_refresh_ui));
            return;
        }

        tv_name = findViewById(R.id.tv_name);
        tv_company = findViewById(R.id.tv_company);
        tv_time = findViewById(R.id.tv_time);
        tv_content = findViewById(R.id.tv_content);
        tv_null_img = findViewById(R.id.tv_null_img);
        tv_status = findViewById(R.id.tv_status);
        layout_imgs = findViewById(R.id.layout_imgs);
        rv_imgs = findViewById(R.id.rv_imgs);

        // Passing null draws the text fields and the plain no-image message at once, before any
        // network reply arrives.
        initData(null);

        getFileData();
    }

    private void getFileData() {
        // No request is made when the id is empty or holds the literal text null, so the no-image
        // message from the first initData call stays.
        if (JudgeStringUtil.isEmpty(mReportBean.attachmentId) || mReportBean.attachmentId.equals("null")) {
            return;
        }

        MyHttpRequest myHttpRequest = new MyHttpRequest("/minio/file/objectUrl/"
                + mReportBean.attachmentId,
                1) {
            @Override
            public void onSuccess(String returnObject) {
                JsonResult mJsonResult = MyFunc.jsonParce(returnObject, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {
                    String[] result = null;
                    // An absent data field leaves result null, and an empty array also fails the
                    // check below. In both cases the screen keeps its first no-image state and
                    // shows no error.
                    if (jsonIsHasObject(mJsonResult)) {
                        result = MyFunc.jsonParce(mJsonResult.data, String[].class);
                    }

                    if (JudgeArrayUtil.isHasData(result)) {
                        List<String> imageUrlList = new ArrayList<String>();
                        imageUrlList.addAll(Arrays.asList(result));
                        initData(imageUrlList);
                    }
                } else {
                    // A server-side refusal and a transport failure both show the same failed-load
                    // text and hide the image list.
                    tv_null_img.setText("暂无图片(加载失败)");
                    tv_null_img.setVisibility(View.VISIBLE);
                    rv_imgs.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String strErrorMsg) {
                tv_null_img.setText("暂无图片(加载失败)");
                tv_null_img.setVisibility(View.VISIBLE);
                rv_imgs.setVisibility(View.GONE);
            }

            @Override
            public void buildParams() {
            }
        };
    }

    /**
     * Runs twice in the normal flow, once with null and once with the fetched URLs, so every text
     * view is set again each time.
     */
    private void initData(List<String> imageUrlList) {
        tv_name.setText(mReportBean.name);
        tv_company.setText(mReportBean.unitName);
        tv_time.setText(FormatUtil.formatDateYmdHms(mReportBean.createDate));
        tv_content.setText(mReportBean.content);
        tv_null_img.setText("暂无图片");

        if (JudgeArrayUtil.isHasData(imageUrlList)) {
            tv_null_img.setVisibility(View.GONE);
            rv_imgs.setVisibility(View.VISIBLE);
            layout_imgs.setVisibility(View.VISIBLE);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rv_imgs.setLayoutManager(linearLayoutManager);
            rv_imgs.setHasFixedSize(true);
            List<String> imgList = new ArrayList<>();
            for (int i = 0; i < imageUrlList.size(); i++) {
                imgList.add(imageUrlList.get(i));
            }
            ImageHorizontalAdapter mImageHorizontalAdapter = new ImageHorizontalAdapter(this, imgList, R.drawable.default_loading_square_img);
            rv_imgs.setAdapter(mImageHorizontalAdapter);
            rv_imgs.setLayoutParams(new LinearLayout.LayoutParams(-1, MyConstant.squareOneThirdWidth));
        } else {
            tv_null_img.setVisibility(View.VISIBLE);
            rv_imgs.setVisibility(View.GONE);
        }

        // The state is turned into display text by passing tv_status and the state value to
        // IntegerStatusTransformUtil.
        IntegerStatusTransformUtil.getReportStatusNameByInt(tv_status, mReportBean.state);
    }
}
