package com.brirador.wygljava.office;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.task.HXTaskAddAndModifyActivity;
import com.brirador.wygljava.fragment.NewUI201801.NeedToDoGXFragment;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Handlers;
import backend.NwReply;

/**
 * To-do tab: the pending work orders, the user's tasks and reminders are merged into one list; opening a reminder
 * marks it read on the server and the list reloads without it. A list whose request fails or finds nothing leaves
 * the others shown.
 */
@RunWith(RobolectricTestRunner.class)
public class NeedToDoGXTest extends OfficeTestBase {

    @Test
    public void aReadReminderLeavesTheToDos() throws Exception {
        RecyclerView rows = toDoRows();
        await(() -> row(rows, "合同到期提醒") != null && row(rows, "BS20261201001") != null);

        row(rows, "合同到期提醒").findViewById(R.id.lylt_all).performClick();
        await(() -> server.store.first("oaTimers", "ID", 5301).get("IsRead").getAsInt() == 1
                && row(rows, "合同到期提醒") == null && row(rows, "BS20261201001") != null);
    }

    @Test
    public void aNewTaskIsListedAfterARefresh() throws Exception {
        XRecyclerView rows = toDoRows();
        await(() -> row(rows, "巡查1栋消防通道") != null);

        // a task added (任务 → 新增, the user follows it) is a to-do once the list is pulled down
        HXTaskAddAndModifyActivity add = launch(HXTaskAddAndModifyActivity.class, new Intent());
        ((EditText) add.findViewById(R.id.edtTaskName)).setText("清理2栋垃圾房");
        tap(add.findViewById(R.id.btnSave));
        await(add::isFinishing);
        rows.refresh();
        await(() -> row(rows, "清理2栋垃圾房") != null);
    }

    @Test
    public void theOtherListsShowWhenOneRequestFails() throws Exception {
        server.code("6221", c -> {
            throw new Handlers.Failure("-1", "任务服务不可用");
        });
        RecyclerView rows = toDoRows();
        await(() -> row(rows, "BS20261201001") != null && row(rows, "合同到期提醒") != null);
    }

    @Test
    public void noRemindersLeaveTheOtherToDos() throws Exception {
        server.code("2514", c -> NwReply.fail("-1", "数据为空"));
        RecyclerView rows = toDoRows();
        await(() -> row(rows, "巡查1栋消防通道") != null && row(rows, "BS20261201001") != null);
    }

    /** The merged to-do list (NeedToDoGXFragment) in a host screen. */
    private static <T extends View> T toDoRows() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NeedToDoGXFragment()).commitNow();
        return host.findViewById(R.id.recycler_view);
    }

    /** A row made by the list's adapter that shows text, or null. */
    private static View row(RecyclerView rows, String text) {
        return rowShowing(rows, t -> t.contains(text));
    }
}
