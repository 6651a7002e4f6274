/*
 * Shows three documents as images one after another, using the page title as the record of which
 * page is on screen. initView reads the three image URLs from the launch intent and loads the
 * first. Each successful load checks the title and rewires the bottom button: on the first two
 * pages it sets the next title and loads the next URL, and on the last page it asks the user to
 * confirm agreement. The back key walks the same chain in reverse, and a failed load shows a
 * refresh action that retries the current URL. Confirming posts the stored worker, manager and
 * account-type ids and closes the screen once the server reports success.
 */
package com.exam.train.activity.other;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.interfaces.OnDialogClickListener;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.PrefereUtil;
import com.exam.train.util.ViewUtils;

public class ReadSafeNotifyViewActivity extends SwipeBackActivity {
    private ImageView iv_img;
    /**
     * Image URLs for the first, second and third page, in reading order; they are set once from
     * the intent in initView and read again by the next and back handlers.
     */
    private String web_url_01;
    private String web_url_02;
    private String web_url_03;
    /**
     * URL of the image last requested, so that the refresh action reloads whichever page failed.
     */
    private String imgUrl;
    private Button btn_next;

    /**
     * Puts the three page URLs into the intent under the keys initView reads back, so the order in
     * which the caller passes them decides the reading order.
     */
    public static void launche(Context mContext, String web_url_01, String web_url_02, String web_url_03) {
        Intent intent = new Intent();
        intent.setClass(mContext, ReadSafeNotifyViewActivity.class);
        intent.putExtra("web_url_01", web_url_01);
        intent.putExtra("web_url_02", web_url_02);
        intent.putExtra("web_url_03", web_url_03);
        mContext.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_read_safe_notify);
        initSwipeBackView();

        ActivityUtil.finishRepeatActivityForOld(getClass());

        web_url_01 = getIntent().getStringExtra("web_url_01");
        web_url_02 = getIntent().getStringExtra("web_url_02");
        web_url_03 = getIntent().getStringExtra("web_url_03");

        iv_img = findViewById(R.id.iv_img);
        btn_next = findViewById(R.id.btn_next);

        // The title must be set before the first load, because the ready callback picks the
        // button's behaviour by comparing this exact text.
        titleText("安全生产承诺书");
        reload(web_url_01);

    }

    /**
     * Every page switch goes through here, but the button is wired in the ready callback and not
     * here, so after a next or back step the button stays disabled until the new page's image has
     * arrived.
     */
    private void reload(String url) {
        this.imgUrl = url;

        MyFunc.displayImage(imgUrl, iv_img, R.drawable.default_loading_vertical_img_1080, new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                // On failure a right-hand title action appears that retries imgUrl; returning
                // false lets the image library still notify the target as usual.
                setRightText("刷新").setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewUtils.forbidDoubleClick(v);
                        reload(imgUrl);
                    }
                });

                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                // A successful load hides the refresh action that an earlier failure may have
                // shown.
                setRightText("刷新").setVisibility(View.GONE);

                // The current page is tracked by the title text
                if (getTitleTextView().getText().equals("安全生产承诺书")) {
                    // Example: after the first URL loads, the title is still the first title, so
                    // this branch labels the button as the next page and points it at web_url_02.
                    btn_next.setEnabled(true);
                    btn_next.setVisibility(View.VISIBLE);
                    btn_next.setText("下一页");
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewUtils.forbidDoubleClick(v);
                            // Disabling the button at once keeps a second tap from advancing twice
                            // before the next image is ready; the next ready callback enables it
                            // again.
                            btn_next.setEnabled(false);
                            titleText("危险告知书");
                            reload(web_url_02);
                        }
                    });

                } else if (getTitleTextView().getText().equals("危险告知书")) {
                    btn_next.setEnabled(true);
                    btn_next.setVisibility(View.VISIBLE);
                    btn_next.setText("下一页");
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewUtils.forbidDoubleClick(v);
                            btn_next.setEnabled(false);
                            titleText("入职承诺书");
                            reload(web_url_03);
                        }
                    });

                } else if (getTitleTextView().getText().equals("入职承诺书")) {
                    btn_next.setEnabled(true);
                    btn_next.setVisibility(View.VISIBLE);
                    // On the last page the button gets the agreement label and submits instead of
                    // advancing.
                    btn_next.setText("我已阅读并同意");
                    btn_next.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewUtils.forbidDoubleClick(v);
                            saveData();
                        }
                    });

                }
                return false;
            }
        });
    }

    // Back key steps to the previous page instead of leaving the screen
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event of a back press is handled, so holding the key does not step
        // back several pages.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (getTitleTextView().getText().equals("入职承诺书")) {
                // The label is reset because on the last page it held the agreement text. The
                // button stays disabled until the second page's image is ready, and then the
                // callback points it at the third page again.
                btn_next.setText("下一页");
                btn_next.setEnabled(false);
                titleText("危险告知书");
                reload(web_url_02);
                return true;
            } else if (getTitleTextView().getText().equals("危险告知书")) {
                btn_next.setText("下一页");
                btn_next.setEnabled(false);
                titleText("安全生产承诺书");
                reload(web_url_01);
                return true;
            }
        }
        // On the first page, or for any other key, the default handling runs, so back leaves the
        // screen.
        return super.dispatchKeyEvent(event);
    }

    private void saveData() {
        // Only okClick sends the request; cancel leaves the user on the last page with the button
        // still active.
        showDialog("确定已阅读并同意吗？", new OnDialogClickListener() {
            @Override
            public void okClick(DialogInterface dialog) {
                // A progress dialog covers the request. A server-reported failure or a transport
                // error shows a single-button dialog and keeps the page open for another try.
                new MyHttpRequest("/education/train/archive/saveConfirm", 1) {
                    @Override
                    public void onBefore(String url) {
                        showCommitProgress("正在连接", url);
                    }

                    @Override
                    public void onAfter() {
                        hideCommitProgress();
                    }

                    @Override
                    public void onSuccess(String text) {
                        JsonResult jsonResult = MyFunc.jsonParce(text, JsonResult.class);

                        if (jsonIsSuccess(jsonResult)) {
                            finish();
                        } else {
                            showDialogOneButton(getShowMsg(jsonResult, getString(R.string.result_false_but_msg_is_null)));
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        showDialogOneButton(error);
                    }

                    @Override
                    public void buildParams() {
                        // The ids are read from stored preferences; the userType parameter takes
                        // its value from the accountType key.
                        addParam("workerExistId", PrefereUtil.getString("workerExistId"));
                        addParam("managerExistId", PrefereUtil.getString("managerExistId"));
                        addParam("userType", PrefereUtil.getString("accountType"));
                    }
                };
            }

            @Override
            public void cancelClick(DialogInterface dialog) {

            }
        });
    }

}
