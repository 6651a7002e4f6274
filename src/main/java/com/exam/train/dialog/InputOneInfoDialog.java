/*
 * A reusable dialog that asks for one text value. The constructor stores the title, hint, initial
 * text, whether empty input is allowed, an input type code and a length limit, and onCreate
 * applies these to the EditText. Confirm trims the text and rejects empty input only when
 * canNullValue is false. It then hands the text to TipInterface.okClick, hides the keyboard and
 * dismisses. Cancel calls cancelClick and also hides the keyboard and dismisses. With a null
 * callback, both buttons just close the dialog.
 */
package com.exam.train.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.ViewUtils;

/**
 * 填写一项内容对话框
 */
public class InputOneInfoDialog extends BaseDialog {

    // 标题
    private String infoTitle = "";

    // 预期内容的提示语
    private String infoNullTips = "";

    // 可能编辑已经存在的内容
    private String infoStr = "";

    // 是否可以为空值
    private boolean canNullValue = true;
    // 输入部分
    private TextView dialog_title_tips;
    private EditText et_info;
    private ImageView iv_delete;
    private Button btn_cancel;
    private Button btn_ok;

    // 接口
    private TipInterface mInterface;

    // 最大长度(小于或等于0时不限制最大长度)
    private int maxLength = -1;

    // 内容输入类型:0正常文本类型;1纯数字类型;2可以输入小数的数字类型
    private int mInputType = 0;

    /**
     * @param context       上下文对象
     * @param infoTitle     标题
     * @param infoNullTips  预期内容的提示语
     * @param infoStr       可能编辑已经存在的内容
     * @param canNullValue  是否可以为空值
     * @param mInputType    内容输入类型:0正常文本类型;1纯数字类型;2可以输入小数的数字类型
     * @param maxLength     最大长度(小于或等于0时不限制最大长度)
     * @param mInterface    接口
     */
    public InputOneInfoDialog(Context context,
                              String infoTitle,
                              String infoNullTips,
                              String infoStr,
                              boolean canNullValue,
                              int mInputType, int maxLength,
                              TipInterface mInterface) {
        // Only stores the arguments; none of them is applied until onCreate builds the views.
        super(context, R.style.MyDialogStyle);
        this.infoTitle = infoTitle;
        this.infoNullTips = infoNullTips;
        this.infoStr = infoStr;
        this.canNullValue = canNullValue;
        this.mInputType = mInputType;
        this.maxLength = maxLength;
        this.mInterface = mInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_one_info_layout);
        setScreenSize(0.9f);

        dialog_title_tips = (TextView) findViewById(R.id.dialog_title_tips);
        et_info = (EditText) findViewById(R.id.et_info);

        // 设置标题
        dialog_title_tips.setText(infoTitle);

        // 设置内容输入框
        // 内容输入类型:0正常文本类型;1纯数字类型;2可以输入小数的数字类型
        switch (mInputType) {
            // Code 1 limits entry to digits. The same class is applied through both setInputType
            // and setRawInputType.
            case 1:
                et_info.setInputType(InputType.TYPE_CLASS_NUMBER);
                et_info.setRawInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            // Code 2 adds the decimal flag and the money-unit text listener from ViewUtils. Any
            // other code, including 0, keeps the input type from the layout.
            case 2:
                et_info.setInputType(
                        InputType.TYPE_NUMBER_FLAG_DECIMAL
                                | InputType.TYPE_CLASS_NUMBER);
                et_info.setRawInputType(
                        InputType.TYPE_NUMBER_FLAG_DECIMAL
                                | InputType.TYPE_CLASS_NUMBER);
                ViewUtils.addMoneyUnitTextChangedListener(et_info);
                break;
        }

        // 设置最大输入文本长度
        if (maxLength > 0) {
            // setFilters replaces any filters the layout set. For example, maxLength 11 caps entry
            // at 11 characters, while 0 or a negative value skips this block so there is no limit.
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            et_info.setFilters(filters);
        }

        // 设置提示语
        et_info.setHint(infoNullTips);

        // 设置填写的文本信息;并且光标移动到文本末尾
        et_info.setText(infoStr);
        // Puts the cursor after the prefilled text; for "abc" the selection index is 3.
        et_info.setSelection(et_info.getText().toString().length());

        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the field without closing the dialog or calling the callback.
                et_info.setText("");
            }
        });

        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                if (mInterface != null) {
                    // cancelClick runs before the keyboard is hidden and the dialog dismissed.
                    mInterface.cancelClick();
                }
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // The keyboard is hidden only while et_info still has a window token, which it
                    // gets from being attached to a window.
                    if (et_info.getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(et_info.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                dismiss();
            }
        });

        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                // Trimmed first, so input of only spaces counts as empty.
                String name = et_info.getText().toString().trim();
                if (JudgeStringUtil.isEmpty(name)) {
                    // When canNullValue is true, empty input passes and okClick receives "".
                    if (!canNullValue) {
                        showToast(infoNullTips);
                        return;
                    }
                }
                if (mInterface != null) {
                    mInterface.okClick(name);
                }

                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    if (et_info.getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(et_info.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                dismiss();
            }
        });
    }

    /**
     * Callback for the two buttons; okClick receives the trimmed text.
     */
    public interface TipInterface {

        void okClick(String name);

        void cancelClick();
    }
}
