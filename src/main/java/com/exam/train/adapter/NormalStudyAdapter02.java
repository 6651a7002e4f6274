/*
 * Binds each course row to an icon and a name, and decides on tap where the row leads. The tap
 * handler first checks the row's existVideo and courseId, then its children, and otherwise shows a
 * one-button notice. Picking a child in MenuCenterDialog sends that child's courseId to
 * requestType in the same way. The host activity serves as the inflation context, the dialog owner
 * and the notice shower.
 */
package com.exam.train.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.other.CommonJudgeVideoPlayTypeUtil;
import com.exam.train.activity.selfstudy.NormalVideoStudyActivity;
import com.exam.train.bean.NormalStudy02;
import com.exam.train.dialog.MenuCenterDialog;
import com.exam.train.util.JudgeArrayUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Second-level course list of NormalVideoStudyActivity. A course (a row with a courseId) with a
 * video opens the player (self-study, type 1, no trainId); a row whose videos are in its children
 * (existVideo tells that some video lies below) lets the user pick one of them first.
 */
public class NormalStudyAdapter02 extends BaseAdapter {
    private NormalVideoStudyActivity mNormalVideoStudyActivity;
    private List<NormalStudy02> data;

    public NormalStudyAdapter02(NormalVideoStudyActivity mNormalVideoStudyActivity, List<NormalStudy02> data) {
        // With null data, neither field is set, so getCount returns 0 and getView is never asked
        // for a row.
        if (data != null) {
            this.mNormalVideoStudyActivity = mNormalVideoStudyActivity;
            this.data = data;
        }
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data == null ? null : data.get(i);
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
        MyFunc.displayImage(data.get(pos).iconUrl, h.iv_img, R.drawable.default_loading_square_img);
        h.tv_title.setText(data.get(pos).name);

        // A fresh listener is set on every bind, so a recycled row acts on its current position.
        h.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                // The bean is read from the list at click time, not at bind time.
                final NormalStudy02 bean = data.get(pos);
                // A row with existVideo but no courseId falls through to its children, so it opens
                // the child picker if it has any.
                if (bean.existVideo && JudgeStringUtil.isHasData(bean.courseId)) {
                    //播放视频
                    CommonJudgeVideoPlayTypeUtil.requestType(mNormalVideoStudyActivity, 1, "", bean.courseId, bean.courseId);
                } else if (JudgeArrayUtil.isHasData(bean.children)) {
                    //选择下一级课程
                    showChildren(bean);
                } else {
                    // Reached when the row has neither a usable video course nor children.
                    mNormalVideoStudyActivity.showDialogOneButton("该课程暂无视频");
                }
            }
        });

        return convertView;
    }

    /**
     * Lists the course's children; the chosen one plays when it has a video.
     */
    private void showChildren(final NormalStudy02 bean) {
        // Each item's code is its index in children as a string, for example "2" for the third
        // child, which onClick parses back.
        ArrayList<MenuCenterDialog.DlgItem> items = new ArrayList<MenuCenterDialog.DlgItem>();
        for (int i = 0; i < bean.children.size(); i++) {
            items.add(new MenuCenterDialog.DlgItem(String.valueOf(i), bean.children.get(i).name));
        }
        new MenuCenterDialog(mNormalVideoStudyActivity, new MenuCenterDialog.ItemClickInterface() {
            @Override
            public void onClick(String code, String value) {
                // The parsed index stays valid only while children is unchanged between showing
                // the dialog and the click.
                NormalStudy02.NormalStudyChild child = bean.children.get(Integer.parseInt(code));
                if (child.existVideo) {
                    // Same call shape as the row case, with the child's courseId in both course
                    // slots.
                    CommonJudgeVideoPlayTypeUtil.requestType(mNormalVideoStudyActivity, 1, "", child.courseId, child.courseId);
                } else {
                    mNormalVideoStudyActivity.showDialogOneButton("该课程暂无视频");
                }
            }
        }, items, bean.name, true).show();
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
