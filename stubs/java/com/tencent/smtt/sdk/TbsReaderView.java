// Stand-in for Tencent X5's document reader view (com.tencent.smtt.sdk.TbsReaderView). The served
// tbssdk 44286 keeps the class but its constructor always throws ("Current SDK not support
// TbsReaderView"), and the reader itself is a renderer that comes with the X5 core on a phone. This
// plain view takes the calls OpenOfficeActivity makes and shows the opened file's name instead of
// rendering it. It comes before the tbssdk jar on the class path (target/classes).
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {
    /** Read by the SDK's own classes. */
    public static String gReaderPackName;
    public static String gReaderPackVersion;

    private static final List<String> TYPES = Arrays.asList("doc", "docx", "ppt", "pptx", "xls", "xlsx", "pdf", "txt", "epub");

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private final TextView text;

    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether the reader takes this file type. */
    public boolean preOpen(String fileType, boolean download) {
        return fileType != null && TYPES.contains(fileType.toLowerCase());
    }

    /** Shows the file named by the bundle's "filePath". */
    public void openFile(Bundle bundle) {
        text.setText(new File(bundle.getString("filePath")).getName());
    }

    public void onStop() {
        text.setText("");
    }
}
