/*
 * Opens the evaluation list from the first home tab and checks that its first row shows 2024年4月考核
 * with score 95. It then opens that evaluation and checks that its second item shows the category,
 * the -5分 deduction and the person 李四.
 */
package com.exam.train.activity.othernew;

import android.app.Activity;
import android.widget.AdapterView;

import com.exam.train.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class CreditTest extends AreaTestBase {

    @Test
    public void evaluationListOpensItsScoredItems() throws Exception {
        Activity home = login(false);
        // openWhenReady waits until the tab's data has given the entry its click listener.
        Activity list = openWhenReady(home, tab(home, 0), R.id.tv_credit_06);
        AdapterView<?> rows = waitForRows(list, R.id.listview_data_layout, 2);
        String first = texts(row(rows, 0));
        assertTrue(first.contains("2024年4月考核") && first.contains("95"));

        Activity detail = openRow(list, rows, 0);
        AdapterView<?> items = waitForRows(detail, R.id.listview_data_layout, 2);
        String item = texts(row(items, 1));
        assertTrue(item.contains("安全文明施工") && item.contains("-5分") && item.contains("李四"));
    }
}
