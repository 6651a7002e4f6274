/*
 * Lists the exam entries of one category with a one-based number, the entry name, and either a
 * passed badge or a start-exam label depending on the pass flag. Tapping any row, passed or not,
 * opens ExamActivity with that entry's id.
 */
package com.exam.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.exam.ExamActivity;
import com.exam.train.bean.NormalExamCategory02;
import com.exam.train.util.ViewUtils;

import java.util.List;

public class NormalExamCategoryAdapter02 extends BaseAdapter {
    private Context ctx;
    private List<NormalExamCategory02> data;

    public NormalExamCategoryAdapter02(Context ctx, List<NormalExamCategory02> data) {
        if(data!=null){
            this.ctx = ctx;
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
            convertView = View.inflate(ctx, R.layout.item_normal_exam_category_layout_02, null);
            h = new Holder();
            h.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            h.tv_start_exam = (TextView) convertView.findViewById(R.id.tv_start_exam);
            h.iv_pass_flag = (ImageView) convertView.findViewById(R.id.iv_pass_flag);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }

        //赋值
        h.tv_title.setText((pos+1)+".");
        h.tv_content.setText(data.get(pos).name);
        //是否已经通过考试
        if(data.get(pos).pass){
            h.iv_pass_flag.setVisibility(View.VISIBLE);
            h.tv_start_exam.setVisibility(View.GONE);
        }else{
            h.iv_pass_flag.setVisibility(View.GONE);
            h.tv_start_exam.setVisibility(View.VISIBLE);
        }

        //点击事件
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                //跳转到考试页面
                ExamActivity.launche(ctx,1,"",data.get(pos).id);
            }
        });
        return convertView;
    }


    /**
     * UI组件对象
     */
    class Holder {
        TextView tv_title;//序号
        TextView tv_content;
        TextView tv_start_exam;//开始考试
        ImageView iv_pass_flag;//通过标识
    }
}
