/*
 * Shows the bank names of a search result as one-line rows and turns a tap into a choice on the
 * owning SearchBankNameDialog. It reaches into the dialog's et_search_info field and mInterface
 * callback directly, so the dialog must have those in place before any row is tapped.
 */
package com.exam.train.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.bean.BankInfoBean;
import com.exam.train.dialog.SearchBankNameDialog;
import com.exam.train.util.SoftKeyboardUtil;
import com.exam.train.util.ViewUtils;

import java.util.List;

/**
 * Bank names of SearchBankNameDialog. Tapping a row hands the bank to the dialog's TipInterface
 * and closes the dialog.
 */
public class SearchBankNameAdapter extends BaseAdapter {

    private Context ctx;
    private List<BankInfoBean> data;
    private SearchBankNameDialog mSearchBankNameDialog;

    /**
     * With a null list none of the three fields is set, and getCount returns 0.
     */
    public SearchBankNameAdapter(Context ctx, List<BankInfoBean> data, SearchBankNameDialog mSearchBankNameDialog) {
        if (data != null) {
            this.ctx = ctx;
            this.data = data;
            this.mSearchBankNameDialog = mSearchBankNameDialog;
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
            // Rows reuse the law-list item layout and use only its tv_content view.
            convertView = View.inflate(ctx, R.layout.item_law_list_layout, null);
            h = new Holder();
            h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
            convertView.setTag(h);
        } else {
            h = (Holder) convertView.getTag();
        }

        h.tv_content.setText(data.get(pos).name);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ViewUtils.forbidDoubleClick(view);
                // The keyboard is hidden from the dialog's search field before the dialog closes.
                SoftKeyboardUtil.hideSoftKeyboard(ctx, mSearchBankNameDialog.et_search_info);
                // The callback is optional; without it a tap only closes the dialog. It runs
                // before dismiss, so the receiver gets the bank while the dialog is still showing.
                if (mSearchBankNameDialog.mInterface != null) {
                    mSearchBankNameDialog.mInterface.okClick(data.get(pos));
                }
                mSearchBankNameDialog.dismiss();
            }
        });
        return convertView;
    }

    class Holder {
        TextView tv_content;
    }
}
