/*
 * Checks real-name certification started by scanning a cert QR code. The tips screen greets the
 * account's person by name; ticking and confirming stores an agreement row and launches the face
 * check with the ID number and name. A matching face sets the account's certStatus to 1 after
 * exactly one lookup by token, while another person's face leaves it at 0 with a tip naming both
 * people.
 */
package com.exam.train.activity.othernew;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.exam.train.R;
import com.exam.train.util.MyUrl;
import com.exam.train.wxapi.FaceCheckTestBase;

import org.junit.Test;

import static com.zxing.android.ScanTest.qr;
import static com.zxing.android.ScanTest.scan;
import static com.zxing.android.ScanTest.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CertTest extends FaceCheckTestBase {
    private static final String ID_CARD = "440106199001011234";

    /**
     * Shared opening for both tests; it returns the tips screen once the agreement is stored and
     * the face check has been launched.
     */
    private Activity scanCertCodeAndAgree() throws Exception {
        Activity home = login(false);
        Activity cert = scan(home, qr(server.store().qrPayload("cert", "u1")));
        assertEquals(CertTipsActivity.class, cert.getClass());
        settle();
        assertTrue(texts(cert.getWindow().getDecorView()).contains("张三，您好，请进行实名认证"));
        click(cert, R.id.cb_agree);
        click(cert, R.id.tv_confirm);
        settle();
        // The first agreements row must be of object type 0 for object w1.
        JSONObject agreement = server.store().table("agreements").getJSONObject(0);
        assertEquals("0", agreement.getString("objectType"));
        assertEquals("w1", agreement.getString("objectId"));
        // The launched path must carry the expected ID number and name as cid and cname.
        assertTrue(launchedPath().contains("cid=" + ID_CARD + "&cname=张三"));
        return cert;
    }

    @Test
    public void certCodeLeadsThroughAgreementAndFaceCheckToCertified() throws Exception {
        scanCertCodeAndAgree();
        faceChecked(ID_CARD, "张三");
        assertTrue(waitForTip().contains("实名认证成功"));
        assertEquals(1, lookups.size());
        assertTrue(lookups.get(0).startsWith(MyUrl.getGetUserByToken()));
        assertEquals(1, server.store().byId("accounts", "u1").getIntValue("certStatus"));
    }

    @Test
    public void faceOfAnotherPersonIsNotCertified() throws Exception {
        scanCertCodeAndAgree();
        // A face check answering with a different ID number and name must not certify the account.
        faceChecked("440106198502023456", "李四");
        assertTrue(waitForTip().contains("您好，李四，本次需要实名人员是：张三"));
        assertEquals(0, server.store().byId("accounts", "u1").getIntValue("certStatus"));
    }
}
