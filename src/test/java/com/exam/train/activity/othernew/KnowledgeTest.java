/*
 * Opens the law list from the first home tab and checks the first row's title. It then opens that
 * article, checks that its body reaches the web view, and checks that the server lists u1 as a
 * reader of law l2.
 */
package com.exam.train.activity.othernew;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.exam.train.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class KnowledgeTest extends AreaTestBase {

    @Test
    public void lawListOpensTheArticle() throws Exception {
        Activity home = login(false);
        Activity list = openWhenReady(home, tab(home, 0), R.id.tv_law_05);
        AdapterView<?> rows = waitForRows(list, R.id.listview_data_layout, 2);
        assertTrue(texts(row(rows, 0)).contains("保障农民工工资支付条例"));

        Activity detail = openRow(list, rows, 0);
        final WebView web = (WebView) find(detail.getWindow().getDecorView(), WebView.class);
        // The article arrives as HTML data rather than as a URL, so the shadow's last
        // loadDataWithBaseURL call is polled.
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("规范农民工工资支付行为"));
        assertTrue(server.store().byId("laws", "l2").getJSONArray("readBy").contains("u1"));
    }
}
