/*
 * Shows a paged list of entries of type "falvfagui" loaded from
 * "/message/requireknownlege/getFalvfaguiList" inside a pull-to-refresh scroll view. initView sets
 * up the pull-down listener and calls ViewUtils.scrollviewSetRefreshing. onResume reloads page 1
 * on every resume except the first. The getData callbacks share the page counter and
 * mLawListBeanList with the adapter: page 1 replaces the list, later pages append to it, and the
 * counter only moves forward after a page that has data.
 */
package com.exam.train.activity.othernew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.LawListAdapter;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.LawListBean;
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

/**
 * 知识列表页面，当前加载法律法规(falvfagui)类型
 */
public class KnownlegeListActivity extends SwipeBackActivity {
    private PullToRefreshScrollView pull_refresh_scrollview;
    private MyListView listview_data_layout;
    private LinearLayout null_data_layout;
    /**
     * Next page number to request. It is reset to 1 for a full reload and raised only after a
     * non-empty page arrives, so page >= 2 means at least one page of rows is already on screen.
     */
    private int page = 1;
    /**
     * The same list object is passed to LawListAdapter and is changed in place with clear and
     * addAll, followed by notifyDataSetChanged.
     */
    private List<LawListBean> mLawListBeanList = new ArrayList<>();
    private LawListAdapter mLawListAdapter;
    private static final String TAG = "KnownlegeListActivity";

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows initView, which has already called scrollviewSetRefreshing, so
        // this path skips it. Later resumes, such as returning from a detail page, reload from
        // page 1.
        if (!firstLoad) { // 除了第一次访问时，其他情况都走这个方法
            page = 1;
            getData();
        }

        firstLoad = false;
    }

    private boolean firstLoad = true; // 用于判断是否第一次打开本Activity对象


    @Override
    protected void initView() {
        setContentView(R.layout.activity_knownlege_list);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());
        titleText("必备知识");
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout = (MyListView) findViewById(R.id.listview_data_layout);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
        // Only pulling down from the top is enabled, so a refresh normally shows the header and
        // starts again at page 1.
        pull_refresh_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // With the header shown, page is reset so that onSuccess clears the old rows.
                // Otherwise the current page number is requested again and its rows are appended.
                if (refreshView.isHeaderShown()) {
                    page = 1;
                    getData();
                } else {
                    getData();
                }
            }

        });
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
    }


    public void getData() {
        // buildParams sends the type id, the current page and a fixed page size of 20.
        new MyHttpRequest("/message/requireknownlege/getFalvfaguiList", 1) {

            @Override
            public void buildParams() {
                addParam("typeId", "falvfagui");
                addParam("pageNum", page);
                addParam("pageSize", "20");
            }

            @Override
            public void onBefore(String tag) {
                super.onBefore(tag);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Stops the refresh indicator when the request ends, so the list can be pulled
                // again.
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult result = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(result)) {
                    LawListBean[] arr_data = MyFunc.jsonParce(result.data, LawListBean[].class);
                    if (JudgeArrayUtil.isHasData(arr_data)) {
                        List<LawListBean> temp_list = new ArrayList<>();
                        temp_list.addAll(Arrays.asList(arr_data));
                        listview_data_layout.setVisibility(View.VISIBLE);
                        null_data_layout.setVisibility(View.GONE);
                        // Example: on the first load page is 1, so the list is cleared and filled
                        // with up to 20 rows, and page becomes 2.
                        if (page == 1) {
                            mLawListBeanList.clear();
                        }
                        page++; // 成功获取数据才增加
                        mLawListBeanList.addAll(temp_list);
                        // The adapter is created on the first non-empty page. After that, only a
                        // data-changed notice is needed because the list object stays the same.
                        if (mLawListAdapter == null) {
                            mLawListAdapter = new LawListAdapter(KnownlegeListActivity.this, mLawListBeanList);
                            listview_data_layout.setAdapter(mLawListAdapter);
                        } else {
                            mLawListAdapter.notifyDataSetChanged();
                        }
                    } else { // json中data字段无数据
                        // Example: page is 2 and the server returns no rows. A toast is shown, the
                        // current rows stay, and page stays at 2.
                        if (page >= 2) { // 判断上一页有数据，则也显示为没有更多数据
                            showToast("没有更多数据了");
                        } else { // 判断上一页没有数据，显示空布局
                            listview_data_layout.setVisibility(View.GONE);
                            null_data_layout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    if (page >= 2) { // 已有数据时只提示错误信息
                        jsonShowMsg(result, "获取知识列表失败");
                    } else {
                        // A failed first page hides the list and shows the empty layout instead of
                        // an error message.
                        listview_data_layout.setVisibility(View.GONE);
                        null_data_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                if (page >= 2) { // 已有数据时只提示错误信息
                    showToast(errorMsg);
                } else {
                    // Same as a failed response on page 1: no rows are loaded yet, so the empty
                    // layout is shown.
                    listview_data_layout.setVisibility(View.GONE);
                    null_data_layout.setVisibility(View.VISIBLE);
                }
            }

        };
    }
}
