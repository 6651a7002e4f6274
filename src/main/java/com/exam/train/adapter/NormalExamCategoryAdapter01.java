/*
 * Drives the first-level list of exam categories on NormalExamCategoryActivity. Each row shows an
 * icon and a name; the selected row is drawn with white text on top_bar_color_02, and the others
 * with text_black on white. Selection also feeds the second level: whenever the selected row is
 * bound, its children are passed to the activity's setTypeDataList02. A tap only changes
 * currentSelect and calls notifyDataSetChanged, so the children are handed over as a side effect
 * of rebinding.
 */
package com.exam.train.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.selfstudy.NormalExamCategoryActivity;
import com.exam.train.bean.NormalExamCategory01;
import com.exam.train.util.MyConstant;
import com.exam.train.util.MyFunc;

import java.util.List;

public class NormalExamCategoryAdapter01 extends BaseAdapter {
    private NormalExamCategoryActivity mNormalExamCategoryActivity;
    private List<NormalExamCategory01> data;
    /**
     * This is the index of the highlighted row. Its starting value of 0 means the first category
     * is selected and its children are published on the first bind.
     */
    private int currentSelect = 0;//当前选中

    public NormalExamCategoryAdapter01(NormalExamCategoryActivity mNormalExamCategoryActivity, List<NormalExamCategory01> data) {
        if(data!=null){
            this.mNormalExamCategoryActivity = mNormalExamCategoryActivity;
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
            convertView = View.inflate(mNormalExamCategoryActivity, R.layout.item_normal_exam_category_layout_01, null);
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
        if(currentSelect==pos){//选中
            h.tv_title.setTextColor(mNormalExamCategoryActivity.getResources().getColor(R.color.white));
            h.item_layout.setBackgroundColor(mNormalExamCategoryActivity.getResources().getColor(R.color.top_bar_color_02));

            //记录选中条目的数据二维数据
            mNormalExamCategoryActivity.setTypeDataList02(data.get(pos).children);
        }else{//没有选中
            h.tv_title.setTextColor(mNormalExamCategoryActivity.getResources().getColor(R.color.text_black));
            h.item_layout.setBackgroundColor(mNormalExamCategoryActivity.getResources().getColor(R.color.white));
        }
        // Each row is full width and MyConstant.squareOneThirdWidth tall, set on every bind.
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
