/*
 * Shows the signed-in worker's salary history as a paged list with pull-to-refresh. page holds the
 * number of the next page to request. A header pull or a return to the screen resets it to 1, a
 * footer pull keeps it, and each page that brings rows advances it. getData sends page, the stored
 * userId and a fixed size of 20 sorted by createDate descending. It then either adds the rows to
 * mSalaryBeanList or chooses between the empty layout and a "no more data" message.
 */
package com.exam.train.activity.othernew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.SalaryListAdapter;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.SalaryBean;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ListGridExtend.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SalaryListActivity extends SwipeBackActivity {
    private static final String TAG = "SalaryListActivity";

    private PullToRefreshScrollView pull_refresh_scrollview;
    private MyListView listview_data_layout;
    private LinearLayout null_data_layout;

    private int page = 1;
    private List<SalaryBean> mSalaryBeanList = new ArrayList<>();
    private SalaryListAdapter mSalaryListAdapter;

    /**
     * Makes onResume skip its first call, so the opening load comes from the refresh started at
     * the end of initView rather than running twice. Later resumes reload from page 1.
     */
    private boolean firstLoad = true;


    @Override
    protected void onResume() {
        super.onResume();
        if (!firstLoad) {
            page = 1;
            getData();
        }
        firstLoad = false;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_salary_list);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());
        titleText("个人历史发放工资列表");

        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout = (MyListView) findViewById(R.id.listview_data_layout);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);

        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A header pull restarts at page 1. A footer pull requests the current value of
                // page, which already points past the last page loaded.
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
        new MyHttpRequest("/attendence/workersalary/mobile/pageByWorkerId", 1) {
            @Override
            public void onBefore(String msg) {
                super.onBefore(msg);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the refresh indicator once the request finishes, so the user can pull
                // again.
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jsonResult = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    SalaryBean[] mSalaryBeanArray = null;
                    try {
                        // data is expected to be a JSON object whose "list" field holds the rows.
                        // A parse error is only printed and leaves the array null, which sends the
                        // code into the no-data branch.
                        if (jsonIsHasObject(jsonResult))
                            mSalaryBeanArray = MyFunc.jsonParce(new JSONObject(jsonResult.data).getString("list"), SalaryBean[].class);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (JudgeArrayUtil.isHasData(mSalaryBeanArray)) {
                        List<SalaryBean> mSalaryBeanListAdd = new ArrayList<>();
                        mSalaryBeanListAdd.addAll(Arrays.asList(mSalaryBeanArray));

                        listview_data_layout.setVisibility(View.VISIBLE);
                        null_data_layout.setVisibility(View.GONE);

                        // Page 1 replaces the list and later pages append to it. Example: a first
                        // load with 20 rows leaves page at 2. A footer pull then asks for pageNum
                        // 2; if it returns rows, they are appended and page becomes 3.
                        if (page == 1) {
                            mSalaryBeanList.clear();
                        }
                        page++;
                        mSalaryBeanList.addAll(mSalaryBeanListAdd);
                        // The adapter is built once over mSalaryBeanList. Later loads change that
                        // same list in place and then call notifyDataSetChanged, which is why the
                        // list is cleared and added to rather than reassigned.
                        if (mSalaryListAdapter == null) {
                            mSalaryListAdapter = new SalaryListAdapter(SalaryListActivity.this, mSalaryBeanList);
                            listview_data_layout.setAdapter(mSalaryListAdapter);
                        } else {
                            mSalaryListAdapter.notifyDataSetChanged();
                        }

                    } else {
                        //如果没有更多数据了,则根据page判断,如果page==1则显示空布局,否则，显示没有更多数据了
                        if (page >= 2) {
                            showToast("没有更多数据了");
                        } else {
                            listview_data_layout.setVisibility(View.GONE);
                            null_data_layout.setVisibility(View.VISIBLE);

                        }
                    }


                } else {
                    // On a later page, a failed response keeps the rows already shown and only
                    // reports the message. On page 1 the empty layout replaces the list.
                    if (page >= 2) {
                        jsonShowMsg(jsonResult, "获取工资列表失败");
                    } else {
                        listview_data_layout.setVisibility(View.GONE);
                        null_data_layout.setVisibility(View.VISIBLE);

                    }
                }

            }

            @Override
            public void onFailure(String error) {
                // Network errors follow the same split: later pages toast the error over the
                // existing rows, and page 1 shows the empty layout.
                if (page >= 2) {
                    showToast(error);
                } else {
                    listview_data_layout.setVisibility(View.GONE);
                    null_data_layout.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void buildParams() {
                // userId comes from stored preferences and pageNum from page; the page size and
                // sort order are fixed.
                addParam("userId", PrefereUtil.getString("userId"));
                addParam("pageNum", page);
                addParam("pageSize", "20");
                addParam("orders[0].filed", "createDate");
                addParam("orders[0].direction", "DESC");
            }

        };
    }
}
