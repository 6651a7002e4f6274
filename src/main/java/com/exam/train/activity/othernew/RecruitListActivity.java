/*
 * Shows a paged list of job postings that can be filtered by area and by work type, and reloads it
 * whenever a filter changes or the user pulls the list. initView wires the views, the address
 * wheel and the pull-to-refresh listener, then starts the first load. getData posts the current
 * filters and page number, and its success handler appends or replaces rows in the list shared
 * with the adapter. The area filter is chosen in the address wheel, and the work-type filter comes
 * back from SelectWorkTypeActivity through onActivityResult. Both filters are kept in fields and
 * cleared by the right-hand title text.
 */
package com.exam.train.activity.othernew;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.RecruitListAdapter;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.RecruitBean;
import com.exam.train.bean.WorkTypeBean;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.FileSdcardUtil;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;
import com.exam.train.view.ListGridExtend.MyListView;
import com.exam.train.view.wheelview.WheelUtil;
import com.exam.train.view.wheelview.view.ChooseAddressWheel;
import com.exam.train.view.wheelview.view.listener.OnAddressChangeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 招聘信息列表
 */
public class RecruitListActivity extends SwipeBackActivity {

    private static final String TAG = "RecruitListActivity";
    private PullToRefreshScrollView pull_refresh_scrollview;
    private MyListView listview_data_layout;
    private LinearLayout null_data_layout;
    private RecruitListAdapter mRecruitListAdapter;
    /**
     * Next page number to request; the value 1 means the next non-empty response replaces the
     * list. It only grows after a non-empty page arrives, so after two loads of 20 rows it is 3
     * and the list holds 40.
     */
    private int page = 1;
    /**
     * Handed to the adapter once and then cleared or appended in place, so notifyDataSetChanged
     * picks up changes without a new adapter.
     */
    private List<RecruitBean> mRecruitBeanList = new ArrayList<>();

    private TextView tv_city_or_area, tv_type;
    private ChooseAddressWheel chooseAddressWheel;
    /**
     * An empty string means no area filter; the value is sent as areaIds.
     */
    private String selectCityId = "";
    /**
     * Comma-joined work-type ids sent as workCategoryIds; empty means no filter.
     */
    private String selectWorkTypeId = "";

