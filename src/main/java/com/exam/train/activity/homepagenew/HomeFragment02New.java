/*
 * A home tab with a message icon and three entry rows, each opening a list screen; its title and
 * first row depend on a remote switch. onCreateView makes sure the host MainActivityNew is known,
 * inflates the layout and runs initView to bind views and listeners. onResume then rereads
 * UmengOnlineUtil.getRecruitShow each time the tab resumes, so a changed switch takes effect
 * without rebuilding the view. The message badge starts at 0 and copies the first home fragment's
 * badge text if that fragment and its badge already exist.
 */
package com.exam.train.activity.homepagenew;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseFragment;
import com.exam.train.activity.other.MessageNotifyListActivity;
import com.exam.train.activity.othernew.ComplainListActivity;
import com.exam.train.activity.othernew.RecruitListActivity;
import com.exam.train.activity.othernew.ReportListActivity;
import com.exam.train.util.UmengOnlineUtil;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.other.BadgeView;

/**
 * 首页2
 */
public class HomeFragment02New extends BaseFragment {

    private static final String TAG = "HomeFragment02New";
    private View main;

    public ImageView iv_msg;
    public BadgeView tv_num;
    public TextView tv_top_title;
    public LinearLayout layout_01;
    public LinearLayout layout_02;
    public LinearLayout layout_03;
    /**
     * Host activity, needed by onCreateView for inflation and by initView to read the other home
     * fragment's badge.
     */
    private MainActivityNew aty;

    /**
     * The framework needs a public no-argument constructor to re-create a fragment. This one
     * leaves aty unset, so onCreateView takes it from the host activity.
     */
    public HomeFragment02New() {
    }

    /**
     * Passing the host here lets onCreateView skip the getActivity cast.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment02New(MainActivityNew coreMainNewActivity) {
        aty = coreMainNewActivity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be a MainActivityNew; any other host throws
        // ClassCastException here.
        if (aty == null) {
            aty = (MainActivityNew) getActivity();
        }
        main = View.inflate(aty, R.layout.fragment_02_new, null);
        initView();
        return main;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs after onCreateView, so the views bound in initView are ready; true shows
        // the recruit row with the recruit title, false hides it and uses the report title.
        if (UmengOnlineUtil.getRecruitShow()) {
            tv_top_title.setText("招聘与反馈");
            ViewUtils.setHasHostTipsTitleName(tv_top_title);
            layout_01.setVisibility(View.VISIBLE);
        } else {
            tv_top_title.setText("举报与申诉");
            ViewUtils.setHasHostTipsTitleName(tv_top_title);
            layout_01.setVisibility(View.GONE);
        }
    }

    /**
     * 控件初始化
     */
    private void initView() {
        tv_top_title = (TextView) main.findViewById(R.id.tv_top_title);
        setTextViewOnClickSeeHttpLog(tv_top_title);

        iv_msg = (ImageView) main.findViewById(R.id.iv_msg);
        iv_msg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                openActivity(MessageNotifyListActivity.class);
            }
        });

        tv_num = (BadgeView) main.findViewById(R.id.tv_num);
        tv_num.setText("0");
        // The badge text is copied once, at view creation; this class does not copy later changes
        // to the other badge.
        if (aty.mHomeFragment01New != null && aty.mHomeFragment01New.tv_num != null) {
            tv_num.setText(aty.mHomeFragment01New.tv_num.getText());
        }

        layout_01 = (LinearLayout) main.findViewById(R.id.layout_01);
        layout_02 = (LinearLayout) main.findViewById(R.id.layout_02);
        layout_03 = (LinearLayout) main.findViewById(R.id.layout_03);

        layout_01.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                openActivity(RecruitListActivity.class);
            }
        });
        layout_02.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                openActivity(ReportListActivity.class);
            }
        });
        layout_03.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                openActivity(ComplainListActivity.class);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
