/*
 * Callback pair for a dialog's confirm and cancel actions, each handed the DialogInterface that
 * raised it.
 */
package com.exam.train.interfaces;

import android.content.DialogInterface;

/**
 * Dialog弹窗的监听接口
 **/
public interface OnDialogClickListener {

    void okClick(DialogInterface dialog);

    void cancelClick(DialogInterface dialog);
}
