/*
 * Shows a list of image URLs as square thumbnails in a RecyclerView, each
 * MyConstant.squareOneThirdWidth wide and tall. Binding loads the URL into the row's ImageView,
 * using the given drawable while loading or on failure. It also tags the row with its position and
 * installs a click handler. That handler opens ImagePagerActivity at the tapped position over the
 * whole list, then forwards the tap to the optional OnRecyclerViewItemClickListener. The position
 * tag written during binding is what onClick reads back, so a row must be bound before it is
 * clicked.
 */
package com.exam.train.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.exam.train.R;
import com.exam.train.util.MyConstant;
import com.exam.train.util.MyFunc;
import com.exam.train.util.ViewUtils;
import com.example.photoview.image.ImagePagerActivity;

import java.util.List;

public class ImageHorizontalAdapter extends RecyclerView.Adapter<ImageHorizontalAdapter.ViewHolder> implements View.OnClickListener {
    private Context ctx;
    private List<String> data;
    private int loadingOrFailDrawable;//加载中或者加载失败的图片

    /**
     * The fields are assigned only when data is non-null, so a null list leaves ctx and data
     * unset.
     */
    public ImageHorizontalAdapter(Context ctx, List<String> data, int loadingOrFailDrawable) {
        if(data!=null){
            this.ctx = ctx;
            this.data = data;
            this.loadingOrFailDrawable =loadingOrFailDrawable;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = View.inflate(ctx, R.layout.item_image_horizontal_layout, null);
        ViewHolder holder = new ViewHolder(itemView);
        // Binding replaces this listener with one that still calls onClick, so the external
        // listener is notified either way.
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int pos) {
        MyFunc.displayImage(data.get(pos),holder.img_list_item,loadingOrFailDrawable);
        //正方形大小尺寸调整
        holder.img_list_item.setLayoutParams(new LinearLayout.LayoutParams(MyConstant.squareOneThirdWidth,MyConstant.squareOneThirdWidth));
        //跳转到图片预览界面
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                ImagePagerActivity.launche(ctx,pos,data);
                ImageHorizontalAdapter.this.onClick(view);
            }
        });
        // onClick casts this tag to Integer, so a row with no tag would fail the cast.
        holder.itemView.setTag(pos);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * 点击事件
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Reports the tapped row to the registered listener, using the position stored in the view's
     * tag. With no listener set, nothing happens.
     */
    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }
    /**
     * 这里面是定义ViewHolder对象，定义UI控件
     *
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView img_list_item;
        public ViewHolder(View itemView) {
            super(itemView);
            img_list_item = (ImageView) itemView.findViewById(R.id.img_list_item);
        }
    }
}
