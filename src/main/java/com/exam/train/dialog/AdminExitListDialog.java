/*
 * Shows a full-screen dialog of four swipeable tabs, each listing records from the
 * "/register/managerreview/list" endpoint requested with type "0" and status "0" to "3" in tab
 * order. onCreate wires the title bar and finds the tabs, initWidth sizes the tab indicator from
 * the screen width, and initViewPager inflates four identical pages, maps the starting page and
 * installs the pager and tab listeners. The isFirstLoad flags let MyOnPageChangeListener map each
 * other page on its first selection, while it also recolours the tab labels and slides the
 * indicator. Each mapped page owns a pull-to-refresh scroll view whose refresh listener calls that
 * page's getHttpData method, which fills the page's list or shows its empty-data layout with a
 * tip. currIndex is shared by the indicator animations and the page listener, so it must change
 * only after an animation has read it.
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
import com.exam.train.adapter.AdminExitListAdapter;
import com.exam.train.adapter.MyViewAdapter;
import com.exam.train.bean.AdminExitListBean;
import com.exam.train.bean.AdminExitListRootInfo;
import com.exam.train.bean.JsonResult;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ListGridExtend.MyListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员查看离岗信息列表
 */
public class AdminExitListDialog extends BaseDialog {
    private static final String TAG = "AdminExitListDialog";
    /**
     * 顶部
     */
    public ImageView title_left_back_img;
    public TextView title_center_txt, title_right_txt;
    /**
     * viewpage
     */
    private TextView tab00, tab01, tab02, tab03;
    private ViewPager view_pager;
    /**
     * viewpage动画
     */
    private int currIndex = 0;
    /**
     * The indicator line under the tabs; its resting place comes from the leftMargin set in
     * initWidth, and every later move is a TranslateAnimation held in place by setFillAfter rather
     * than a layout change.
     */
    private ImageView ivBottomLine;
    /**
     * Width of the indicator as declared in its layout params, read once in initWidth and used
     * only to centre it within one tab.
     */
    private int bottomLineWidth;
    /**
     * One quarter of the screen width in pixels, the distance between neighbouring tabs, so tab n
     * lies n * eachWidth to the right of tab 0.
     */
    private int eachWidth;
    /**
     * Left margin that centres the indicator under the first tab: half of what remains of one
     * tab's width after the indicator's own width.
     */
    private int offset = 0; // 动画图片偏移量
    /**
     * 适配器
     */
    private ArrayList<View> viewList;
    /**
     * One flag per page; in onPageSelected a true flag means that page's views are not mapped yet,
     * so the first visit calls its mapView method and clears the flag. initViewPager sets them so
     * only the starting page is mapped up front.
     */
    private boolean isFirstLoad0 = true;
    private boolean isFirstLoad1 = true;
    private boolean isFirstLoad2 = true;
    private boolean isFirstLoad3 = true;
    /**
     * Host activity, used for colours, strings, inflating the pages, reading display metrics and
     * as the list adapters' context.
     */
    public BaseActivity mBaseActivity;

    public AdminExitListDialog(BaseActivity pActivity) {
        super(pActivity, R.style.MyDialogStyle);
        // Kept as a BaseActivity because the page code needs its window manager for metrics as
        // well as its resources.
        mBaseActivity = pActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or the lookups would
        // find nothing.
        setContentView(R.layout.dialog_admin_exit_list_layout);

        setScreenSize(1.0f);
        setDialogHeight(1.0f);

        title_left_back_img = (ImageView) findViewById(R.id.title_left_back_img);
        title_center_txt = (TextView) findViewById(R.id.title_center_txt);
        title_right_txt = (TextView) findViewById(R.id.title_right_txt);
        // The back image is the dialog's only close control in this class; it is made visible and
        // dismisses the dialog.
        title_left_back_img.setVisibility(View.VISIBLE);
        title_left_back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        title_center_txt.setText("离岗记录");
        title_center_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The tabs and pager must be found before initWidth and initViewPager, which both use
        // them; initWidth must also run first because initViewPager's first animation multiplies
        // by eachWidth.
        tab00 = (TextView) findViewById(R.id.tab00);
        tab01 = (TextView) findViewById(R.id.tab01);
        tab02 = (TextView) findViewById(R.id.tab02);
        tab03 = (TextView) findViewById(R.id.tab03);
        view_pager = (ViewPager) findViewById(R.id.view_pager);

        initWidth();
        initViewPager();
    }

