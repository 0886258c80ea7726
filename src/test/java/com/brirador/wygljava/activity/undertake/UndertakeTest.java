/*
 * Robolectric tests that drive the handover-inspection screens against HouseTestBase's test server
 * and then check the screen or the server's store. Each test starts an activity with start, waits
 * for asynchronous replies with await, and follows navigation by taking the next started intent
 * from the activity's shadow and starting it by hand. Results that one screen returns to another
 * are passed along with receiveResult, because nothing else carries them across. Server rows such
 * as record 6201, parent 6401 and problems 6101 and 6102 already exist when a test begins, and
 * they are read back through server.store.first to confirm what the app sent. The offline flows
 * need 下载 to run before the part list, item screen or precinct picker has any data.
 */
package com.brirador.wygljava.activity.undertake;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.HouseTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * Handover inspection (承接查验, menu 7727): the dashboard's counts and pending records, a record
 * downloaded, checked offline and uploaded, and a problem rectified from
 * the dashboard's 待整改 list, which moves it to re-check on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class UndertakeTest extends HouseTestBase {

    /**
     * The dashboard's counts arrive in one asynchronous reply, and tapping the need-check tile
     * must start the record list that shows the pending item.
     */
    @Test
    public void dashboardShowsTheCountsAndOpensThePendingRecords() {
        UndertakeInspectionActivity activity = start(UndertakeInspectionActivity.class,
                new Intent(app, UndertakeInspectionActivity.class));
        // the layout shows 0 until the reply: wait for the server's count of record 6201
        TextView need = activity.findViewById(R.id.tv_need_check_count);
        await(() -> "1".equals(need.getText().toString()));
        // The rectify count is checked without a wait, so it must already be set once the
        // need-check count reads 1.
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_mine_need_rectify)).getText().toString());

        // the 待查验 tile opens the record list on its pending tab
        click(activity.findViewById(R.id.ll_need_check_count));
        // Robolectric records the started intent instead of launching it, so the list activity is
        // built from that intent by hand.
        UndertakeInspectionListActivity records = start(UndertakeInspectionListActivity.class,
                shadowOf(activity).getNextStartedActivity());
        await(() -> shows(records, "入户门查验"));
    }

    /**
     * A reviewer picked on a pending record's row must reach the server as both a name and an ID
     * on record 6201.
     */
    @Test
    public void aPendingRecordGetsTheReviewerPicked() {
        UndertakeInspectionListActivity records = start(UndertakeInspectionListActivity.class,
                new Intent(app, UndertakeInspectionListActivity.class).putExtra(UndertakeInspectionListActivity.EXTRA_TYPE, 1));
        await(() -> shows(records, "入户门查验"));
        // findText returns the innermost view holding the title. The loop climbs its parents until
        // it reaches the view that also contains the reviewer button, which is the row; this needs
        // the title to sit inside such a row.
        View row = findText(records.getWindow().getDecorView(), "入户门查验");
        while (row.findViewById(R.id.tv_appoint_recheck_people) == null) {
            row = (View) row.getParent();
        }
        // The click starts the picker; its intent is taken from the shadow on the next line so the
        // result can be answered for it.
        click(row.findViewById(R.id.tv_appoint_recheck_people));
        // the user picker (TaskUserSelect) hands back 王芳
        shadowOf(records).receiveResult(shadowOf(records).getNextStartedActivity(), android.app.Activity.RESULT_OK,
                new Intent().putExtra("UserID", 1002).putExtra("UserName", "王芳"));
        // Store.str reads a field as a string, so the numeric user ID is compared as "1002" on the
        // next line.
        await(() -> "王芳".equals(Store.str(server.store.first("undertakeRecords", "ID", 6201), "ReCheckUserName")));
        assertEquals("1002", Store.str(server.store.first("undertakeRecords", "ID", 6201), "ReCheckUserID"));
    }

    /**
     * The full offline cycle for record 6201: download, mark the only part's items as checked,
     * save locally, upload, then submit the record. Each step is checked on screen and in the
     * server store.
     */
    @Test
    public void recordIsDownloadedCheckedOfflineUploadedAndSubmitted() {
        // the intent the record list builds for a pending record
        Intent intent = new Intent(app, UndertakeParentListActivity.class)
                .putExtra(UndertakeParentListActivity.EXTRA_ID, 6201L)
                .putExtra(UndertakeParentListActivity.EXTRA_SUBMIT_STATUS, (short) 0)
                .putExtra(UndertakeParentListActivity.EXTRA_JSON, server.store.first("undertakeRecords", "ID", 6201).toString());
        // SubmitStatus 0 and the record's JSON make the screen treat the record as not yet
        // submitted, and its first toast reports one check waiting to be downloaded.
        UndertakeParentListActivity activity = start(UndertakeParentListActivity.class, intent);
        await(() -> "你有1条核查，请下载！".equals(ShadowToast.getTextOfLatestToast()));

        // Download fetches the record's parts; "共1条" means one part has been stored locally.
        click(activity.findViewById(R.id.lnlDown));
        TextView count = activity.findViewById(R.id.txvCount);
        await(() -> "共1条".equals(count.getText().toString()));
        // shows searches the whole window, so this only confirms the part's name is listed
        // somewhere on screen.
        assertEquals(true, shows(activity, "入户门"));

        // mark every item of the part as checked, save, and upload the results
        ListView parts = activity.findViewById(R.id.lsvParent);
        // performItemClick needs a row view; a fresh view for position 0 from the adapter is
        // enough to fire the list's item listener.
        parts.performItemClick(parts.getAdapter().getView(0, null, parts), 0, 0);
        UndertakeDetailListActivity items = start(UndertakeDetailListActivity.class, shadowOf(activity).getNextStartedActivity());
        // Selecting all items opens a confirm dialog, and 确定 applies the check mark to every item.
        click(items.findViewById(R.id.rllAll));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        click(items.findViewById(R.id.btnSave));
        // isFinishing turns true once the save completes and the item screen calls finish.
        await(items::isFinishing);
        // The part list is resumed by hand because Robolectric does not resume it when the started
        // screen finishes, and without the resume it would not reload the saved state before the
        // upload.
        activity.onResume();
        click(activity.findViewById(R.id.lnlUp));
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        // Detail 0 of parent 6401 must carry IsChecked "1", which shows the offline check reached
        // the server.
        assertEquals("1", Store.str(server.store.first("undertakeParents", "ParentID", 6401)
                .getAsJsonArray("RecordDetailList").get(0).getAsJsonObject(), "IsChecked"));

        // the final submit (6306): the title bar's 提交, confirmed
        click(activity.findViewById(R.id.lnlTopOp));
        // The submit asks for confirmation first, and nothing is sent until 确定 is clicked.
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        await(() -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
        // A successful submit hides the title bar's 提交, so the screen offers no second submit.
        assertEquals(View.GONE, activity.findViewById(R.id.lnlTopOp).getVisibility());
        assertEquals("1", Store.str(server.store.first("undertakeRecords", "ID", 6201), "SubmitStatus"));
    }

    /**
     * Rectifying problem 6101 from the 待整改 list stores its new state and remark on the server. The
     * dashboard's rectify count then falls from 1 to 0 and its re-check count reads 2.
     */
    @Test
    public void problemIsRectifiedAndWaitsForReCheck() {
        UndertakeInspectionActivity home = start(UndertakeInspectionActivity.class,
                new Intent(app, UndertakeInspectionActivity.class));
        click(home.findViewById(R.id.ll_mine_need_rectify));
        Intent next = shadowOf(home).getNextStartedActivity();
        UndertakeProblemListActivity list = start(UndertakeProblemListActivity.class, next);
        await(() -> shows(list, "承接查验一期"));

        View row = findText(list.getWindow().getDecorView(), "承接查验一期");
        // The loop stops at the RecyclerView's direct child, so the click lands on the row itself
        // rather than the inner text view.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
        UndertakeProblemDetailActivity detail = start(UndertakeProblemDetailActivity.class,
                shadowOf(list).getNextStartedActivity());
        await(() -> shows(detail, "门框变形需整改"));
        ((EditText) detail.findViewById(R.id.et_process)).setText("已更换门框");
        click(detail.findViewById(R.id.tv_submit));
        // The submit shows a confirm dialog, and the rectification is only sent after 确认.
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));

        await(detail::isFinishing);
        // After the submit the server's Status for 6101 reads "1", and the process text typed into
        // et_process is stored as Remark.
        assertEquals("1", Store.str(server.store.first("undertakeProblems", "ID", 6101), "Status"));
        assertEquals("已更换门框", Store.str(server.store.first("undertakeProblems", "ID", 6101), "Remark"));

        // back on the dashboard the problem counts to re-check, and the re-check list shows it so
        UndertakeInspectionActivity again = start(UndertakeInspectionActivity.class, new Intent(app, UndertakeInspectionActivity.class));
        TextView recheck = again.findViewById(R.id.tv_mine_need_recheck);
        await(() -> "2".equals(recheck.getText().toString()));
        assertEquals("0", ((TextView) again.findViewById(R.id.tv_mine_need_rectify)).getText().toString());
        click(again.findViewById(R.id.ll_mine_need_recheck));
        UndertakeProblemListActivity rechecks = start(UndertakeProblemListActivity.class, shadowOf(again).getNextStartedActivity());
        await(() -> shows(rechecks, "入户门"));
        View rectified = findText(rechecks.getWindow().getDecorView(), "入户门");
        while (!(rectified.getParent() instanceof RecyclerView)) {
            rectified = (View) rectified.getParent();
        }
        // The moved problem's row in the re-check list shows the state label 待复检.
        assertEquals("待复检", ((TextView) rectified.findViewById(R.id.tv_problem_state)).getText().toString());
    }

    /**
     * Re-checking problem 6102 from the 待复检 list: the result box is ticked and confirmed, and the
     * server then holds Status "2" and a second log entry.
     */
    @Test
    public void problemIsReCheckedAndPasses() {
        UndertakeInspectionActivity home = start(UndertakeInspectionActivity.class,
                new Intent(app, UndertakeInspectionActivity.class));
        click(home.findViewById(R.id.ll_mine_need_recheck));
        UndertakeProblemListActivity list = start(UndertakeProblemListActivity.class, shadowOf(home).getNextStartedActivity());
        await(() -> shows(list, "客厅窗户"));
        View row = findText(list.getWindow().getDecorView(), "客厅窗户");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        click(row);
        UndertakeProblemDetailActivity detail = start(UndertakeProblemDetailActivity.class,
                shadowOf(list).getNextStartedActivity());
        // the rectifier's step is listed above the re-check result
        await(() -> shows(detail, "已重新打胶"));
        // The submit button reads 完成复检, which shows the detail screen opened in re-check mode
        // rather than rectify mode.
        assertEquals("完成复检", ((TextView) detail.findViewById(R.id.tv_submit)).getText().toString());
        ((android.widget.CheckBox) detail.findViewById(R.id.cb_result)).setChecked(true);
        click(detail.findViewById(R.id.tv_submit));
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));

        await(detail::isFinishing);
        com.google.gson.JsonObject problem = server.store.first("undertakeProblems", "ID", 6102);
        assertEquals("2", Store.str(problem, "Status"));
        // LogList element 1, the entry after the earlier one, must have OpType "1".
        assertEquals("1", Store.str(problem.getAsJsonArray("LogList").get(1).getAsJsonObject(), "OpType"));
    }

    /**
     * With company ID 305 the need-check tile opens the plan list instead of the record list. A
     * tapped plan then passes its schedule ID on to the record list.
     */
    @Test
    public void guoXinOpensThePlanListAndAPlanOpensItsRecords() {
        // The company ID is stored before the dashboard starts, so it is in place when the tile is
        // tapped.
        LocalStoreSingleton.getInstance().storeCompanyID("305");
        UndertakeInspectionActivity home = start(UndertakeInspectionActivity.class,
                new Intent(app, UndertakeInspectionActivity.class));
        click(home.findViewById(R.id.ll_need_check_count));
        UndertakeInspectPlanActivity plans = start(UndertakeInspectPlanActivity.class,
                shadowOf(home).getNextStartedActivity());
        await(() -> shows(plans, "承接查验一期"));

        View row = findText(plans.getWindow().getDecorView(), "承接查验一期");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The regex allows any text after each day, so only the day range of the plan is fixed and
        // the time parts may vary.
        assertEquals(true, ((TextView) row.findViewById(R.id.tv_plan_date)).getText().toString().matches("2026-12-01.* ~ 2026-12-31.*"));
        click(row);
        Intent next = shadowOf(plans).getNextStartedActivity();
        // The schedule ID 6001 travels as an int extra; the default 0 would show that the extra
        // was absent.
        assertEquals(6001, next.getIntExtra(UndertakeInspectionListActivity.EXTRA_SCHEDULE_ID, 0));
        UndertakeInspectionListActivity records = start(UndertakeInspectionListActivity.class, next);
        await(() -> shows(records, "入户门查验"));
    }

    /**
     * A failed item after download: item 0 is opened and marked not passed, and a problem is added
     * with its position picked from the precinct tree. The result travels back through the edit
     * and item screens, and after the upload the server's detail holds IsPass "0" and the
     * problem's CheckPosition.
     */
    @Test
    public void failedItemGetsAProblemPositionFromThePrecinctTree() throws Exception {
        Intent intent = new Intent(app, UndertakeParentListActivity.class)
                .putExtra(UndertakeParentListActivity.EXTRA_ID, 6201L)
                .putExtra(UndertakeParentListActivity.EXTRA_SUBMIT_STATUS, (short) 0)
                .putExtra(UndertakeParentListActivity.EXTRA_JSON, server.store.first("undertakeRecords", "ID", 6201).toString());
        UndertakeParentListActivity activity = start(UndertakeParentListActivity.class, intent);
        // The download has to finish first, because the parts, items and precinct tree used below
        // are read from the local store it fills.
        click(activity.findViewById(R.id.lnlDown));
        await(() -> "共1条".equals(((TextView) activity.findViewById(R.id.txvCount)).getText().toString()));
        ListView parts = activity.findViewById(R.id.lsvParent);
        parts.performItemClick(parts.getAdapter().getView(0, null, parts), 0, 0);
        UndertakeDetailListActivity items = start(UndertakeDetailListActivity.class, shadowOf(activity).getNextStartedActivity());
        ListView rows = items.findViewById(R.id.lstItem);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        Intent toEdit = shadowOf(items).getNextStartedActivity();
        UndertakeEditActivity edit = start(UndertakeEditActivity.class, toEdit);

        // a failed item needs a problem position, picked from the downloaded precinct tree
        ((android.widget.RadioButton) edit.findViewById(R.id.rb_not_pass)).setChecked(true);
        click(edit.findViewById(R.id.tv_add_problem));
        Intent toAdd = shadowOf(edit).getNextStartedActivity();
        UndertakeAddProblemActivity add = start(UndertakeAddProblemActivity.class, toAdd);
        click(add.findViewById(R.id.tv_check_position));
        Intent toPrecinct = shadowOf(add).getNextStartedActivity();
        UndertakeSelectPrecinctActivity precinct = start(UndertakeSelectPrecinctActivity.class, toPrecinct);
        await(() -> shows(precinct, "阳光花园"));
        // Clicking a tree row opens that node, and its child 1栋 then appears; the second wait on
        // 1栋 lets the pick settle before 完成 is clicked.
        click(precinctRow(precinct, "阳光花园"));
        await(() -> shows(precinct, "1栋"));
        click(precinctRow(precinct, "1栋"));
        await(() -> shows(precinct, "1栋"));
        click(findText(precinct.getWindow().getDecorView(), "完成"));
        // The picker's result intent is handed to the add screen by hand, since Robolectric does
        // not return it on finish.
        shadowOf(add).receiveResult(toPrecinct, android.app.Activity.RESULT_OK,
                shadowOf(precinct).getResultIntent());
        // The position label shows the name of the last node picked, 1栋, not the full path.
        assertEquals("1栋", ((TextView) add.findViewById(R.id.tv_check_position)).getText().toString());

        ((EditText) add.findViewById(R.id.et_address)).setText("门框");
        ((EditText) add.findViewById(R.id.et_problem)).setText("门框变形");
        click(add.findViewById(R.id.tv_level));
        // The level dialog fills its options asynchronously, so the wait needs both the dialog and
        // its 一般 entry to exist.
        await(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一般") != null);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一般"));
        // A small file is written so that addPhoto receives the path of a file that exists.
        java.io.File photo = java.io.File.createTempFile("undertake", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ((com.brirador.delegate.widget.photo.TakePhotoLayout) add.findViewById(R.id.take_photo)).addPhoto(photo.getPath());
        click(add.findViewById(R.id.tv_save));
        // The add screen's result goes back to the edit screen, whose list must then show the
        // problem's address 门框.
        shadowOf(edit).receiveResult(toAdd, android.app.Activity.RESULT_OK,
                shadowOf(add).getResultIntent());
        ListView positions = edit.findViewById(R.id.list_view);
        assertEquals(true, findText(positions.getAdapter().getView(0, null, positions), "门框") != null);

        click(edit.findViewById(R.id.btnSave));
        await(edit::isFinishing);
        // The edit screen's result has to reach the item screen before its save, or the item
        // screen would save without the failed state.
        shadowOf(items).receiveResult(toEdit, android.app.Activity.RESULT_OK,
                shadowOf(edit).getResultIntent());
        click(items.findViewById(R.id.btnSave));
        await(items::isFinishing);
        // The part list is resumed by hand before the upload, as in the checked-item flow.
        activity.onResume();
        click(activity.findViewById(R.id.lnlUp));
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        com.google.gson.JsonObject detail = server.store.first("undertakeParents", "ParentID", 6401)
                .getAsJsonArray("RecordDetailList").get(0).getAsJsonObject();
        assertEquals("0", Store.str(detail, "IsPass"));
        // The uploaded CheckPosition is the text typed into et_address, 门框, not the precinct label
        // 1栋.
        assertEquals("门框", Store.str(detail.getAsJsonArray("ProblemList").get(0).getAsJsonObject(), "CheckPosition"));
    }

    /**
     * A position picked in the precinct picker is recorded as commonly used. A second picker
     * opened with the same intent lists it as 阳光花园/1栋 under the common positions, and choosing it
     * returns the same precinct.
     */
    @Test
    public void aPickedPositionIsOfferedAgainAmongTheCommonlyUsedOnes() {
        // the record's precinct tree as its download stores it
        java.util.List<com.brirador.wygljava.activity.undertake.bean.UndertakePrecinctBean> tree = new java.util.ArrayList<>();
        // Every precinct row in the server store is turned into a bean and written locally under
        // record 6201, the record ID that the intent's record carries.
        server.store.find("undertakePrecincts", r -> true).forEach(r -> tree.add(
                new com.google.gson.Gson().fromJson(r, com.brirador.wygljava.activity.undertake.bean.UndertakePrecinctBean.class)));
        new com.brirador.wygljava.activity.undertake.bean.UndertakeSql(app).updatePrecinctList(tree, 6201, 101);
        com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE record =
                new com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE();
        record.RecordID = 6201;
        // the intent UndertakeAddProblemActivity builds for 检查位置
        Intent intent = new Intent(app, UndertakeSelectPrecinctActivity.class).putExtra("extra_parent_id", -1L)
                .putExtra("QualityRecordDetail", record);
        UndertakeSelectPrecinctActivity first = start(UndertakeSelectPrecinctActivity.class, intent);
        await(() -> shows(first, "阳光花园"));
        click(precinctRow(first, "阳光花园"));
        await(() -> shows(first, "1栋"));
        click(precinctRow(first, "1栋"));
        // 完成 on the first picker records the pick, which the second picker started on the next
        // line then offers again.
        click(findText(first.getWindow().getDecorView(), "完成"));

        UndertakeSelectPrecinctActivity second = start(UndertakeSelectPrecinctActivity.class, intent);
        click(second.findViewById(R.id.tv_commonly_position));
        Intent toCommon = shadowOf(second).getNextStartedActivity();
        UndertakeCommonlyPositionActivity common = start(UndertakeCommonlyPositionActivity.class, toCommon);
        // A common position is listed as its path from the root, with the node names joined by
        // "/".
        await(() -> shows(common, "阳光花园/1栋"));
        click(precinctRow(common, "阳光花园/1栋"));
        shadowOf(second).receiveResult(toCommon, android.app.Activity.RESULT_OK, shadowOf(common).getResultIntent());
        // The picker's own result carries the bean for ID 102, the node picked through the common
        // list.
        assertEquals(102, ((com.brirador.wygljava.activity.undertake.bean.UndertakePrecinctBean)
                shadowOf(second).getResultIntent().getSerializableExtra(UndertakeSelectPrecinctActivity.EXTRA_RESULT)).ID);
    }

    /** A pull-to-refresh of the problem list that fails shows the message and ends the refresh. */
    @Test
    public void aFailedRefreshOfTheProblemListEndsTheRefresh() {
        UndertakeInspectionActivity home = start(UndertakeInspectionActivity.class,
                new Intent(app, UndertakeInspectionActivity.class));
        click(home.findViewById(R.id.ll_mine_need_rectify));
        UndertakeProblemListActivity list = start(UndertakeProblemListActivity.class, shadowOf(home).getNextStartedActivity());
        await(() -> shows(list, "承接查验一期"));
        // The handler for code 6912 is replaced only after the first load has succeeded, so only
        // the pull-to-refresh fails.
        server.code("6912", c -> {
            throw new backend.Handlers.Failure("-1", "服务器繁忙");
        });
        com.jcodecraeer.xrecyclerview.XRecyclerView rows = list.findViewById(R.id.recycler_view);
        rows.refresh();
        await(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        // A hidden refresh header means the failed refresh was ended rather than left spinning.
        assertEquals(View.GONE, rows.getDefaultRefreshHeaderView().getVisibility());
    }

    /** 下载 whose precinct step fails: the message shows and the download button works again. */
    @Test
    public void aFailedPrecinctDownloadLeavesDownloadUsable() {
        // The failing handler is registered before the screen starts, so the precinct step of the
        // first download fails.
        server.code("6913", c -> {
            throw new backend.Handlers.Failure("-1", "服务器繁忙");
        });
        Intent intent = new Intent(app, UndertakeParentListActivity.class)
                .putExtra(UndertakeParentListActivity.EXTRA_ID, 6201L)
                .putExtra(UndertakeParentListActivity.EXTRA_SUBMIT_STATUS, (short) 0)
                .putExtra(UndertakeParentListActivity.EXTRA_JSON, server.store.first("undertakeRecords", "ID", 6201).toString());
        UndertakeParentListActivity activity = start(UndertakeParentListActivity.class, intent);
        View down = activity.findViewById(R.id.lnlDown);
        click(down);
        // Both conditions are awaited together, because the button becomes usable again only after
        // the failure has been handled.
        await(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()) && down.isEnabled());
    }

    /** 新增问题点: back with edits, 继续编辑, then a level is picked; the saved problem holds its photo once. */
    @Test
    public void aProblemEditedAfterGoingOnKeepsOneCopyOfItsPhoto() throws Exception {
        // A level option is stored for record 6201 first, so the level dialog has an entry to
        // offer without a download.
        com.brirador.wygljava.mvpmodule.bean.PublicParamBean level = new com.brirador.wygljava.mvpmodule.bean.PublicParamBean();
        level.ParamValueID = "1";
        level.ParamValueName = "一般";
        new com.brirador.wygljava.activity.undertake.bean.UndertakeSql(app).storePublicParam(6201, java.util.Collections.singletonList(level));
        com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE record =
                new com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE();
        record.RecordID = 6201;
        record.ItemName = "入户门";
        // the intent UndertakeEditActivity builds for 新增问题点
        Intent intent = new Intent(app, UndertakeAddProblemActivity.class).putExtra("extra_position", 0)
                .putExtra("extra_schedule_rule", "0011").putExtra("QualityRecordDetail", record)
                .putExtra("extra_problem", new com.brirador.wygljava.activity.undertake.bean.UndertakeProblemAddressBean());
        UndertakeAddProblemActivity add = start(UndertakeAddProblemActivity.class, intent);
        ((EditText) add.findViewById(R.id.et_address)).setText("门框");
        ((EditText) add.findViewById(R.id.et_problem)).setText("门框变形");
        java.io.File photo = java.io.File.createTempFile("undertake", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        ((com.brirador.delegate.widget.photo.TakePhotoLayout) add.findViewById(R.id.take_photo)).addPhoto(photo.getPath());

        // Going back with unsaved edits opens a dialog, and 继续编辑 keeps the add screen open with
        // its fields and photo.
        add.onBackPressed();
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续编辑"));
        click(add.findViewById(R.id.tv_level));
        await(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一般") != null);
        click(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "一般"));
        // The save puts the problem into the result intent under EXTRA_PROBLEM, and the next lines
        // read it from there.
        click(add.findViewById(R.id.tv_save));

        com.brirador.wygljava.activity.undertake.bean.UndertakeProblemAddressBean saved =
                (com.brirador.wygljava.activity.undertake.bean.UndertakeProblemAddressBean) shadowOf(add).getResultIntent()
                        .getSerializableExtra(UndertakeAddProblemActivity.EXTRA_PROBLEM);
        // After the back dialog and the level pick, PhotoList must still hold exactly one copy of
        // the path.
        assertEquals(java.util.Collections.singletonList(photo.getPath()), saved.PhotoList);
    }

    /** A stored problem whose photos were all removed is saved again without them. */
    @Test
    public void aProblemSavedWithoutItsPhotosLoadsWithoutThem() {
        // A not-passed problem is stored with one photo, loaded, stripped of its photos and stored
        // again; loading afterwards must return no photos rather than the earlier one.
        com.brirador.wygljava.activity.undertake.bean.UndertakeSql db = new com.brirador.wygljava.activity.undertake.bean.UndertakeSql(app);
        com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE detail =
                new com.brirador.wygljava.agent.data.entity.qualityRecord.QualityRecordDetailE();
        detail.ID = 6501;
        detail.ParentID = 6401;
        com.brirador.wygljava.activity.undertake.bean.UndertakeProblemAddressBean problem =
                new com.brirador.wygljava.activity.undertake.bean.UndertakeProblemAddressBean();
        problem.CheckPosition = "门框";
        problem.PhotoList.add("/sdcard/undertake/a.jpg");
        db.storeUndertakeNotPass(detail, java.util.Collections.singletonList(problem), false);

        // the check screen loads the problem, the user removes its photo and saves
        java.util.List<com.brirador.wygljava.activity.undertake.bean.UndertakeProblemAddressBean> loaded = db.getUndertakeAddressByDetailId(6501);
        // This checks the first store kept the photo, so the final count of 0 comes from the
        // second save.
        assertEquals(1, loaded.get(0).PhotoList.size());
        loaded.get(0).PhotoList.clear();
        db.storeUndertakeNotPass(detail, loaded, false);

        assertEquals(0, db.getUndertakeAddressByDetailId(6501).get(0).PhotoList.size());
    }

    /**
     * Climbs from the view showing the text to the RecyclerView's direct child, which is the row.
     * The text must sit inside a RecyclerView item, and the first view that shows it is the one
     * used.
     */
    private static View precinctRow(android.app.Activity activity, String text) {
        View row = findText(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }
}
