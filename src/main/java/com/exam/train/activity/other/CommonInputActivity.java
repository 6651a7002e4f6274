/*
 * Provides a general text-input screen configured by intent extras: title, starting text, single
 * or multi-line, and whether empty text is allowed. On confirm, the text either goes back to the
 * caller as an activity result or is posted to a URL. launche decides between the two by whether a
 * URL was given. The confirm handler in initView follows the same test to pick between returning
 * the text and calling requestData.
 */
package com.exam.train.activity.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.JsonResult;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;
import com.exam.train.util.ViewUtils;

/**
 * 键盘输入
 */

public class CommonInputActivity extends SwipeBackActivity {

    private static final String TAG = "CommonInputActivity";

    /**
     * The caller matches this code in onActivityResult to read the "content" extra.
     */
    public static final int REQUEST_INPUT = 1003;

    /**
     * Edits one text value. With an empty request URL the text is handed back as the activity
     * result under "content", for REQUEST_INPUT when the context is an activity. Otherwise it is
     * posted to that URL under paramNameRequest. isCanNull allows submitting empty text.
     */
    public static void launche(Context context,String title,String oldContent,String paramNameRequest,String reuqestUrl,boolean isMultiLine,boolean isCanNull) {
        Intent it = new Intent();
        it.setClass(context, CommonInputActivity.class);
        it.putExtra("title",title);
        it.putExtra("oldContent",oldContent);
        it.putExtra("paramNameRequest",paramNameRequest);
        it.putExtra("urlRequest",reuqestUrl);
        it.putExtra("isMultiLine",isMultiLine);
        it.putExtra("isCanNull",isCanNull);
        // When no URL is given but the context is not an Activity, the screen is started plainly,
        // and the text it returns reaches no one.
        if (JudgeStringUtil.isEmpty(reuqestUrl) && context instanceof Activity) {
            ((Activity) context).startActivityForResult(it, REQUEST_INPUT);
        } else {
            context.startActivity(it);
        }
    }

    private String title;
    private EditText et_content;
    private String oldContent;//原来内容

    private String paramNameRequest;
    private String urlRequest;
    /**
     * These defaults are always replaced by the intent values in initView; a missing extra also
     * falls back to false.
     */
    private boolean isMultiLine = false;
    private boolean isCanNull = false;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_common_input);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());

        title = getIntent().getStringExtra("title");
        oldContent = getIntent().getStringExtra("oldContent");
        paramNameRequest = getIntent().getStringExtra("paramNameRequest");
        urlRequest = getIntent().getStringExtra("urlRequest");
        isMultiLine = getIntent().getBooleanExtra("isMultiLine",false);
        isCanNull = getIntent().getBooleanExtra("isCanNull",false);

        // The listener is set before et_content is looked up. This works because the view is only
        // read when the button is clicked, after initView has finished.
        setRightText("确定").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewUtils.forbidDoubleClick(v);
                String content = et_content.getText().toString();

                // With isCanNull true, empty text is returned or posted as is.
                if(!isCanNull && JudgeStringUtil.isEmpty(content)){
                    showDialogOneButton("输入内容不能为空");
                } else {
                    if (JudgeStringUtil.isEmpty(urlRequest)) {
                        Intent oof = new Intent();
                        oof.putExtra("content", content);
                        CommonInputActivity.this.setResult(Activity.RESULT_OK, oof);
                        CommonInputActivity.this.finish();
                    } else {
                        requestData();
                    }
                }
            }
        });


        et_content = (EditText) findViewById(R.id.et_content);
        // A missing or empty title falls back to a generic heading.
        if(JudgeStringUtil.isEmpty(title)){
            titleText("输入内容");
        }else{
            titleText(title);
        }
        // Multi-line mode gives the field a height of 8 lines; otherwise it is 1 line.
        if(isMultiLine){
            et_content.setLines(8);
        }else{
            et_content.setLines(1);
        }
        if(JudgeStringUtil.isHasData(oldContent)){
            // Prefixing "" turns the value into a String for setText.
            et_content.setText(""+oldContent);
            et_content.setSelection(et_content.getText().length());
        }
    }

    /**
     * Posts the current text under paramNameRequest to urlRequest. On success it shows the server
     * message and closes without setting a result. That matches launche, which uses plain
     * startActivity whenever a URL is present.
     */
    private void requestData() {
        new MyHttpRequest(urlRequest) {

            @Override
            public void onBefore(String tag) {
                showCommitProgress("正在连接",tag);
            }

            @Override
            public void onAfter() {
                hideCommitProgress();
            }

            @Override
            public void onSuccess(String json) {
                JsonResult result = MyFunc.jsonParce(json,JsonResult.class);
                if(jsonIsSuccess(result)){
                    jsonShowMsg(result,getString(R.string.result_true_but_msg_is_null));

                    finish();
                }else{
                    jsonShowMsg(result,getString(R.string.result_false_but_msg_is_null));
                }
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }

            @Override
            public void buildParams() {
                // The field is read when the request is built, so it holds the text as it was at
                // the moment of the click.
                addParam(paramNameRequest,et_content.getText().toString()+"");
            }
        };
    }
}
