/*
 * Shows a banner carousel made of a CycleViewPager of images, a row of dot indicators, and a title
 * strip with an optional "more" label. setImageResources replaces the data, builds one dot per
 * banner and installs a fresh ImageCycleAdapter. For two or more banners it also starts a 3-second
 * Handler timer. Each timer tick moves the pager, and the pager's onPageSelected callback then
 * checks the matching dot, updates the title and posts the timer again, so auto-scrolling
 * continues only through that loop. The caller's ImageCycleViewListener loads the images and
 * handles clicks, and startImageCycle and pushImageCycle resume and pause the timer.
 */
package com.exam.train.view.banner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.bean.BannerInfo;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.LogUtil;
import com.exam.train.util.MyConstant;
import com.exam.train.util.ScreenUtil;
import com.exam.train.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：首页浏览大广告图,首页广告数据
 */
public class ImageCycleView extends LinearLayout {
    private static final String TAG = "ImageCycleView";


    private Context mContext;
    /**
     * 轮播ViewPager
     */
    private CycleViewPager mBannerPager = null;

    /**
     * 轮播ViewPager的适配器
     */
    private ImageCycleAdapter mAdvAdapter;

    /**
     * 图片轮播指示器控件
     */
    private LinearLayout mGroup;
    /**
     * Copy of the latest banner data; the timer and onPageSelected read titles from it by the
     * current index.
     */
    private List<BannerInfo> bannerList = new ArrayList<>();
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.CENTER_CROP;
    private TextView tv_banner_more;
    private TextView tv_banner_title;
    private RelativeLayout banner_bottom;

    /**
     * 图片轮播视图
     */
    private ImageView mImageView = null;

    /**
     * 滚动图片视图 数组
     */

    private ImageView[] mImageViews = null;

    /**
     * 图片滚动当前图片下标
     */
    private int mImageIndex = 0;
    /**
     * One-based pager position kept in step with mImageIndex; setImageResources resets it to 1
     * when it resets mImageIndex to 0.
     */
    private int pagerIndex = 1;


    public ImageCycleView(Context context) {
        super(context);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.mContext = context;
        // Inflates into this view; every findViewById below depends on it.
        LayoutInflater.from(context).inflate(R.layout.view_banner_content,
                this);
        mBannerPager = (CycleViewPager) findViewById(R.id.pager_banner);
        // This listener drives the dots and the title, and posts the timer again after each page
        // change.
        mBannerPager.setOnPageChangeListener(new GuidePageChangeListener());
        banner_bottom = (RelativeLayout) findViewById(R.id.banner_bottom);
        tv_banner_more = (TextView) findViewById(R.id.tv_banner_more);
        tv_banner_title = (TextView) findViewById(R.id.tv_banner_title);
        // The title starts at MyConstant.twoFifthsWidth wide with a 10dp left margin, centered
        // vertically; setImageResourcesWithTitle replaces this with a wider layout.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                MyConstant.twoFifthsWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtil.dipToPx(mContext, 10);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tv_banner_title.setLayoutParams(layoutParams);

        mGroup = (LinearLayout) findViewById(R.id.viewGroup);


    }

    public void setDotGravityInLeft() {
        mGroup.setGravity(Gravity.LEFT);
    }

    public void setDotGravityInRight() {
        mGroup.setGravity(Gravity.RIGHT);
    }


    public void setScaleType(ImageView.ScaleType mScaleType) {
        this.mScaleType = mScaleType;
    }

    /**
     * Variant for titled banners: it widens the title to MyConstant.threeFifthsWidth, shows the
     * bottom strip, then loads the data and moves the dots to the right.
     */
    public void setImageResourcesWithTitle(List<BannerInfo> bannerData, ImageCycleViewListener mImageCycleViewListener) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                MyConstant.threeFifthsWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = ScreenUtil.dipToPx(mContext, 10);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        tv_banner_title.setLayoutParams(layoutParams);

        banner_bottom.setVisibility(VISIBLE);
        tv_banner_title.setVisibility(VISIBLE);
        tv_banner_more.setVisibility(GONE);

        setImageResources(bannerData, mImageCycleViewListener);
        setDotGravityInRight();

