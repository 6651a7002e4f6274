/*
 * Lists the signed-in worker's past assessment records in a pull-to-refresh list, twenty per page,
 * newest first. initView wires the refresh listener and starts the first refresh. After the first
 * resume, onResume reloads from page 1 each time the screen comes back. getData sends the stored
 * userId with the current page, appends results to mCreditOnceDetailBeanList, advances page and
 * feeds CreditListAdapter. Any failure on the first page switches to the empty-data layout; on
 * later pages it only shows a toast.
 */
package com.exam.train.activity.othernew;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.CreditListAdapter;
import com.exam.train.bean.CreditOnceDetailBean;
import com.exam.train.bean.JsonResult;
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

/**
 * 描述:个人历史考核评价列表
 */
public class CreditListActivity extends SwipeBackActivity {

    private static final String TAG = CreditListActivity.class.getSimpleName();

    private LinearLayout null_data_layout;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private MyListView listview_data_layout;

    private CreditListAdapter mCreditListAdapter;
    /**
     * Next page to request; it moves forward only when a page returns data.
     */
    private int page = 1;
    private List<CreditOnceDetailBean> mCreditOnceDetailBeanList = new ArrayList<>();
    private boolean firstLoad = true; //第一次加载数据

    @Override
    protected void onResume() {
        super.onResume();

        // The first resume only clears the flag, because initView has already started the initial
        // refresh. Each later resume reloads page 1, and on success that replaces the shown list.
        if (firstLoad == false) {
            page = 1;
            getData();
        }

        firstLoad = false;
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_credit_list);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());

        titleText("个人历史考核评价列表");

        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout = (MyListView) findViewById(R.id.listview_data_layout);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);


        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A header pull restarts at page 1; a footer pull reuses page, which already holds
                // the number after the last successful load.
                if (refreshView.isHeaderShown()) {
                    page = 1;
                    getData();
                } else {
                    getData();
                }
            }
        });


        // The initial load comes from this call setting the refresh listener off, not from a
        // direct getData call.
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);

    }

    public void getData() {
        new MyHttpRequest("/attendence/evaluate/worker/mobile/pageByWorkerId", 1) {

            @Override
            public void onBefore(String url) {
                // These overrides call super, so the base behaviour around each request is kept
                // here, unlike on the detail screen.
                super.onBefore(url);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {

                    CreditOnceDetailBean[] mCreditOnceDetailBeans = null;
                    try {
                        // If the data object is absent or lacks "list", the array stays null and
                        // is handled as an empty page.
                        if (jsonIsHasObject(jsonResult)) {
                            JSONObject jsonObject = new JSONObject(jsonResult.data);
                            mCreditOnceDetailBeans = MyFunc.jsonParce(jsonObject.getString("list"), CreditOnceDetailBean[].class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (JudgeArrayUtil.isHasData(mCreditOnceDetailBeans)) {

                        List<CreditOnceDetailBean> mCreditOnceDetailBeanListTemp = new ArrayList<>();
                        mCreditOnceDetailBeanListTemp.addAll(Arrays.asList(mCreditOnceDetailBeans));

                        listview_data_layout.setVisibility(View.VISIBLE);
                        null_data_layout.setVisibility(View.GONE);

                        // Trace: on the first load page goes 1 to 2 with 20 rows shown; the next
                        // footer pull sends pageNum 2, appends its rows and sets page to 3.
                        if (page == 1) {
                            mCreditOnceDetailBeanList.clear();
                        }
                        page++;
                        mCreditOnceDetailBeanList.addAll(mCreditOnceDetailBeanListTemp);
                        // Created once over the field list; later pages only call
                        // notifyDataSetChanged, so the list must be mutated in place.
                        if (mCreditListAdapter == null) {
                            mCreditListAdapter = new CreditListAdapter(CreditListActivity.this, mCreditOnceDetailBeanList);
                            listview_data_layout.setAdapter(mCreditListAdapter);
                        } else {
                            mCreditListAdapter.notifyDataSetChanged();
                        }
                    } else {

                        // An empty reply past the first page means the end of the records; the
                        // rows already shown are left as they are.
                        if (page >= 2) {
                            showToast("没有更多数据了");
                        } else {
                            listview_data_layout.setVisibility(View.GONE);
                            null_data_layout.setVisibility(View.VISIBLE);
                        }
                    }


                } else {
                    if (page >= 2) {
                        jsonShowMsg(jsonResult, "获取评价列表失败");
                    } else {
                        listview_data_layout.setVisibility(View.GONE);
                        null_data_layout.setVisibility(View.VISIBLE);
                    }
                }

            }

            @Override
            public void onFailure(String msg) {
                // Network failure follows the same split as a failed reply: a toast when rows
                // exist, the empty-data layout on the first page. There is no retry dialog, so the
                // user pulls again.
                if (page >= 2) {
                    showToast(msg);
                } else {
                    listview_data_layout.setVisibility(View.GONE);
                    null_data_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void buildParams() {
                // userId is read from stored preferences each time a request is built, so the list
                // follows whichever user is stored at that moment.
                addParam("userId", PrefereUtil.getString("userId"));
                addParam("pageNum", page);
                // pageSize is sent as the string "20" while pageNum is the int page; sorting is by
                // createDate, newest first.
                addParam("pageSize", "20");
                addParam("orders[0].filed", "createDate");
                addParam("orders[0].direction", "DESC");
            }

        };
    }

}
