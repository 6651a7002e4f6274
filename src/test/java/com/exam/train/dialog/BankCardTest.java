package com.exam.train.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.exam.train.R;
import com.exam.train.activity.other.WorkerInfoActivity;
import com.exam.train.wxapi.FaceCheckTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.zxing.android.ScanTest.opened;
import static com.zxing.android.ScanTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BankCardTest extends FaceCheckTestBase {
    @Test
    public void bankCardEditAfterFaceCheckSavesCardAndBank() throws Exception {
        Activity home = login(false);
        click(home, R.id.rb_03);
        // settle() follows each click that changes the screen, so the next lookup finds the views
        // that click produced.
        settle();
        click(home, R.id.tv_person_info);
        Activity info = opened(home);
        assertEquals(WorkerInfoActivity.class, info.getClass());
        settle();
        click(info, R.id.tv_bank_number_value);
        // Tapping the card number first asks for confirmation; its OK launches the mini-program,
        // and faceChecked asserts that this launch happened.
        clickInDialog(R.id.btn_ok);
        // The ID number and name given here are what the lookup returns for the token; the edit
        // dialog opens only after this reply.
        faceChecked("440106199001011234", "张三");
        settle();
        Dialog edit = ShadowDialog.getLatestDialog();
        assertTrue(edit instanceof EditBankCardInfoDialog);

        // Saving with no card number must be refused, and the toast is the only sign of that.
        edit.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入银行卡号", ShadowToast.getTextOfLatestToast());
        ((TextView) edit.findViewById(R.id.et_01)).setText("6217000000000002");
        // The bank picker opens as a second dialog, so the next getLatestDialog returns the picker
        // while edit still refers to the card dialog.
        edit.findViewById(R.id.tv_02).performClick();
        settle();
        Dialog banks = ShadowDialog.getLatestDialog();
        ((TextView) banks.findViewById(R.id.et_search_info)).setText("建设");
        ListView list = banks.findViewById(R.id.listview_data_layout);
        // The search text must narrow the bank list to exactly one row.
        assertEquals(1, list.getAdapter().getCount());
        // getView builds row 0 and clicking it picks that bank; the edit dialog shows the bank's
        // full name, and the saved record gets its code, CCB.
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals("中国建设银行", ((TextView) edit.findViewById(R.id.tv_02)).getText().toString());
        edit.findViewById(R.id.btn_ok).performClick();
        settle();

        // The save lands in the first teamList entry of worker w1.
        JSONObject team = server.store().byId("workers", "w1").getJSONArray("teamList").getJSONObject(0);
        assertEquals("6217000000000002", team.getString("bankAccountCode"));
        assertEquals("CCB", team.getString("bankCode"));
        assertTrue(texts(info.getWindow().getDecorView()).contains("6217000000000002"));
    }
}
