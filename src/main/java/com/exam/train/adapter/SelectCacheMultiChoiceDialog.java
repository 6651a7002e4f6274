/*
 * Builds the whole dialog in code: a title, one CheckBox row per item with a size text on the
 * right, a 1 px divider, and a bar of up to two buttons. The Builder collects the settings,
 * create() assembles the views from them, and each row writes its tick straight into the Builder's
 * checkedItems array, which is the state read back later. The setters therefore have to be called
 * before create(), since the views are built from the values present at that point.
 */
package com.exam.train.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.bean.CacheDataBean;

import java.util.List;

/**
 * Multi-choice dialog of the cache kinds to clear, each row with its current size. Built through
 * {@link Builder}; the ticks are read back with {@link Builder#getCheckedItems()} once the
 * positive button is pressed.
 */
public class SelectCacheMultiChoiceDialog extends Dialog {

    public SelectCacheMultiChoiceDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the settings and the tick state; create() returns a dialog that the caller still has
     * to show.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String[] items;
        private boolean[] checkedItems;
        private DialogInterface.OnMultiChoiceClickListener multiChoiceClickListener;
        /**
         * Both default to true and are only replaced through setMultiChoiceItems.
         */
        private boolean cancelable = true;
        private boolean canceledOnTouchOutside = true;
        private List<CacheDataBean> cacheDataBeans;
        private String positiveText;
        private DialogInterface.OnClickListener positiveListener;
        private String negativeText;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * @param items                  the row names
         * @param checkedItems           which rows start ticked (copied; null means none)
         * @param listener               told of each tick change, may be null
         * @param cancelable             whether Back closes the dialog
         * @param canceledOnTouchOutside whether a touch outside closes it
         * @param cacheDataBeans         sizes shown beside the rows, matched by name
         */
        public Builder setMultiChoiceItems(String[] items, boolean[] checkedItems,
                                           DialogInterface.OnMultiChoiceClickListener listener,
                                           boolean cancelable, boolean canceledOnTouchOutside,
                                           List<CacheDataBean> cacheDataBeans) {
            // A null items array becomes empty, so create() adds no rows. The tick array always
            // matches the item count: with 3 items and a checked array of 5, only the first 3
            // values are copied, and with a checked array of 2 the third stays false.
            this.items = items == null ? new String[0] : items;
            this.checkedItems = new boolean[this.items.length];
            if (checkedItems != null) {
                System.arraycopy(checkedItems, 0, this.checkedItems, 0, Math.min(checkedItems.length, this.items.length));
            }
            this.multiChoiceClickListener = listener;
            this.cancelable = cancelable;
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            this.cacheDataBeans = cacheDataBeans;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Returns the live array the rows write into, not a copy, so a positive listener reading
         * it sees the ticks as they stand when the button is pressed.
         */
        public boolean[] getCheckedItems() {
            return checkedItems;
        }

        public SelectCacheMultiChoiceDialog create() {
            final SelectCacheMultiChoiceDialog dialog = new SelectCacheMultiChoiceDialog(context, R.style.MyDialogStyle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(color(R.color.white));

            TextView tv_title = new TextView(context);
            tv_title.setText(title);
            tv_title.setTextColor(color(R.color.text_black));
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setPadding(dp(15), dp(15), dp(15), dp(10));
            root.addView(tv_title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // items is null only when setMultiChoiceItems was never called.
            if (items != null) {
                for (int i = 0; i < items.length; i++) {
                    root.addView(createRow(dialog, i));
                }
            }

            View line = new View(context);
            line.setBackgroundColor(color(R.color.line_gray));
            // The divider is 1 pixel high, not 1 dp, with 10 dp of space above it.
            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lineParams.topMargin = dp(10);
            root.addView(line, lineParams);

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // The negative button is added first, so it sits on the left; each button takes weight
            // 1, so two buttons split the bar evenly and a single one fills it.
            if (negativeText != null) {
                buttons.addView(createButton(negativeText, R.color.grey_888, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener runs before dismiss, receiving the dialog and
                        // BUTTON_NEGATIVE, and the dialog closes whether or not a listener was
                        // given.
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                        dialog.dismiss();
                    }
                }));
            }
            if (positiveText != null) {
                buttons.addView(createButton(positiveText, R.color.text_blue, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same order as the negative button: the listener first, then dismiss.
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                        dialog.dismiss();
                    }
                }));
            }
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

            dialog.setContentView(root);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                // The width is four fifths of the screen width in pixels, for example 1080 * 4 / 5
                // = 864; the height is left as the window attributes already had it.
                lp.width = context.getResources().getDisplayMetrics().widthPixels * 4 / 5;
                window.setAttributes(lp);
            }
            return dialog;
        }

        /**
         * Builds the row for index which; that index is the position in both items and
         * checkedItems, and it is the value passed to the multi-choice listener.
         */
        private View createRow(final SelectCacheMultiChoiceDialog dialog, final int which) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(15), dp(5), dp(15), dp(5));

            final CheckBox cb = new CheckBox(context);
            cb.setText(items[which]);
            cb.setTextColor(color(R.color.text_black));
            // The initial tick is set before the listener is attached, so building the row does
            // not call the listener or rewrite the array.
            cb.setChecked(checkedItems[which]);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Updates the shared tick array first, then notifies the optional listener
                    // with the row index and the new state.
                    checkedItems[which] = isChecked;
                    if (multiChoiceClickListener != null) {
                        multiChoiceClickListener.onClick(dialog, which, isChecked);
                    }
                }
            });
            // Width 0 with weight 1 lets the CheckBox take whatever space the size text leaves
            // free.
            row.addView(cb, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView tv_size = new TextView(context);
            tv_size.setText(getSize(items[which]));
            tv_size.setTextColor(color(R.color.grey_888));
            row.addView(tv_size, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // A tap anywhere on the row toggles the box, which goes through the same change
            // listener as a tap on the box itself.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cb.toggle();
                }
            });
            return row;
        }

        private TextView createButton(String text, int colorId, View.OnClickListener listener) {
            TextView button = new TextView(context);
            button.setText(text);
            button.setTextColor(color(colorId));
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setGravity(Gravity.CENTER);
            button.setOnClickListener(listener);
            button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return button;
        }

        /**
         * The size text of the bean with this name; empty when its size could not be read.
         */
        private String getSize(String name) {
            // Returns the size of the first bean whose name equals the item name and whose size is
            // set; a match with a null size is passed over and the scan continues.
            if (cacheDataBeans != null && name != null) {
                for (CacheDataBean bean : cacheDataBeans) {
                    if (name.equals(bean.name) && bean.size != null) {
                        return bean.size;
                    }
                }
            }
            return "";
        }

        private int color(int id) {
            return context.getResources().getColor(id);
        }

        private int dp(int value) {
            // Converts dp to pixels using the display density and truncates the result; at density
            // 2.0, dp(15) gives 30 and dp(48) gives 96.
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
        }
    }
}
