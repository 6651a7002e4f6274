/*
 * Shows the outcome of a WeChat payment. onCreate creates the SDK handle with the app ID and
 * passes the intent to it, and the SDK calls back onResp. For pay responses, the status icon, the
 * tip text and the OK button's close action are set from errCode. Other response types, and pay
 * codes other than -2, -1 and 0, leave the screen unchanged.
 */
package com.exam.train.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.BaseActivity;
import com.exam.train.util.ActivityUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";

    private IWXAPI api;

    private ImageView iv_status;
    private TextView tv_tips;
    private Button btn_ok;

    @Override
    protected void initView() {
        // Binds iv_status, tv_tips and btn_ok, which onResp writes to, so they must be bound
        // before the SDK delivers a response.
        setContentView(R.layout.activity_wx_pay_result);
        titleText("支付结果");
        iv_status = (ImageView) findViewById(R.id.iv_status);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
        btn_ok = (Button) findViewById(R.id.btn_ok);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtil.finishRepeatActivityForOld(getClass());
        api = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity re-dispatches the new intent, so a later payment result updates this
        // same screen.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp baseResp) {

        // Logs every response, including non-pay ones, before filtering by type.
        Log.d(TAG, "onPayFinish, errCode=" + baseResp.errCode
                + "   errStr=" + baseResp.errStr
                + "   type=" + baseResp.getType());
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // The OK button has no click action until a handled result arrives; each of the three
            // handled codes makes it close the screen.
            switch (baseResp.errCode) {
                case -2:
                    //支付取消
                    iv_status.setImageResource(R.drawable.ic_error);
                    tv_tips.setText("用户已取消支付");
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    break;
                case -1:
                    //支付失败
                    iv_status.setImageResource(R.drawable.ic_error);
                    tv_tips.setText("微信支付失败");
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    break;
                case 0:
                    // 成功
                    iv_status.setImageResource(R.drawable.ic_success);
                    tv_tips.setText("微信支付成功");
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            finish();
                        }
                    });
                    break;
            }
        }
    }
}
