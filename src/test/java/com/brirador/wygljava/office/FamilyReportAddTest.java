/*
 * Follows the own-investment section of a family-relations declaration from the detail screen to
 * submission. The TYPE 1 detail opens the section via lylt_investment_me0. The test adds a row,
 * marks it yes and confirms, and expects a toast naming row 1's missing company. It then fills in
 * the name and confirms again. The section's result is fed back into the detail with
 * receiveResult. After submit and the confirm dialog, the store must hold a familyReports record
 * whose personalInvestList carries the name with IsOutInvest 1.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.familyRelationsReport.FamilyReportAddActivity;
import com.brirador.wygljava.activity.familyRelationsReport.FamilyReportDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * A declaration's own-investment section: a row marked "yes" needs the company's name; once given,
 * the section goes back to the declaration, which is submitted with it.
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyReportAddTest extends OfficeTestBase {

    @Test
    public void investmentRowIsCheckedThenSubmitted() {
        FamilyReportDetailActivity report = launch(FamilyReportDetailActivity.class, new Intent().putExtra("TYPE", 1));
        tap(report.findViewById(R.id.lylt_investment_me0));
        Intent open = started(report);
        FamilyReportAddActivity section = launch(FamilyReportAddActivity.class, open);
        // tv_add creates the empty row that position 0 reads below.
        tap(section.findViewById(R.id.tv_add));
        ListView rows = section.findViewById(R.id.lv_data);
        // The test edits this adapter-built view for both confirms and relies on its radio and
        // text changes reaching the row's data.
        View row = rows.getAdapter().getView(0, null, rows);
        ((RadioGroup) row.findViewById(R.id.rdg_1)).check(R.id.rb1_yes);
        tap(section.findViewById(R.id.common_topbar_right_btn_bc));
        // Items are counted from 1, so the row at position 0 is reported as 第1项.
        assertEquals("请填写本人投资申报第1项中的投资公司名称", ShadowToast.getTextOfLatestToast());
        assertFalse(section.isFinishing());

        ((EditText) row.findViewById(R.id.edt_companyName)).setText("杭州星河科技有限公司");
        tap(section.findViewById(R.id.common_topbar_right_btn_bc));
        Intent back = shadowOf(section).getResultIntent();
        // Robolectric does not hand the result back by itself, so the section's result code and
        // intent are delivered to the detail along with the original request intent.
        shadowOf(report).receiveResult(open, shadowOf(section).getResultCode(), back);
        tap(report.findViewById(R.id.txvSubmit));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(report::isFinishing);
        List<JsonObject> sent = server.store.find("familyReports", r -> r.getAsJsonArray("personalInvestList").size() > 0);
        JsonObject investment = sent.get(0).getAsJsonArray("personalInvestList").get(0).getAsJsonObject();
        assertEquals("杭州星河科技有限公司", investment.get("InvestCompanyName").getAsString());
        // The yes choice is sent as IsOutInvest 1.
        assertEquals(1, investment.get("IsOutInvest").getAsInt());
    }
}
