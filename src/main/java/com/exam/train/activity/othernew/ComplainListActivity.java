/*
 * Lists the user's appeals 20 per page, newest first, in a pull-to-refresh scroll view. Pulling
 * down resets page to 1 and reloads; pulling up requests the current page value. Each non-empty
 * page received clears the list when page is 1, then appends its items and increments page, so
 * page names the next page to fetch. The title-bar button opens ComplainAddActivity for a result,
 * and a successful add restarts the refresh through the same animation call that initView uses.
 */
package com.exam.train.activity.othernew;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.ComplainListAdapter;
import com.exam.train.bean.ComplainBean;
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

public class ComplainListActivity extends SwipeBackActivity {
    /**
     * view
     */
    private PullToRefreshScrollView pull_refresh_scrollview;

    /**
     * Extended list view that sits inside the scroll view.
     */
    private MyListView listview_data_layout;//数据ListView

    private LinearLayout null_data_layout;//ListView无数据布局

    /**
     * var
     */
    private int page = 1;
    /**
     * The page field above only advances after a non-empty page arrives. This list is the one
     * object the adapter holds, so it is cleared and appended to, never replaced.
     */
    private List<ComplainBean> mComplainBeanList = new ArrayList<>();//数据ListView的list数据
    private ComplainListAdapter mComplainListAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_camplain_list);

        initSwipeBackView();

        ActivityUtil.finishRepeatActivityForOld(getClass());

        titleText("申诉列表");

        // Opens the add screen for a result, so that onActivityResult can reload after a
        // successful submit.
        setRightText("添加").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                ComplainAddActivity.launche(ComplainListActivity.this);
            }
        });

        pull_refresh_scrollview=(PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout=(MyListView)findViewById(R.id.listview_data_layout);
        null_data_layout=(LinearLayout)findViewById(R.id.null_data_layout);

        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The header pull starts over at page 1. The footer pull keeps page, which already
                // points past the last page loaded.
                if(refreshView.isHeaderShown()){
                    page = 1;
                    getData();
                }else{
                    getData();
                }
            }
        });
        //触发刷新动画
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
    }

    public void getData() {

        new MyHttpRequest("/message/appeal/wechat/page", 1) {
            @Override
            public void onBefore(String title) {
            }

            @Override
            public void onAfter() {
                // The refresh animation stops here whatever the outcome.
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult jr=MyFunc.jsonParce(json,JsonResult.class);
                if (jsonIsSuccess(jr)) {
                    ComplainBean[] mComplainBeanArray=null;
                    try {
                        if (jsonIsHasObject(jr)) {
                            //    /message/appeal/wechat/page 多了个list
                            JSONObject mJSONObject=new JSONObject(jr.data);
                            // The items sit in a "list" field of the data object. If it is
                            // missing, the JSONException is printed and the reply is treated as an
                            // empty page.
                            mComplainBeanArray = MyFunc.jsonParce(mJSONObject.getString("list"), ComplainBean[].class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<ComplainBean> mList = new ArrayList<>();
                    if (JudgeArrayUtil.isHasData(mComplainBeanArray)) {
                        mList.addAll(Arrays.asList(mComplainBeanArray));
                        listview_data_layout.setVisibility(View.VISIBLE);
                        null_data_layout.setVisibility(View.GONE);
                        // Clearing only for page 1 lets a pull-down replace the list while a
                        // pull-up appends. Page 1 with 20 items gives 20 rows and page 2; the next
                        // pull-up requests page 2, appends, and moves page to 3.
                        if (page == 1) mComplainBeanList.clear();
                        page += 1;
                        mComplainBeanList.addAll(mList);
                        // The adapter is created once around mComplainBeanList; later pages only
                        // notify it.
                        if (mComplainListAdapter == null) {
                            mComplainListAdapter = new ComplainListAdapter(ComplainListActivity.this, mComplainBeanList);
                            listview_data_layout.setAdapter(mComplainListAdapter);
                        } else {
                            mComplainListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // From page 2 on, rows are already shown, so an empty page only toasts. On
                        // page 1 the empty layout replaces the list.
                        if (page >= 2) {
                            ComplainListActivity.this.showToast("没有更多数据了");
                        } else {
                            listview_data_layout.setVisibility(View.GONE);
                            null_data_layout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // A failed result follows the same rule: a toast once rows exist, the empty
                    // layout on the first page.
                    if (page >= 2) {
                        ComplainListActivity.this.showToast("获取申诉列表失败");
                    } else {
                        listview_data_layout.setVisibility(View.GONE);
                        null_data_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                if (page >= 2) {
                    ComplainListActivity.this.showToast(error);
                } else {
                    listview_data_layout.setVisibility(View.GONE);
                    null_data_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void buildParams() {
                // Requests the current page, 20 rows each, ordered by createDate descending.
                addParam("pageNum", page);
                addParam("pageSize", "20");
                addParam("orders[0].filed", "createDate");
                addParam("orders[0].direction", "DESC");
            }
        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed add returns early, so only a RESULT_OK add restarts the refresh.
        if (requestCode == ComplainAddActivity.REQUEST_ADD_DATA && resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case ComplainAddActivity.REQUEST_ADD_DATA:
                ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
                break;
            default:
                break;
        }
    }

}
