/*
 * Feeds a horizontal RecyclerView with the photos in the shared Bimp.tempSelectBitmap list, plus a
 * trailing add-photo cell while fewer than PublicWay.num are chosen. Each bound cell stores its
 * position as the view tag, and the single onClick handler passes that position to the registered
 * OnRecyclerViewItemClickListener. update starts a background thread that steps the shared counter
 * Bimp.max toward the list size. That thread posts a message per step to the handler, which
 * refreshes the whole list on the thread that built the adapter.
 */
package com.example.selectphoto.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.exam.train.R;
import com.example.selectphoto.util.Bimp;
import com.example.selectphoto.util.PublicWay;

public class SelectPhotoHorizontalGridAdapter extends RecyclerView.Adapter<SelectPhotoHorizontalGridAdapter.ViewHolder> implements View.OnClickListener {

    private Context ctx;
    private LayoutInflater inflater;

    public void setShape(boolean shape) {
        this.shape = shape;
    }

    public boolean isShape() {
        return shape;
    }

    private boolean shape;
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    public SelectPhotoHorizontalGridAdapter(Context ctx) {
        this.ctx = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView item_grida_image;

        public ViewHolder(View view) {
            super(view);
            item_grida_image = view.findViewById(R.id.item_grida_image);
        }
    }

    public void update() {
        loading();
    }

    /**
     * Example: with PublicWay.num 9 and three selected photos this returns 4, the last cell being
     * the add button; with nine selected it returns 9 and the add cell is dropped.
     */
    public int getItemCount() {
        if (Bimp.tempSelectBitmap.size() == PublicWay.num) {
            return PublicWay.num;
        }
        return (Bimp.tempSelectBitmap.size() + 1);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Stays -1 until setSelectedPosition is called; the adapter only stores and returns it.
     */
    private int selectedPosition = -1;

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(ctx, R.layout.plugin_item_published_grid_horizontal, null);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position just past the last photo is the add cell; getItemCount only includes that
        // position while the list is shorter than PublicWay.num.
        if (position == Bimp.tempSelectBitmap.size()) {
            holder.item_grida_image.setImageBitmap(BitmapFactory.decodeResource(
                    ctx.getResources(), R.drawable.plugin_icon_addpic_focused));
            if (position == PublicWay.num) {
                holder.item_grida_image.setVisibility(View.GONE);
            } else {
                holder.item_grida_image.setVisibility(View.VISIBLE);
            }
        } else {
            holder.item_grida_image.setVisibility(View.VISIBLE);
            holder.item_grida_image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
        }
        // The adapter is the shared click listener for every cell, and onClick casts the tag set
        // next back to an int, so the tag must stay an Integer position.
        holder.itemView.setOnClickListener(this);
        holder.itemView.setTag(position);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            mOnItemClickListener.onItemClick(view, (int) view.getTag());
        }
    }

    /**
     * Created with the no-argument Handler constructor during field initialisation, so it runs on
     * the looper of the thread that constructs the adapter, where notifyDataSetChanged is then
     * called.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Each pass either raises Bimp.max by one and requests a refresh, or, once Bimp.max equals the
     * list size, requests a final refresh and stops. Example: max 2 and size 4 posts three
     * messages, after max becomes 3, after it becomes 4, and on the stopping pass.
     */
    public void loading() {
        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        break;
                    } else {
                        Bimp.max += 1;
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                    }
                }
            }
        }).start();
    }

}
