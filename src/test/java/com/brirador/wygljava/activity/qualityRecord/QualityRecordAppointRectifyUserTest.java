/*
 * Runs an audit and then a rectifier assignment through the to-do fragment, hosted in a bare
 * FragmentActivity. The audit goes from the record's to-do row to its parent list, downloads it,
 * fails the single item with a remark, saves, and uploads. The same row's 指定整改人 then opens the
 * assignment screen, which must list only that failed item. A user is handed back as if chosen in
 * TaskUserSelect, and the test waits until both the server record and the screen show the name.
 * `detail` reads items from the uploaded audit, and `row` finds a to-do row by its exact text.
 */
package com.brirador.wygljava.activity.qualityRecord;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.quality.QualityTestBase;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.fragment.NewUI201801.NeedToDoGXFragment;
import com.google.gson.JsonObject;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Assigning a rectifier (指定整改人) from the to-do list: the audit of record 3003 fails an item and is
 * uploaded, the record's 指定整改人 lists that item, and the server then names the chosen user as
 * its rectifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualityRecordAppointRectifyUserTest extends QualityTestBase {

    @Test
    public void appointRectifierForAnItemFailedInTheAudit() {
        // A plain FragmentActivity is enough to host the fragment, so the to-do list is exercised
        // apart from the app's own main screen.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // `commitNow` attaches the fragment at once, so its recycler view can be looked up on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NeedToDoGXFragment()).commitNow();
        RecyclerView rows = host.findViewById(R.id.recycler_view);
        // The to-do rows come from a server reply; the record's row is matched by its whole text.
        await(() -> row(rows, "物业服务品质核查标准") != null);

        // the audit: the record's row opens its parents; the item is failed and the result uploaded
        row(rows, "物业服务品质核查标准").performClick();
        // The row starts the parent list for a result, so the intent is popped from the for-result
        // queue.
        ActivityController<QualityRecordParentList> parents = start(QualityRecordParentList.class,
                shadowOf(host).getNextStartedActivityForResult().intent);
        click(parents.get().findViewById(R.id.lnlDown));
        ListView parentList = parents.get().findViewById(R.id.lsvParent);
        // One parent row is expected once the download triggered by `lnlDown` has been stored.
        await(() -> parentList.getAdapter() != null && parentList.getAdapter().getCount() == 1);
        parentList.performItemClick(null, 0, 0);
        QualityRecordDetailList items = start(QualityRecordDetailList.class, shadowOf(parents.get()).getNextStartedActivityForResult().intent).get();
        ((ListView) items.findViewById(R.id.lstItem)).performItemClick(null, 0, 0);
        // The whole IntentForResult is kept because its intent is what `receiveResult` needs to
        // route the item's answer back.
        ShadowActivity.IntentForResult check = shadowOf(items).getNextStartedActivityForResult();
        QualityRecordAbnormal item = start(QualityRecordAbnormal.class, check.intent).get();
        // The second result option; with it the uploaded item ends with IsPass 0, which is awaited
        // after the upload.
        click(item.findViewById(R.id.rb2));
        ((EditText) item.findViewById(R.id.txtRemark)).setText("未使用礼貌用语");
        click(item.findViewById(R.id.btnSave));
        // Robolectric does not return results by itself, so the item screen's result intent is
        // handed to the detail list by hand.
        shadowOf(items).receiveResult(check.intent, Activity.RESULT_OK, shadowOf(item).getResultIntent());
        // The detail list saves its state before the parent screen resumes and uploads.
        click(items.findViewById(R.id.btnSave));
        parents.pause().resume();
        click(parents.get().findViewById(R.id.lnlUp));
        // The upload is asynchronous, so the server copy of item 53001 is polled until it is
        // recorded as failed.
        await(() -> detail(53001).get("IsPass").getAsInt() == 0);

        // 指定整改人 on the record's row lists the failed item; a user is chosen for it
        row(rows, "物业服务品质核查标准").findViewById(R.id.tv_appoint_revise_people).performClick();
        // 指定整改人 starts its screen with a plain `startActivity`.
        QualityRecordAppointRectifyUserActivity screen = start(QualityRecordAppointRectifyUserActivity.class,
                shadowOf(host).getNextStartedActivity()).get();
        ListView failed = (ListView) screen.findViewById(R.id.list_view);
        // Both the count and the row text are checked, so the wait ends only once the reply has
        // filled exactly one row with the failed item.
        await(() -> failed.getAdapter().getCount() == 1 && rowShowing(failed, "前台接待礼仪") != null);
        // The item is selected before tv_specify_checked, so the user picked next is assigned to
        // it.
        failed.performItemClick(null, 0, 0);
        click(screen.findViewById(R.id.tv_specify_checked));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // Only the class name is compared; the picker is not run and its answer is supplied below.
        assertEquals(TaskUserSelect.class.getName(), pick.intent.getComponent().getClassName());
        // User 1002 and a name come back as a picker would return them, and the screen sends the
        // assignment to the server.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("UserID", 1002).putExtra("UserName", "王芳"));

        // `Store.str` reads the field as a string, so the wait ends when the server has stored the
        // chosen name as the item's rectifier.
        await(() -> "王芳".equals(Store.str(detail(53001), "ReviseUserName")));
        // The assignment screen must also show the name after the reply.
        await(() -> shows(screen, "整改人: 王芳"));
    }

    /**
     * Scans the `RecordDetailList` of the first `qualityAuditParents` record with RecordID 3003
     * for the item with this ID; a missing item fails with its ID.
     */
    private JsonObject detail(long id) {
        for (com.google.gson.JsonElement e : server.store.first("qualityAuditParents", "RecordID", 3003).getAsJsonArray("RecordDetailList")) {
            if (e.getAsJsonObject().get("ID").getAsLong() == id) return e.getAsJsonObject();
        }
        throw new AssertionError("no item " + id);
    }

    /** The to-do row (made by the list's adapter) that shows text, or null. */
    private static View row(RecyclerView rows, String text) {
        // `text::equals` demands the whole text, so a row that only contains the title does not
        // match.
        return rowShowing(rows, text::equals);
    }
}
