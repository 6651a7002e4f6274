/*
 * Shows one job posting passed in the Intent extra "mRecruitBean" and decides whether its apply
 * button is active. It does this by comparing the posting's endDate with the current time. endDate
 * may be a numeric timestamp in seconds or milliseconds, or a "yyyy-MM-dd" string with an optional
 * " HH:mm:ss" part, and it is turned into milliseconds in endTime. Clicking the status view opens
 * RecruitRequestActivity with the same bean.
 */
package com.exam.train.activity.othernew;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.RecruitBean;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.RegexManager;
import com.exam.train.util.ViewUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 招聘详情页面
 */
public class RecruitDetailActivity extends SwipeBackActivity {
    public TextView tv_work_type, tv_money, tv_company, tv_address, tv_limit_time, tv_detail, tv_contact_name,
            tv_contact_mobile, tv_status;
    public LinearLayout layout_contact, layout_detail;
    public ImageView iv_header;
    /**
     * Posting read from the launching Intent. The apply click passes it on to
     * RecruitRequestActivity.
     */
    private RecruitBean mRecruitBean;

    public static void launche(Context context, RecruitBean bean) {
        Intent intent = new Intent();
        intent.setClass(context, RecruitDetailActivity.class);
        intent.putExtra("mRecruitBean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recruit_detail);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());
        titleText("招聘详情");
        mRecruitBean = (RecruitBean) getIntent().getSerializableExtra("mRecruitBean");
        // Returning here leaves every view unbound and no click listener set.
        if (mRecruitBean == null) {
            showDialogOneButtonAndClickFinish(getString(R.string.request_data_is_null_need_refresh_ui));
            return;
        }
        tv_work_type = (TextView) findViewById(R.id.tv_work_type);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_limit_time = (TextView) findViewById(R.id.tv_limit_time);
        layout_detail = (LinearLayout) findViewById(R.id.layout_detail);
        tv_detail = (TextView) findViewById(R.id.tv_detail);
        layout_contact = (LinearLayout) findViewById(R.id.layout_contact);
        iv_header = (ImageView) findViewById(R.id.iv_header);
        tv_contact_name = (TextView) findViewById(R.id.tv_contact_name);
        tv_contact_mobile = (TextView) findViewById(R.id.tv_contact_mobile);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_work_type.setText(mRecruitBean.workCategory);
        tv_money.setText(mRecruitBean.treatment + "元/月");
        tv_company.setText("公司名称：" + JudgeStringUtil.getTextValue(mRecruitBean.unitName, ""));
        tv_address.setText("工作地址：" + JudgeStringUtil.getTextValue(mRecruitBean.address, ""));
        tv_limit_time.setText("有效期限：" + FormatUtil.formatDateYmd(mRecruitBean.endDate));
        // The requirement text is rendered as HTML. The whole section is hidden when it is empty.
        if (JudgeStringUtil.isHasData(mRecruitBean.jobRequirement)) {
            layout_detail.setVisibility(View.VISIBLE);
            tv_detail.setText(Html.fromHtml(mRecruitBean.jobRequirement));
        } else {
            layout_detail.setVisibility(View.GONE);
        }
        tv_contact_name.setText("联系人：" + mRecruitBean.contact);
        tv_contact_mobile.setText("联系电话：" + mRecruitBean.phone);
        // Stays 0 when endDate is empty, contains "null" or fails to parse. Because the current
        // time is greater than 0, such a posting is always shown as expired.
        long endTime = 0;
        // A purely numeric value is used as a timestamp as is. Its unit is settled by the
        // digit-count check below.
        if (RegexManager.isNum(mRecruitBean.endDate)) {
            endTime = Long.valueOf(mRecruitBean.endDate);
        } else if (JudgeStringUtil.isHasData(mRecruitBean.endDate) && !mRecruitBean.endDate.contains("null")) {
            SimpleDateFormat sdf;
            // A space selects the date-time pattern. A date-only value stays valid until local
            // midnight at the end of that day.
            if (mRecruitBean.endDate.contains(" ")) {
                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            } else {
                sdf = new SimpleDateFormat("yyyy-MM-dd");
            }
            try {
                Calendar calendar = Calendar.getInstance();
                // The pattern chosen above must match the string exactly as far as
                // SimpleDateFormat needs. A mismatch throws ParseException and leaves endTime at
                // 0.
                calendar.setTime(sdf.parse(mRecruitBean.endDate));
                if (!mRecruitBean.endDate.contains(" ")) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                endTime = calendar.getTimeInMillis();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // 10位时间戳为秒，转换为毫秒
        if (String.valueOf(endTime).length() == 10) {
            endTime *= 1000;
        }
        // The comparison is strict, so a posting whose end time equals the current millisecond
        // still counts as open.
        if (System.currentTimeMillis() > endTime) { // 已过期
            tv_status.setBackgroundResource(R.drawable.btn_bg_gray_no_corner);
            tv_status.setText("已过期");
            tv_status.setTextColor(getResources().getColor(R.color.text_black));
            // A disabled view does not deliver clicks, so the listener below only opens the
            // request page for postings that are still open.
            tv_status.setEnabled(false);
        } else {
            tv_status.setBackgroundResource(R.drawable.btn_bg_theme_no_corner);
            tv_status.setText("申请职位");
            tv_status.setTextColor(getResources().getColor(R.color.white));
            tv_status.setEnabled(true);
        }
        tv_status.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // The bean is passed on unchanged, including its endDate in its original form.
                RecruitRequestActivity.launche(RecruitDetailActivity.this, mRecruitBean);
            }
        });
    }
}
