// Stand-in for Bugtags (com.bugtags.library, not served by Maven Central): Bugtags. The feedback
// cloud service is not rebuilt: this keeps the user data, records each feedback with it in the log
// (tag "Bugtags") and runs the after-sending callback on the main thread once a feedback is handed
// over.
package com.bugtags.library;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Bugtags {
    private static final String TAG = "Bugtags";
    private static final Map<String, String> userData = new LinkedHashMap<>();
    private static volatile BugtagsCallback afterSendingCallback;

    private Bugtags() {
    }

    public static void setUserData(String key, String value) {
        synchronized (userData) {
            userData.put(key, value);
        }
    }

    public static void sendFeedback(String message) {
        send(message, 0);
    }

    /** Sends the message with an attached image, read from the stream. */
    public static void sendFeedback(String message, InputStream image) {
        int imageBytes = 0;
        if (image != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            try {
                while ((len = image.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                imageBytes = out.size();
            } catch (IOException e) {
                Log.w(TAG, "image not read", e);
            }
        }
        send(message, imageBytes);
    }

    public static void setAfterSendingCallback(BugtagsCallback callback) {
        afterSendingCallback = callback;
    }

    private static void send(String message, int imageBytes) {
        String record;
        synchronized (userData) {
            record = message + " " + userData + (imageBytes > 0 ? " image:" + imageBytes + "B" : "");
        }
        Log.i(TAG, "feedback recorded: " + record);
        // Delivered after the caller returns, so a callback set just after sending is the one run.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BugtagsCallback callback = afterSendingCallback;
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }
}
