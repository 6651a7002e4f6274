/*
 * Builds the first-level study category list for NormalVideoStudyActivity, with an icon and a name
 * per row. The selected row is highlighted with white text on top_bar_color_02, and the rest show
 * text_black on white. Binding the selected row hands its children to the activity through
 * setTypeDataList02, which is how the second-level list follows the selection. Taps only update
 * currentSelect and call notifyDataSetChanged, leaving the hand-off to the rebind.
 */
package com.exam.train.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.selfstudy.NormalVideoStudyActivity;
import com.exam.train.bean.NormalStudy01;
import com.exam.train.util.MyConstant;
import com.exam.train.util.MyFunc;

import java.util.List;

public class NormalStudyAdapter01 extends BaseAdapter {
    private NormalVideoStudyActivity mNormalVideoStudyActivity;
    private List<NormalStudy01> data;
    /**
     * This starts at 0, so the first category is highlighted and its children are handed over on
     * the first bind.
     */
    private int currentSelect = 0;//当前选中

    public NormalStudyAdapter01(NormalVideoStudyActivity mNormalVideoStudyActivity, List<NormalStudy01> data) {
        if(data!=null){
            this.mNormalVideoStudyActivity = mNormalVideoStudyActivity;
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data==null?0:data.size();
    }

    @Override
    public Object getItem(int i) {
        return data==null?null:data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int pos, View convertView, ViewGroup viewGroup) {
        Holder h;
        if (convertView == null) {
            convertView = View.inflate(mNormalVideoStudyActivity, R.layout.item_normal_study_layout_01, null);
            h = new Holder();
            h.item_layout = (LinearLayout) convertView.findViewById(R.id.item_layout);
            h.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }

        //加载图片
        MyFunc.displayImage(data.get(pos).iconUrl,h.iv_img,R.drawable.default_loading_square_img);
        h.tv_title.setText(data.get(pos).name);
        // Both branches set the text color and the background, because a recycled row may have
        // been the selected one before.
        if(currentSelect==pos){//选中
            h.tv_title.setTextColor(mNormalVideoStudyActivity.getResources().getColor(R.color.white));
            h.item_layout.setBackgroundColor(mNormalVideoStudyActivity.getResources().getColor(R.color.top_bar_color_02));

            //记录选中条目的数据二维数据
            mNormalVideoStudyActivity.setTypeDataList02(data.get(pos).children);
        }else{//没有选中
            h.tv_title.setTextColor(mNormalVideoStudyActivity.getResources().getColor(R.color.text_black));
            h.item_layout.setBackgroundColor(mNormalVideoStudyActivity.getResources().getColor(R.color.white));
        }
        // Rows are full width with a fixed height of MyConstant.squareOneThirdWidth, applied again
        // on each bind.
        h.item_layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MyConstant.squareOneThirdWidth));
        h.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentSelect = pos;
                notifyDataSetChanged();
            }
        });

        return convertView;
    }


    /**
     * UI组件对象
     */
    class Holder {
        LinearLayout item_layout;
        ImageView iv_img;
        TextView tv_title;//标题
    }
}
