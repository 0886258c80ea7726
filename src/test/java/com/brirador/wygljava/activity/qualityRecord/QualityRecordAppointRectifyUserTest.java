package com.brirador.wygljava.activity.qualityRecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.quality.QualityTestBase;
import com.brirador.wygljava.activity.task.TaskUserSelect;
import com.brirador.wygljava.application.GlobalApplication;

import backend.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * Assigning a rectifier (指定整改人) from the to-do list: the audit's failed items load, one is
 * picked, a user is chosen and the server then names that user as the item's rectifier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualityRecordAppointRectifyUserTest extends QualityTestBase {

    @Test
    public void appointRectifierForOneFailedItem() {
        Intent intent = new Intent(context, QualityRecordAppointRectifyUserActivity.class);
        intent.putExtra("extra_quality_record_id", 3001L);
        intent.putExtra("extra_quality_type", 1);
        QualityRecordAppointRectifyUserActivity screen = start(QualityRecordAppointRectifyUserActivity.class, intent).get();
        ListView items = (ListView) screen.findViewById(R.id.list_view);
        await(() -> items.getAdapter().getCount() == 2);

        items.performItemClick(null, 0, 0);
        click(screen.findViewById(R.id.tv_specify_checked));
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(TaskUserSelect.class.getName(), pick.intent.getComponent().getClassName());
        Intent user = new Intent().putExtra("UserID", 1002).putExtra("UserName", "王芳");
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, user);

        await(() -> "王芳".equals(Store.str(server.store.first("qualityRecordItems", "ID", 31001), "ReviseUserName")));
        await(() -> shows(screen, "整改人: 王芳"));
        assertNull(Store.str(server.store.first("qualityRecordItems", "ID", 31002), "ReviseUserName"));
    }
}
