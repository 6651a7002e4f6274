/*
 * Shows a privacy-consent dialog that the user cannot dismiss by tapping outside or pressing back,
 * so one of its two buttons has to be chosen. The notice text has two tappable titles, and each
 * one opens its agreement page in SystemWebViewActivity. Each button first reports the choice
 * through the TipInterface passed to the constructor, then closes the dialog. The clickable and
 * coloured ranges are fixed character offsets into the notice string, so any edit to the wording
 * must recompute them.
 */
package com.exam.train.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.exam.train.MyApplication;
import com.exam.train.R;
import com.exam.train.util.MyUrl;
import com.exam.train.util.ViewUtils;
import com.example.x5.SystemWebViewActivity;

/**
 * Dialog that asks the user to accept the service agreement and privacy policy, styled with
 * MyDialogStyle.
 */
public class TipWelcomeDialog extends BaseDialog {
    private Button btn_ok;
    private Button btn_cancel;
    private TextView tv_tip;
    /**
     * Listener that receives the button choice; it must be non-null because both button handlers
     * call it without a check.
     */
    private TipInterface mInterface;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_welcome_tip);
        setScreenSize();
        // Together with the next line, this leaves the two buttons as the only way to close the
        // dialog.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // 初始化控件
        tv_tip = findViewById(R.id.tv_tip);
        //创建SpannableString
        SpannableString ss = new SpannableString("我们非常重视您的个人信息和隐私安全，为了更好的保障您的个人权益，在您使用该产品之前，务必审慎阅读"
                + "《用户服务协议》"
                + "与"
                + "《隐私政策》"
                + "的全部条款，同意并接受全部条款后可使用我们的产品和服务。我们将严格采取技术措施保护您的个人信息安全，严格遵守相关法律法规！");

        //设置点击事件
        ClickableSpan userAgreement = new ClickableSpan() {
            // Opens the agreement page titled "用户服务协议" and blocks a rapid second tap from opening
            // it twice.
            @Override
            public void onClick(View widget) {
                ViewUtils.forbidDoubleClick(widget);
                SystemWebViewActivity.launche(getContext(), "用户服务协议", MyUrl.USER_AGREEMENT);
            }

            //修改样式
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Keeps the link colour from the ForegroundColorSpan below but drops the default
                // link underline.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan userPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                ViewUtils.forbidDoubleClick(widget);
                SystemWebViewActivity.launche(getContext(), "隐私政策", MyUrl.USER_PRIVACY);
            }

            //修改样式
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        //给特定位置的文字设置点击事件
        ss.setSpan(userAgreement, 48, 56, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(userPrivacy, 57, 63, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // Grey colour for the closing text from 63 to the end of the string.
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.grey_333));//设置文字的前景色

        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.grey_333));//设置文字的前景色
        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.grey_333));//设置文字的前景色
        // The two blue spans below mark the same ranges as the two clickable spans, so the links
        // stand out from the grey text.
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.blue));//设置文字的前景色
        ForegroundColorSpan foregroundColorSpan4 = new ForegroundColorSpan(MyApplication.applicationContext.getResources().getColor(R.color.blue));//设置文字的前景色
        ss.setSpan(foregroundColorSpan1, 0, 48, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(foregroundColorSpan2, 56, 57, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(foregroundColorSpan3, 48, 56, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        ss.setSpan(foregroundColorSpan4, 57, 63, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        // 124 is the full string length: 63 plus the 61-character closing sentence. Flag 33 is
        // Spannable.SPAN_EXCLUSIVE_EXCLUSIVE.
        ss.setSpan(foregroundColorSpan, 63, 124, 33);
        //设置TextView的高亮效果和内容
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance());
        tv_tip.setText(ss);
        // 取消按钮
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // The listener runs before dismiss(), so it acts while the dialog is still
                // showing.
                mInterface.cancelClick();
                dismiss();
            }
        });

        // 确定按钮
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                mInterface.okClick();
                dismiss();
            }
        });
    }




    // 定义一个接口,方便其他页面进行回调
    public interface TipInterface {
        void cancelClick();// 取消
        void okClick();// 确认
    }

    /**
     * 隐私 警告弹窗
     */
    public TipWelcomeDialog(Context context, TipInterface mInterface) {
        // Passes the dialog style to BaseDialog and keeps the listener for the button handlers.
        super(context, R.style.MyDialogStyle);
        this.context = context;
        this.mInterface = mInterface;
    }

}