    /**
     * Example: on a 1080-pixel-wide screen eachWidth is 270; with a 60-pixel indicator offset is
     * (270 - 60) / 2 = 105, so the line starts 105 px from the left edge, centred under tab 0. An
     * indicator wider than a tab gives a negative offset.
     */
    private void initWidth() {
        ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
        // Assumes the layout gives the indicator a width in pixels; getLayoutParams().width holds
        // a negative constant for match_parent or wrap_content.
        bottomLineWidth = ivBottomLine.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        mBaseActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The cast drops any fraction, so a 1081-pixel screen gives 270.25 and then 270.
        eachWidth = (int) (dm.widthPixels / 4.0);
        offset = (eachWidth - bottomLineWidth) / 2;
        // The cast requires the indicator's parent to be a LinearLayout; the edited params are set
        // back so the new margin takes effect.
        LinearLayout.LayoutParams curParams = (LinearLayout.LayoutParams) ivBottomLine.getLayoutParams();
        curParams.leftMargin = offset;
        curParams.rightMargin = 0;
        ivBottomLine.setLayoutParams(curParams);
    }

    /**
     * Order matters: tab listeners, then the highlight and indicator for currIndex, then the four
     * pages, the mapping of the starting page, the adapter and the page listener. With currIndex
     * 0, case 0 makes only isFirstLoad0 true; the if-chain below then clears it, sets the other
     * three true and maps view0, so page 0 is bound now and pages 1 to 3 wait for their first
     * selection.
     */
    private void initViewPager() {
        // Each tab listener carries its page index and only moves the pager; colouring, mapping
        // and the indicator move all happen in onPageSelected.
        tab00.setOnClickListener(new MyOnClickListener(0));
        tab01.setOnClickListener(new MyOnClickListener(1));
        tab02.setOnClickListener(new MyOnClickListener(2));
        tab03.setOnClickListener(new MyOnClickListener(3));
        // Start and end are equal, so this only places the indicator at the current tab without
        // visible movement; with currIndex 0 both are 0.
        Animation animation = new TranslateAnimation(currIndex * eachWidth, currIndex * eachWidth, 0, 0);
        // Picks the highlighted tab and leaves exactly one flag true, which decides the page the
        // if-chain below maps.
        switch (currIndex) {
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
        // Keeps the translated position after the 100 ms animation ends; without it the line would
        // jump back to its margin position.
        animation.setFillAfter(true);
        animation.setDuration(100);
        ivBottomLine.startAnimation(animation);

        // All four pages come from the same layout and share view ids, which is why each mapView
        // method searches inside its own page and keeps the results in page-specific fields.
        viewList = new ArrayList<View>();
        View view0 = View.inflate(mBaseActivity, R.layout.common_exit_list_listview_and_null_10dp_layout, null);
        View view1 = View.inflate(mBaseActivity, R.layout.common_exit_list_listview_and_null_10dp_layout, null);
        View view2 = View.inflate(mBaseActivity, R.layout.common_exit_list_listview_and_null_10dp_layout, null);
        View view3 = View.inflate(mBaseActivity, R.layout.common_exit_list_listview_and_null_10dp_layout, null);

        // Only the first branch with a true flag runs; it maps that page and sets the other three
        // flags true so they map on their first selection.
        if (isFirstLoad0) {
            isFirstLoad0 = false;
            isFirstLoad1 = true;
            isFirstLoad2 = true;
            isFirstLoad3 = true;
            mapView0(view0);
        } else if (isFirstLoad1) {
            isFirstLoad1 = false;
            isFirstLoad0 = true;
            isFirstLoad2 = true;
            isFirstLoad3 = true;
            mapView1(view1);
        } else if (isFirstLoad2) {
            isFirstLoad2 = false;
            isFirstLoad0 = true;
            isFirstLoad1 = true;
            isFirstLoad3 = true;
            mapView2(view2);
        } else if (isFirstLoad3) {
            isFirstLoad3 = false;
            isFirstLoad0 = true;
            isFirstLoad1 = true;
            isFirstLoad2 = true;
            mapView3(view3);
        }
        // The order of adding sets each page's index: view0 at index 0 under tab00 and loading
        // status "0", through view3 at index 3 with status "3".
        viewList.add(view0);
        viewList.add(view1);
        viewList.add(view2);
        viewList.add(view3);
        view_pager.setAdapter(new MyViewAdapter(viewList));
        view_pager.setCurrentItem(currIndex);
        // ViewPager keeps up to this many pages on each side of the current one, which for four
        // pages means none is released, so mapped pages keep their views and loaded lists while
        // the user swipes away.
        view_pager.setOffscreenPageLimit(viewList.size() - 1);
        // Registered after setCurrentItem, so the initial selection does not reach onPageSelected
        // and the starting page is mapped only by the if-chain above.
        view_pager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    /**
     * Only onPageSelected does work; the scroll callbacks are left empty.
     */
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        /**
         * Example on a 1080-pixel screen: moving from tab 0 to tab 2 slides the indicator from 0
         * to 540 px, and from tab 3 to tab 1 from 810 back to 270 px.
         */
        @Override
        public void onPageSelected(int position) {
            // Built before currIndex changes, so the start point is the previous tab's position.
            Animation animation = new TranslateAnimation(currIndex * eachWidth, eachWidth * position, 0, 0);
            switch (position) {
                case 0:
                    // First visit only: maps the page, which attaches its refresh listener; later
                    // visits skip this and keep the list already shown.
                    if (isFirstLoad0) {
                        isFirstLoad0 = false;
                        mapView0(viewList.get(position));
                    }
                    tab00.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
                    tab01.setTextColor(Color.GRAY);
                    tab02.setTextColor(Color.GRAY);
                    tab03.setTextColor(Color.GRAY);
                    break;
                case 1:
                    if (isFirstLoad1) {
                        isFirstLoad1 = false;
                        mapView1(viewList.get(position));
                    }
                    tab01.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
                    tab00.setTextColor(Color.GRAY);
                    tab02.setTextColor(Color.GRAY);
                    tab03.setTextColor(Color.GRAY);
                    break;
                case 2:
                    if (isFirstLoad2) {
                        isFirstLoad2 = false;
                        mapView2(viewList.get(position));
                    }
                    tab02.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
                    tab00.setTextColor(Color.GRAY);
                    tab01.setTextColor(Color.GRAY);
                    tab03.setTextColor(Color.GRAY);
                    break;
                case 3:
                    if (isFirstLoad3) {
                        isFirstLoad3 = false;
                        mapView3(viewList.get(position));
                    }
                    tab03.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
                    tab00.setTextColor(Color.GRAY);
                    tab01.setTextColor(Color.GRAY);
                    tab02.setTextColor(Color.GRAY);
                    break;
            }
            // Updated after the animation is built and the page handled, so the next selection
            // starts its slide from this tab.
            currIndex = position;
            animation.setFillAfter(true);
            animation.setDuration(100);
            ivBottomLine.startAnimation(animation);
        }
    }

    /**
     * Holds a fixed page index; setCurrentItem to a different page scrolls the pager and ViewPager
     * then calls onPageSelected, while tapping the tab already shown changes nothing.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            view_pager.setCurrentItem(index);
        }
    }
    /**
     * 第 1 页
     */
    public MyListView listview_data_layout_0;
    public LinearLayout null_data_layout_0;
    public TextView tv_null_data_tips_0;
    /**
     * Sent as the pageNum parameter; while it is 1 a successful load replaces mList_0 instead of
     * appending to it.
     */
    private int pageNum_0 = 1;
    private PullToRefreshScrollView pull_refresh_scrollview_0;
    /**
     * Backs page 1's list; each successful load wraps this same list object in a new
     * AdminExitListAdapter.
     */
    public List<AdminExitListBean> mList_0 = new ArrayList<>();
    /**
     * Binds page 1's views from the inflated page; must run before getHttpData0 or nullData00,
     * which use these fields. PULL_FROM_START lets only a downward pull from the top start a
     * refresh.
     */
    private void mapView0(View view) {
        pull_refresh_scrollview_0 = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout_0 = (MyListView) view.findViewById(R.id.listview_data_layout);
        null_data_layout_0 = (LinearLayout) view.findViewById(R.id.null_data_layout);
        tv_null_data_tips_0 = (TextView) view.findViewById(R.id.tv_null_data_tips);
        pull_refresh_scrollview_0.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview_0.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Only a refresh shown through the header, the pull-from-start end, fetches data.
                if (refreshView.isHeaderShown()) {
                    // The only caller of getHttpData0, so page 1 loads through this refresh
                    // listener.
                    getHttpData0();
                }
            }
        });
        // Runs last, once the fields and the refresh listener are in place, so anything it starts
        // on this scroll view finds them set.
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview_0);
    }
    /**
     * Builds a request to the list endpoint with type "0", status "0", the current pageNum and a
     * page size of 999, and handles the reply in the callbacks below.
     */
    private void getHttpData0() {
        new MyHttpRequest("/register/managerreview/list", 1) {
            @Override
            public void buildParams() {
                addParam("type", "0");
                addParam("status", "0");
                addParam("pageNum", pageNum_0);
                addParam("pageSize", "999");
            }

            @Override
            public void onBefore(String methodUrl) {
            }

            @Override
            public void onAfter() {
                // Ends the refresh state on page 1's scroll view.
                pull_refresh_scrollview_0.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                // Two parsing steps: the outer JsonResult is checked for success first, and only
                // then is its data field parsed as AdminExitListRootInfo.
                JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);
                if (ResultUtils.jsonIsSuccess(jsonResult)) {
                    AdminExitListRootInfo rootInfo = MyFunc.jsonParce(jsonResult.data, AdminExitListRootInfo.class);
                    // A null root or a list without data falls through to the empty layout with a
                    // fixed tip.
                    if (rootInfo != null && JudgeArrayUtil.isHasData(rootInfo.list)) {
                        listview_data_layout_0.setVisibility(View.VISIBLE);
                        null_data_layout_0.setVisibility(View.GONE);
                        // On page 1 the old rows are cleared so a refresh replaces them rather
                        // than duplicating them.
                        if(pageNum_0==1){
                            mList_0.clear();
                        }
                        mList_0.addAll(rootInfo.list);
                        listview_data_layout_0.setAdapter(new AdminExitListAdapter(mBaseActivity,mList_0));
                    } else {
                        listview_data_layout_0.setVisibility(View.GONE);
                        null_data_layout_0.setVisibility(View.VISIBLE);
                        nullData00("暂时没有相关数据");
                    }
                } else {
                    // A reply that parsed but did not succeed shows the message
                    // ResultUtils.getShowMsg takes from it, with a string resource passed as the
                    // fallback.
                    nullData00(ResultUtils.getShowMsg(jsonResult, mBaseActivity.getString(R.string.result_false_but_msg_is_null)));
                }
            }

            @Override
            public void onFailure(String result) {
                // A failed request shows the failure text directly as the tip.
                nullData00(result);
            }

        };
    }
    /**
     * Hides the list and shows the empty layout with the given tip; used by the empty,
     * unsuccessful and failed paths, and needs mapView0 to have run.
     */
    public void nullData00(String tips) {
        listview_data_layout_0.setVisibility(View.GONE);
        null_data_layout_0.setVisibility(View.VISIBLE);
        tv_null_data_tips_0.setText(tips);
    }
    /**
     * 第 2 页
     */
    public MyListView listview_data_layout_1;
    public LinearLayout null_data_layout_1;
    public TextView tv_null_data_tips_1;
    /**
     * Same role as pageNum_0, for page 2.
     */
    private int pageNum_1 = 1;
    private PullToRefreshScrollView pull_refresh_scrollview_1;
    public List<AdminExitListBean> mList_1 = new ArrayList<>();
    /**
     * Same steps as mapView0 for page 2, reached from onPageSelected on the first visit to index
     * 1, or from initViewPager when the pager starts there.
     */
    private void mapView1(View view) {
        pull_refresh_scrollview_1 = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout_1 = (MyListView) view.findViewById(R.id.listview_data_layout);
        null_data_layout_1 = (LinearLayout) view.findViewById(R.id.null_data_layout);
        tv_null_data_tips_1 = (TextView) view.findViewById(R.id.tv_null_data_tips);
        pull_refresh_scrollview_1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview_1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    getHttpData1();
                }
            }
        });
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview_1);
    }
    /**
     * Differs from getHttpData0 only in status "1" and in writing page 2's fields, so loads on
     * different pages never touch each other's list or views.
     */
    private void getHttpData1() {
        new MyHttpRequest("/register/managerreview/list", 1) {
            @Override
            public void buildParams() {
                addParam("type", "0");
                addParam("status", "1");
                addParam("pageNum", pageNum_1);
                addParam("pageSize", "999");
            }

            @Override
            public void onBefore(String methodUrl) {
            }

            @Override
            public void onAfter() {
                // Ends the refresh state on page 2's scroll view.
                pull_refresh_scrollview_1.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);
                if (ResultUtils.jsonIsSuccess(jsonResult)) {
                    AdminExitListRootInfo rootInfo = MyFunc.jsonParce(jsonResult.data, AdminExitListRootInfo.class);
                    if (rootInfo != null && JudgeArrayUtil.isHasData(rootInfo.list)) {
                        listview_data_layout_1.setVisibility(View.VISIBLE);
                        null_data_layout_1.setVisibility(View.GONE);
                        // Page 2 is refilled from scratch while pageNum_1 is 1.
                        if(pageNum_1==1){
                            mList_1.clear();
                        }
                        mList_1.addAll(rootInfo.list);
                        listview_data_layout_1.setAdapter(new AdminExitListAdapter(mBaseActivity,mList_1));
                    } else {
                        listview_data_layout_1.setVisibility(View.GONE);
                        null_data_layout_1.setVisibility(View.VISIBLE);
                        nullData01("暂时没有相关数据");
                    }
                } else {
                    // Unsuccessful replies on page 2 show the response's message or the string
                    // resource fallback.
                    nullData01(ResultUtils.getShowMsg(jsonResult, mBaseActivity.getString(R.string.result_false_but_msg_is_null)));
                }
            }

            @Override
            public void onFailure(String result) {
                nullData01(result);
            }

        };
    }
    /**
     * Shows page 2's empty layout with the tip; requires mapView1 to have run.
     */
    public void nullData01(String tips) {
        listview_data_layout_1.setVisibility(View.GONE);
        null_data_layout_1.setVisibility(View.VISIBLE);
        tv_null_data_tips_1.setText(tips);
    }
    /**
     * 第 3 页
     */
    public MyListView listview_data_layout_2;
    public LinearLayout null_data_layout_2;
    public TextView tv_null_data_tips_2;
    /**
     * Same role as pageNum_0, for page 3.
     */
    private int pageNum_2 = 1;
    private PullToRefreshScrollView pull_refresh_scrollview_2;
    public List<AdminExitListBean> mList_2 = new ArrayList<>();
    /**
     * Same steps as mapView0 for page 3, reached on the first visit to index 2.
     */
    private void mapView2(View view) {
        pull_refresh_scrollview_2 = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout_2 = (MyListView) view.findViewById(R.id.listview_data_layout);
        null_data_layout_2 = (LinearLayout) view.findViewById(R.id.null_data_layout);
        tv_null_data_tips_2 = (TextView) view.findViewById(R.id.tv_null_data_tips);
        pull_refresh_scrollview_2.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview_2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    getHttpData2();
                }
            }
        });
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview_2);
    }
    /**
     * Differs from getHttpData0 only in status "2" and in writing page 3's fields.
     */
    private void getHttpData2() {
        new MyHttpRequest("/register/managerreview/list", 1) {
            @Override
            public void buildParams() {
                addParam("type", "0");
                addParam("status", "2");
                addParam("pageNum", pageNum_2);
                addParam("pageSize", "999");
            }

            @Override
            public void onBefore(String methodUrl) {
            }

            @Override
            public void onAfter() {
                // Ends the refresh state on page 3's scroll view.
                pull_refresh_scrollview_2.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);
                if (ResultUtils.jsonIsSuccess(jsonResult)) {
                    AdminExitListRootInfo rootInfo = MyFunc.jsonParce(jsonResult.data, AdminExitListRootInfo.class);
                    if (rootInfo != null && JudgeArrayUtil.isHasData(rootInfo.list)) {
                        listview_data_layout_2.setVisibility(View.VISIBLE);
                        null_data_layout_2.setVisibility(View.GONE);
                        // Page 3 is refilled from scratch while pageNum_2 is 1.
                        if(pageNum_2==1){
                            mList_2.clear();
                        }
                        mList_2.addAll(rootInfo.list);
                        listview_data_layout_2.setAdapter(new AdminExitListAdapter(mBaseActivity,mList_2));
                    } else {
                        listview_data_layout_2.setVisibility(View.GONE);
                        null_data_layout_2.setVisibility(View.VISIBLE);
                        nullData02("暂时没有相关数据");
                    }
                } else {
                    // Unsuccessful replies on page 3 show the response's message or the string
                    // resource fallback.
                    nullData02(ResultUtils.getShowMsg(jsonResult, mBaseActivity.getString(R.string.result_false_but_msg_is_null)));
                }
            }

            @Override
            public void onFailure(String result) {
                nullData02(result);
            }

        };
    }
    /**
     * Shows page 3's empty layout with the tip; requires mapView2 to have run.
     */
    public void nullData02(String tips) {
        listview_data_layout_2.setVisibility(View.GONE);
        null_data_layout_2.setVisibility(View.VISIBLE);
        tv_null_data_tips_2.setText(tips);
    }
    /**
     * 第 4 页
     */
    public MyListView listview_data_layout_3;
    public LinearLayout null_data_layout_3;
    public TextView tv_null_data_tips_3;
    /**
     * Same role as pageNum_0, for page 4.
     */
    private int pageNum_3 = 1;
    private PullToRefreshScrollView pull_refresh_scrollview_3;
    public List<AdminExitListBean> mList_3 = new ArrayList<>();
    /**
     * Same steps as mapView0 for page 4, reached on the first visit to index 3.
     */
    private void mapView3(View view) {
        pull_refresh_scrollview_3 = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout_3 = (MyListView) view.findViewById(R.id.listview_data_layout);
        null_data_layout_3 = (LinearLayout) view.findViewById(R.id.null_data_layout);
        tv_null_data_tips_3 = (TextView) view.findViewById(R.id.tv_null_data_tips);
        pull_refresh_scrollview_3.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pull_refresh_scrollview_3.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                if (refreshView.isHeaderShown()) {
                    getHttpData3();
                }
            }
        });
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview_3);
    }
    /**
     * Differs from getHttpData0 only in status "3" and in writing page 4's fields.
     */
    private void getHttpData3() {
        new MyHttpRequest("/register/managerreview/list", 1) {
            @Override
            public void buildParams() {
                addParam("type", "0");
                addParam("status", "3");
                addParam("pageNum", pageNum_3);
                addParam("pageSize", "999");
            }

            @Override
            public void onBefore(String methodUrl) {
            }

            @Override
            public void onAfter() {
                // Ends the refresh state on page 4's scroll view.
                pull_refresh_scrollview_3.onRefreshComplete();
            }

            @Override
            public void onSuccess(String result) {
                JsonResult jsonResult = MyFunc.jsonParce(result, JsonResult.class);
                if (ResultUtils.jsonIsSuccess(jsonResult)) {
                    AdminExitListRootInfo rootInfo = MyFunc.jsonParce(jsonResult.data, AdminExitListRootInfo.class);
                    if (rootInfo != null && JudgeArrayUtil.isHasData(rootInfo.list)) {
                        listview_data_layout_3.setVisibility(View.VISIBLE);
                        null_data_layout_3.setVisibility(View.GONE);
                        // Page 4 is refilled from scratch while pageNum_3 is 1.
                        if(pageNum_3==1){
                            mList_3.clear();
                        }
                        mList_3.addAll(rootInfo.list);
                        listview_data_layout_3.setAdapter(new AdminExitListAdapter(mBaseActivity,mList_3));
                    } else {
                        listview_data_layout_3.setVisibility(View.GONE);
                        null_data_layout_3.setVisibility(View.VISIBLE);
                        nullData03("暂时没有相关数据");
                    }
                } else {
                    // Unsuccessful replies on page 4 show the response's message or the string
                    // resource fallback.
                    nullData03(ResultUtils.getShowMsg(jsonResult, mBaseActivity.getString(R.string.result_false_but_msg_is_null)));
                }
            }

            @Override
            public void onFailure(String result) {
                nullData03(result);
            }

        };
    }
    /**
     * Shows page 4's empty layout with the tip; requires mapView3 to have run.
     */
    public void nullData03(String tips) {
        listview_data_layout_3.setVisibility(View.GONE);
        null_data_layout_3.setVisibility(View.VISIBLE);
        tv_null_data_tips_3.setText(tips);
    }

}
