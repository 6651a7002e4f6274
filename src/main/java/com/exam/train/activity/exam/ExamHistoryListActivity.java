/*
 * Shows the user's exam records as a paged list inside a pull-to-refresh scroll view. Pulling the
 * header resets page to 1 and pulling the footer keeps it; both call getData, which posts the
 * current page and handles the reply. A non-empty reply advances page and is appended to
 * mExamHistoryBeanList, replacing it when it is the first page. An empty or failed first page
 * shows the empty-data layout, while a later one only shows a toast.
 */
package com.exam.train.activity.exam;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.ExamHistoryAdapter;
import com.exam.train.bean.ExamHistoryBean;
import com.exam.train.bean.JsonResult;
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

/**
 * 考试记录
 */
public class ExamHistoryListActivity extends SwipeBackActivity {
    private static final String TAG = "ExamHistoryListActivity";
    private MyListView listview_data_layout;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private LinearLayout null_data_layout;

    private ExamHistoryAdapter mExamHistoryAdapter;
    /**
     * Next page number to request. It starts at 1, is reset to 1 by a header pull, and is advanced
     * only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Accumulates every loaded record; it is given to the adapter when the adapter is first
     * created and is appended to on later pages.
     */
    private List<ExamHistoryBean> mExamHistoryBeanList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_exam_history_list);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());

        // Besides setting the title, titleText makes a tap on it open the request log dialog.
        titleText("考试记录");

        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout = (MyListView) findViewById(R.id.listview_data_layout);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);

        listview_data_layout.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            }
        });

        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Example: after two pages load, page is 3. A footer pull then requests pageNum 3,
                // while a header pull requests pageNum 1 and the reply clears the list first.
                if (refreshView.isHeaderShown()) {
                    //顶部刷新
                    page = 1;
                    getData();
                } else {
                    //footer
                    getData();
                }
            }
        });
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
    }

    /**
     * 分页获取考试记录
     */
    public void getData() {
        // Each call builds a new request. Its callbacks read the shared page field when they run,
        // not when getData was called.
        new MyHttpRequest("/education/mobile/terminal/trainplan/page/examRecord", 1) {

            @Override
            public void onSuccess(String json) {
                JsonResult result = MyFunc.jsonParce(json, JsonResult.class);
                if (jsonIsSuccess(result)) {
                    ExamHistoryBean[] tArray = null;
                    try {
                        if (jsonIsHasObject(result)) {
                            // The records sit in the "list" array of the JSON object held in data.
                            // A JSONException leaves tArray null, which is then handled like an
                            // empty page.
                            String listJson = new JSONObject(result.data).getString("list");
                            tArray = MyFunc.jsonParce(listJson, ExamHistoryBean[].class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    List<ExamHistoryBean> mList = new ArrayList<>();
                    if (JudgeArrayUtil.isHasData(tArray)) {
                        mList.addAll(Arrays.asList(tArray));
                        listview_data_layout.setVisibility(View.VISIBLE);
                        null_data_layout.setVisibility(View.GONE);

                        // Clearing only once the first page has arrived keeps the old rows on
                        // screen until replacement data exists.
                        if (page == 1){
                            mExamHistoryBeanList.clear();
                        }

                        // Example: page 1 returns 20 records, so page becomes 2 and the next
                        // footer pull asks for page 2.
                        page++;

                        mExamHistoryBeanList.addAll(mList);

                        // The adapter is created once on the first non-empty page; later pages
                        // only notify it.
                        if (mExamHistoryAdapter == null) {
                            mExamHistoryAdapter = new ExamHistoryAdapter(ExamHistoryListActivity.this, mExamHistoryBeanList);
                            listview_data_layout.setAdapter(mExamHistoryAdapter);
                        } else {
                            mExamHistoryAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // page of 2 or more means at least one page is already loaded, so an empty
                        // reply only means the end of the list and the rows stay visible.
                        if (page >= 2) {
                            showToast("没有更多数据了");
                        } else {
                            listview_data_layout.setVisibility(View.GONE);
                            null_data_layout.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // A non-success reply on a later page shows the server's message, or the
                    // default text, and keeps the existing rows.
                    if (page >= 2) {
                        jsonShowMsg(result, "获取考试记录失败");
                    } else {
                        listview_data_layout.setVisibility(View.GONE);
                        null_data_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // Same split for network failure: a toast on later pages, the empty layout on the
                // first.
                if (page >= 2) {
                    showToast(errorMsg);
                } else {
                    listview_data_layout.setVisibility(View.GONE);
                    null_data_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void buildParams() {
                addParam("pageNum", page);
                // Pages of 20 records, sorted by createDate descending so the newest exams come
                // first.
                addParam("pageSize", "20");
                addParam("orders[0].filed", "createDate");
                addParam("orders[0].direction", "DESC");
            }

            @Override
            public void onAfter() {
                // The refresh indicator is ended here rather than in the success and failure
                // branches.
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onBefore(String url) {
            }
        };
    }
}
