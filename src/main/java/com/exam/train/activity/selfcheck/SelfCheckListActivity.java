/*
 * Shows the user's health self-check records on two swipeable pages, with a tab header for each
 * and a sliding underline beneath them. Page 0 requests records with state "1" and page 1 requests
 * state "2". Each page keeps its own views, page counter, item list and adapter, suffixed 1 and 2.
 * A page's pull-to-refresh view is wired by mapView1 or mapView2 only the first time that page is
 * shown, and its refresh listener is the only caller of the matching getHttpData method. Tab
 * clicks and swipes both end in onPageSelected, which restyles the tabs and slides the underline.
 */
package com.exam.train.activity.selfcheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.adapter.MyViewAdapter;
import com.exam.train.bean.JsonResult;
import com.exam.train.bean.MyHealthSubmitBean;
import com.exam.train.util.ActivityUtil;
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
 * 我的健康申报.列表
 *
 */
public class SelfCheckListActivity extends SwipeBackActivity {

	private TextView tab01, tab02;// 页卡头标
	private ImageView ivBottomLine;// 底部滑动的那条线
	private ViewPager view_pager;// 滑动的view控件
	private ArrayList<View> viewList;// 下面跟着滑动的两个view 组成ViewPager的内容
	/**
	 * Holds the page the underline currently sits under; its start x is currIndex * eachWidth, so
	 * onPageSelected must build its animation before overwriting this field.
	 */
	private int currIndex = 0;// 默认当前所在的是第0个view
	private int bottomLineWidth;// 底部滑动条的宽度
	/**
	 * Left margin that centres the underline under the first tab, e.g. a 1080 px screen gives
	 * eachWidth 540, and a 100 px line gives (540 - 100) / 2 = 220.
	 */
	private int offset = 0;// 偏移量
	private int eachWidth;// 两个view各占屏幕宽度的一半

	/**
	 * currIndex picks the tab to open on; initViewPager handles only 0 and 1.
	 */
	public static void launche(Context context, int currIndex) {
		Intent intent = new Intent();
		intent.setClass(context, SelfCheckListActivity.class);
		intent.putExtra("currIndex", currIndex);
		context.startActivity(intent);
	}

