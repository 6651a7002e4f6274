/*
 * A centered menu dialog with a title, a close button and a ListView of DlgItem rows bound through
 * CommonAdapter. An enabled row shows its own color, or the default black, and when tapped sends
 * its code and name to ItemClickInterface and dismisses. A disabled row is shown in gray with no
 * click listener. canMultiLineText decides whether row text may wrap.
 */
package com.exam.train.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.adapter.CommonAdapter;
import com.exam.train.adapter.CommonViewHolder;
import com.exam.train.util.ViewUtils;

import java.util.ArrayList;

/**
 * 居中的弹出菜单
 */
public class MenuCenterDialog extends BaseDialog {
    private String titleTxt;
    /**
     * The constructors replace this initial list with the caller's list, which the adapter then
     * uses directly.
     */
    private ArrayList<DlgItem> arrayList = new ArrayList<>();
    private CommonAdapter<DlgItem> adapter;
    private TextView tv_title, tv_close;
    private ListView lv_menu_items;

    // 字符串是否可以换行(false:不可以换行；true:可以换行)
    private boolean canMultiLineText = false;

    // 回调接口
    private ItemClickInterface mInterface;

    // 列表项默认字体颜色
    private int defaultTextColor;

    public MenuCenterDialog(Context context, ItemClickInterface mInterface,
                            ArrayList<DlgItem> arrayList, String titleTxt) {
        super(context, R.style.MyDialogStyle);
        this.mInterface = mInterface;
        this.arrayList = arrayList;
        this.titleTxt = titleTxt;
        // The default row color is read once, here at construction.
        defaultTextColor = context.getResources().getColor(R.color.text_black);
    }

    // 字符串是否可以换行(false:不可以换行；true:可以换行)
    public MenuCenterDialog(Context context, ItemClickInterface mInterface,
                            ArrayList<DlgItem> arrayList, String titleTxt,
                            boolean canMultiLineText) {
        super(context, R.style.MyDialogStyle);
        this.mInterface = mInterface;
        this.arrayList = arrayList;
        this.titleTxt = titleTxt;
        // 字符串是否可以换行(false:不可以换行；true:可以换行)
        this.canMultiLineText = canMultiLineText;
        defaultTextColor = context.getResources().getColor(R.color.text_black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_center_menu);
        setScreenSize();

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_close = (TextView) findViewById(R.id.tv_close);
        lv_menu_items = (ListView) findViewById(R.id.lv_menu_items);

        tv_title.setText(titleTxt);

        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        adapter = new CommonAdapter<DlgItem>(getContext(), arrayList,
                R.layout.list_item_menu_text) {
            @Override
            public void convert(CommonViewHolder holder, final DlgItem item,
                                int position) {
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);

                // 字符串是否可以换行(false:不可以换行；true:可以换行)
                if (canMultiLineText) {
                    tv_name.setSingleLine(false);
                } else {
                    tv_name.setSingleLine(true);
                }

                tv_name.setText(item.name);
                if (!item.isDisable) {
                    // A null textColor falls back to the default black.
                    tv_name.setTextColor(item.textColor != null ? item.textColor : defaultTextColor);

                    // The item is final, so each listener reports the code and name of the row it
                    // was bound to.
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewUtils.forbidDoubleClick(v);
                            if (mInterface != null) {
                                mInterface.onClick(item.code, item.name);
                            }
                            dismiss();
                        }
                    });
                } else {
                    tv_name.setTextColor(MenuCenterDialog.this.getContext().getResources().getColor(R.color.text_gray));
                    // Clears any listener the view got from an earlier bind, so a disabled row
                    // cannot be clicked.
                    holder.getConvertView().setOnClickListener(null);
                }
            }
        };

        lv_menu_items.setAdapter(adapter);
    }

    /**
     * Receives the code and name of the tapped enabled row.
     */
    public interface ItemClickInterface {
        void onClick(String code, String value);
    }

    public static class DlgItem {
        public String code;
        public String name;
        public Integer textColor;
        /**
         * Package-private and false by default. Outside this package it can only be set through
         * the three-argument constructor.
         */
        boolean isDisable;

        public DlgItem() {
        }

        public DlgItem(String code, String name) {
            this.code = code;
            this.name = name;
        }

        public DlgItem(String code, String name, boolean isDisable) {
            this.code = code;
            this.name = name;
            this.isDisable = isDisable;
        }

        /**
         * Chains to the two-argument constructor, so an item with a custom color is always
         * enabled.
         */
        public DlgItem(String code, String name, Integer textColor) {
            this(code, name);
            this.textColor = textColor;
        }
    }
}
