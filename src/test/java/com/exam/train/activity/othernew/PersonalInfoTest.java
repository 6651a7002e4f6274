/*
 * Opens the profile screen from the third home tab, once as a worker and once as a manager, and
 * checks the fields filled from the server. The worker's screen also lists certificates and offers
 * a team picker whose rows show each team with its state; picking a team fills the work type and
 * arrival status fields. The manager gets AdminInfoActivity with department, distress, title
 * number and major fields.
 */
package com.exam.train.activity.othernew;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.exam.train.R;
import com.exam.train.activity.homepagenew.MainActivityNew;
import com.exam.train.activity.other.WorkerInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PersonalInfoTest extends AreaTestBase {

    /**
     * Reads the current text of a TextView on the screen.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void workerSeesProfileTeamAndCertificates() throws Exception {
        final Activity home = login(false);
        View me = tab(home, 2);
        // The profile entry needs the tab's loaded user bean, so the test waits for it before
        // clicking.
        waitFor(() -> ((MainActivityNew) home).mHomeFragment03New.mUserBean != null);
        final Activity info = open(home, me, R.id.tv_person_info);
        assertEquals(WorkerInfoActivity.class, info.getClass());
        // Fields fill after a server answer, so the name is polled first and the rest are read
        // once it shows.
        waitFor(() -> "张三".equals(text(info, R.id.tv_name_value)));
        assertEquals("440106199001011234", text(info, R.id.tv_card_value));
        assertEquals("钢筋班组", text(info, R.id.tv_project_info_value));
        assertEquals("6222000000000001", text(info, R.id.tv_bank_number_value));
        AdapterView<?> certificates = waitForRows(info, R.id.listview_data_layout, 1);
        assertTrue(texts(row(certificates, 0)).contains("建筑施工特种作业操作资格证"));

        // the team picker lists the worker's teams with their state, and a pick fills the team fields
        click(info, R.id.tv_project_info_value);
        // The team picker is the latest dialog; its row 0 is the worker's first team, labelled
        // with its name and state in brackets.
        Dialog picker = ShadowDialog.getLatestDialog();
        ListView teams = (ListView) picker.findViewById(R.id.lv_menu_items);
        View team = row(teams, 0);
        assertTrue(texts(team).contains("钢筋班组[在场]"));
        team.performClick();
        assertEquals("钢筋工", text(info, R.id.tv_work_type_value));
        assertEquals("在场", text(info, R.id.tv_arrival_status_value));
    }

    @Test
    public void managerSeesProfileWithQualifications() throws Exception {
        final Activity home = login(true);
        View me = tab(home, 2);
        // For a manager the tab loads mAdminBean instead of mUserBean.
        waitFor(() -> ((MainActivityNew) home).mHomeFragment03New.mAdminBean != null);
        final Activity info = open(home, me, R.id.tv_person_info);
        assertEquals(AdminInfoActivity.class, info.getClass());
        waitFor(() -> "李四".equals(text(info, R.id.tv_name_value)));
        assertEquals("安全部", text(info, R.id.tv_dept_value));
        assertEquals("否", text(info, R.id.tv_is_distress_value));
        assertEquals("GC2015001", text(info, R.id.tv_title_number_value));
        assertEquals("安全工程", text(info, R.id.tv_mipa_major_value));
    }
}
