/*
 * Three Robolectric tests on the house-inspection screens, run against the fake server. The first
 * checks the menu grid's badge and checks that its first entry launches the progress screen with
 * the detail-check stage. The second reads the recheck-user picker in offline mode, where the
 * leader comes from what LocalManager stored. The third raises a new problem whose part and report
 * class come from picker screens. Each picker is started by hand from the queued intent, and its
 * result intent is handed back with receiveResult before submit. LocalManager settings are written
 * before each activity starts, so the screens see them.
 */
package com.brirador.wygljava.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.type.CheckStage;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.Store;

/**
 * The house-inspection menu (menu 7770) with its stage badges, and a new problem raised in a room
 * and sent to the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class CheckHouseMenuTest extends HouseTestBase {

    @Test
    public void menuShowsTheStagesWithTheirBadgeAndOpensTheCheck() {
        // the intent MainActivity.gotoWorkDetail builds for menu 7770
        CheckHouseMenuActivity activity = start(CheckHouseMenuActivity.class, new Intent(app, CheckHouseMenuActivity.class));
        // The badge appears only once the menu's data is bound, so the test waits for the text 1
        // instead of reading it once.
        await(() -> "1".equals(badge(activity)));

        GridView grid = activity.findViewById(R.id.gv_menu);
        // Position 0 is the first grid entry, and its click must queue a start of the progress
        // screen with the stage as a serializable extra.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // getNextStartedActivity removes the intent from Robolectric's queue, so calling it again
        // would give the next one or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckHouseProgressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(CheckStage.CheckTheDetails, next.getSerializableExtra("extra_check_stage"));
    }

    /** The mend entry's badge (7770G, second in the 细部检查 row) as the grid binds it. */
    private static String badge(CheckHouseMenuActivity activity) {
        GridView grid = activity.findViewById(R.id.gv_menu);
        // Returning null until the adapter has at least two entries lets the await poll safely
        // before the grid is bound.
        if (grid == null || grid.getAdapter() == null || grid.getAdapter().getCount() < 2) {
            return null;
        }
        // With a null convertView, the adapter builds a fresh view for position 1, independent of
        // what the grid has laid out.
        View item = grid.getAdapter().getView(1, null, grid);
        TextView number = item.findViewById(R.id.tv_number);
        // A hidden badge counts as no badge and gives null, not whatever text it still holds.
        return number.getVisibility() == View.VISIBLE ? number.getText().toString() : null;
    }

    /** Offline, the recheck-user picker lists the batch's check leader kept on the device, not the server's users. */
    @Test
    public void offlineRecheckUserPickerListsTheKeptLeader() {
        // Offline mode and the leader kept for user 1002 are stored before the picker starts, so
        // it can read them.
        LocalManager.getInstance().storeCheckHouseModel(true);
        LocalManager.getInstance().storeCheckHouseReCheckUser(1002, "王芳");
        CheckHouseSelectParamActivity users = start(CheckHouseSelectParamActivity.class, new Intent(app, CheckHouseSelectParamActivity.class)
                .putExtra(CheckHouseSelectParamActivity.EXTRA_CHECK_STAGE, CheckStage.CheckTheDetails)
                .putExtra(CheckHouseSelectParamActivity.EXTRA_BATCH_ID, 501)
                .putExtra(CheckHouseSelectParamActivity.EXTRA_RECHECK_USER_ID, 0));
        await(() -> shows(users, "王芳"));
        // A name that is not the kept leader must be absent from the list.
        assertEquals(false, shows(users, "李强"));
    }

    @Test
    public void newProblemIsSentWithItsPartClassAndUnit() {
        // Community 101 is stored under the stage's own key, and online mode is chosen so the
        // submit goes to the server.
        LocalManager.getInstance().storeCommunityId(CheckStage.CheckTheDetails.getStage(), 101);
        LocalManager.getInstance().storeCheckHouseModel(false);
        RoomBean room = new RoomBean();
        // House 702 and mend unit 901 are what the stored problem must end up carrying; the
        // RoomProblemBean is left empty.
        room.houseId = 702;
        room.mendUnitIds = "901";
        RoomProblemBean roomProblem = new RoomProblemBean();
        Bundle extras = new Bundle();
        extras.putSerializable(CheckHouseNewProblemActivity.EXTRA_CHECK_STAGE, CheckStage.CheckTheDetails);
        extras.putSerializable(CheckHouseNewProblemActivity.EXTRA_ROOM, room);
        extras.putSerializable(CheckHouseNewProblemActivity.EXTRA_ROOM_PROBLEM_BEAN, roomProblem);
        CheckHouseNewProblemActivity activity = start(CheckHouseNewProblemActivity.class, new Intent(app, CheckHouseNewProblemActivity.class)
                .putExtras(extras).putExtra(CheckHouseNewProblemActivity.EXTRA_BATCH_ID, 501));

        // the part and the report class are picked on their picker screens
        click(activity.findViewById(R.id.tv_problem_part));
        // Robolectric does not launch started activities, so the part picker is built from the
        // intent the form queued.
        Intent toPart = shadowOf(activity).getNextStartedActivity();
        CheckHouseSelectParamActivity parts = start(CheckHouseSelectParamActivity.class, toPart);
        View partList = parts.findViewById(R.id.list_view);
        await(() -> rowShowing(partList, "卧室") != null);
        ((PullToRefreshListView) partList).getRefreshableView().performItemClick(rowShowing(partList, "卧室"), 2, 0);
        // receiveResult delivers the picker's result intent to the form's onActivityResult as if
        // the picker had returned.
        shadowOf(activity).receiveResult(toPart, Activity.RESULT_OK, shadowOf(parts).getResultIntent());
        click(activity.findViewById(R.id.tv_problem_attention));
        Intent toClass = shadowOf(activity).getNextStartedActivity();
        CheckHouseSelectReportClassActivity classes = start(CheckHouseSelectReportClassActivity.class, toClass);
        await(() -> shows(classes, "墙面"));
        click(findText(classes.getWindow().getDecorView(), "墙面"));
        await(() -> shows(classes, "墙面空鼓"));
        // The class is picked in two levels, the group first and then the item under it.
        click(findText(classes.getWindow().getDecorView(), "墙面空鼓"));
        shadowOf(activity).receiveResult(toClass, Activity.RESULT_OK, shadowOf(classes).getResultIntent());
        // After the class is chosen, the form shows the responsible unit; the test waits for it
        // before typing the description.
        await(() -> shows(activity, "恒建装饰"));
        ((EditText) activity.findViewById(R.id.et_description)).setText("卧室墙面空鼓");
        click(activity.findViewById(R.id.tv_submit));

        // The form finishing is taken as the sign that the submit succeeded.
        await(activity::isFinishing);
        // New problems are found as those of house 702 other than problem 1002, so exactly one
        // must match.
        List<JsonObject> added = server.store.find("chProblems", r -> Store.eq(r, "houseId", 702) && !Store.eq(r, "id", 1002));
        assertEquals(1, added.size());
        assertEquals("2", Store.str(added.get(0), "housePositionid"));
        // The unit id comes from the room's mendUnitIds set above.
        assertEquals("901", Store.str(added.get(0), "mendUnitid"));
    }
}
