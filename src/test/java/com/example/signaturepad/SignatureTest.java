/*
 * Tests the signature pad. A worker opens it from the Me tab, draws one stroke and saves, and a
 * manager whose stored signature is empty lands on the pad straight from login. draw feeds the pad
 * a touch sequence, and each test checks that the server account now holds a base64 JPG.
 */
package com.example.signaturepad;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.exam.train.AppTestBase;
import com.exam.train.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SignatureTest extends AppTestBase {
    private static Activity openSignature(boolean manager) throws Exception {
        Activity home = login(manager);
        click(home, R.id.rb_03);
        click(home, R.id.tv_signature);
        return waitForNext(home);
    }

    /** Draws a stroke across the pad as a finger would. */
    private static void draw(Activity screen) {
        View pad = screen.findViewById(R.id.signature_pad);
        // Every event shares the down time t; the move events follow 20 ms apart.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        for (int i = 1; i <= 10; i++) {
            // The ten moves step 15 px right and 5 px down each, from (35,25) to (170,70); the UP
            // at t+240 ends the stroke at that last point.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 20 + i * 15, 20 + i * 5, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, 170, 70, 0));
        // idle lets the pad's drawing enable the save button before the caller checks it.
        idle();
    }

    @Test
    public void workerDrawsAndSavesSignature() throws Exception {
        final Activity screen = openSignature(false);
        // For a worker, the old signature area becomes visible once the stored signature is
        // loaded; save stays disabled until something is drawn.
        waitUntil(() -> screen.findViewById(R.id.layout_old_photo).getVisibility() == View.VISIBLE);
        assertFalse(screen.findViewById(R.id.btn_save).isEnabled());

        draw(screen);
        assertTrue(screen.findViewById(R.id.btn_save).isEnabled());
        click(screen, R.id.btn_save);
        // Save first shows a dialog with the new signature; its OK uploads it.
        assertTrue(texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("我的新签名"));
        clickInDialog(R.id.btn_ok);
        assertTrue(waitForTip().contains("保存成功"));
        String saved = server.store().account("worker", WORKER).getString("signature");
        assertTrue(saved.startsWith("/9j/"));  // the JPG the pad drew, in base64
    }

    @Test
    public void managerWithoutSignatureIsSentToThePadAtLogin() throws Exception {
        server.store().account("manager", MANAGER).put("signature", "");
        final Activity screen = login(true);
        assertEquals(SignatureActivity.class, screen.getClass());
        // With no stored signature, the old signature area is made INVISIBLE.
        waitUntil(() -> screen.findViewById(R.id.layout_old_photo).getVisibility() == View.INVISIBLE);
        draw(screen);
        click(screen, R.id.btn_save);
        clickInDialog(R.id.btn_ok);
        assertTrue(waitForTip().contains("保存成功"));
        assertEquals("/9j/", server.store().account("manager", MANAGER).getString("signature").substring(0, 4));
    }
}
