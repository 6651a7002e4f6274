/*
 * Drives the salary screen end to end: after logging in, it opens the salary list from the first
 * tab and checks that a payslip already confirmed shows a disabled button. It then confirms the
 * other payslip through its dialog and reads the store to see the record marked as confirmed.
 */
package com.exam.train.activity.othernew;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.TextView;

import com.exam.train.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SalaryTest extends AreaTestBase {

    @Test
    public void salaryListOpensADetailThatConfirmsReceipt() throws Exception {
        Activity home = login(false);
        Activity list = openWhenReady(home, tab(home, 0), R.id.tv_salary_07);
        // Waiting for at least two rows ensures that both row 1 (confirmed) and row 0 (still open)
        // exist before either is opened.
        AdapterView<?> rows = waitForRows(list, R.id.listview_data_layout, 2);

        // an already confirmed payslip offers no confirmation
        final Activity confirmed = openRow(list, rows, 1);
        final TextView done = (TextView) confirmed.findViewById(R.id.tv_ok);
        waitFor(() -> "已确认".equals(done.getText().toString()));
        assertFalse(done.isEnabled());

        final Activity detail = openRow(list, rows, 0);
        final TextView ok = (TextView) detail.findViewById(R.id.tv_ok);
        waitFor(() -> "确认".equals(ok.getText().toString()));
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown.contains("张三") && shown.contains("7650.00元") && shown.contains("已到账"));
        ok.performClick();
        clickInDialog(R.id.btn_ok);
        // The store is read only after the detail finishes itself, so the check follows the
        // confirm request.
        waitUntil(() -> detail.isFinishing());
        assertEquals(1, server.store().byId("salaries", "s1").getIntValue("isConfirm"));
    }
}
