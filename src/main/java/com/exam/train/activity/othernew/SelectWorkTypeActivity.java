/*
 * Lets the user pick work categories on two levels and returns the picks to the calling activity.
 * The radio group selects one of three category types. Each change reloads the first-level list
 * from a URL ending in 0, 1 or 2 and replaces mWorkTypeBeanList as a whole. initData02 fills the
 * second-level list from a given list of children. The "确定" button returns
 * mSelectWorkType02ListSelect as the result and refuses while the second-level list or that
 * selection is empty. Empty results and load failures switch to a placeholder that retries when
 * tapped.
 */
package com.exam.train.activity.othernew;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.SelectWorkTypeAdapter01;
import com.exam.train.adapter.SelectWorkTypeAdapter02;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.WorkTypeBean;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/*
 * 工种选择页面
 * */
public class SelectWorkTypeActivity extends SwipeBackActivity {
    private static final String TAG = "SelectWorkTypeActivity";

    /**
     * Request code passed by launche; the caller compares it in its result handling to pick up the
     * selection.
     */
    public static final int REQUEST_SELECT_DEPT = 10000;

    /**
     * Casts the context to Activity in order to call startActivityForResult, so the caller must be
     * an Activity; any other Context throws a ClassCastException.
     */
    public static void launche(Context mContext, String titleTextStr, boolean isMultiple) {
        Intent intent = new Intent();
        intent.setClass(mContext, SelectWorkTypeActivity.class);
        intent.putExtra("titleTextStr", titleTextStr);
        intent.putExtra("isMultiple", isMultiple);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_SELECT_DEPT);
    }

    public String titleTextStr;
    /**
     * Read from the launch intent in initView, defaulting to false when the extra is absent.
     */
    public boolean isMultiple = false;

    public LinearLayout data_layout;

    public ListView listview_data_layout_01;
    public LinearLayout null_data_layout;
    public TextView tv_null_data_tips;

    public ListView listview_data_layout_02;
    public LinearLayout null_data_layout_02;
    public TextView tv_null_data_tips_02;

    public RadioGroup radioGroup_type;
    public RadioButton rd_type_01;
    public RadioButton rd_type_02;
    public RadioButton rd_type_03;


    public List<WorkTypeBean> mWorkTypeBeanList = new ArrayList<>();
    public SelectWorkTypeAdapter01 mSelectWorkTypeAdapter01;

    public List<WorkTypeBean.ChildrenBean> mWorkTypeBean02List = new ArrayList<>();
    public SelectWorkTypeAdapter02 mSelectWorkTypeAdapter02;
    public List<WorkTypeBean.ChildrenBean> mSelectWorkType02ListSelect = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_select_work_type);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());

        titleTextStr = getIntent().getStringExtra("titleTextStr");
        isMultiple = getIntent().getBooleanExtra("isMultiple", false);
        titleText(titleTextStr);

        radioGroup_type = (RadioGroup) findViewById(R.id.radioGroup_type);
        rd_type_01 = (RadioButton) findViewById(R.id.rd_type_01);
        rd_type_02 = (RadioButton) findViewById(R.id.rd_type_02);
        rd_type_03 = (RadioButton) findViewById(R.id.rd_type_03);
        // Any change of the checked radio button starts a fresh load of the first-level list for
        // the new type.
        radioGroup_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                setDataList01();
            }
        });

        data_layout = (LinearLayout) findViewById(R.id.data_layout);

        listview_data_layout_01 = (ListView) findViewById(R.id.listview_data_layout_01);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
        tv_null_data_tips = (TextView) findViewById(R.id.tv_null_data_tips);

        listview_data_layout_02 = (ListView) findViewById(R.id.listview_data_layout_02);
        null_data_layout_02 = (LinearLayout) findViewById(R.id.null_data_layout_02);
        tv_null_data_tips_02 = (TextView) findViewById(R.id.tv_null_data_tips_02);
        setRightText("确定").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Both lists must be non-empty. Otherwise a dialog prefixes the title with "请", so
                // a title "选择工种" gives "请选择工种".
                if (JudgeArrayUtil.isEmpty(mWorkTypeBean02List) || JudgeArrayUtil.isEmpty(mSelectWorkType02ListSelect)) {
                    showDialogOneButton("请" + titleTextStr);
                    return;
                }
                Intent intent = new Intent();
                // The selection is sent as a Serializable extra, so its elements must be
                // serializable too. The result code -1 is Activity.RESULT_OK.
                intent.putExtra("mSelectWorkType02ListSelect", (Serializable) mSelectWorkType02ListSelect);
                setResult(-1, intent);
                finish();
            }
        });

        // First load of the first-level list, using whichever radio button the layout has checked.
        setDataList01();
    }

    public void setDataList01() {
        // Maps the buttons to suffixes: rd_type_01 gives "0", rd_type_02 gives "1" and rd_type_03
        // gives "2". With no button checked it stays "0", the same list as the first button.
        String urlType = "0";
        if (rd_type_01.isChecked()) {
            urlType = "0";
        } else if (rd_type_02.isChecked()) {
            urlType = "1";
        } else if (rd_type_03.isChecked()) {
            urlType = "2";
        }
        new MyHttpRequest("/register/workcategory/list/" + urlType, 1) {
            @Override
            public void onBefore(String msg) {
                // The progress dialog covers the screen from the start of the request until
                // onAfter hides it.
                showCommitProgress("正在连接", msg);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    WorkTypeBean[] mWorkTypeBeanArray = MyFunc.jsonParce(jsonResult.data, WorkTypeBean[].class);

                    List<WorkTypeBean> mBeanListAdd = new ArrayList<>();
                    if (JudgeArrayUtil.isHasData(mWorkTypeBeanArray)) {
                        mBeanListAdd.addAll(Arrays.asList(mWorkTypeBeanArray));
                        data_layout.setVisibility(View.VISIBLE);
                        null_data_layout.setVisibility(View.GONE);
                        //全部替换
                        mWorkTypeBeanList.clear();
                        mWorkTypeBeanList.addAll(mBeanListAdd);

                        // The first successful load creates the adapter over mWorkTypeBeanList.
                        // Later loads refill that same list and only notify the adapter.
                        if (mSelectWorkTypeAdapter01 == null) {
                            mSelectWorkTypeAdapter01 = new SelectWorkTypeAdapter01(SelectWorkTypeActivity.this, mWorkTypeBeanList);
                            listview_data_layout_01.setAdapter(mSelectWorkTypeAdapter01);
                        } else {
                            mSelectWorkTypeAdapter01.notifyDataSetChanged();
                        }
                    } else {
                        // An empty or missing array shows "没有相关数据哦" in the placeholder in place of
                        // the data area.
                        nullData("没有相关数据哦");
                    }
                } else {
                    nullData(getShowMsg(jsonResult, "加载数据失败"));
                }

            }

            @Override
            public void onFailure(String error) {
                showToast(error);
                // A network error is shown twice: as a toast, and in the placeholder with a second
                // line asking the user to tap to reload.
                nullData(error + "\n点击重新加载");
            }

            @Override
            public void buildParams() {

            }
        };
    }

    /**
     * Hides the whole data area, shows the tip text and makes a tap on the placeholder call
     * setDataList01 again. The listener is set anew on each call.
     */
    public void nullData(String tipsStr) {
        data_layout.setVisibility(View.GONE);
        null_data_layout.setVisibility(View.VISIBLE);
        tv_null_data_tips.setText(tipsStr);
        null_data_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                setDataList01();
            }
        });
    }

    /**
     * Refills mWorkTypeBean02List in place from the given children and creates the adapter over it
     * on the first call. An empty input shows the second placeholder instead, and
     * mWorkTypeBean02List keeps its earlier contents in that case.
     */
    public void initData02(List<WorkTypeBean.ChildrenBean> childrenBeanList) {
        if (JudgeArrayUtil.isEmpty(childrenBeanList)) {
            nullData02();
            return;
        }
        listview_data_layout_02.setVisibility(View.VISIBLE);
        null_data_layout_02.setVisibility(View.GONE);
        mWorkTypeBean02List.clear();
        mWorkTypeBean02List.addAll(childrenBeanList);
        if (mSelectWorkTypeAdapter02 == null) {
            mSelectWorkTypeAdapter02 = new SelectWorkTypeAdapter02(SelectWorkTypeActivity.this, mWorkTypeBean02List);
            listview_data_layout_02.setAdapter(mSelectWorkTypeAdapter02);
        } else {
            mSelectWorkTypeAdapter02.notifyDataSetChanged();
        }
    }

    /**
     * Only switches the second-level view to its placeholder with "暂无数据"; it clears neither list.
     */
    public void nullData02() {
        listview_data_layout_02.setVisibility(View.GONE);
        null_data_layout_02.setVisibility(View.VISIBLE);
        tv_null_data_tips_02.setText("暂无数据");
    }
}
