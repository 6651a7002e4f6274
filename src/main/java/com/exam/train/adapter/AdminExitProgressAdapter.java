/*
 * Renders a vertical timeline of process steps in a RecyclerView. getItemViewType classifies each
 * position as only, first, middle or last, and onBindViewHolder uses that class to hide the
 * connector line above the first dot and below the last one. It then marks position 0 with the
 * highlighted dot and blue title. ViewHolder.bindHolder builds the content text and, when a step
 * has a link, appends a clickable orange suffix. Tapping the suffix opens a confirm dialog whose
 * OK action either places a call, opens the link in BrowserActivity or copies it, depending on
 * what the link looks like.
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
import com.exam.train.bean.AdminExitListProcessBean;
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

public class AdminExitProgressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * The constructor replaces this empty list with the list passed in, which must be non-null
   * because getItemCount reads its size.
   */
  private List<AdminExitListProcessBean> datas = new ArrayList<>(1);
  private BaseActivity ctx;
  private LayoutInflater inflater;
  /**
   * View-type codes only decide which connector lines are visible; every type inflates the same
   * layout.
   */
  private static final int TYPE_ONLY_FIRST = 0;
  private static final int TYPE_TOP = 1;
  private static final int TYPE_NORMAL = 2;
  private static final int TYPE_BOTTOM = 3;

  public AdminExitProgressAdapter(BaseActivity ctx, List<AdminExitListProcessBean> datas) {
    this.ctx = ctx;
    this.datas = datas;
    inflater = LayoutInflater.from(ctx);
  }

  /**
   * viewType is ignored because all rows share one layout and differ only in line visibility set
   * at bind time.
   */
  @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ViewHolder(inflater.inflate(R.layout.item_admin_exit_progress, parent, false));
  }

  @Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

    final ViewHolder viewHolder = (ViewHolder) holder;

    // With three steps, position 0 is TOP (top line hidden), 1 is NORMAL (both lines shown) and 2
    // is BOTTOM (bottom line hidden); a single step is ONLY_FIRST with both lines hidden.
    if (getItemViewType(position) == TYPE_ONLY_FIRST) {
      viewHolder.tv_top_line.setVisibility(View.INVISIBLE);
      viewHolder.tv_bottom_line.setVisibility(View.INVISIBLE);
    } else if (getItemViewType(position) == TYPE_TOP) {
      viewHolder.tv_top_line.setVisibility(View.INVISIBLE);
      viewHolder.tv_bottom_line.setVisibility(View.VISIBLE);
    } else if (getItemViewType(position) == TYPE_BOTTOM) {
      viewHolder.tv_top_line.setVisibility(View.VISIBLE);
      viewHolder.tv_bottom_line.setVisibility(View.INVISIBLE);
    } else if (getItemViewType(position) == TYPE_NORMAL) {
      viewHolder.tv_top_line.setVisibility(View.VISIBLE);
      viewHolder.tv_bottom_line.setVisibility(View.VISIBLE);
    }

    // The grey dot and title color are applied first on every bind, because a recycled holder may
    // still carry the highlighted look of position 0.
    viewHolder.iv_dot.setImageResource(R.drawable.icon_exit_progress_item_title_00);
    viewHolder.tv_title.setTextColor(ctx.getResources().getColor(R.color.grey_888));
    if (position == 0) {
      viewHolder.iv_dot.setImageResource(R.drawable.icon_exit__progress_item_title_01);
      viewHolder.tv_title.setTextColor(ctx.getResources().getColor(R.color.text_blue));
    }

    viewHolder.bindHolder(position,datas);
  }

  @Override public int getItemCount() {
    return datas.size();
  }

  @Override public int getItemViewType(int position) {

    // The single-item test must come before the last-item test: with one step, position 0 is also
    // size - 1 and would otherwise be BOTTOM, showing a dangling top line. With two steps,
    // position 0 is TOP and position 1 is BOTTOM.
    if (position == 0 && datas.size() == 1) {
      return TYPE_ONLY_FIRST;
    } else if (position == datas.size() - 1) {
      return TYPE_BOTTOM;
    } else if (position == 0) {
      return TYPE_TOP;
    } else {
      return TYPE_NORMAL;
    }
  }

  public class ViewHolder extends RecyclerView.ViewHolder {

    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_top_line;
    private TextView tv_bottom_line;
    private ImageView iv_dot;

    public ViewHolder(View view) {
      super(view);
      tv_title = (TextView) view.findViewById(R.id.tv_title);
      tv_content = (TextView) view.findViewById(R.id.tv_content);
      tv_top_line = (TextView) view.findViewById(R.id.tv_top_line);
      tv_bottom_line = (TextView) view.findViewById(R.id.tv_bottom_line);
      iv_dot = (ImageView) view.findViewById(R.id.iv_dot);
    }

    public void bindHolder(int position, List<AdminExitListProcessBean> datas) {

      final AdminExitListProcessBean itemRoot = datas.get(position);
      tv_title.setText(itemRoot.status + "  " + itemRoot.date);

      String content = itemRoot.content;
      // content is read directly, so a step with null content cannot be bound.
      int content_length = content.length();
      String appendedContent = "";
      // The suffix is added only when the link has data; otherwise it stays empty and its length
      // of 0 keeps the span ranges inside the content.
      if (JudgeStringUtil.isHasData(itemRoot.link)) {
        appendedContent = "点击查看";
      }
      int appendedContent_length = appendedContent.length();

      SpannableString spannableString = new SpannableString(content + appendedContent);

      ForegroundColorSpan fcs1 = new ForegroundColorSpan(
          MyApplication.applicationContext.getResources().getColor(R.color.grey_333));
      ForegroundColorSpan fcs2 = new ForegroundColorSpan(
          MyApplication.applicationContext.getResources().getColor(R.color.orange));
      // The grey span covers only the content; e.g. content of 10 characters plus the 4-character
      // suffix gives grey over 0..10 and the clickable orange span over 10..14.
      spannableString.setSpan(fcs1, 0, content_length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      //设置部分文字点击事件
      if (JudgeStringUtil.isHasData(itemRoot.link)) {
        ClickableSpan clickableSpan = new ClickableSpan() {
          @Override public void onClick(View widget) {
            ViewUtils.forbidDoubleClick(widget);
            //1. 如果是手机号，拨打电话（弹窗）
            if (RegexManager.getAllNumberByStr(itemRoot.link).length() == 11) {
              ctx.showDialog(itemRoot.link, new OnDialogClickListener() {
                @Override public void okClick(DialogInterface dialog) {
                  // The number is extracted again when OK is pressed, and that extracted string is
                  // what phoneCall receives, not the raw link.
                  String phoneNumStr = RegexManager.getAllNumberByStr(itemRoot.link);
                  PermissionRequestUtils.phoneCall(ctx, phoneNumStr);
                }

                @Override public void cancelClick(DialogInterface dialog) {

                }
              }).setBtnOkTxt("拨打电话");
            } else if (RegexManager.isURL(itemRoot.link)) {
              //2. 否则如果是网页，浏览网页（弹窗）
              ctx.showDialog(itemRoot.link, new OnDialogClickListener() {
                @Override public void okClick(DialogInterface dialog) {
                  BrowserActivity.launche(ctx, "浏览网页", itemRoot.link);
                }

                @Override public void cancelClick(DialogInterface dialog) {

                }
              }).setBtnOkTxt("打开网址");
            } else {
              //3. 以上都不是，复制（弹窗）
              ctx.showDialog(itemRoot.link, new OnDialogClickListener() {
                @Override public void okClick(DialogInterface dialog) {
                  // The copy and the success message both happen only when a clipboard manager is
                  // available; otherwise OK does nothing.
                  if (Tools.getClipboardManager() != null) {
                    //设置文本内容到颁贴版
                    Tools.getClipboardManager().setText(itemRoot.link);
                    ResultUtils.sendBroadcastDialogOneButton("复制成功");
                  }
                }

                @Override public void cancelClick(DialogInterface dialog) {

                }
              }).setBtnOkTxt("复制");
            }
          }

          //去掉下划线
          @Override public void updateDrawState(TextPaint ds) {
            // The base span styling is kept and only the underline is removed; the orange color
            // comes from fcs2 laid over the same range.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
          }
        };
        spannableString.setSpan(clickableSpan, content_length, content_length + appendedContent_length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(fcs2, content_length, content_length + appendedContent_length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      }

      // LinkMovementMethod is what routes taps on the text to the ClickableSpan; without it the
      // suffix would not respond.
      tv_content.setMovementMethod(LinkMovementMethod.getInstance());
      tv_content.setText(spannableString);
    }
  }

}
