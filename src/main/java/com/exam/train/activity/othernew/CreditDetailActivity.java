/*
 * Shows the paged detail entries of one assessment record in a pull-to-refresh list. launche
 * passes a CreditOnceDetailBean through the Intent, and initView reads it back, wires the refresh
 * listener and starts the refresh. Each refresh calls getData, which sends the record id with the
 * current page. On success it appends the returned entries to mCreditOnceDetailBeanList and
 * advances page. page, the list and the adapter are the state shared by the refresh listener and
 * the request callbacks: a pull from the top resets page to 1, a pull from the bottom asks for the
 * next page.
 */
package com.exam.train.activity.othernew;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.CreditDetailListAdapter;
import com.exam.train.bean.CreditOnceDetailBean;
import com.exam.train.bean.JsonResult;
import com.exam.train.interfaces.OnDialogClickListener;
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
 * 描述:个人考核评价详情
 */
public class CreditDetailActivity extends SwipeBackActivity {

    private static final String TAG = CreditDetailActivity.class.getSimpleName();

    private LinearLayout null_data_layout;
    private PullToRefreshScrollView pull_refresh_scrollview;
    private MyListView listview_data_layout;

    /**
     * Record passed in by launche; its id is what tells the server which record's entries to
     * return, and it is null only when the Intent lacks the extra.
     */
    private CreditOnceDetailBean mCreditOnceDetailBean;
    /**
     * Accumulates every page loaded so far; it is cleared only when a page-1 request succeeds with
     * data.
     */
    private List<CreditOnceDetailBean> mCreditOnceDetailBeanList = new ArrayList<>();
    private CreditDetailListAdapter mCreditDetailListAdapter;
    /**
     * Next page number to request, starting at 1. It advances only after a page comes back with
     * data, so an empty or failed page is requested again on the next pull.
     */
    private int page = 1;


    /**
     * The extra key must match the one read with getSerializableExtra in initView, and the bean
     * must be Serializable for that read to work.
     */
    public static void launche(Context context, CreditOnceDetailBean mCreditOnceDetailBean) {
        Intent intent = new Intent();
        intent.setClass(context, CreditDetailActivity.class);
        intent.putExtra("mCreditOnceDetailBean", mCreditOnceDetailBean);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_credit_detail);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());

        titleText("个人考核评价详情");

        mCreditOnceDetailBean = (CreditOnceDetailBean) getIntent().getSerializableExtra("mCreditOnceDetailBean");
        // Returning before the views are looked up means no refresh starts, so buildParams never
        // runs with a null record.
        if (mCreditOnceDetailBean == null) {
            showDialogOneButtonAndClickFinish(getString(R.string.request_data_is_null_need_refresh_ui));
            return;
        }

        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout = (MyListView) findViewById(R.id.listview_data_layout);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);

        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A header pull resets to page 1 so the next successful reply replaces the list; a
                // footer pull keeps page, which already holds the next unloaded page.
                if (refreshView.isHeaderShown()) {
                    page = 1;
                    getData();
                } else {
                    getData();
                }
            }
        });

        // Nothing in initView calls getData directly, so the first request depends on this call
        // driving the refresh listener above.
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);

    }

    private void getData() {
        new MyHttpRequest("/attendence/evaluate/worker/mobile/pageDetailById", 1) {

            @Override
            public void onBefore(String url) {

            }

            @Override
            public void onAfter() {
                // Stops the pull indicator that the header or footer pull started.
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    CreditOnceDetailBean[] mCreditOnceDetailBeans = null;
                    try {
                        // A missing data object, or data without a "list" key (getString then
                        // throws JSONException), leaves the array null, and the check below treats
                        // that like an empty page.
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

                        // Trace: page 1 returns 20 entries, the list is cleared and refilled, and
                        // page becomes 2; a footer pull then sends pageNum 2, appends its entries
                        // and leaves page at 3.
                        if (page == 1) {
                            mCreditOnceDetailBeanList.clear();
                        }
                        page++;
                        mCreditOnceDetailBeanList.addAll(mCreditOnceDetailBeanListTemp);
                        // The adapter is built once over the field list and later loads only
                        // notify it, which is why the list is cleared and appended in place rather
                        // than replaced.
                        if (mCreditDetailListAdapter == null) {
                            mCreditDetailListAdapter = new CreditDetailListAdapter(CreditDetailActivity.this, mCreditOnceDetailBeanList);
                            listview_data_layout.setAdapter(mCreditDetailListAdapter);
                        } else {
                            mCreditDetailListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // page >= 2 means rows are already shown, so an empty reply only reports
                        // the end of the data and those rows stay visible.
                        if (page >= 2) {
                            showToast("没有更多数据了");
                        } else {
                            listview_data_layout.setVisibility(View.GONE);
                            null_data_layout.setVisibility(View.VISIBLE);
                        }
                    }

                } else {
                    // An unsuccessful reply keeps loaded rows and shows the server message; only a
                    // first-page failure switches to the empty-data layout.
                    if (page >= 2) {
                        jsonShowMsg(jsonResult, "获取考核评价详情失败");
                    } else {
                        listview_data_layout.setVisibility(View.GONE);
                        null_data_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Retry calls getData with page unchanged, so the same page is requested again;
                // cancel closes the screen.
                showDialog(msg, new OnDialogClickListener() {
                    @Override
                    public void okClick(DialogInterface dialog) {
                        getData();
                    }

                    @Override
                    public void cancelClick(DialogInterface dialog) {
                        finish();
                    }
                }).setBtnOkTxt("刷新").setBtnCancelTxt("关闭本页面");
            }

            @Override
            public void buildParams() {
                addParam("id", mCreditOnceDetailBean.id);
                addParam("pageNum", page);
                addParam("pageSize", "20");
                // Keys are sent exactly as written and must match what the server reads; entries
                // come back sorted by createDate, newest first.
                addParam("orders[0].filed", "createDate");
                addParam("orders[0].direction", "DESC");
            }
        };

    }

}
