/*
 * Tests the visit list, the survey screen and the add screen against the server's houseVisits
 * records, keyed by SurveyObjectID. openSurvey starts the survey for visit 801 and waits for its
 * plan title. The tests then tick answers row by row and read the record back. This shows whether
 * submitting changed SurveyStatus and AnswerInfo. One test inserts its own visit whose plan has no
 * questions.
 */
package com.brirador.wygljava.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.mvpmodule.houseVisit.HouseVisitActivity;
import com.brirador.wygljava.mvpmodule.houseVisit.HouseVisitAddActivity;
import com.google.gson.JsonObject;
import com.brirador.wygljava.mvpmodule.houseVisit.HouseVisitSurveyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/**
 * Customer visits (menu 7726): the project's visits come from the server; a customer added to the
 * project's plan starts a visit there; a filled-in survey is stored there, and one with unanswered
 * questions is not sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class HouseVisitTest extends ModulesTestBase {

    /**
     * Both extras are passed as the list would pass them; waiting for the plan title ensures the
     * question rows exist before any click.
     */
    private HouseVisitSurveyActivity openSurvey() {
        HouseVisitSurveyActivity survey = start(HouseVisitSurveyActivity.class, new Intent(app, HouseVisitSurveyActivity.class)
                .putExtra("SurveyObjectID", 801).putExtra("SurveyStatus", "未拜访"));
        await(() -> shows(survey, "2026年度客户满意度回访"));
        return survey;
    }

    @Test
    public void visitsOfTheProjectAreListedAndASurveyIsSubmitted() {
        HouseVisitActivity list = start(HouseVisitActivity.class, new Intent(app, HouseVisitActivity.class));
        View lv = list.findViewById(R.id.lv_resident);
        await(() -> rowShowing(lv, "赵敏") != null);
        // The absence check runs after the wait, so it cannot pass merely because rows have not
        // loaded yet.
        assertTrue(rowShowing(lv, "钱坤") == null);

        HouseVisitSurveyActivity survey = openSurvey();
        View topics = survey.findViewById(R.id.lv_survey_topic);
        click(findText(rowShowing(topics, "总体评价"), "满意"));
        click(findText(rowShowing(topics, "改进"), "保洁"));
        click(survey.findViewById(R.id.tv_submit));

        // The status change to 已拜访 marks the survey as stored, so the test waits on it before
        // reading the answers.
        await(() -> "已拜访".equals(Store.str(server.store.first("houseVisits", "SurveyObjectID", 801), "SurveyStatus")));
        // AnswerInfo is compared as one exact string in the server's encoding, so any change in
        // order or separators fails.
        assertEquals("1￡11￡￥2￡21￡￥3￡31￡", Store.str(server.store.first("houseVisits", "SurveyObjectID", 801), "AnswerInfo"));
    }

    @Test
    public void surveyWithUnansweredQuestionsIsNotSent() {
        HouseVisitSurveyActivity survey = openSurvey();
        click(findText(rowShowing(survey.findViewById(R.id.lv_survey_topic), "总体评价"), "满意"));
        click(survey.findViewById(R.id.tv_submit));

        // With one question answered, the dialog must report one item left. The status check below
        // then proves nothing reached the server.
        assertNotNull(org.robolectric.shadows.ShadowDialog.getLatestDialog());
        assertTrue(findText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "还有1项未选择") != null);
        assertEquals("未拜访", Store.str(server.store.first("houseVisits", "SurveyObjectID", 801), "SurveyStatus"));
    }

    /** A visit whose plan has no questions: submitting sends nothing and the screen stays. */
    @Test
    public void surveyWithoutQuestionsIsNotSent() {
        JsonObject visit = new JsonObject();
        visit.addProperty("SurveyObjectID", 803);
        visit.addProperty("SurveyPlanID", 99);
        visit.addProperty("SurveyPlanName", "空白回访");
        visit.addProperty("SurveyStatus", "未拜访");
        // Inserted under the SurveyObjectID key with plan 99, which this test relies on having no
        // questions. The status starts as 未拜访 so any submit would show up as a change.
        server.store.insert("houseVisits", "SurveyObjectID", visit);
        HouseVisitSurveyActivity survey = start(HouseVisitSurveyActivity.class, new Intent(app, HouseVisitSurveyActivity.class)
                .putExtra("SurveyObjectID", 803).putExtra("SurveyStatus", "未拜访"));
        await(() -> shows(survey, "空白回访"));
        click(survey.findViewById(R.id.tv_submit));

        // An unchanged status means the empty survey was not sent.
        assertEquals("未拜访", Store.str(server.store.first("houseVisits", "SurveyObjectID", 803), "SurveyStatus"));
    }

    @Test
    public void customerAddedToTheProjectPlanStartsAVisit() {
        HouseVisitAddActivity add = start(HouseVisitAddActivity.class, new Intent(app, HouseVisitAddActivity.class));
        // The add screen prefills the name from server data; waiting for it first keeps the
        // prefill from overwriting the typed name.
        await(() -> "赵敏".equals(((EditText) add.findViewById(R.id.et_customer_name)).getText().toString()));
        ((EditText) add.findViewById(R.id.et_customer_name)).setText("孙俪");
        click(add.findViewById(R.id.tv_submit));

        await(add::isFinishing);
        // RESULT_OK together with a new row carrying HouseID 101 and status 未拜访 shows the added
        // customer was attached to the project's plan.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        JsonObject visit = server.store.first("houseVisits", "CustomerName", "孙俪");
        assertEquals("101", Store.str(visit, "HouseID"));
        assertEquals("未拜访", Store.str(visit, "SurveyStatus"));
    }
}
