package com.zxing.android;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.alibaba.fastjson.JSONObject;
import com.exam.train.AppTestBase;
import com.exam.train.R;
import com.exam.train.activity.other.SignInActivity;
import com.exam.train.activity.other.WorkerInfoActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanTest extends AppTestBase {
    @Test
    public void trainingCodesSignInAndOut() throws Exception {
        Activity home = login(false);

        Activity signIn = scan(home, qr(server.store().qrPayload("signIn", "tp1")));
        assertEquals(SignInActivity.class, signIn.getClass());
        assertTrue(texts(signIn.getWindow().getDecorView()).contains("张三，你好，请确认签到"));
        settle();
        click(signIn, R.id.tv_confirm);
        assertTrue(waitForTip().contains("签到成功"));
        JSONObject record = server.store().find("signRecords", "trainId", "tp1");
        assertEquals("u1", record.getString("userId"));

        Activity signOut = scan(home, qr(server.store().qrPayload("signOut", "tp1")));
        assertTrue(texts(signOut.getWindow().getDecorView()).contains("请确认签退"));
        settle();
        click(signOut, R.id.tv_confirm);
        assertTrue(waitForTip().contains("签退成功"));
        assertNotNull(record.getString("signOutTime"));
    }

    @Test
    public void workersOwnCodeOpensTheirCard() throws Exception {
        Activity home = login(true);
        // The picture the worker's "my QR code" shows (QRCODEWORKER), as the server draws it.
        BufferedImage code = ImageIO.read(new URL(server.baseUrl() + "/files/qr/worker/w1.png"));
        Activity card = scan(home, code);
        assertEquals(WorkerInfoActivity.class, card.getClass());
        // The card and the profile come from two requests: wait for both.
        waitUntil(() -> {
            String shown = texts(card.getWindow().getDecorView());
            return shown.contains("440106199001011234") && shown.contains("张三")
                    && shown.contains("班组：钢筋班组") && shown.contains("6222000000000001");
        });
    }

    @Test
    public void codeThatDoesNotDecryptIsRefused() throws Exception {
        Activity home = login(false);
        CaptureActivity capture = openScanner(home);
        show(capture, qr("signIn:tp1"));
        assertTrue(waitForTip().contains("无效的二维码"));
        android.content.Intent i;
        while ((i = shadowOf(capture).getNextStartedActivity()) != null) {
            assertEquals(null, i.getComponent());
        }
    }

    /** Taps "扫码签到", shows the scanner the code and returns the screen the code opens. */
    public static Activity scan(Activity home, BufferedImage code) throws Exception {
        CaptureActivity capture = openScanner(home);
        show(capture, code);
        return opened(capture);
    }

    /** waitForNext, passing over the system's permission requests (the test grants the permissions). */
    public static Activity opened(Activity from) throws Exception {
        waitUntil(() -> {
            android.content.Intent i;
            while ((i = shadowOf(from).peekNextStartedActivity()) != null && i.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
            }
            return i != null;
        });
        return next(from);
    }

    static CaptureActivity openScanner(Activity home) throws Exception {
        click(home, R.id.layout_scan);
        CaptureActivity capture = (CaptureActivity) opened(home);
        // The preview surface comes up, as the window system would bring it.
        SurfaceView preview = capture.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            c.surfaceCreated(preview.getHolder());
        }
        return capture;
    }

    /** The camera (Robolectric's shadow) hands the preview one frame of the code, NV21 as a camera gives. */
    static void show(CaptureActivity capture, BufferedImage code) throws Exception {
        Field f = CaptureActivity.class.getDeclaredField("mCamera");
        f.setAccessible(true);
        Camera camera = (Camera) f.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, size.width * size.height, (byte) 255);
        int left = (size.width - code.getWidth()) / 2, top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                int rgb = code.getRGB(x, y);
                int luma = (((rgb >> 16) & 0xff) * 299 + ((rgb >> 8) & 0xff) * 587 + (rgb & 0xff) * 114) / 1000;
                frame[(top + y) * size.width + left + x] = (byte) luma;
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }

    public static BufferedImage qr(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < m.getHeight(); y++) {
            for (int x = 0; x < m.getWidth(); x++) {
                image.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
            }
        }
        return image;
    }

    /** Lets the requests under way answer (the app's OkHttp client has none running). */
    public static void settle() throws Exception {
        waitUntil(() -> com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
    }
}