	/**
	 * True means the page's views still need wiring through mapView1 or mapView2; each flag is
	 * cleared when its page is wired, so each page is wired once.
	 */
	private boolean isFirstLoad1 = true, isFirstLoad2 = true;
	private PullToRefreshScrollView pull_refresh_scrollview_1, pull_refresh_scrollview_2;
	private MyListView listview_data_layout_1, listview_data_layout_2;
	private View null_data_layout_1, null_data_layout_2;
	private MyHealthSubmitAdapter mMyHealthSubmitAdapter1, mMyHealthSubmitAdapter2;
	/**
	 * Next page to request for each tab: reset to 1 on pull-down and incremented only after a
	 * response that returned rows.
	 */
	private int pageNum01 = 1, pageNum02 = 1;
	private List<MyHealthSubmitBean> mMyHealthSubmitBeanList1 = new ArrayList<MyHealthSubmitBean>();
	private List<MyHealthSubmitBean> mMyHealthSubmitBeanList2 = new ArrayList<MyHealthSubmitBean>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_selfcheck_list);
		initSwipeBackView();
		ActivityUtil.finishRepeatActivityForOld(SelfCheckListActivity.this.getClass());
		titleText("我的健康申报");

		currIndex = getIntent().getIntExtra("currIndex", 0);
		tab01 = (TextView) findViewById(R.id.tab01);
		tab02 = (TextView) findViewById(R.id.tab02);

		view_pager = (ViewPager) findViewById(R.id.view_pager);
		mSwipeBackLayout.setViewPager(view_pager);
		// Must run before initViewPager, whose underline animation multiplies by eachWidth.
		initWidth();
		initViewPager();

	}

	private void initWidth() {
		ivBottomLine = (ImageView) this.findViewById(R.id.iv_bottom_line);
		// Relies on the layout giving the underline a fixed pixel width, since this value feeds
		// the centring offset.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		eachWidth = (int) (dm.widthPixels / 2.0);
		offset = (eachWidth - bottomLineWidth) / 2;
		LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) ivBottomLine.getLayoutParams();
		mLayoutParams.leftMargin = offset;
		mLayoutParams.rightMargin = 0;
		ivBottomLine.setLayoutParams(mLayoutParams);
	}

	/** 初始化ViewPager */
	private void initViewPager() {
		tab01.setOnClickListener(new MyOnClickListener(0));
		tab02.setOnClickListener(new MyOnClickListener(1));

		// Start and end x are equal, so the underline jumps straight under the initial tab;
		// fillAfter keeps that translation on top of the left margin.
		Animation mAnimation = new TranslateAnimation(currIndex * eachWidth, currIndex * eachWidth, 0, 0);
		switch (currIndex) {
		case 0:
			isFirstLoad1 = true;
			isFirstLoad2 = false;
			tab01.setTextColor(getResources().getColor(R.color.text_blue));
			tab02.setTextColor(Color.GRAY);
			break;
		case 1:
			isFirstLoad2 = true;
			isFirstLoad1 = false;
			tab02.setTextColor(getResources().getColor(R.color.text_blue));
			tab01.setTextColor(Color.GRAY);
			break;
		}
		mAnimation.setFillAfter(true);
		mAnimation.setDuration(100);
		ivBottomLine.startAnimation(mAnimation);
		viewList = new ArrayList<View>();

		View view1 = View.inflate(this, R.layout.common_listview_and_null_1dp_layout, null);
		View view2 = View.inflate(this, R.layout.common_listview_and_null_1dp_layout, null);

		// Wires only the page shown first, then flags the other page so onPageSelected wires it on
		// its first visit.
		if (isFirstLoad1) {
			isFirstLoad1 = false;
			isFirstLoad2 = true;
			mapView1(view1);
		} else if (isFirstLoad2) {
			isFirstLoad2 = false;
			isFirstLoad1 = true;
			mapView2(view2);
		}

		viewList.add(view1);
		viewList.add(view2);

		view_pager.setAdapter(new MyViewAdapter(viewList));
		// The page listener is attached after this call, so the initial selection does not reach
		// onPageSelected; that is why the first page is wired above.
		view_pager.setCurrentItem(currIndex);
		// With two pages this limit is 1, so both pages stay in memory and their wired views
		// remain valid.
		view_pager.setOffscreenPageLimit(viewList.size() - 1);
		view_pager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Slides the line from the old slot to the new one, e.g. with eachWidth 540 a move
			// from page 0 to 1 goes from x 0 to x 540.
			Animation animation = new TranslateAnimation(currIndex * eachWidth, eachWidth * position, 0, 0);
			switch (position) {
			case 0:
				if (isFirstLoad1) {
					isFirstLoad1 = false;
					View view = viewList.get(0);
					mapView1(view);
				}

				tab01.setTextColor(getResources().getColor(R.color.text_blue));
				tab02.setTextColor(Color.GRAY);
				break;
			case 1:
				if (isFirstLoad2) {
					isFirstLoad2 = false;
					View view = viewList.get(1);
					mapView2(view);
				}

				tab02.setTextColor(getResources().getColor(R.color.text_blue));
				tab01.setTextColor(Color.GRAY);
				break;

			}
			// 给底下滑动条一个动画
			currIndex = position;
			// currIndex was updated just above, after the animation captured the old value, so the
			// next swipe starts from this page.
			animation.setFillAfter(true);
			animation.setDuration(100);
			ivBottomLine.startAnimation(animation);
		}
	}

	/** 头标点击监听 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			// Routes the click through the pager so onPageSelected does the restyling and loading;
			// clicking the tab already shown changes nothing.
			view_pager.setCurrentItem(index);
		}
	}

	private void mapView1(View view) {
		pull_refresh_scrollview_1 = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		listview_data_layout_1 = (MyListView) view.findViewById(R.id.listview_data_layout);
		null_data_layout_1 = view.findViewById(R.id.null_data_layout);
		// A pull-down (header shown) restarts at page 1; a pull-up reuses pageNum01, which already
		// points at the next unread page.
		pull_refresh_scrollview_1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (refreshView.isHeaderShown()) {
					pageNum01 = 1;
					getHttpData1();
				} else {
					getHttpData1();
				}
			}
		});
		// No other code in this class calls getHttpData1, so requests for this page begin only
		// through the refresh listener set above.
		ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview_1);
	}

	/**
	 * Same wiring as mapView1, for the second page's views, counter and request.
	 */
	private void mapView2(View view) {
		pull_refresh_scrollview_2 = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		listview_data_layout_2 = (MyListView) view.findViewById(R.id.listview_data_layout);
		null_data_layout_2 = view.findViewById(R.id.null_data_layout);
		pull_refresh_scrollview_2.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (refreshView.isHeaderShown()) {
					pageNum02 = 1;
					getHttpData2();
				} else {
					getHttpData2();
				}
			}
		});
		ViewUtils.scrollviewSetRefreshing(pull_refresh_scrollview_2);
	}

	/**
	 * Builds and runs a request whose buildParams supplies the query and whose callbacks fill page
	 * 1's list.
	 */
	private void getHttpData1() {
		new MyHttpRequest("/register/healthselfcheck/findHealthSelfCheckByIDAndState", 1) {

			@Override
			public void onBefore(String url) {
				super.onBefore(url);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Ends the pull-to-refresh indicator once the request is done, so the user can
				// pull again.
				pull_refresh_scrollview_1.onRefreshComplete();
			}

			@Override
			public void onSuccess(String url) {
				// The parameter named url carries the response text, which is parsed into the
				// common result wrapper.
				JsonResult mJsonResult = MyFunc.jsonParce(url, JsonResult.class);
				if (jsonIsSuccess(mJsonResult)) {
					// Starts as an empty array, so a missing data object or a JSONException falls
					// through to the no-data branch.
					MyHealthSubmitBean[] items = new MyHealthSubmitBean[] {};
					try {
						if (jsonIsHasObject(mJsonResult)) {
							String list = new JSONObject(mJsonResult.data).getString("list");
							items = MyFunc.jsonParce(list, MyHealthSubmitBean[].class);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					List<MyHealthSubmitBean> itemList = new ArrayList<MyHealthSubmitBean>();
					if (com.exam.train.util.JudgeArrayUtil.isHasData(items)) {
						itemList.addAll(Arrays.asList(items));
					}

					if (com.exam.train.util.JudgeArrayUtil.isHasData(itemList)) {
						listview_data_layout_1.setVisibility(View.VISIBLE);
						null_data_layout_1.setVisibility(View.GONE);
						// The first page replaces the old rows, e.g. after a pull-down with 10
						// rows returned, the list is cleared, filled with 10 rows and pageNum01
						// becomes 2.
						if (pageNum01 == 1)
							mMyHealthSubmitBeanList1.clear();
						pageNum01++;
						mMyHealthSubmitBeanList1.addAll(itemList);
						// The adapter is created once over the shared list; later pages only add
						// to that list and notify.
						if (mMyHealthSubmitAdapter1 == null) {
							mMyHealthSubmitAdapter1 = new MyHealthSubmitAdapter(SelfCheckListActivity.this,
									mMyHealthSubmitBeanList1);
							listview_data_layout_1.setAdapter(mMyHealthSubmitAdapter1);
						} else {
							mMyHealthSubmitAdapter1.notifyDataSetChanged();
						}
					} else {
						// An empty later page keeps the rows already shown and leaves pageNum01
						// unchanged; an empty first page shows the empty-state layout instead.
						if (pageNum01 >= 2) {
							showToast("没有更多数据了");
						} else {
							listview_data_layout_1.setVisibility(View.GONE);
							null_data_layout_1.setVisibility(View.VISIBLE);
						}
					}

				} else {
					// An unsuccessful result is handled like an empty one: a toast after the first
					// page, the empty-state layout on the first.
					if (pageNum01 >= 2) {
						showToast("没有更多数据了");
					} else {
						listview_data_layout_1.setVisibility(View.GONE);
						null_data_layout_1.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(String text) {
				// On later pages the failure text is shown as a toast and existing rows stay; on
				// the first page the empty-state layout replaces the list.
				if (pageNum01 >= 2) {
					showToast(text);
				} else {
					listview_data_layout_1.setVisibility(View.GONE);
					null_data_layout_1.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void buildParams() {
				addParam("userId", PrefereUtil.getString("userId"));
				// State "1" selects the records for the first tab; getHttpData2 sends "2".
				addParam("state", "1");
				// Read when the params are built, so the refresh listener must set the counter
				// before the request is created.
				addParam("pageNum", pageNum01);
				addParam("pageSize", "10");
				// Results come newest first by createDate, ten per page.
				addParam("orders[0].filed", "createDate");
				addParam("orders[0].direction", "DESC");
			}
		};
	}

	/**
	 * Same flow as getHttpData1, using the second page's views, list, adapter and pageNum02.
	 */
	private void getHttpData2() {
		new MyHttpRequest("/register/healthselfcheck/findHealthSelfCheckByIDAndState", 1) {

			@Override
			public void onBefore(String url) {
				super.onBefore(url);
			}

			@Override
			public void onAfter() {
				super.onAfter();
				// Ends the second page's refresh indicator once the request is done.
				pull_refresh_scrollview_2.onRefreshComplete();
			}

			@Override
			public void onSuccess(String url) {
				JsonResult mJsonResult = MyFunc.jsonParce(url, JsonResult.class);
				if (jsonIsSuccess(mJsonResult)) {
					MyHealthSubmitBean[] items = new MyHealthSubmitBean[] {};
					try {
						if (jsonIsHasObject(mJsonResult)) {
							String list = new JSONObject(mJsonResult.data).getString("list");
							items = MyFunc.jsonParce(list, MyHealthSubmitBean[].class);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

					List<MyHealthSubmitBean> itemList = new ArrayList<MyHealthSubmitBean>();
					if (com.exam.train.util.JudgeArrayUtil.isHasData(items)) {
						itemList.addAll(Arrays.asList(items));
					}

					if (com.exam.train.util.JudgeArrayUtil.isHasData(itemList)) {
						listview_data_layout_2.setVisibility(View.VISIBLE);
						null_data_layout_2.setVisibility(View.GONE);
						// Page 1 replaces the second tab's rows; every non-empty response advances
						// pageNum02 by one.
						if (pageNum02 == 1)
							mMyHealthSubmitBeanList2.clear();
						pageNum02++;
						mMyHealthSubmitBeanList2.addAll(itemList);
						if (mMyHealthSubmitAdapter2 == null) {
							mMyHealthSubmitAdapter2 = new MyHealthSubmitAdapter(SelfCheckListActivity.this,
									mMyHealthSubmitBeanList2);
							listview_data_layout_2.setAdapter(mMyHealthSubmitAdapter2);
						} else {
							mMyHealthSubmitAdapter2.notifyDataSetChanged();
						}
					} else {
						if (pageNum02 >= 2) {
							showToast("没有更多数据了");
						} else {
							listview_data_layout_2.setVisibility(View.GONE);
							null_data_layout_2.setVisibility(View.VISIBLE);
						}
					}
				} else {
					if (pageNum02 >= 2) {
						showToast("没有更多数据了");
					} else {
						listview_data_layout_2.setVisibility(View.GONE);
						null_data_layout_2.setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public void onFailure(String text) {
				// Later pages keep their rows and show the failure text; a first-page failure
				// shows the empty-state layout.
				if (pageNum02 >= 2) {
					showToast(text);
				} else {
					listview_data_layout_2.setVisibility(View.GONE);
					null_data_layout_2.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void buildParams() {
				addParam("userId", PrefereUtil.getString("userId"));
				// State "2" selects the records for the second tab.
				addParam("state", "2");
				addParam("pageNum", pageNum02);
				addParam("pageSize", "10");
				addParam("orders[0].filed", "createDate");
				addParam("orders[0].direction", "DESC");
			}
		};
	}

}
