/*
 * Fills a verification code from an incoming SMS into an EditText. registReceiver registers one
 * shared static receiver, bound to the given field, at the highest priority for the SMS-received
 * broadcast. onReceive decodes each PDU and keeps only messages whose body contains one of two
 * name markers. For each kept message it writes the first run of digits into the field, moves the
 * cursor to the end and aborts the broadcast. unregistReceiver unregisters the shared instance and
 * clears it.
 */
package com.exam.train.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsMessage;
import android.widget.EditText;

/**
 * 短信自动获取
 */

public class SMSReceiver extends BroadcastReceiver {
    private EditText editText;

    private final static String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";
    private final static String COMPANY_NAME_1 = "交通厅";
    private final static String COMPANY_NAME_2 = "诚泰";

    private static SMSReceiver receiver;

    private static boolean isOurMsg(SmsMessage sms) {
        String body = sms.getDisplayMessageBody();
        return body.contains(COMPANY_NAME_1) || body.contains(COMPANY_NAME_2);
    }

    private static String getVerifyCode(SmsMessage sms) {
        String body = sms.getDisplayMessageBody();
        String code = "";
        char c;
        // Returns the first contiguous digit run. For "code 4821, valid 5 min" it collects 4, 8, 2
        // and 1, stops at the comma and returns "4821". A body with no digits gives an empty
        // string.
        for (int i = 0; i < body.length(); i++) {
            c = body.charAt(i);
            if (c >= '0' && c <= '9') {
                code += c;
            } else if (code.length() > 0) {
                return code;
            }
        }
        return code;
    }

    public static void registReceiver(Context context, EditText editText) {
        // Only the first call creates the receiver and binds the field; later calls reuse that
        // instance and its field until unregistReceiver clears it.
        if (receiver == null) {
            receiver = new SMSReceiver();
            receiver.editText = editText;
        }
        IntentFilter filter = new IntentFilter(SMS_RECEIVED_ACTION);
        filter.setPriority(Integer.MAX_VALUE);
        context.registerReceiver(receiver, filter);
    }

    public static void unregistReceiver(Context context) {
        if (receiver != null) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Exception e) {
                // 未注册时忽略
            }
            receiver = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Object[] smss = (Object[]) intent.getExtras().get("pdus");
        for (Object sms : smss) {
            if (sms == null) {
                continue;
            }
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) sms);
            if (smsMessage != null && isOurMsg(smsMessage)) {
                editText.setText(getVerifyCode(smsMessage));
                editText.setSelection(editText.getText().toString().length());
                abortBroadcast();
            }
        }
    }
}