    @Override
    protected void initView() {
        setContentView(R.layout.activity_recruit_list);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());
        titleText("招聘信息");
        // The right title text acts as a clear-filters button; it only gets a label after a filter
        // has been chosen, and clicking it blanks that label again.
        getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                setRightText("");
                tv_city_or_area.setText("");
                tv_type.setText("");
                selectCityId = "";
                selectWorkTypeId = "";
                ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
            }
        });
        tv_city_or_area = (TextView) findViewById(R.id.tv_city_or_area);
        tv_type = (TextView) findViewById(R.id.tv_type);
        // The wheel callback uses pull_refresh_scrollview, which is assigned further down, so the
        // callback only works once initView has finished.
        initWheel("", "", "");

        tv_city_or_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // The address wheel needs the area tree file on storage, so an empty or unreadable
                // file shows an error dialog instead of the wheel.
                String areaDataStr = FileSdcardUtil.readDataFromSD(new File(Tools.createAppPath("areaTree.txt")));
                if (JudgeStringUtil.isEmpty(areaDataStr)) {
                    showDialogOneButton("地址数据加载失败，请稍后重试");
                } else {
                    if (chooseAddressWheel == null) {
                        showDialogOneButton("地址选择工具初始化失败");
                    } else {
                        chooseAddressWheel.show(v);
                    }
                }
            }
        });
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Opens the work-type picker; the selection comes back in onActivityResult.
                SelectWorkTypeActivity.launche(RecruitListActivity.this, "选择工种", false);
            }
        });
        pull_refresh_scrollview = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
        listview_data_layout = (MyListView) findViewById(R.id.listview_data_layout);
        null_data_layout = (LinearLayout) findViewById(R.id.null_data_layout);
        pull_refresh_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // A pull on the header restarts from page 1, while a pull on the footer fetches
                // the page number already stored.
                if (refreshView.isHeaderShown()) {
                    //下拉刷新
                    page = 1;
                    getData();
                } else {
                    //上拉加载更多
                    getData();
                }
            }
        });
        // Starts the first load as soon as the views are ready.
        ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
    }

    private void initWheel(String defaultProvince, String defaultCity, String defaultCounty) {
        chooseAddressWheel = new ChooseAddressWheel(this);
        chooseAddressWheel.setOnAddressChangeListener(new OnAddressChangeListener() {
            @Override
            public void onAddressChange(String province, String city, String county,
                                        String provinceCode, String cityCode, String countyCode) {
                tv_city_or_area.setText(province + city + county);
                if (JudgeStringUtil.isHasData(provinceCode)) {
                    tv_city_or_area.setTag(provinceCode);
                }
                if (JudgeStringUtil.isHasData(cityCode)) {
                    tv_city_or_area.setTag(cityCode);
                }
                if (JudgeStringUtil.isHasData(countyCode)) {
                    tv_city_or_area.setTag(countyCode);
                }
                // Reads the code back from the tag into the filter sent by getData.
                selectCityId = ViewUtils.getTag(tv_city_or_area);
                ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
                setRightText("清空条件");
            }
        });
        WheelUtil.initData(chooseAddressWheel, defaultProvince, defaultCity, defaultCounty);
    }

    /**
     * Each call builds a new request from the current filters and page, with a page size of 20 and
     * newest createDate first.
     */
    public void getData() {
        new MyHttpRequest("/message/jobwantedinfo/wechat/page", 1) {
            @Override
            public void buildParams() {
                addParam("areaIds", selectCityId);
                addParam("workCategoryIds", selectWorkTypeId);
                addParam("pageNum", page);
                addParam("pageSize", "20");
                addParam("orders[0].filed", "createDate");
                addParam("orders[0].direction", "DESC");
            }

            @Override
            public void onBefore(String TAG) {
            }

            @Override
            public void onAfter() {
                // Ends the pull-to-refresh animation that started this load.
                pull_refresh_scrollview.onRefreshComplete();
            }

            @Override
            public void onSuccess(String data) {
                JsonResult mJsonResult = MyFunc.jsonParce(data, JsonResult.class);
                if (jsonIsSuccess(mJsonResult)) {
                    RecruitBean[] mRecruitBeans = null;
                    try {
                        // The data object carries the rows in its "list" field; a JSON error
                        // leaves mRecruitBeans null, which is handled below like an empty page.
                        if (jsonIsHasObject(mJsonResult)) {
                            JSONObject jsonObj = new JSONObject(mJsonResult.data);
                            String list = jsonObj.getString("list");
                            mRecruitBeans = MyFunc.jsonParce(list, RecruitBean[].class);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    List<RecruitBean> dataList = new ArrayList<>();
                    if (JudgeArrayUtil.isHasData(mRecruitBeans)) {
                        dataList.addAll(Arrays.asList(mRecruitBeans));
                        listview_data_layout.setVisibility(View.VISIBLE);
                        null_data_layout.setVisibility(View.GONE);
                        // Page 1 drops the old rows before the new ones are appended, so a refresh
                        // replaces the list instead of growing it.
                        if (page == 1) {
                            mRecruitBeanList.clear();
                        }
                        page++;
                        mRecruitBeanList.addAll(dataList);
                        // The adapter is created on the first non-empty page; later pages only
                        // notify it.
                        if (mRecruitListAdapter == null) {
                            mRecruitListAdapter = new RecruitListAdapter(RecruitListActivity.this, mRecruitBeanList);
                            listview_data_layout.setAdapter(mRecruitListAdapter);
                        } else {
                            mRecruitListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty later page keeps the rows already shown and only shows a toast,
                        // while an empty first page shows the empty-state layout.
                        if (page >= 2) {
                            showToast("没有更多数据了");
                        } else {
                            listview_data_layout.setVisibility(View.GONE);
                            null_data_layout.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // Failures follow the same split: a toast past page 1, the empty-state layout
                    // on page 1.
                    if (page >= 2) {
                        showToast("获取招聘列表失败");
                    } else {
                        listview_data_layout.setVisibility(View.GONE);
                        null_data_layout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(String data) {
                if (page >= 2) {
                    showToast(data);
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
        // Other request codes, and results that are not RESULT_OK, are ignored.
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            List<WorkTypeBean.ChildrenBean> mSelectWorkType02ListSelect
                    = (List<WorkTypeBean.ChildrenBean>) data.getSerializableExtra("mSelectWorkType02ListSelect");
            if (JudgeArrayUtil.isHasData(mSelectWorkType02ListSelect)) {
                String workIds = "";
                String workNames = "";
                // Each id and name is prefixed with a comma, and the leading comma is stripped
                // afterwards: ids 3 and 7 give ",3,7", which becomes "3,7".
                for (int i = 0; i < mSelectWorkType02ListSelect.size(); i++) {
                    workIds = workIds + "," + mSelectWorkType02ListSelect.get(i).id;
                    workNames = workNames + "," + mSelectWorkType02ListSelect.get(i).name;
                }
                if (JudgeStringUtil.isHasData(workIds)) {
                    selectWorkTypeId = workIds.substring(1);
                }
                if (JudgeStringUtil.isHasData(workNames)) {
                    tv_type.setText(workNames.substring(1));
                }
                ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview);
                setRightText("清空条件");
            }
        }
    }
}
