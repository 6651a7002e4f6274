/*
 * Lists reports twenty per page, newest first by createDate, inside a pull-to-refresh scroll view.
 * The page field holds the next page to ask for: a pull from the top resets it to 1, a pull from
 * the bottom keeps it, and each non-empty reply appends its items and advances it. The Add button
 * opens ReportAddActivity for a result, and a RESULT_OK reply puts the view back into refreshing.
 * At page 1, an empty or failed reply switches to the empty layout; at a later page, a toast is
 * shown and the list is kept.
 */
package com.exam.train.activity.othernew;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.ReportListAdapter;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.ReportBean;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ListGridExtend.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportListActivity extends SwipeBackActivity {
    private PullToRefreshScrollView pull_refresh_scrollview;
    private MyListView listview_data_layout;
    private LinearLayout null_data_layout;//在空数据时显现

    /**
     * Next page to request. It starts at 1 and only grows after a page with data, so page >= 2
     * means a page has loaded since the last reset.
     */
    private int page = 1;
    private ReportListAdapter mReportListAdapter;
    /**
     * One list object is shared with the adapter, so changes made here appear after
     * notifyDataSetChanged.
     */
    private List<ReportBean> mReportBeanList = new ArrayList<ReportBean>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_report_list);
        initSwipeBackView();

        ActivityUtil.finishRepeatActivityForOld(getClass());

        titleText("举报列表");
        setRightText("添加").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                ReportAddActivity.launche(ReportListActivity.this);
            }
        });

        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout = (MyListView) findViewById(R.id.listview_data_layout);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);

        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A header pull reloads from page 1; a footer pull requests the page after the
                // last one loaded.
                if (refreshView.isHeaderShown()) {
                    page = 1;
                    getData();
                } else {
                    getData();
                }
            }
        });

        // The same refreshing call is made again from onActivityResult after a report is added.
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
    }

    public void getData() {
        MyHttpRequest mHttpRequest = new MyHttpRequest(
                "/message/tipoff/wechat/page", 1) {

            @Override
            public void buildParams() {
                // pageSize is fixed at 20, and results are ordered by createDate, descending.
                addParam("pageNum", page);
                addParam("pageSize", "20");
                addParam("orders[0].filed", "createDate");
                addParam("orders[0].direction", "DESC");
            }

            @Override
            public void onBefore(String sendDataJson) {
            }

            @Override
            public void onAfter() {
                // Runs after either outcome and ends the pull animation.
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String returnObject) {
                JsonResult mJsonResult = MyFunc.jsonParce(returnObject,
                        JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {
                    ReportBean[] result = null;

                    try {
                        if (jsonIsHasObject(mJsonResult)) {
                            // The page data is an object whose list field holds the reports. A
                            // JSONException leaves result null, which is handled like an empty
                            // page.
                            JSONObject resultObject = new JSONObject(mJsonResult.data);
                            result = MyFunc.jsonParce(resultObject.getString("list"), ReportBean[].class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    List<ReportBean> tempList = new ArrayList<ReportBean>();

                    if (JudgeArrayUtil.isHasData(result)) {
                        tempList.addAll(Arrays.asList(result));

                        listview_data_layout.setVisibility(View.VISIBLE);
                        null_data_layout.setVisibility(View.GONE);

                        if (page == 1) {// 更新时显示的是最新数据，而不是在原有基础上添加
                            mReportBeanList.clear();
                        }

                        // Example: the first load gets 20 items and moves page to 2. A footer pull
                        // then asks for page 2, and if that page is empty, the branch below shows
                        // the no-more toast.
                        page++;

                        mReportBeanList.addAll(tempList);

                        // The adapter is created on the first page that has data and reused
                        // afterwards, holding mReportBeanList by reference.
                        if (mReportListAdapter == null) {
                            mReportListAdapter = new ReportListAdapter(
                                    ReportListActivity.this, mReportBeanList);
                            listview_data_layout.setAdapter(mReportListAdapter);
                        } else {
                            mReportListAdapter.notifyDataSetChanged();
                        }
                    } else {// 所有数据都加载完毕
                        // Page 1 here means a load from the top returned nothing, so the list is
                        // hidden even if rows from an earlier load were in it.
                        if (page >= 2) {
                            showToast("没有更多数据了");
                        } else {
                            listview_data_layout.setVisibility(View.GONE);
                            null_data_layout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (page >= 2) {
                        showToast("获取举报列表失败");
                    } else {
                        listview_data_layout.setVisibility(View.GONE);
                        null_data_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String strErrorMsg) {
                // A failed load from the top hides the list; a failed next-page load keeps the
                // list and only shows the message.
                if (page >= 2) {
                    showToast(strErrorMsg);
                } else {
                    listview_data_layout.setVisibility(View.GONE);
                    null_data_layout.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the add screen's request code is handled. A saved report returns RESULT_OK and
            // triggers a refresh, while a cancelled one leaves the list as it is.
            case ReportAddActivity.REQUEST_ADD_DATA:
                if (resultCode == RESULT_OK) {
                    ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
                }
                break;
        }
    }
}
