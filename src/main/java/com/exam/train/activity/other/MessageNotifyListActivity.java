/*
 * Shows a paged list of notification messages from the server, with a horizontal strip of message
 * types above it. Pull-down resets pageNum to 1 and reloads, and pull-up requests pageNum as it
 * stands. The getData callback appends the results, advances pageNum, and switches between the
 * list and the empty layout. selectMessageType and a REFRESH_MESSAGE_LIST broadcast both restart
 * from page 1. pageNum, pageSize and selectPos are shared fields that buildParams reads each time
 * a request is built.
 */
package com.exam.train.activity.other;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.MessageNotifyAdapter;
import com.exam.train.adapter.MessageTypeAdapter;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.MessageRootBean;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ListGridExtend.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

//消息通知列表
public class MessageNotifyListActivity extends SwipeBackActivity {
    private static final String TAG = "MessageNotifyListActivity";
    private Receiver mReceiver;
    /**
     * Backs the horizontal type strip; it is replaced only when page 1 loads with list data.
     */
    private List<MessageRootBean.TypeBean> mTypeBeanList = new ArrayList<>();
    private MessageTypeAdapter mMessageTypeAdapter;
    /**
     * Sent as the "type" parameter; set from the position passed to selectMessageType.
     */
    private int selectPos = 0;

    private PullToRefreshScrollView pull_refresh_scrollview;
    private MyListView listview_data_layout;
    private LinearLayout null_data_layout;
    private RecyclerView recyclerview_data_layout;

    /**
     * Next page to request; it is incremented only after a page that returned items, so it equals
     * loaded pages + 1.
     */
    private int pageNum = 1;
    /**
     * The receiver can multiply this value, and later requests then use the larger size.
     */
    private int pageSize = 20;
    private MessageNotifyAdapter mMessageNotifyAdapter;
    private List<MessageRootBean.MessageBean> mMessageNotifyBeanList = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        unregisterReceiver(mReceiver);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message_notify_list);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());

        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadcastConstant.REFRESH_MESSAGE_LIST);
        mReceiver = new Receiver();
        registerReceiver(mReceiver, filter);

        titleText("消息");

        recyclerview_data_layout = (RecyclerView) findViewById(R.id.recyclerview_data_layout);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Horizontal orientation lays the type entries out as a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_data_layout.setLayoutManager(manager);
        recyclerview_data_layout.setHasFixedSize(true);

        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout = (MyListView) findViewById(R.id.listview_data_layout);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);

        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Header shown means a pull-down, which reloads from page 1; otherwise the footer
                // pull asks for the next page.
                if (refreshView.isHeaderShown()) {
                    pageNum = 1;
                    getData();
                } else {
                    getData();
                }
            }
        });
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
    }

    public void getData() {
        new MyHttpRequest("/mobile/notification/listNotificationMessage", 1) {
            @Override
            public void onBefore(String url) {
                super.onBefore(url);

            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Ends the pull-to-refresh indicator once the request is over.
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String resultStr) {
                JsonResult jsonResult = MyFunc.jsonParce(resultStr, JsonResult.class);
                if (jsonIsSuccess(jsonResult)) {
                    MessageRootBean rootBean = MyFunc.jsonParce(jsonResult.data, MessageRootBean.class);
                    // Only rootBean.list decides whether there is data; a response with types but
                    // no messages falls to the else branch and leaves the type strip untouched.
                    if (rootBean != null && JudgeArrayUtil.isHasData(rootBean.list)) {
                        if (pageNum == 1) {
                            mTypeBeanList.clear();
                        }
                        // Type entries are cleared and refilled only on page 1; later pages keep
                        // them as they are.
                        if (pageNum == 1 && JudgeArrayUtil.isHasData(rootBean.items)) {
                            mTypeBeanList.addAll(rootBean.items);
                        }
                        // Runs on every page with data, keeping the strip's visibility in line
                        // with mTypeBeanList.
                        refreshTypeAdapter();

                        listview_data_layout.setVisibility(View.VISIBLE);
                        null_data_layout.setVisibility(View.GONE);

                        if (pageNum == 1) {
                            mMessageNotifyBeanList.clear();
                        }
                        // Incremented before the next request is built, so a following pull-up
                        // asks for the page after this one.
                        pageNum++;
                        mMessageNotifyBeanList.addAll(rootBean.list);
                        // The adapter is created once around mMessageNotifyBeanList, so later
                        // pages only need notifyDataSetChanged on the same list.
                        if (mMessageNotifyAdapter == null) {
                            mMessageNotifyAdapter = new MessageNotifyAdapter(MessageNotifyListActivity.this, mMessageNotifyBeanList);
                            listview_data_layout.setAdapter(mMessageNotifyAdapter);
                        } else {
                            mMessageNotifyAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // pageNum >= 2 means a page is already on screen, so only a toast is shown
                        // and the list stays; on page 1 the empty layout replaces the list.
                        if (pageNum >= 2) {
                            showToast("没有更多数据了");
                        } else {
                            listview_data_layout.setVisibility(View.GONE);
                            null_data_layout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // The same split applies to a server error: a message after the first page, or
                    // the empty layout on page 1.
                    if (pageNum >= 2) {
                        jsonShowMsg(jsonResult, "获取通知列表失败");
                    } else {
                        listview_data_layout.setVisibility(View.GONE);
                        null_data_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // Network failure follows the same rule as above.
                if (pageNum >= 2) {
                    showToast(msg);
                } else {
                    listview_data_layout.setVisibility(View.GONE);
                    null_data_layout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void buildParams() {
                // The selected strip position is sent directly as the type value.
                addParam("type", selectPos);
                addParam("phone", PrefereUtil.getString("userMobile"));
                addParam("pageNum", pageNum);
                addParam("pageSize", pageSize);
                // Sorts by createDate descending, so page 1 holds the newest messages.
                addParam("orders[0].filed", "createDate");
                addParam("orders[0].direction", "DESC");
            }
        };
    }

    public void selectMessageType(int position) {
        // Resetting to page 1 makes the success callback clear the old list before adding the new
        // type's messages.
        this.selectPos = position;
        this.pageNum = 1;
        getData();
    }

    public void refreshTypeAdapter() {
        // Hides the strip when there are no type entries.
        if (JudgeArrayUtil.isHasData((mTypeBeanList))) {
            recyclerview_data_layout.setVisibility(View.VISIBLE);
        } else {
            recyclerview_data_layout.setVisibility(View.GONE);
        }
        if (mMessageTypeAdapter == null) {
            mMessageTypeAdapter = new MessageTypeAdapter(MessageNotifyListActivity.this, mTypeBeanList);
            recyclerview_data_layout.setAdapter(mMessageTypeAdapter);
        } else {
            mMessageTypeAdapter.notifyDataSetChanged();
        }
    }

    class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Compares against the single action added to the filter in initView.
            if (intent.getAction().equals(BroadcastConstant.REFRESH_MESSAGE_LIST)) {
                // Reloads everything shown so far in a single page. After two loaded pages of 20
                // pageNum is 3, so this requests 40 items from page 1.
                pageSize = Math.max(pageNum - 1, 1) * pageSize;
                pageNum = 1;
                getData();
            }
        }
    }
}
