package com.example.photoview.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.util.MyFunc;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over image URLs (loaded with Glide through MyFunc), opened at the tapped
 * index, with an "n/total" indicator. Tapping an image closes it.
 */
public class ImagePagerActivity extends BaseActivity {

    private static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String EXTRA_IMAGE_URLS = "image_urls";

    private ViewPager vp_image;
    private TextView tv_indicator;
    private List<String> urls = new ArrayList<>();

    public static void launche(Context context, int position, List<String> urls) {
        Intent intent = new Intent();
        intent.setClass(context, ImagePagerActivity.class);
        intent.putExtra(EXTRA_IMAGE_INDEX, position);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, urls == null ? new ArrayList<String>() : new ArrayList<String>(urls));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        vp_image = new ViewPager(this);
        vp_image.setId(View.generateViewId());
        root.addView(vp_image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tv_indicator = new TextView(this);
        tv_indicator.setTextColor(Color.WHITE);
        tv_indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        root.addView(tv_indicator, indicatorParams);
        setContentView(root);

        ArrayList<String> list = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        if (list != null) {
            urls.addAll(list);
        }
        if (urls.isEmpty()) {
            showToast("没有可查看的图片");
            finish();
            return;
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        if (index < 0 || index >= urls.size()) {
            index = 0;
        }

        vp_image.setAdapter(new ImagePagerAdapter());
        vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshIndicator(position);
            }
        });
        vp_image.setCurrentItem(index);
        refreshIndicator(index);
    }

    private void refreshIndicator(int position) {
        tv_indicator.setText((position + 1) + "/" + urls.size());
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView iv = new ImageView(ImagePagerActivity.this);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            MyFunc.displayImage(urls.get(position), iv, R.drawable.default_loading_rectangle_img);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