        // Five or more banners swap the dots for the "more" label, e.g. 5 banners → label visible,
        // dots gone. Because startImageTimerTask only posts while the dots are visible, the timer
        // is not posted again after this.
        if (bannerData.size() >= 5) {
            tv_banner_more.setVisibility(VISIBLE);

            mGroup.setVisibility(GONE);
        } else {
            tv_banner_more.setVisibility(GONE);
            mGroup.setVisibility(VISIBLE);
        }

    }

    public void setBannerMoreClickListener(OnClickListener listener) {
        tv_banner_more.setOnClickListener(listener);
    }

    /**
     * Replaces the data. mImageViews is created only here, and onPageSelected reads its length and
     * entries.
     */
    public void setImageResources(List<BannerInfo> bannerData, ImageCycleViewListener mImageCycleViewListener) {
        // 替换数据并清除所有指示点
        bannerList.clear();
        bannerList.addAll(bannerData);
        // Old dots are removed so the dot count always equals the new list size.
        mGroup.removeAllViews();
        mImageIndex = 0;
        pagerIndex = 1;

        // 图片广告数量
        final int imageCount = bannerData.size();
        // One dot per banner; dot 0 starts checked to match mImageIndex 0.
        mImageViews = new ImageView[imageCount];
        for (int i = 0; i < imageCount; i++) {
            mImageView = new ImageView(mContext);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, 3 on each side, not dp.
            params.setMargins(3, 0, 3, 0);
            mImageView.setLayoutParams(params);

            mImageViews[i] = mImageView;
            if (i == 0) {
                mImageViews[i]
                        .setBackgroundResource(R.drawable.icon_point_checked);
            } else {
                mImageViews[i]
                        .setBackgroundResource(R.drawable.icon_point_normal);

            }

            mGroup.addView(mImageViews[i]);
        }
        // Each call creates a new adapter, so views cached by the previous adapter are dropped
        // along with it.
        mAdvAdapter = new ImageCycleAdapter(mContext, bannerData, mImageCycleViewListener);
        mBannerPager.setAdapter(mAdvAdapter);

        // Swiping and auto-scroll are enabled only for two or more banners. One banner or an empty
        // list hides the dots and cancels any pending tick.
        if (bannerData.size() >= 2) {
            mGroup.setVisibility(View.VISIBLE);
            mBannerPager.setScroll(true);
            startImageTimerTask();
        } else {
            mGroup.setVisibility(View.GONE);
            mBannerPager.setScroll(false);
            stopImageTimerTask();
        }


        // mImageIndex is reset on a data change, so the bound check keeps an empty new list from
        // being read out of range.
        if (mImageIndex < bannerList.size()
                && JudgeStringUtil.isHasData(bannerList.get(mImageIndex).title)) {
            tv_banner_title.setText(bannerList.get(mImageIndex).title);
        }


    }

    /**
     * 开始轮播(手动控制自动轮播与否，便于资源控制)
     */
    public void startImageCycle() {
        startImageTimerTask();
    }

    /**
     * 暂停轮播——用于节省资源
     */
    public void pushImageCycle() {
        stopImageTimerTask();
    }

    /**
     * 图片滚动任务
     */
    private Handler mHandler = new Handler();
    /**
     * One timer tick. It is not posted again here: setCurrentItem triggers onPageSelected, which
     * posts the timer again. Trace with 3 banners starting at mImageIndex 0 and pagerIndex 1: tick
     * 1 gives 1/2, shows banner 0's title and goes to page 2, and onPageSelected(2) sets index 1.
     * Tick 2 gives 2/3, title 1, page 3. Tick 3 gives 3/4, title 2, page 4, which onPageSelected
     * folds back to position 1.
     */
    private Runnable mImageTimerTask = new Runnable() {

        @Override
        public void run() {

            LogUtil.d(TAG, "mImageTimerTask");
            // With no dots the tick does nothing and the loop ends.
            if (mImageViews != null && mImageViews.length > 0) {
                mImageIndex++;
                pagerIndex++;
                // Wraps only once mImageIndex exceeds the dot count, going back to pagerIndex 1
                // and the first title.
                if (mImageIndex > mImageViews.length) {
                    mImageIndex = 0;
                    pagerIndex = 1;
                    tv_banner_title.setText("" + bannerList.get(0).title);


                } else {
                    tv_banner_title.setText("" + bannerList.get(mImageIndex - 1).title);

                }
                mBannerPager.setCurrentItem(pagerIndex);
            }

        }


    };


    /**
     * 开始图片滚动任务
     */
    private void startImageTimerTask() {
        LogUtil.d(TAG, "startImageTimerTask");
        // Cancels any pending tick first, so repeated starts never queue two ticks at once.
        stopImageTimerTask();
        // 图片每3秒滚动一次
        if (mGroup.getVisibility() == View.VISIBLE) {
            mHandler.postDelayed(mImageTimerTask, 3000);

        }
    }

    /**
     * 停止图片滚动任务
     */
    private void stopImageTimerTask() {
        LogUtil.d(TAG, "stopImageTimerTask");
        mHandler.removeCallbacks(mImageTimerTask);
    }

    /**
     * 轮播图片状态监听器
     */

    private final class GuidePageChangeListener implements
            ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int position) {
            LogUtil.d(TAG, "onPageScrollStateChanged");
        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        /**
         * Pager positions map to dots one-based: position p selects dot p-1, and 0 or anything
         * past the dot count folds to 1. For example, with 3 dots, position 4 becomes 1, which
         * selects dot 0.
         */
        @Override
        public void onPageSelected(int position) {
            LogUtil.d(TAG, "onPageSelected：" + position);
            if (position == 0) {
                position = 1;
            } else if (position > mImageViews.length) {
                position = 1;
            }

            mImageIndex = position - 1;
            pagerIndex = position;

            // Clears every dot, then checks only the selected one.
            for (int i = 0; i < mImageViews.length; i++) {
                mImageViews[i]
                        .setBackgroundResource(R.drawable.icon_point_normal);
            }
            mImageViews[mImageIndex]
                    .setBackgroundResource(R.drawable.icon_point_checked);

            // An empty title leaves the previous title on screen.
            if (JudgeArrayUtil.isHasData(bannerList)) {
                if (JudgeStringUtil.isHasData(bannerList.get(mImageIndex).title)) {
                    tv_banner_title.setText(bannerList.get(mImageIndex).title);
                }
            }

            // Posts the timer again after every selection, manual swipes included, so a swipe
            // restarts the 3-second countdown.
            startImageTimerTask();
        }
    }

    /**
     * Pages map one-to-one to banners; the count is the list size.
     */
    private class ImageCycleAdapter extends PagerAdapter {

        /**
         * 图片视图缓存列表
         */
        private List<ImageView> mImageViewCacheList;
        private List<BannerInfo> mAdList = new ArrayList<>();
        private ImageCycleViewListener mImageCycleViewListener;

        private Context mContext;

        public ImageCycleAdapter(Context context, List<BannerInfo> adList, ImageCycleViewListener mImageCycleViewListener) {
            this.mContext = context;
            this.mAdList = adList;
            this.mImageCycleViewListener = mImageCycleViewListener;
            mImageViewCacheList = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return mAdList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Reuses a view released by destroyItem if one is cached, otherwise creates one. The scale
         * type is applied only at creation, so setScaleType affects only views created afterwards.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            String imageUrl = mAdList.get(position).img;
            ImageView imageView = null;
            if (mImageViewCacheList.isEmpty()) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT));
                imageView.setScaleType(mScaleType);
            } else {
                imageView = mImageViewCacheList.remove(0);
            }
            // 设置图片点击监听
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtils.forbidDoubleClick(v);
                    mImageCycleViewListener.onImageClick(mAdList.get(position), position, v);
                }
            });
            imageView.setTag(imageUrl);
            container.addView(imageView);
            mImageCycleViewListener.displayImage(imageUrl, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removed views go into the cache that instantiateItem takes from the front.
            ImageView view = (ImageView) object;
            container.removeView(view);
            mImageViewCacheList.add(view);
        }

    }

    /**
     * 轮播控件的监听事件
     */
    public interface ImageCycleViewListener {

        /**
         * Receives the clicked banner, its adapter position and the tapped view.
         */
        void onImageClick(BannerInfo bannerInfo, int postion, View imageView);


        /**
         * Must load imageURL into imageView; the adapter never sets an image itself.
         */
        void displayImage(String imageURL, ImageView imageView);
    }
}
