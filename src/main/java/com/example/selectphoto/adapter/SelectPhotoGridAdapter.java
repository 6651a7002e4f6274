package com.example.selectphoto.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.exam.train.R;
import com.example.selectphoto.util.Bimp;
import com.example.selectphoto.util.PublicWay;

/**
 * Grid of the picked photos in Bimp.tempSelectBitmap, followed by one add-photo cell while the
 * PublicWay.num limit is not yet reached. The screen tells a tap on the add cell (position ==
 * selection size) from a tap on a photo.
 */
public class SelectPhotoGridAdapter extends BaseAdapter {

    private Context ctx;

    public SelectPhotoGridAdapter(Context ctx) {
        this.ctx = ctx;
    }

    /**
     * Refreshes the grid after the selection changed elsewhere (album, camera, gallery).
     */
    public void update() {
        Bimp.max = Bimp.tempSelectBitmap.size();
        notifyDataSetChanged();
    }

    /**
     * With num 9 and 3 picked there are 4 cells; with 9 picked there are 9.
     */
    @Override
    public int getCount() {
        if (Bimp.tempSelectBitmap.size() == PublicWay.num) {
            return PublicWay.num;
        }
        return (Bimp.tempSelectBitmap.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        return position < Bimp.tempSelectBitmap.size() ? Bimp.tempSelectBitmap.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.plugin_item_published_grid_horizontal, null);
            holder = new ViewHolder();
            holder.item_grida_image = (ImageView) convertView.findViewById(R.id.item_grida_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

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
        return convertView;
    }

    class ViewHolder {
        ImageView item_grida_image;
    }
}
