/*
 * Follows one started supervision task inside QualitySuperviseCheckDetailActivity. After the list
 * downloads task 7101 and its start control opens the detail, the first point is saved on
 * QualitySuperviseProjectCheckActivity with a remark, and the map screen lists it.
 * QualitySuperviseAddPointActivity and its search screen then add a second point. Each child's
 * result is passed to its parent through receiveResult with the intent that started the child,
 * innermost child first. The final checks read Hx_B_QualityPlan_Sql directly and the finish label,
 * which moves from (1/1) to (1/2).
 */
package com.brirador.wygljava.activity.quality;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseAddPointActivity;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseAddPointSearchActivity;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseCheckActivity;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseCheckDetailActivity;
import com.brirador.wygljava.activity.qualitySupervise.QualitySuperviseProjectCheckActivity;
import com.brirador.wygljava.agent.data.bean.quality.HX_B_QualityCheck_Detail;
import com.brirador.wygljava.agent.data.bean.quality.Hx_B_QualityPlan_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.application.GlobalApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A started supervision task's detail: its point is scored on the project check screen (and then
 * shown on the check track), and a
 * further point found on the add-point search screen is added to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualitySuperviseDetailTest extends QualityTestBase {

    @After
    public void closeStore() {
        Hx_B_QualityPlan_Sql.destroyInstance();
    }

    @Test
    public void pointIsScoredAndAnotherAddedBySearch() {
        QualitySuperviseCheckActivity list = start(QualitySuperviseCheckActivity.class, new Intent()).get();
        Hx_B_QualityPlan_Sql sql = Hx_B_QualityPlan_Sql.getInstance(context);
        click(list.findViewById(R.id.lnlDown));
        // Both the stored task and a visible row are awaited, because the row's start control is
        // clicked next.
        await(() -> sql.getSuperviseLocalCount(new ReturnCodeE()) == 1 && rowShowing(list.findViewById(R.id.listview), "园区巡查") != null);
        // The start control opens the detail for a result, and the test builds the detail from
        // that intent.
        click(rowShowing(list.findViewById(R.id.listview), "园区巡查").findViewById(R.id.startRL));
        QualitySuperviseCheckDetailActivity detail = start(QualitySuperviseCheckDetailActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).get();

        // 项目检查: the point passes with a remark; the detail counts it
        ListView points = detail.findViewById(R.id.listview);
        // Point row 0 opens the project check screen for a result.
        points.performItemClick(null, 0, 0);
        Intent toCheck = shadowOf(detail).getNextStartedActivityForResult().intent;
        QualitySuperviseProjectCheckActivity check = start(QualitySuperviseProjectCheckActivity.class, toCheck).get();
        ((EditText) check.findViewById(R.id.edtContent)).setText("岗亭干净");
        click(check.findViewById(R.id.btnSave));
        // Saving finishes the check screen with result code 22, which is then replayed on the
        // detail with the same request intent.
        assertEquals(22, shadowOf(check).getResultCode());
        shadowOf(detail).receiveResult(toCheck, 22, shadowOf(check).getResultIntent());
        // (1/1) means one checked point out of one.
        assertEquals("(1/1)", ((TextView) detail.findViewById(R.id.finishNum)).getText().toString());
        // 检查轨迹: the checked point is listed on the map screen
        click(detail.findViewById(R.id.lnlRight));
        // lnlRight starts the map screen as a plain start rather than for a result.
        HXQualityCheckDetailMapActivity map = start(HXQualityCheckDetailMapActivity.class, shadowOf(detail).getNextStartedActivity()).get();
        // The map row must read exactly this, with the index 1 in front of the point name.
        assertNotNull(rowShowing(map.findViewById(R.id.listview), "1. 南门岗  合格"));

        // 添加检查点: 北门岗 is found by keyword and added under the same content
        click(detail.findViewById(R.id.bottom_LL));
        // bottom_LL opens the add-point screen for a result.
        Intent toAdd = shadowOf(detail).getNextStartedActivityForResult().intent;
        QualitySuperviseAddPointActivity add = start(QualitySuperviseAddPointActivity.class, toAdd).get();
        // The right-hand list loads in the background and must hold one entry before the search
        // field is used.
        await(() -> ((ListView) add.findViewById(R.id.rightListView)).getAdapter().getCount() == 1);
        click(add.findViewById(R.id.search_content));
        Intent toSearch = shadowOf(add).getNextStartedActivityForResult().intent;
        QualitySuperviseAddPointSearchActivity search = start(QualitySuperviseAddPointSearchActivity.class, toSearch).get();
        EditText keyword = search.findViewById(R.id.search_content);
        keyword.setText("北门");
        // IME_ACTION_SEARCH is sent straight to the field to run the search as the keyboard's
        // search key would; the result count is read immediately, with no wait.
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = search.findViewById(R.id.listview);
        assertEquals(1, found.getAdapter().getCount());
        found.performItemClick(null, 0, 0);
        // Saving with the one found row selected returns it to the add screen.
        click(search.findViewById(R.id.btnSave));
        shadowOf(add).receiveResult(toSearch, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        click(add.findViewById(R.id.btnOK));
        // btnOK asks for confirmation in a dialog, which must be accepted before the add screen's
        // result is read.
        confirmDialog();
        shadowOf(detail).receiveResult(toAdd, Activity.RESULT_OK, shadowOf(add).getResultIntent());

        // Read back from the store: task 7101 must now hold both the scored point and the added
        // point.
        List<HX_B_QualityCheck_Detail> rows = sql.GetSupervisePlanDetailByQueryID(7101, new ReturnCodeE());
        assertEquals(2, rows.size());
        // The scored point is found by name, so the order of rows does not matter.
        HX_B_QualityCheck_Detail scored = rows.stream().filter(d -> "南门岗".equals(d.PointName)).findFirst().get();
        assertEquals(1, scored.IsChecked);
        assertEquals("岗亭干净", scored.CheckRemark);
        // The added point must carry ItemID 8101 and IsChecked 0, meaning it joined unchecked.
        assertTrue(rows.stream().anyMatch(d -> "北门岗".equals(d.PointName) && d.ItemID == 8101 && d.IsChecked == 0));
        // (1/2) shows that the new point raised the total but not the checked count.
        assertEquals("(1/2)", ((TextView) detail.findViewById(R.id.finishNum)).getText().toString());
    }
}
