/*
 * Robolectric tests of the house-inspection flow against the fake server's store. Most reach a
 * room through openRoom. It stores community 101 for the detail-check stage, opens the room grid
 * of batch 501, taps a room and starts the detail screen from the intent the grid queued. Child
 * screens such as pickers, the new-problem form and the floor-plan marker are started from their
 * parents' queued intents, and their results go back with receiveResult. Other tests drive the
 * community picker, the mend menu's list, a sent-back problem's redispatch, the refused batch
 * pass, the local database off the main thread, and the rectifier's photo download.
 */
package com.brirador.wygljava.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.CheckProblemBean;
import com.brirador.delegate.bean.check_house.ProblemCoordinateBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.globle.LocalManager;
import com.google.gson.JsonObject;
import com.brirador.wygljava.R;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.db.CheckHouseDb;
import com.brirador.wygljava.house.fragment.CheckHouseProblemListFragment;
import com.brirador.wygljava.house.fragment.CheckHouseRoomModelFragment;
import com.brirador.wygljava.house.type.CheckStage;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * House inspection (验房): picking the stage's project, a room's problems in its list and its check
 * completed on the server, a new problem's position marked on the room's floor plan, and the mend
 * menu's problem list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class CheckHouseRoomCheckTest extends HouseTestBase {

    @Test
    public void withoutAProjectTheStageAsksForOneAndKeepsIt() {
        Bundle extras = new Bundle();
        // No community is stored for this stage, so the progress screen's queued intent is
        // expected to be the community picker.
        extras.putSerializable("extra_check_stage", CheckStage.CheckAdvanceDelivery);
        CheckHouseProgressActivity progress = start(CheckHouseProgressActivity.class,
                new Intent(app, CheckHouseProgressActivity.class).putExtras(extras).putExtra("extra_is_random_check", false));
        CheckCommunityActivity picker = start(CheckCommunityActivity.class, shadowOf(progress).getNextStartedActivity());
        await(() -> shows(picker, "阳光花园"));

        ListView list = picker.findViewById(R.id.list_view);
        // A freshly built view for row 0 is clicked, and community 101 must then be stored under
        // this stage's key.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(101, LocalManager.getInstance().getCommunityId(CheckStage.CheckAdvanceDelivery.getStage()));
        // After the pick, the picker starts the progress screen again.
        assertEquals(CheckHouseProgressActivity.class.getName(),
                shadowOf(picker).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void roomShowsItsProblemsAndItsCheckIsCompleted() {
        CheckHouseDetailActivity detail = openFirstRoom();
        // The problem list is looked up in the fragment's own view, not in the activity's layout.
        View list = detail.getFragment(CheckHouseProblemListFragment.class).getView().findViewById(R.id.list_view);
        // problem 1001 of the building's batch (511), which the room grid opens its rooms in
        await(() -> rowShowing(list, "墙面空鼓") != null);

        // Completing the check asks for confirmation, and 确认 sends it, after which house 701's
        // checkstate must read 1.
        click(detail.findViewById(R.id.tv_check_complete));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        await(() -> "1".equals(Store.str(server.store.first("chHouses", "houseId", 701), "checkstate")));
    }

    @Test
    public void aNewProblemsPositionIsMarkedOnTheRoomsFloorPlan() {
        CheckHouseDetailActivity detail = openFirstRoom();
        View plan = detail.getFragment(CheckHouseRoomModelFragment.class).getView();
        // Waiting for one pager page ensures the floor plan is in place before a problem is added
        // from it.
        await(() -> ((ViewGroup) plan.findViewById(R.id.view_pager)).getChildCount() == 1);

        click(plan.findViewById(R.id.tv_add_problem));
        CheckHouseNewProblemActivity problem = start(CheckHouseNewProblemActivity.class, shadowOf(detail).getNextStartedActivity());
        click(problem.findViewById(R.id.tv_mark_location));
        Intent toMark = shadowOf(problem).getNextStartedActivity();
        CheckHouseMarkProblemLocationActivity mark = start(CheckHouseMarkProblemLocationActivity.class, toMark);
        // The first pager child is the plan image, and touches go to it only after its drawable
        // loads, since its size sets the tap point.
        ImageView image = (ImageView) ((ViewGroup) mark.findViewById(R.id.view_pager)).getChildAt(0);
        await(() -> image.getDrawable() != null);
        // The tap is at the centre, so the marked x should be about half the width: for a
        // 400-pixel width, x is 200 and 200 / 400 gives 0.5.
        float x = image.getWidth() / 2f, y = image.getHeight() / 2f;
        // A DOWN and an UP at the same point, 10 ms apart, form a tap rather than a drag.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
        click(findText(mark.getWindow().getDecorView(), "完成"));

        // The marker's result goes back to the form, which then labels its button 已标注.
        shadowOf(problem).receiveResult(toMark, Activity.RESULT_OK, shadowOf(mark).getResultIntent());
        assertEquals("已标注", ((TextView) problem.findViewById(R.id.tv_mark_location)).getText().toString());
        ProblemCoordinateBean marked = (ProblemCoordinateBean) shadowOf(mark).getResultIntent()
                .getSerializableExtra(CheckHouseMarkProblemLocationActivity.EXTRA_PROBLEM_COORDINATE_BEAN);
        // The result's coordinate bean carries the plan image id and the relative x of the tap.
        assertEquals(1, marked.layoutimgId);
        assertEquals(0.5f, marked.xnumber, 0.01f);
    }

    @Test
    public void mendMenuListsTheStagesProblemsAndOpensOne() {
        // the intent CheckHouseMenuActivity builds for 7770G (细部整改)
        Bundle extras = new Bundle();
        extras.putSerializable("extra_check_stage", CheckStage.CheckTheDetails);
        CheckHouseProblemActivity activity = start(CheckHouseProblemActivity.class,
                new Intent(app, CheckHouseProblemActivity.class).putExtras(extras).putExtra("extra_is_need_deal", true));
        View list = activity.findViewById(R.id.list_view);
        await(() -> rowShowing(list, "墙面空鼓") != null);

        ((PullToRefreshListView) list).getRefreshableView().performItemClick(rowShowing(list, "墙面空鼓"), 1, 0);
        // Tapping problem 1001's row must queue the problem detail with that id as an int extra.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckHouseProblemDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getIntExtra("extra_problem_bean_id", 0));
    }

    /** A problem sent back to its checker (state 3), dispatched again from its room: the room gets a new problem. */
    @Test
    public void sentBackProblemIsDispatchedAgainInItsRoom() {
        JsonObject sentBack = new JsonObject();
        sentBack.addProperty("problemState", 3);
        // State 3 is written before any screen loads, so both the room list and the detail read
        // the problem as sent back.
        server.store.update("chProblems", "id", 1001, sentBack);
        // menu 7770 logs the checker in (SSO)
        start(CheckHouseMenuActivity.class, new Intent(app, CheckHouseMenuActivity.class));
        // The room is opened only after the menu has stored the checker's user id 1001.
        await(() -> LocalManager.getInstance().getCheckHouseUserId() == 1001);
        CheckHouseDetailActivity room = openFirstRoom();
        View list = room.getFragment(CheckHouseProblemListFragment.class).getView().findViewById(R.id.list_view);
        await(() -> rowShowing(list, "墙面空鼓") != null);
        ((PullToRefreshListView) list).getRefreshableView().performItemClick(rowShowing(list, "墙面空鼓"), 1, 0);
        CheckHouseProblemDetailActivity detail = start(CheckHouseProblemDetailActivity.class, shadowOf(room).getNextStartedActivity());
        TextView submit = detail.findViewById(R.id.tv_submit);
        // The submit reads 重新分派 only after the detail has loaded the sent-back problem.
        await(() -> "重新分派".equals(submit.getText().toString()));

        click(submit);
        Intent toProblem = shadowOf(detail).getNextStartedActivity();
        CheckHouseNewProblemActivity problem = start(CheckHouseNewProblemActivity.class, toProblem);
        // The responsible unit is picked on its own screen, closed with 完成, and returned to the
        // form through receiveResult.
        click(problem.findViewById(R.id.tv_response_department));
        Intent toUnit = shadowOf(problem).getNextStartedActivity();
        CheckHouseSelectParamActivity units = start(CheckHouseSelectParamActivity.class, toUnit);
        View unitList = units.findViewById(R.id.list_view);
        await(() -> rowShowing(unitList, "恒建装饰") != null);
        ((PullToRefreshListView) unitList).getRefreshableView().performItemClick(rowShowing(unitList, "恒建装饰"), 1, 0);
        click(findText(units.getWindow().getDecorView(), "完成"));
        shadowOf(problem).receiveResult(toUnit, Activity.RESULT_OK, shadowOf(units).getResultIntent());
        click(problem.findViewById(R.id.tv_submit));

        await(problem::isFinishing);
        // Exactly one problem of house 701 other than 1001 must now exist in the store.
        assertEquals(1, server.store.find("chProblems", r -> Store.eq(r, "houseId", 701) && !Store.eq(r, "id", 1001)).size());
        // Passing the form's result back to the detail must make the detail finish.
        shadowOf(detail).receiveResult(toProblem, Activity.RESULT_OK, shadowOf(problem).getResultIntent());
        assertEquals(true, detail.isFinishing());
    }

    /** A closed problem's box in the room's list refuses it, and it is not sent for batch pass. */
    @Test
    public void closedProblemIsNotPickedForBatchPass() {
        // Position 1 is room 102, whose problem is closed.
        CheckHouseDetailActivity detail = openRoom(1, "102");
        CheckHouseProblemListFragment fragment = (CheckHouseProblemListFragment) detail.getFragment(CheckHouseProblemListFragment.class);
        View list = fragment.getView().findViewById(R.id.list_view);
        await(() -> rowShowing(list, "墙面空鼓") != null);

        // Tapping a closed problem's check box is refused with a toast, so nothing is selected.
        click(rowShowing(list, "墙面空鼓").findViewById(R.id.iv_checked));
        assertEquals("已销项问题不能销项", ShadowToast.getTextOfLatestToast());
        // onBatchRecheckClick is called directly, and with nothing selected it asks for a
        // selection.
        fragment.onBatchRecheckClick();
        assertEquals("请选择需要通过的问题", ShadowToast.getTextOfLatestToast());
    }

    /** Offline, the visit of a house with an open problem is refused; the local store stays usable from the worker threads. */
    @Test
    public void refusedOfflineVisitLeavesTheStoreUsable() throws Exception {
        start(CheckHouseMenuActivity.class, new Intent(app, CheckHouseMenuActivity.class));
        RoomBean room = new RoomBean();
        room.houseId = 9701;
        room.batchID = 9501;
        // House 9701 of batch 9501 is saved locally with an empty first list, then a problem with
        // taskStateId 2 is saved for it.
        CheckHouseDb.getInstance().saveHouseInfo(9501, new java.util.ArrayList<>(), java.util.Collections.singletonList(room));
        CheckProblemBean problem = new CheckProblemBean();
        problem.batchId = 9501;
        problem.houseId = 9701;
        problem.taskStateId = 2;
        CheckHouseDb.getInstance().saveProblem(problem);

        // updateVisitTime must return false for this house.
        assertEquals(false, CheckHouseDb.getInstance().updateVisitTime(9501, 9701, 9701));
        // The lookup runs on another thread and must answer within five seconds; otherwise get
        // throws and the test fails.
        assertEquals(9701, java.util.concurrent.Executors.newSingleThreadExecutor()
                .submit(() -> CheckHouseDb.getInstance().getRoomById(9701).houseId).get(5, java.util.concurrent.TimeUnit.SECONDS).intValue());
    }

    /** The rectifier's download (CheckHouseRectifyActivity): a room's open problems come with their photos, kept on the device. */
    @Test
    public void downloadedProblemsBringTheirPhotos() {
        Bundle extras = new Bundle();
        extras.putSerializable("extra_check_stage", CheckStage.CheckTheDetails);
        CheckHouseRectifyActivity activity = start(CheckHouseRectifyActivity.class, new Intent(app, CheckHouseRectifyActivity.class).putExtras(extras));
        await(() -> shows(activity, "阳光花园1栋101"));
        View room = findText(activity.getWindow().getDecorView(), "阳光花园1栋101");
        // The room's text view is walked up its parents to the RecyclerView's direct child, the
        // item view that takes the click.
        while (!(room.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            room = (View) room.getParent();
        }
        click(room);
        click(activity.findViewById(R.id.tv_download));
        // The download runs only after its dialog is confirmed.
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));

        // The screen finishing marks the end of the download, after which the photo file is
        // checked.
        await(activity::isFinishing);
        // problem 1001's photo (file 1)
        assertEquals(true, new java.io.File(com.brirador.core.utils.PathUtil.getExternalStoragePath() + "/BriraDor/image/1.jpg").exists());
    }

    /** The stage's room grid (阳光花园), its first room tapped: that room's detail. */
    private CheckHouseDetailActivity openFirstRoom() {
        return openRoom(0, "101");
    }

    /** The stage's room grid (阳光花园), the room at position (showing name) tapped: that room's detail. */
    private CheckHouseDetailActivity openRoom(int position, String name) {
        // The community must be stored for the detail-check stage before the grid starts.
        LocalManager.getInstance().storeCommunityId(CheckStage.CheckTheDetails.getStage(), 101);
        CheckHouseRoomActivity rooms = start(CheckHouseRoomActivity.class, roomIntent());
        await(() -> shows(rooms, name));
        GridView grid = rooms.findViewById(R.id.grid_view);
        // The click uses a freshly built view of the given position, so the grid needs no layout
        // pass.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        return start(CheckHouseDetailActivity.class, shadowOf(rooms).getNextStartedActivity());
    }

    private Intent roomIntent() {
        // Batch 501 of project 101 is the batch the grid loads its rooms from.
        BatchBean batch = new BatchBean();
        batch.id = 501;
        batch.projectId = 101;
        Bundle extras = new Bundle();
        extras.putSerializable(CheckHouseRoomActivity.EXTRA_BATCH_BEAN, batch);
        extras.putSerializable(CheckHouseRoomActivity.EXTRA_CHECK_STAGE, CheckStage.CheckTheDetails);
        return new Intent(app, CheckHouseRoomActivity.class).putExtras(extras);
    }
}
