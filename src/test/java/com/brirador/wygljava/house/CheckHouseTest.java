/*
 * Robolectric tests of the house-inspection screens against the fake server's store. Each test
 * sets its own LocalManager values and intent extras before starting a screen. The tests cover the
 * progress overview's counts and the online and offline room grids: download, local rectify,
 * upload and room locks. They also cover the meter-reading handover, where the receive state comes
 * back through a result intent, the random check, and the visit confirm and cancel. The problem
 * detail's send-back and rectify paths are covered as well. The offline tests depend on order: the
 * batch is downloaded before a problem is rectified locally, and the server sees the change only
 * after the upload.
 */
package com.brirador.wygljava.house;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.google.gson.JsonObject;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.db.CheckHouseDb;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * House delivery inspection (验房): the stage overview of the chosen project, and a problem's
 * rectification recorded on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class CheckHouseTest extends HouseTestBase {

    @Test
    public void stageOverviewShowsTheBatchAndItsCounts() {
        // Community id, name and phase -1 are all stored under the detail-check stage's key before
        // the screen starts.
        LocalManager.getInstance().storeCommunityId(CheckStage.CheckTheDetails.getStage(), 101);
        LocalManager.getInstance().storeCommunityName(CheckStage.CheckTheDetails.getStage(), "阳光花园");
        LocalManager.getInstance().storeCommunityPhaseId(CheckStage.CheckTheDetails.getStage(), -1);
        // the intent MainActivity.startCheckHouse builds for menu 7770A
        Bundle extras = new Bundle();
        extras.putSerializable("extra_check_stage", CheckStage.CheckTheDetails);
        Intent intent = new Intent(app, CheckHouseProgressActivity.class).putExtras(extras).putExtra("extra_is_random_check", false);
        CheckHouseProgressActivity activity = start(CheckHouseProgressActivity.class, intent);

        // the stage's batch counts the problems of its rooms' batch (511): 1001 open, 1002 closed
        TextView total = activity.findViewById(R.id.tv_check_house_total_problem_count);
        // The total fills in only after loading, so it is awaited; the need-repair count is read
        // only after it.
        await(() -> "2".equals(total.getText().toString()));
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_check_house_need_repair_count)).getText().toString());
        assertEquals(true, shows(activity, "细部检查一批"));
    }

    @Test
    public void onlineCheckShowsTheRoomsOfTheBatch() {
        LocalManager.getInstance().storeCommunityId(CheckStage.CheckTheDetails.getStage(), 101);
        CheckHouseRoomActivity activity = start(CheckHouseRoomActivity.class, roomIntent());

        // Both rooms of batch 501 must appear in the grid.
        await(() -> shows(activity, "101") && shows(activity, "102"));
    }

    @Test
    public void offlineCheckIsDownloadedDoneAndUploaded() {
        LocalManager.getInstance().storeCommunityId(CheckStage.CheckTheDetails.getStage(), 101);
        // Offline mode and the download-task flag are set before the grid starts.
        LocalManager.getInstance().storeCheckHouseModel(true);
        LocalManager.getInstance().storeCheckHouseDownloadTask(true);
        CheckHouseRoomActivity activity = start(CheckHouseRoomActivity.class, roomIntent());
        await(() -> shows(activity, "101"));

        // download the batch's rooms and problems
        click(activity.findViewById(R.id.cb_check_all));
        click(activity.findViewById(R.id.tv_download));
        // The download asks again with 继续下载, and that dialog is awaited because it appears only
        // after loading.
        await(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载") != null);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载"));
        await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the download, the local database holds both rooms and the one local problem of
        // house 701.
        assertEquals(2, CheckHouseDb.getInstance().getRoomList(501, 601).size());
        assertEquals(1, CheckHouseDb.getInstance().getLocalHouseProblemList(501, 701).size());

        // rectify a problem offline: the server does not hear of it yet
        Intent intent = new Intent(app, CheckHouseProblemDetailActivity.class)
                .putExtra(CheckHouseProblemDetailActivity.EXTRA_PROBLEM_BEAN_ID, 1001)
                .putExtra(CheckHouseProblemDetailActivity.EXTRA_CHECK_STAGE, CheckStage.CheckTheDetails);
        CheckHouseProblemDetailActivity detail = start(CheckHouseProblemDetailActivity.class, intent);
        ((EditText) detail.findViewById(R.id.et_process)).setText("已重新抹灰");
        click(detail.findViewById(R.id.tv_submit));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        await(detail::isFinishing);
        // Offline, the rectify stays local, so the server still reads state 2.
        assertEquals("2", Store.str(server.store.first("chProblems", "id", 1001), "problemState"));

        // the offline room grid uploads it
        CheckHouseRoomActivity offline = start(CheckHouseRoomActivity.class, roomIntent());
        await(() -> shows(offline, "101"));
        // Uploading from a newly started grid sends the local rectification, and the state then
        // reads 4, as an online rectify does.
        click(offline.findViewById(R.id.tv_upload));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        await(offline::isFinishing);
        assertEquals("4", Store.str(server.store.first("chProblems", "id", 1001), "problemState"));
    }

    /** Rooms downloaded for an offline check are locked on the server; with nothing to upload, 上传 unlocks them. */
    @Test
    public void downloadedRoomsAreLockedUntilUnlocked() {
        LocalManager.getInstance().storeCommunityId(CheckStage.CheckTheDetails.getStage(), 101);
        LocalManager.getInstance().storeCheckHouseModel(true);
        LocalManager.getInstance().storeCheckHouseDownloadTask(true);
        CheckHouseRoomActivity activity = start(CheckHouseRoomActivity.class, roomIntent());
        // Both rooms are awaited in the grid before they are selected.
        await(() -> ((android.widget.GridView) activity.findViewById(R.id.grid_view)).getCount() == 2);
        click(activity.findViewById(R.id.cb_check_all));
        click(activity.findViewById(R.id.tv_download));
        await(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载") != null);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载"));
        await(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Both downloaded houses must carry the same non-null lockBatchId on the server.
        String batch = Store.str(server.store.first("chHouses", "houseId", 702), "lockBatchId");
        org.junit.Assert.assertNotNull(batch);
        assertEquals(batch, Store.str(server.store.first("chHouses", "houseId", 701), "lockBatchId"));

        CheckHouseRoomActivity offline = start(CheckHouseRoomActivity.class, roomIntent());
        await(() -> ((android.widget.GridView) offline.findViewById(R.id.grid_view)).getCount() == 2);
        // With nothing changed locally, the upload clears the lock, which is checked on house 702.
        click(offline.findViewById(R.id.tv_upload));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        await(offline::isFinishing);
        assertEquals(null, Store.str(server.store.first("chHouses", "houseId", 702), "lockBatchId"));
    }

    @Test
    public void handoverRecordsTheMeterReadingsAndTheReceivedHouse() {
        CheckHouseRecordMeterActivity activity = openMeterReading();
        // submitted empty, the screen asks for the receive state (its hint)
        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请选择收房状态", ShadowToast.getTextOfLatestToast());

        click(activity.findViewById(R.id.tv_receive_state));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckHouseSelectParamActivity.class.getName(), picker.getComponent().getClassName());
        // The picker is never started; its answer is fed straight to the meter screen as the
        // receive-state extra.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("extra_result_receive_house_state",
                CheckHouseRecordMeterActivity.ReceiveHouseState.notProblemAlreadyReceive));
        ((EditText) activity.findViewById(R.id.et_electric_meter_number)).setText("123.5");
        click(activity.findViewById(R.id.tv_submit));
        // Submit asks for confirmation with 确定 before sending.
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));

        await(activity::isFinishing);
        JsonObject house = server.store.first("chHouses", "houseId", 702);
        // notProblemAlreadyReceive must be stored as takeHouseState 2.
        assertEquals("2", Store.str(house, "takeHouseState"));
        assertEquals("123.5", Store.str(house, "electricMeterNumber"));
    }

    @Test
    public void refusedHouseIsKeptRefused() {
        CheckHouseRecordMeterActivity activity = openMeterReading();

        click(activity.findViewById(R.id.tv_receive_state));
        // The same queued intent is handed back, so the result answers the request the screen
        // made.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("extra_result_receive_house_state", CheckHouseRecordMeterActivity.ReceiveHouseState.rejectReceive));
        click(activity.findViewById(R.id.tv_submit));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));

        await(activity::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // rejectReceive must be stored as takeHouseState 4.
        assertEquals("4", Store.str(server.store.first("chHouses", "houseId", 702), "takeHouseState"));
    }

    /** The meter-reading screen of house 702 (batch 503), with the extras CheckHouseRoomModelFragment hands it. */
    private CheckHouseRecordMeterActivity openMeterReading() {
        // The community is stored under the handover stage's key, because this screen is opened in
        // that stage.
        LocalManager.getInstance().storeCommunityId(CheckStage.CheckFocusOnDelivering.getStage(), 101);
        RoomBean room = new RoomBean();
        room.houseId = 702;
        room.houseFullName = "阳光花园1栋102";
        BatchBean batch = new BatchBean();
        batch.id = 503;
        RoomProblemBean roomProblem = new RoomProblemBean();
        // problemList is set to an empty list rather than left null.
        roomProblem.problemList = new ArrayList<>();
        Bundle extras = new Bundle();
        extras.putSerializable(CheckHouseRecordMeterActivity.EXTRA_ROOM, room);
        extras.putSerializable(CheckHouseRecordMeterActivity.EXTRA_BATCH, batch);
        extras.putSerializable(CheckHouseRecordMeterActivity.EXTRA_ROOM_PROBLEM, roomProblem);
        extras.putSerializable(CheckHouseRecordMeterActivity.EXTRA_CHECK_STAGE, CheckStage.CheckFocusOnDelivering);
        CheckHouseRecordMeterActivity activity = start(CheckHouseRecordMeterActivity.class,
                new Intent(app, CheckHouseRecordMeterActivity.class).putExtras(extras));
        // The screen is returned only after its loaded house data is shown.
        await(() -> shows(activity, "李四"));
        return activity;
    }

    /** 7770D: a closed problem's random check passes; it is kept as 已抽检 and offers no second check. */
    @Test
    public void passedRandomCheckIsKept() {
        // Random-check mode is switched on before the detail opens, so closed problem 1002 offers
        // 抽检.
        LocalManager.getInstance().storeRandomCheck(true);
        Intent intent = new Intent(app, CheckHouseProblemDetailActivity.class)
                .putExtra(CheckHouseProblemDetailActivity.EXTRA_PROBLEM_BEAN_ID, 1002)
                .putExtra(CheckHouseProblemDetailActivity.EXTRA_CHECK_STAGE, CheckStage.CheckTheDetails);
        CheckHouseProblemDetailActivity activity = start(CheckHouseProblemDetailActivity.class, intent);
        TextView submit = activity.findViewById(R.id.tv_submit);
        await(() -> "抽检".equals(submit.getText().toString()));

        // The first tap opens the check form; the second, after the result is ticked and the text
        // typed, submits it.
        click(submit);
        ((android.widget.CheckBox) activity.findViewById(R.id.cb_result)).setChecked(true);
        ((EditText) activity.findViewById(R.id.et_process)).setText("抽检合格");
        click(submit);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));

        await(activity::isFinishing);
        JsonObject problem = server.store.first("chProblems", "id", 1002);
        // The passed check must be stored as problemState 7 with randomCheckResult 1.
        assertEquals("7", Store.str(problem, "problemState"));
        assertEquals("1", Store.str(problem, "randomCheckResult"));
    }

    /** Handover stage: opening a room confirms the customer's visit, 取消到访 takes it back on the server. */
    @Test
    public void cancelledVisitIsCleared() {
        LocalManager.getInstance().storeCommunityId(CheckStage.CheckFocusOnDelivering.getStage(), 101);
        BatchBean batch = new BatchBean();
        batch.id = 503;
        batch.projectId = 101;
        Bundle extras = new Bundle();
        extras.putSerializable(CheckHouseRoomActivity.EXTRA_BATCH_BEAN, batch);
        extras.putSerializable(CheckHouseRoomActivity.EXTRA_CHECK_STAGE, CheckStage.CheckFocusOnDelivering);
        CheckHouseRoomActivity rooms = start(CheckHouseRoomActivity.class, new Intent(app, CheckHouseRoomActivity.class).putExtras(extras));
        android.widget.GridView grid = rooms.findViewById(R.id.grid_view);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Position 1 is house 702, the second room of batch 503.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        CheckHouseDetailActivity detail = start(CheckHouseDetailActivity.class, shadowOf(rooms).getNextStartedActivity());
        // Opening the room asks to confirm the visit, and 是 sends it.
        await(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是") != null);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        // String.valueOf turns a missing value into the text null, so the pattern treats missing
        // and empty alike.
        await(() -> !String.valueOf(Store.str(server.store.first("chHouses", "houseId", 702), "visitTime")).matches("null|"));

        click(detail.findViewById(R.id.tv_update_visit));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        await(detail::isFinishing);
        // Cancelling must store visitTime as the empty string, not as a missing value.
        assertEquals("", Store.str(server.store.first("chHouses", "houseId", 702), "visitTime"));
    }

    private Intent roomIntent() {
        BatchBean batch = new BatchBean();
        batch.id = 501;
        batch.batchName = "细部检查一批";
        batch.projectId = 101;
        Bundle extras = new Bundle();
        extras.putSerializable(CheckHouseRoomActivity.EXTRA_BATCH_BEAN, batch);
        extras.putSerializable(CheckHouseRoomActivity.EXTRA_CHECK_STAGE, CheckStage.CheckTheDetails);
        // The title extra and batch 501 with its name are passed as the room grid's caller does.
        return new Intent(app, CheckHouseRoomActivity.class).putExtra(CheckHouseRoomActivity.EXTRA_TITLE, "阳光花园").putExtras(extras);
    }

    /** The rectifier's title offers 退单, which turns the submit into a send-back. */
    @Test
    public void rectifierCanSendTheProblemBack() {
        Intent intent = new Intent(app, CheckHouseProblemDetailActivity.class)
                .putExtra(CheckHouseProblemDetailActivity.EXTRA_PROBLEM_BEAN_ID, 1001)
                .putExtra(CheckHouseProblemDetailActivity.EXTRA_CHECK_STAGE, CheckStage.CheckTheDetails);
        CheckHouseProblemDetailActivity activity = start(CheckHouseProblemDetailActivity.class, intent);
        await(() -> shows(activity, "客厅墙面空鼓"));

        // 退单 is found by its text on the screen and clicked.
        click(findText(activity.getWindow().getDecorView(), "退单"));
        assertEquals("退单", ((TextView) activity.findViewById(R.id.tv_submit)).getText().toString());
    }

    @Test
    public void rectifiedProblemWaitsForItsReturnVisit() {
        Intent intent = new Intent(app, CheckHouseProblemDetailActivity.class)
                .putExtra(CheckHouseProblemDetailActivity.EXTRA_PROBLEM_BEAN_ID, 1001)
                .putExtra(CheckHouseProblemDetailActivity.EXTRA_CHECK_STAGE, CheckStage.CheckTheDetails);
        CheckHouseProblemDetailActivity activity = start(CheckHouseProblemDetailActivity.class, intent);
        await(() -> shows(activity, "客厅墙面空鼓"));

        ((EditText) activity.findViewById(R.id.et_process)).setText("已重新抹灰");
        // Submitting the process text asks for confirmation before anything is sent.
        click(activity.findViewById(R.id.tv_submit));
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(findText(confirm.getWindow().getDecorView(), "确认"));

        await(activity::isFinishing);
        // The rectified problem must be stored with problemState 4.
        assertEquals("4", Store.str(server.store.first("chProblems", "id", 1001), "problemState"));
    }
}
