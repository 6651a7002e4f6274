/*
 * Draws the progress steps of one exit record as a vertical timeline in a RecyclerView.
 * getItemViewType maps each position to first, middle, last or only, and onBindViewHolder uses
 * that to show or hide the connecting lines above and below the dot, highlighting the first step.
 * ViewHolder.bindHolder then writes the title and the content, appending an orange "点击查看" tip when
 * the step has a link. Tapping the tip opens a dialog whose button, depending on the link's form,
 * dials a number, opens a browser or copies the text.
 */
package com.exam.train.adapter;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.bean.WorkerExitListProcessBean;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.PermissionRequestUtils;
import com.exam.train.util.RegexManager;
import com.exam.train.util.ResultUtils;
import com.exam.train.util.Tools;
import com.exam.train.util.ViewUtils;
import com.example.x5.BrowserActivity;

import java.util.ArrayList;
import java.util.List;

public class WorkerExitProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private BaseActivity mBaseActivity;
	private LayoutInflater inflater;
	/**
	 * The empty starting list is replaced by whatever the constructor receives, and getItemCount
	 * calls size() on that value.
	 */
	private List<WorkerExitListProcessBean> datas = new ArrayList<>(1);
	
	public WorkerExitProgressAdapter(BaseActivity baseActivity, List<WorkerExitListProcessBean> datas) {
		super();
		mBaseActivity = baseActivity;
		this.datas = datas;
	    inflater = LayoutInflater.from(mBaseActivity);
	}

	
	@Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type uses the same layout; the type only decides line visibility at bind
        // time.
        return new ViewHolder(inflater.inflate(R.layout.item_work_exit_progress, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holderRoot, final int position) {
        ViewHolder holder = (ViewHolder) holderRoot;
        //第一个和最后一个竖线控制
        if(getItemViewType(position) == TYPE_ONLY_FIRST) {
            holder.tv_top_line.setVisibility(View.INVISIBLE);
            holder.tv_bottom_line.setVisibility(View.INVISIBLE);
        } else if(getItemViewType(position) == TYPE_TOP) {
            holder.tv_top_line.setVisibility(View.INVISIBLE);
            holder.tv_bottom_line.setVisibility(View.VISIBLE);
        } else if(getItemViewType(position) == TYPE_BOTTOM) {
            holder.tv_top_line.setVisibility(View.VISIBLE);
            holder.tv_bottom_line.setVisibility(View.INVISIBLE);
        } else if (getItemViewType(position) == TYPE_NORMAL) {
            holder.tv_top_line.setVisibility(View.VISIBLE);
            holder.tv_bottom_line.setVisibility(View.VISIBLE);
        }
        
        // Dot and title colour are reset to grey first because holders are reused; without this, a
        // holder once bound at position 0 would stay blue at other positions.
        holder.iv_dot.setImageResource(R.drawable.icon_exit_progress_item_title_00);
        holder.tv_title.setTextColor(mBaseActivity.getResources().getColor(R.color.grey_888));
        if(position == 0){
        	holder.iv_dot.setImageResource(R.drawable.icon_exit__progress_item_title_01);
            holder.tv_title.setTextColor(mBaseActivity.getResources().getColor(R.color.text_blue));
        }
        
        //绑定事件
        holder.bindHolder(position, datas);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The order of checks matters: in a list of one, position 0 is also the last, so the
        // only-item case must come first. With 3 steps, position 0 gives TYPE_TOP, 1 gives
        // TYPE_NORMAL and 2 gives TYPE_BOTTOM.
        if(position == 0 &&  datas.size() == 1) {
            return TYPE_ONLY_FIRST;
        } else if(position == datas.size() - 1){
            return TYPE_BOTTOM;
        } else if (position == 0) {
            return TYPE_TOP;
        }
        return TYPE_NORMAL;
    }


    /*
     * 类型定义
     *
     * TYPE_TOP          只有下方竖线
     * TYPE_ONLY_FIRST   只有一个item，所以没有线
     * TYPE_BOTTOM       只有上方竖线
     * TYPE_NORMAL       上下两条竖线
     */
    private static final int TYPE_ONLY_FIRST = 0;
    private static final int TYPE_TOP = 1;
    private static final int TYPE_NORMAL = 2;
    private static final int TYPE_BOTTOM = 3;

    /**
     * Looks up its child views once, in the constructor, so each bind only sets their content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        /** 控件集 */
        private TextView tv_title, tv_content, tv_top_line, tv_bottom_line;
        private ImageView iv_dot;

        /**
         * 构造函数
         * @param itemView 绑定布局总方法
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
            tv_top_line = (TextView) itemView.findViewById(R.id.tv_top_line);
            tv_bottom_line = (TextView) itemView.findViewById(R.id.tv_bottom_line);
            iv_dot = (ImageView) itemView.findViewById(R.id.iv_dot);
        }

        /**
         * 绑定事件
         * @param position position
         */
        public void bindHolder(final int position, final List<WorkerExitListProcessBean> list) {
            // list is the adapter's datas, so position indexes the same step that onBindViewHolder
            // styled.
            final WorkerExitListProcessBean itemRoot = list.get(position);
            
            tv_title.setText(itemRoot.status + "  " + itemRoot.date);
            
            //处理内容和详情链接
            String contentTemp = itemRoot.content;
            // baseLen marks where the tip starts in the combined text.
            int baseLen = contentTemp.length();
            String textDetailTip = "";
            //只有有地址的时候才显示 点击查看
            if(JudgeStringUtil.isHasData(itemRoot.link)) 
            	textDetailTip = "点击查看";
            // With no link the tip is empty, tipLen is 0, and the text is the content alone.
            int tipLen = textDetailTip.length();
            final SpannableString spannableString = new SpannableString(contentTemp + textDetailTip);
            ForegroundColorSpan colorSpanBase = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.grey_333));
            ForegroundColorSpan colorSpanTip = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.orange));
            // The grey span covers only the content. For example, with 12 content characters and a
            // link, grey spans 0 to 12, and the clickable and orange spans cover the 4-character
            // tip at 12 to 16.
            spannableString.setSpan(colorSpanBase, 0, baseLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            
            ClickableSpan clickableSpan = null;
            //只有有地址的时候才显示 点击查看
            if(JudgeStringUtil.isHasData(itemRoot.link)) {
            	// The dialog shows the raw link in every case; the action runs only when its OK
            	// button is pressed.
            	clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        ViewUtils.forbidDoubleClick(widget);
                        final String result = itemRoot.link;
                        // Eleven characters in the string returned by getAllNumberByStr selects
                        // the call dialog, and the same call is repeated in okClick to get the
                        // number to dial.
                        if(RegexManager.getAllNumberByStr(result).length() == 11) {
                        	mBaseActivity.showDialog(result, new OnDialogClickListener() {
								@Override
								public void okClick(DialogInterface dialog) {
									String allNumberByStr = RegexManager.getAllNumberByStr(result);
									//拨打电话
					                PermissionRequestUtils.phoneCall(mBaseActivity, allNumberByStr);
								}
								@Override
								public void cancelClick(DialogInterface dialog) {}
							}).setBtnOkTxt("拨打电话");
                        } else if(RegexManager.isURL(result)) {
                        	mBaseActivity.showDialog(result, new OnDialogClickListener() {
								@Override
								public void okClick(DialogInterface dialog) {
									BrowserActivity.launche(mBaseActivity, "浏览网页", itemRoot.link);
								}
								@Override
								public void cancelClick(DialogInterface dialog) {}
							}).setBtnOkTxt("打开网址");
                        }  else {
                        	mBaseActivity.showDialog(result, new OnDialogClickListener() {
								@Override
								public void okClick(DialogInterface dialog) {
									// The copy and its success message happen only when a
									// clipboard manager is available; otherwise OK does nothing.
									if(Tools.getClipboardManager() != null) {
										Tools.getClipboardManager().setText(result);		
										ResultUtils.sendBroadcastDialogOneButton("复制成功");
									}
								}
								@Override
								public void cancelClick(DialogInterface dialog) {}
							}).setBtnOkTxt("复制");
                        }
                    }
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Removes the underline that ClickableSpan draws by default, so the tip
                        // shows only as coloured text.
                        ds.setUnderlineText(false);
                    }
                };
                spannableString.setSpan(clickableSpan, baseLen, baseLen + tipLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(colorSpanTip, baseLen, baseLen + tipLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // A TextView passes taps to a ClickableSpan only when it uses LinkMovementMethod; it
            // is set even when no link exists.
            tv_content.setMovementMethod(LinkMovementMethod.getInstance());
            tv_content.setText(spannableString);
        }
    }

}
