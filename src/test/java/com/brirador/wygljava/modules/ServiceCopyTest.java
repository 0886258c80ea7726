/*
 * Drives the copied-reports screen against the test server and checks the result in two places. It
 * waits for the server's list to fill the ListView, clicks a row, and checks the intent that the
 * click starts. It then checks the read flags in the server store in two steps. The clicked
 * record's flag is awaited, because the update lands after the click returns. A second record is
 * then asserted still unread, which shows that only the clicked record changed.
 */
package com.brirador.wygljava.modules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.mvpmodule.ui.ServiceCopyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import backend.Store;

/**
 * Reports copied to me (menu 7710C): the list comes from the server; opening one marks it read
 * there and shows the report.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ServiceCopyTest extends ModulesTestBase {

    @Test
    public void copiedReportIsOpenedAndMarkedRead() {
        ServiceCopyActivity copies = start(ServiceCopyActivity.class, new Intent(app, ServiceCopyActivity.class));
        ListView list = copies.findViewById(R.id.lsvList);
        // Clicking before the row shows would hit an empty adapter, so the test first waits for a
        // known title.
        await(() -> rowShowing(list, "地下车库照明损坏") != null);

        // Position 1 is the second row; the assertions tie it to ServiceID 5002 and to store
        // record ID 2, while record ID 1 must stay unread.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(copies).getNextStartedActivity();
        // getLongExtra returns the default 0 when no ServiceID extra was put, so a missing extra
        // fails here.
        assertEquals(5002L, detail.getLongExtra("ServiceID", 0));
        await(() -> "1".equals(Store.str(server.store.first("serviceCopies", "ID", 2), "IsRead")));
        assertEquals("0", Store.str(server.store.first("serviceCopies", "ID", 1), "IsRead"));
    }
}
