/*
 * Shows one notification message passed in the Intent extra "mMessageBean" by launche, then marks
 * it as read on the server. initView shows a dialog and stops if the extra is missing. Otherwise
 * it binds nine TextViews, fills them through initData, and then calls toSetReadFlag. initData
 * chooses a payload class from the string type "0" to "9" and parses the message's JSON data field
 * into that class. It writes a heading into tv_01_value and four label/value pairs into rows 2 to
 * 5. When the read-status update succeeds, a REFRESH_MESSAGE_LIST broadcast is sent.
 */
package com.exam.train.activity.othernew;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.base.SwipeBackActivity;
import com.exam.train.bean.MessageRootBean;
import com.exam.train.bean.MessageType00;
import com.exam.train.bean.MessageType01;
import com.exam.train.bean.MessageType02;
import com.exam.train.bean.MessageType03;
import com.exam.train.bean.MessageType04;
import com.exam.train.bean.MessageType05;
import com.exam.train.bean.MessageType06;
import com.exam.train.bean.MessageType07;
import com.exam.train.bean.MessageType08;
import com.exam.train.bean.MessageType09;
import com.exam.train.util.ActivityUtil;
import com.exam.train.util.BroadcastConstant;
import com.exam.train.util.FormatUtil;
import com.exam.train.util.JudgeStringUtil;
import com.exam.train.util.MyFunc;
import com.exam.train.util.MyHttpRequest;

/**
 * 消息详情页面
 */
public class MessageDetailActivity extends SwipeBackActivity {
    /**
     * Message taken from the launching Intent. It holds the type code, the JSON payload string and
     * the id used by the read-status request.
     */
    private MessageRootBean.MessageBean mMessageBean;
    /**
     * tv_02 to tv_05 hold row labels and the _value views hold row values. Row 1 has only a value
     * view, which carries the heading.
     */
    private TextView tv_02, tv_03, tv_04, tv_05, tv_01_value, tv_02_value, tv_03_value, tv_04_value, tv_05_value;

