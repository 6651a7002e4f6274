/*
 * Shows a full-width menu for getting an image, with take photo, pick from album and cancel
 * buttons. Both photo and album buttons go to the one click listener the caller passes in, while
 * cancel only dismisses the window. The window is focusable and closes when a touch lands above
 * the view with id top.
 */
package com.exam.train.popupwindow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.exam.train.R;

public class SelectImagePopupWindow extends PopupWindow {
    Button cancel,takePhoto,selectFromAlbum;
    View menuView;

    public SelectImagePopupWindow(Context context, View.OnClickListener listener) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the window sets its own width and height below instead of
        // taking them from layout params.
        menuView = inflater.inflate(R.layout.popupwindow_select_image, null);

        takePhoto = menuView.findViewById(R.id.takephoto);
        // The same listener serves both choices, so the caller has to tell them apart by the
        // clicked view.
        takePhoto.setOnClickListener(listener);
        selectFromAlbum = menuView.findViewById(R.id.selectfromalbum);
        selectFromAlbum.setOnClickListener(listener);
        cancel = menuView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(menuView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Focusable so the window takes key input, letting the back key close it.
        setFocusable(true);


        // A touch whose y lies above the top edge of the view with id top dismisses the window:
        // with top at 300, a touch at y 120 closes it and one at 400 does not. Every touch is
        // consumed, because the method always returns true.
        menuView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                int top = menuView.findViewById(R.id.top).getTop();

                int y=(int) event.getY();
                if(y<top){
                    dismiss();
                }
                return true;
            }
        });
        setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {

                if( menuView== null){
                    menuView= null;
                }

            }
        });
    }
}
