/*
 * Shows worker exit review records in a full-screen dialog with four swipeable tabs, each holding
 * a pull-to-refresh list filled from the same endpoint with a different status value, 0 to 3.
 * onCreate sets up the title bar, sizes the tab underline with initWidth, then builds the pager in
 * initViewPager. Each page's widgets are bound, and its refresh listener attached, by its mapViewN
 * method only the first time that page is shown, tracked by the isFirstLoad flags. Every tab owns
 * a parallel set of fields (scroll view, list, empty layout, tip text, page number, data list),
 * and its request callbacks touch only that set. The underline image slides between tabs through
 * translate animations computed from currIndex and eachWidth.
 */
package com.exam.train.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.adapter.MyViewAdapter;
import com.exam.train.adapter.WorkerExitListAdapter;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.WorkerExitListBean;
import com.exam.train.bean.WorkerExitListRootInfo;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ListGridExtend.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class WorkerExitListDialog extends BaseDialog {
    private static final String TAG = "WorkerExitListDialog";
    //title
    public ImageView title_left_back_img;
    public TextView title_center_txt;
    public TextView title_right_txt;
    //viewpager
    private TextView tab00,tab01,tab02,tab03;
    private ImageView ivBottomLine;
    /**
     * Index of the selected tab; onPageSelected uses it as the start of the underline animation
     * before overwriting it with the new position.
     */
    private int currIndex = 0;//当前页卡索引
    /**
     * Read from the underline image's layout params in initWidth, so it is whatever width the
     * layout gives that image.
     */
    private int bottomLineWidth;//下划线宽度
    /**
     * Left margin that centres the underline inside the first tab; animations then shift it by
     * whole multiples of eachWidth.
     */
    private int offset = 0;//动画图片偏移量
    private int eachWidth;//每个tab宽度为屏幕的1/4
    private ViewPager view_pager;
    private ArrayList<View> viewList;
    /**
     * True means the matching page has not yet been bound by its mapViewN method; onPageSelected
     * clears the flag right before binding so each page is set up at most once from there.
     */
    private boolean isFirstLoad0 = true;
    private boolean isFirstLoad1 = true;
    private boolean isFirstLoad2 = true;
    private boolean isFirstLoad3 = true;

    private PullToRefreshScrollView pull_refresh_scrollview_0;
    public MyListView listview_data_layout_0;
    public LinearLayout null_data_layout_0;
    public TextView tv_null_data_tips_0;
    /**
     * Sent as pageNum in the request; this class never changes it, so it stays 1 and every
     * successful load clears mList_0 before adding.
     */
    private int pageNum_0 = 1;
    /**
     * Backing data for the tab 0 list; a new WorkerExitListAdapter is built over this same list
     * after each successful load.
     */
    public List<WorkerExitListBean> mList_0 = new ArrayList<>();
    private PullToRefreshScrollView pull_refresh_scrollview_1;
    public MyListView listview_data_layout_1;
    public LinearLayout null_data_layout_1;
    public TextView tv_null_data_tips_1;
    private int pageNum_1 = 1;
    public List<WorkerExitListBean> mList_1 = new ArrayList<>();
    private PullToRefreshScrollView pull_refresh_scrollview_2;
    public MyListView listview_data_layout_2;
    public LinearLayout null_data_layout_2;
    public TextView tv_null_data_tips_2;
    private int pageNum_2 = 1;
    public List<WorkerExitListBean> mList_2 = new ArrayList<>();
    private PullToRefreshScrollView pull_refresh_scrollview_3;
    public MyListView listview_data_layout_3;
    public LinearLayout null_data_layout_3;
    public TextView tv_null_data_tips_3;
    private int pageNum_3 = 1;
    public List<WorkerExitListBean> mList_3 = new ArrayList<>();

    public BaseActivity mBaseActivity;

    public WorkerExitListDialog(BaseActivity activity) {
        super(activity, R.style.MyDialogStyle);
        mBaseActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_woker_exit_list_layout);
        // Both set to 1.0f so the dialog fills the screen in width and height, matching its use as
        // a full page.
        setScreenSize(1.0f);
        setDialogHeight(1.0f);
        title_left_back_img = (ImageView) findViewById(R.id.title_left_back_img);
        title_center_txt = (TextView) findViewById(R.id.title_center_txt);
        title_right_txt = (TextView) findViewById(R.id.title_right_txt);
        title_left_back_img.setVisibility(View.VISIBLE);
        title_left_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        title_center_txt.setText("退场记录");
        title_center_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        tab00 = (TextView) findViewById(R.id.tab00);
        tab01 = (TextView) findViewById(R.id.tab01);
        tab02 = (TextView) findViewById(R.id.tab02);
        tab03 = (TextView) findViewById(R.id.tab03);
        view_pager = (ViewPager) findViewById(R.id.view_pager);
        // initWidth must run before initViewPager, since the initial underline animation and every
        // later one use eachWidth computed here.
        initWidth();
        initViewPager();
    }

    /**
     * Splits the screen width into four equal tab slots and centres the underline in the first
     * one, e.g. 1080 px wide with a 60 px line gives eachWidth 270 and offset (270 - 60) / 2 =
     * 105.
     */
    private void initWidth() {
        ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
        bottomLineWidth = ivBottomLine.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        mBaseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Integer cast truncates, so on widths not divisible by four the slots are up to one pixel
        // short of a quarter.
        eachWidth = (int) (dm.widthPixels / 4.0);
        offset = (eachWidth - bottomLineWidth) / 2;
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ivBottomLine.getLayoutParams();
        params.leftMargin = offset;
        // Only the left margin positions the line; later moves come from the animation with
        // fillAfter, not from margins.
        params.rightMargin = 0;
        ivBottomLine.setLayoutParams(params);
    }

    /**
     * Wires the tab clicks, highlights the current tab, inflates four copies of the same list
     * layout, binds only the current page, and attaches the pager adapter and page listener.
     */
    private void initViewPager() {
        tab00.setOnClickListener(new MyOnClickListener(0));
        tab01.setOnClickListener(new MyOnClickListener(1));
        tab02.setOnClickListener(new MyOnClickListener(2));
        tab03.setOnClickListener(new MyOnClickListener(3));
        //滑动动画
        Animation animation = new TranslateAnimation(currIndex * eachWidth, currIndex * eachWidth, 0, 0);
        // First marks only the current tab as needing a load and colours it blue; the if chain
        // below then flips the flags. With currIndex 0 the net result is page 0 bound now and
        // pages 1 to 3 flagged for lazy binding.
        switch (currIndex){
            case 0:
                isFirstLoad0 = true;
                isFirstLoad1 = false;
                isFirstLoad2 = false;
                isFirstLoad3 = false;
                tab00.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
                tab01.setTextColor(Color.GRAY);
                tab02.setTextColor(Color.GRAY);
                tab03.setTextColor(Color.GRAY);
                break;
            case 1:
                isFirstLoad1 = true;
                isFirstLoad0 = false;
                isFirstLoad2 = false;
                isFirstLoad3 = false;
                tab01.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
                tab00.setTextColor(Color.GRAY);
                tab02.setTextColor(Color.GRAY);
                tab03.setTextColor(Color.GRAY);
                break;
            case 2:
                isFirstLoad2 = true;
                isFirstLoad0 = false;
                isFirstLoad1 = false;
                isFirstLoad3 = false;
                tab02.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
                tab00.setTextColor(Color.GRAY);
                tab01.setTextColor(Color.GRAY);
                tab03.setTextColor(Color.GRAY);
                break;
            case 3:
                isFirstLoad3 = true;
                isFirstLoad0 = false;
                isFirstLoad1 = false;
                isFirstLoad2 = false;
                tab03.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
                tab00.setTextColor(Color.GRAY);
                tab01.setTextColor(Color.GRAY);
                tab02.setTextColor(Color.GRAY);
                break;
        }
        animation.setFillAfter(true);
        animation.setDuration(100);
        ivBottomLine.startAnimation(animation);

        viewList = new ArrayList<>();
        // All four pages share one layout, so each mapViewN method finds the same view ids, but
        // inside its own inflated copy.
        View view0 = View.inflate(mBaseActivity, R.layout.common_exit_list_listview_and_null_10dp_layout, null);
        View view1 = View.inflate(mBaseActivity, R.layout.common_exit_list_listview_and_null_10dp_layout, null);
        View view2 = View.inflate(mBaseActivity, R.layout.common_exit_list_listview_and_null_10dp_layout, null);
        View view3 = View.inflate(mBaseActivity, R.layout.common_exit_list_listview_and_null_10dp_layout, null);
        // Exactly one page is bound here, the current one; its flag ends false and the other three
        // end true so onPageSelected binds them on first visit.
        if (isFirstLoad0) {
            isFirstLoad0 = false;
            isFirstLoad1 = true;
            isFirstLoad2 = true;
            isFirstLoad3 = true;
            mapView0(view0);
        }
        else if (isFirstLoad1) {
            isFirstLoad1 = false;
            isFirstLoad0 = true;
            isFirstLoad2 = true;
            isFirstLoad3 = true;
            mapView1(view1);
        }
        else if (isFirstLoad2) {
            isFirstLoad2 = false;
            isFirstLoad0 = true;
            isFirstLoad1 = true;
            isFirstLoad3 = true;
            mapView2(view2);
        }
        else if (isFirstLoad3) {
            isFirstLoad3 = false;
            isFirstLoad0 = true;
            isFirstLoad1 = true;
            isFirstLoad2 = true;
            mapView3(view3);
        }
        viewList.add(view0);
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        view_pager.setAdapter(new MyViewAdapter(viewList));
        // The listener is attached only after this call, so selecting the starting page here does
        // not go through onPageSelected; that is why the chain above binds it directly.
        view_pager.setCurrentItem(currIndex);
        // Equals 3 for four pages, so the pager keeps every page instantiated and the widgets
        // bound by mapViewN are not recreated by the pager.
        view_pager.setOffscreenPageLimit(viewList.size() - 1);
        view_pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Tab click only moves the pager; highlighting, lazy binding and the underline move all happen
     * in onPageSelected, keeping that logic in one place.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;
        public MyOnClickListener(int index) {
            this.index = index;
        }
        @Override
        public void onClick(View v) {
            view_pager.setCurrentItem(index);
        }
    }

    /**
     * Keeps tab colours, first-time page binding and the underline position in step with the
     * pager.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * 页面切换后调用
         *
         * @param position 新的页面位置
         */
        @Override
        public void onPageSelected(int position) {
            // Built from the old currIndex before it is reassigned below, e.g. moving from tab 0
            // to tab 2 with eachWidth 270 animates from 0 to 540 px; reassigning first would make
            // the move start at the target.
            Animation animation = new TranslateAnimation(currIndex * eachWidth, eachWidth * position, 0, 0);
            switch (position) {
                case 0:
                    // Binds the page on its first visit only; returning to it later keeps its
                    // existing list and does not start a new request from here.
                    if (isFirstLoad0) {
                        isFirstLoad0 = false;
                        mapView0(viewList.get(0));
                    }
                    tab00.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
                    tab01.setTextColor(Color.GRAY);
                    tab02.setTextColor(Color.GRAY);
                    tab03.setTextColor(Color.GRAY);
                    break;
                case 1:
                    if (isFirstLoad1) {
                        isFirstLoad1 = false;
                        mapView1(viewList.get(1));
                    }
                    tab01.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
                    tab00.setTextColor(Color.GRAY);
                    tab02.setTextColor(Color.GRAY);
                    tab03.setTextColor(Color.GRAY);
                    break;
                case 2:
                    if (isFirstLoad2) {
                        isFirstLoad2 = false;
                        mapView2(viewList.get(2));
                    }
                    tab02.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
                    tab00.setTextColor(Color.GRAY);
                    tab01.setTextColor(Color.GRAY);
                    tab03.setTextColor(Color.GRAY);
                    break;
                case 3:
                    if (isFirstLoad3) {
                        isFirstLoad3 = false;
                        mapView3(viewList.get(3));
                    }
                    tab03.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
                    tab00.setTextColor(Color.GRAY);
                    tab01.setTextColor(Color.GRAY);
                    tab02.setTextColor(Color.GRAY);
                    break;
            }
            // Must follow the animation creation above and precede the next selection, since it
            // becomes the next animation's start point.
            currIndex = position;
            // fillAfter keeps the underline at the end position after the 100 ms move, because the
            // view's layout margin is never changed to match.
            animation.setFillAfter(true);
            animation.setDuration(100);
            ivBottomLine.startAnimation(animation);
        }

        /**
         * 在页面滑动时调用
         *
         * @param arg0 当前页面的位置
         * @param arg1 位置偏移百分比
         * @param arg2 位置偏移的像素数
         */
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        /**
         * 页面滚动状态改变时调用
         *
         * @param arg0 0--什么都没做 1--滚动或拖拽 2--手指放开
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

    /**
     * Binds tab 0's widgets from its inflated page, allows pulling from the top only, wires that
     * pull to getHttpData0, then calls ViewUtils.scrollviewSetRefreshing on the scroll view.
     */
    private void mapView0(View mView) {
        pull_refresh_scrollview_0 = (PullToRefreshScrollView) mView.findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout_0 = (MyListView) mView.findViewById(R.id.listview_data_layout);
        null_data_layout_0 = (LinearLayout) mView.findViewById(R.id.null_data_layout);
        tv_null_data_tips_0 = (TextView) mView.findViewById(R.id.tv_null_data_tips);
        pull_refresh_scrollview_0.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview_0.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Mode is PULL_FROM_START, and this check additionally restricts the request to a
                // header pull.
                if(refreshView.isHeaderShown())
                    getHttpData0();
            }
        });
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview_0);
    }

    private void mapView1(View mView) {
        pull_refresh_scrollview_1 = (PullToRefreshScrollView) mView.findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout_1 = (MyListView) mView.findViewById(R.id.listview_data_layout);
        null_data_layout_1 = (LinearLayout) mView.findViewById(R.id.null_data_layout);
        tv_null_data_tips_1 = (TextView) mView.findViewById(R.id.tv_null_data_tips);
        pull_refresh_scrollview_1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview_1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if(refreshView.isHeaderShown())
                    getHttpData1();
            }
        });
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview_1);
    }

    private void mapView2(View mView) {
        pull_refresh_scrollview_2 = (PullToRefreshScrollView) mView.findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout_2 = (MyListView) mView.findViewById(R.id.listview_data_layout);
        null_data_layout_2 = (LinearLayout) mView.findViewById(R.id.null_data_layout);
        tv_null_data_tips_2 = (TextView) mView.findViewById(R.id.tv_null_data_tips);
        pull_refresh_scrollview_2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview_2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if(refreshView.isHeaderShown())
                    getHttpData2();
            }
        });
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview_2);
    }

    private void mapView3(View mView) {
        pull_refresh_scrollview_3 = (PullToRefreshScrollView) mView.findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout_3 = (MyListView) mView.findViewById(R.id.listview_data_layout);
        null_data_layout_3 = (LinearLayout) mView.findViewById(R.id.null_data_layout);
        tv_null_data_tips_3 = (TextView) mView.findViewById(R.id.tv_null_data_tips);
        pull_refresh_scrollview_3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview_3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if(refreshView.isHeaderShown())
                    getHttpData3();
            }
        });
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview_3);
    }

    /**
     * Requests the status 0 records and shows them in tab 0, or the empty layout with a message on
     * no data, a failed result or a transport failure.
     */
    private void getHttpData0() {
        new MyHttpRequest("/register/workerreview/list", 1){
            @Override
            public void buildParams() {
                // type is 0 for all four tabs; status is the only parameter that differs between
                // them.
                addParam("type","0");
                addParam("status","0");
                addParam("pageNum",pageNum_0);
                // Sent as a string with a large page size, so one request returns the whole list
                // and no paging happens on this screen.
                addParam("pageSize","999");
            }

            @Override
            public void onBefore(String url) {

            }

            @Override
            public void onAfter() {
                // Ends the refreshing header of this tab's scroll view when the request finishes,
                // whatever the outcome in onSuccess or onFailure.
                pull_refresh_scrollview_0.onRefreshComplete();
            }

            @Override
            public void onSuccess(String responses) {
                JsonResult mJsonResult = (JsonResult) MyFunc.jsonParce(responses,JsonResult.class);
                // Three outcomes: success with a non-empty list shows the list, success with a
                // missing root or empty list shows the fixed no-data text, and a non-success
                // result shows the server message or the fallback string resource.
                if(ResultUtils.jsonIsSuccess(mJsonResult)){
                    WorkerExitListRootInfo mRootInfo = (WorkerExitListRootInfo) MyFunc.jsonParce(mJsonResult.data,WorkerExitListRootInfo.class);
                    if(mRootInfo!=null&& JudgeArrayUtil.isHasData((Collection<?>)mRootInfo.list)){
                        listview_data_layout_0.setVisibility(View.VISIBLE);
                        null_data_layout_0.setVisibility(View.GONE);
                        // Always true here since pageNum_0 stays 1, so a pull-to-refresh replaces
                        // the data rather than appending duplicates.
                        if(pageNum_0==1){
                            mList_0.clear();
                        }
                        mList_0.addAll(mRootInfo.list);
                        // A fresh adapter is set on each load instead of notifying the old one; it
                        // wraps the same mList_0 instance.
                        listview_data_layout_0.setAdapter(new WorkerExitListAdapter(mBaseActivity,mList_0));
                    }else{
                        listview_data_layout_0.setVisibility(View.GONE);
                        null_data_layout_0.setVisibility(View.VISIBLE);
                        // nullData00 repeats the visibility changes above and also sets the tip
                        // text, so this branch and the failure branches end in the same view
                        // state.
                        nullData00("暂时没有相关数据");
                    }
                }else{
                    nullData00(ResultUtils.getShowMsg(mJsonResult,mBaseActivity.getString(R.string.result_false_but_msg_is_null)));
                }
            }

            @Override
            public void onFailure(String errer_code){
                // The failure string goes straight into the tip text of tab 0.
                nullData00(errer_code);
            }
        };
    }

    /**
     * Same flow as getHttpData0 but with status 1, writing only into the tab 1 fields.
     */
    private void getHttpData1() {
        new MyHttpRequest("/register/workerreview/list", 1){
            @Override
            public void buildParams() {
                addParam("type","0");
                addParam("status","1");
                addParam("pageNum",pageNum_1);
                addParam("pageSize","999");
            }

            @Override
            public void onBefore(String url) {

            }

            @Override
            public void onAfter() {
                pull_refresh_scrollview_1.onRefreshComplete();
            }

            @Override
            public void onSuccess(String responses) {
                JsonResult mJsonResult = (JsonResult) MyFunc.jsonParce(responses,JsonResult.class);
                if(ResultUtils.jsonIsSuccess(mJsonResult)){
                    WorkerExitListRootInfo mRootInfo = (WorkerExitListRootInfo) MyFunc.jsonParce(mJsonResult.data,WorkerExitListRootInfo.class);
                    if(mRootInfo!=null&& JudgeArrayUtil.isHasData((Collection<?>)mRootInfo.list)){
                        listview_data_layout_1.setVisibility(View.VISIBLE);
                        null_data_layout_1.setVisibility(View.GONE);
                        // pageNum_1 is never changed in this class, so every success clears
                        // mList_1 first.
                        if(pageNum_1==1){
                            mList_1.clear();
                        }
                        mList_1.addAll(mRootInfo.list);
                        listview_data_layout_1.setAdapter(new WorkerExitListAdapter(mBaseActivity,mList_1));
                    }else{
                        listview_data_layout_1.setVisibility(View.GONE);
                        null_data_layout_1.setVisibility(View.VISIBLE);
                        nullData01("暂时没有相关数据");
                    }
                }else{
                    nullData01(ResultUtils.getShowMsg(mJsonResult,mBaseActivity.getString(R.string.result_false_but_msg_is_null)));
                }
            }

            @Override
            public void onFailure(String errer_code){
                nullData01(errer_code);
            }
        };
    }

    /**
     * Same flow as getHttpData0 but with status 2, writing only into the tab 2 fields.
     */
    private void getHttpData2() {
        new MyHttpRequest("/register/workerreview/list", 1){
            @Override
            public void buildParams() {
                addParam("type","0");
                addParam("status","2");
                addParam("pageNum",pageNum_2);
                addParam("pageSize","999");
            }

            @Override
            public void onBefore(String url) {

            }

            @Override
            public void onAfter() {
                pull_refresh_scrollview_2.onRefreshComplete();
            }

            @Override
            public void onSuccess(String responses) {
                JsonResult mJsonResult = (JsonResult) MyFunc.jsonParce(responses,JsonResult.class);
                if(ResultUtils.jsonIsSuccess(mJsonResult)){
                    WorkerExitListRootInfo mRootInfo = (WorkerExitListRootInfo) MyFunc.jsonParce(mJsonResult.data,WorkerExitListRootInfo.class);
                    if(mRootInfo!=null&& JudgeArrayUtil.isHasData((Collection<?>)mRootInfo.list)){
                        listview_data_layout_2.setVisibility(View.VISIBLE);
                        null_data_layout_2.setVisibility(View.GONE);
                        // pageNum_2 stays 1, so each successful load replaces mList_2.
                        if(pageNum_2==1){
                            mList_2.clear();
                        }
                        mList_2.addAll(mRootInfo.list);
                        listview_data_layout_2.setAdapter(new WorkerExitListAdapter(mBaseActivity,mList_2));
                    }else{
                        listview_data_layout_2.setVisibility(View.GONE);
                        null_data_layout_2.setVisibility(View.VISIBLE);
                        nullData02("暂时没有相关数据");
                    }
                }else{
                    nullData02(ResultUtils.getShowMsg(mJsonResult,mBaseActivity.getString(R.string.result_false_but_msg_is_null)));
                }
            }

            @Override
            public void onFailure(String errer_code){
                nullData02(errer_code);
            }
        };
    }

    /**
     * Same flow as getHttpData0 but with status 3, writing only into the tab 3 fields.
     */
    private void getHttpData3() {
        new MyHttpRequest("/register/workerreview/list", 1){
            @Override
            public void buildParams() {
                addParam("type","0");
                addParam("status","3");
                addParam("pageNum",pageNum_3);
                addParam("pageSize","999");
            }

            @Override
            public void onBefore(String url) {

            }

            @Override
            public void onAfter() {
                pull_refresh_scrollview_3.onRefreshComplete();
            }

            @Override
            public void onSuccess(String responses) {
                JsonResult mJsonResult = (JsonResult) MyFunc.jsonParce(responses,JsonResult.class);
                if(ResultUtils.jsonIsSuccess(mJsonResult)){
                    WorkerExitListRootInfo mRootInfo = (WorkerExitListRootInfo) MyFunc.jsonParce(mJsonResult.data,WorkerExitListRootInfo.class);
                    if(mRootInfo!=null&& JudgeArrayUtil.isHasData((Collection<?>)mRootInfo.list)){
                        listview_data_layout_3.setVisibility(View.VISIBLE);
                        null_data_layout_3.setVisibility(View.GONE);
                        // pageNum_3 stays 1, so each successful load replaces mList_3.
                        if(pageNum_3==1){
                            mList_3.clear();
                        }
                        mList_3.addAll(mRootInfo.list);
                        listview_data_layout_3.setAdapter(new WorkerExitListAdapter(mBaseActivity,mList_3));
                    }else{
                        listview_data_layout_3.setVisibility(View.GONE);
                        null_data_layout_3.setVisibility(View.VISIBLE);
                        nullData03("暂时没有相关数据");
                    }
                }else{
                    nullData03(ResultUtils.getShowMsg(mJsonResult,mBaseActivity.getString(R.string.result_false_but_msg_is_null)));
                }
            }

            @Override
            public void onFailure(String errer_code){
                nullData03(errer_code);
            }
        };
    }

    /**
     * Hides tab 0's list and shows its empty layout with the given text; it relies on mapView0
     * having bound these widgets, which holds because requests start only from listeners attached
     * there.
     */
    public void nullData00(String errerMsg) {
        listview_data_layout_0.setVisibility(View.GONE);
        null_data_layout_0.setVisibility(View.VISIBLE);
        tv_null_data_tips_0.setText(errerMsg);
    }

    /**
     * Empty or error state for tab 1; needs mapView1 to have run so its widgets are bound.
     */
    public void nullData01(String errerMsg) {
        listview_data_layout_1.setVisibility(View.GONE);
        null_data_layout_1.setVisibility(View.VISIBLE);
        tv_null_data_tips_1.setText(errerMsg);
    }

    /**
     * Empty or error state for tab 2; needs mapView2 to have run so its widgets are bound.
     */
    public void nullData02(String errerMsg) {
        listview_data_layout_2.setVisibility(View.GONE);
        null_data_layout_2.setVisibility(View.VISIBLE);
        tv_null_data_tips_2.setText(errerMsg);
    }

    /**
     * Empty or error state for tab 3; needs mapView3 to have run so its widgets are bound.
     */
    public void nullData03(String errerMsg) {
        listview_data_layout_3.setVisibility(View.GONE);
        null_data_layout_3.setVisibility(View.VISIBLE);
        tv_null_data_tips_3.setText(errerMsg);
    }
}