    /**
     * The bean is read back with getSerializableExtra under the same "mMessageBean" key, so the
     * key in both places must match.
     */
    public static void launche(Context context, MessageRootBean.MessageBean bean) {
        Intent intent = new Intent();
        intent.setClass(context, MessageDetailActivity.class);
        intent.putExtra("mMessageBean", bean);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_message_detail);
        initSwipeBackView();
        ActivityUtil.finishRepeatActivityForOld(getClass());
        titleText("消息详情");
        mMessageBean = (MessageRootBean.MessageBean) getIntent().getSerializableExtra("mMessageBean");
        // Returning here skips the view lookups, initData and the read-status request, since each
        // of them uses the message.
        if (mMessageBean == null) {
            showDialogOneButtonAndClickFinish(getString(R.string.request_data_is_null_need_refresh_ui));
            return;
        }
        tv_02 = (TextView) findViewById(R.id.tv_02);
        tv_03 = (TextView) findViewById(R.id.tv_03);
        tv_04 = (TextView) findViewById(R.id.tv_04);
        tv_05 = (TextView) findViewById(R.id.tv_05);
        tv_01_value = (TextView) findViewById(R.id.tv_01_value);
        tv_02_value = (TextView) findViewById(R.id.tv_02_value);
        tv_03_value = (TextView) findViewById(R.id.tv_03_value);
        tv_04_value = (TextView) findViewById(R.id.tv_04_value);
        tv_05_value = (TextView) findViewById(R.id.tv_05_value);
        // Data is filled before the read flag is sent. The read flag is still sent when initData
        // hits an unsupported type and shows its dialog.
        initData();
        toSetReadFlag();
    }

    /**
     * 设置消息已读
     */
    private void toSetReadFlag() {
        // Posts only the message id to the read-status endpoint.
        new MyHttpRequest("/mobile/notification/updateReadStatus", 1) {

            @Override
            public void buildParams() {
                addParam("id", mMessageBean.id);
            }

            @Override
            public void onSuccess(String t) {
                // The broadcast is sent only on success. A failure is ignored, so listeners get no
                // refresh and the message stays unread on the server.
                sendBroadcast(new Intent(BroadcastConstant.REFRESH_MESSAGE_LIST));
            }

            @Override
            public void onFailure(String errorNo) {
            }
        };
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (mMessageBean == null) {
            return;
        }
        // An empty type leaves every view with its layout default and shows no dialog.
        if (JudgeStringUtil.isEmpty(mMessageBean.type)) {
            return;
        }
        // Codes are compared as exact strings. Example: type "3" parses data as MessageType03,
        // while "03" or "10" matches no branch and falls through to the dialog at the end.
        if (mMessageBean.type.equals("0")) { // （0.工资发放 1.任务 2.申诉进度 3.信息变更 4.举报办理进度 5.进场时间 6.退场时间 7.项目考核 8.班组考核 9.考试通知）
            MessageType00 mMessageType00 = MyFunc.jsonParce(mMessageBean.data, MessageType00.class);
            // If parsing returns null, this branch writes nothing and shows no error, so the
            // layout defaults stay. Every branch below behaves the same way.
            if (mMessageType00 != null) {
                tv_01_value.setText("工资发放通知");
                tv_02.setText("所属月份：");
                tv_02_value.setText(mMessageType00.month);
                tv_03.setText("实发工资：");
                tv_03_value.setText(mMessageType00.salary);
                tv_04.setText("员工姓名：");
                tv_04_value.setText(mMessageType00.userName);
                tv_05.setText("银行卡号：");
                tv_05_value.setText(mMessageType00.bankCardNum);
            }
        } else if (mMessageBean.type.equals("1")) {
            MessageType01 mMessageType01 = MyFunc.jsonParce(mMessageBean.data, MessageType01.class);
            if (mMessageType01 != null) {
                tv_01_value.setText("任务通知");
                tv_02.setText("任务名称：");
                tv_02_value.setText(mMessageType01.title);
                tv_03.setText("任务详情：");
                tv_03_value.setText(mMessageType01.remindContent);
                tv_04.setText("提醒日期：");
                // Date fields go through FormatUtil.formatDateYmdHms. Plain text fields such as
                // month or salary are shown as received.
                tv_04_value.setText(FormatUtil.formatDateYmdHms(mMessageType01.remindDate));
                tv_05.setText("任务提示：");
                tv_05_value.setText(mMessageType01.remark);
            }
        } else if (mMessageBean.type.equals("2")) {
            MessageType02 mMessageType02 = MyFunc.jsonParce(mMessageBean.data, MessageType02.class);
            if (mMessageType02 != null) {
                tv_01_value.setText("申述进度通知");
                tv_02.setText("申诉事项：");
                tv_02_value.setText(mMessageType02.title);
                tv_03.setText("最新状态：");
                // Status is shown as the raw value from the payload, with no mapping to display
                // text.
                tv_03_value.setText(mMessageType02.status);
                tv_04.setText("申诉日期：");
                tv_04_value.setText(FormatUtil.formatDateYmdHms(mMessageType02.date));
                tv_05.setText("温馨提示：");
                tv_05_value.setText(mMessageType02.remark);
            }
        } else if (mMessageBean.type.equals("3")) {
            MessageType03 mMessageType03 = MyFunc.jsonParce(mMessageBean.data, MessageType03.class);
            if (mMessageType03 != null) {
                tv_01_value.setText("信息变更通知");
                tv_02.setText("通知事项：");
                tv_02_value.setText(mMessageType03.title);
                tv_03.setText("通知类型：");
                // This is the payload's own type field, not the message type code that chose this
                // branch.
                tv_03_value.setText(mMessageType03.type);
                tv_04.setText("变更日期：");
                tv_04_value.setText(FormatUtil.formatDateYmdHms(mMessageType03.changeDate));
                tv_05.setText("温馨提示：");
                tv_05_value.setText(mMessageType03.remark);
            }
        } else if (mMessageBean.type.equals("4")) {
            MessageType04 mMessageType04 = MyFunc.jsonParce(mMessageBean.data, MessageType04.class);
            if (mMessageType04 != null) {
                tv_01_value.setText("举报办理进度通知");
                tv_02.setText("举报编号：");
                tv_02_value.setText(mMessageType04.code);
                tv_03.setText("办理时间：");
                // For type 4 the time sits in row 3 and the progress value in row 4, unlike types
                // 2 and 3, which put the date in row 4.
                tv_03_value.setText(FormatUtil.formatDateYmdHms(mMessageType04.date));
                tv_04.setText("办理进度：");
                tv_04_value.setText(mMessageType04.rate);
                tv_05.setText("温馨提示：");
                tv_05_value.setText(mMessageType04.remark);
            }
        } else if (mMessageBean.type.equals("5")) {
            MessageType05 mMessageType05 = MyFunc.jsonParce(mMessageBean.data, MessageType05.class);
            if (mMessageType05 != null) {
                // Types 5 to 8 take the heading from the payload's title instead of a fixed
                // string, so a null title leaves row 1 empty.
                tv_01_value.setText(mMessageType05.title);
                tv_02.setText("所属项目：");
                tv_02_value.setText(mMessageType05.project);
                tv_03.setText("进场时间：");
                tv_03_value.setText(FormatUtil.formatDateYmdHms(mMessageType05.date));
                tv_04.setText("身份证号：");
                tv_04_value.setText(mMessageType05.idCard);
                tv_05.setText("温馨提示：");
                // Types 5 and 6 fill the tip row from memo, while types 2 to 4 use remark.
                tv_05_value.setText(mMessageType05.memo);
            }
        } else if (mMessageBean.type.equals("6")) {
            MessageType06 mMessageType06 = MyFunc.jsonParce(mMessageBean.data, MessageType06.class);
            if (mMessageType06 != null) {
                tv_01_value.setText(mMessageType06.title);
                tv_02.setText("所属项目：");
                tv_02_value.setText(mMessageType06.project);
                tv_03.setText("退场时间：");
                tv_03_value.setText(FormatUtil.formatDateYmdHms(mMessageType06.date));
                tv_04.setText("身份证号：");
                tv_04_value.setText(mMessageType06.idCard);
                tv_05.setText("温馨提示：");
                tv_05_value.setText(mMessageType06.memo);
            }
        } else if (mMessageBean.type.equals("7")) {
            MessageType07 mMessageType07 = MyFunc.jsonParce(mMessageBean.data, MessageType07.class);
            if (mMessageType07 != null) {
                tv_01_value.setText(mMessageType07.title);
                tv_02.setText("所属项目：");
                tv_02_value.setText(mMessageType07.project);
                tv_03.setText("主要事项：");
                // Row 3 reads the payload field standart, and row 5 shows score unformatted.
                tv_03_value.setText(mMessageType07.standart);
                tv_04.setText("考核时间：");
                tv_04_value.setText(FormatUtil.formatDateYmdHms(mMessageType07.evaluteTime));
                tv_05.setText("考核结果：");
                tv_05_value.setText(mMessageType07.score);
            }
        } else if (mMessageBean.type.equals("8")) {
            MessageType08 mMessageType08 = MyFunc.jsonParce(mMessageBean.data, MessageType08.class);
            if (mMessageType08 != null) {
                tv_01_value.setText(mMessageType08.title);
                tv_02.setText("班组名称：");
                tv_02_value.setText(mMessageType08.teamName);
                tv_03.setText("主要事项：");
                tv_03_value.setText(mMessageType08.standart);
                tv_04.setText("考核时间：");
                // The type 8 bean names its time field eavaluteTime, while type 7 uses
                // evaluteTime. Each branch reads its own class's field.
                tv_04_value.setText(FormatUtil.formatDateYmdHms(mMessageType08.eavaluteTime));
                tv_05.setText("考核结果：");
                tv_05_value.setText(mMessageType08.score);
            }
        } else if (mMessageBean.type.equals("9")) {
            MessageType09 mMessageType09 = MyFunc.jsonParce(mMessageBean.data, MessageType09.class);
            if (mMessageType09 != null) {
                // The exam notice is the only type with two formatted times, in rows 3 and 4.
                tv_01_value.setText("考试通知");
                tv_02.setText("考试地点：");
                tv_02_value.setText(mMessageType09.address);
                tv_03.setText("开始时间：");
                tv_03_value.setText(FormatUtil.formatDateYmdHms(mMessageType09.startTime));
                tv_04.setText("结束时间：");
                tv_04_value.setText(FormatUtil.formatDateYmdHms(mMessageType09.endTime));
                tv_05.setText("考试科目：");
                tv_05_value.setText(mMessageType09.subject);
            }
        } else {
            // Reached for any non-empty type outside "0" to "9". The read-status request in
            // initView is still sent afterwards.
            showDialogOneButtonAndClickFinish("该版本不支持此操作，请等待版本升级。");
        }
    }
}
