/*
 * Drives the meter-reading screens under Robolectric against the base class's test server. Each
 * test uses the shared helper to set the project, download its one meter and tap it. It then
 * builds the detail screen from the intent the list started, types readings and saves with the top
 * button. After that, the list's upload button sends the saved reading. Because the upload
 * finishes later, the tests poll the server store or the latest toast. The steps must run in this
 * order: the detail exists only once the list has started it, and an upload has something to send
 * only after a save has closed the detail.
 */
package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.meterRead.MeterReadActivity;
import com.brirador.wygljava.activity.meterRead.MeterReadDetail;
import com.brirador.wygljava.activity.meterRead.ProjectMeterReadActivity;
import com.brirador.wygljava.agent.data.bean.Photo.B_Photo_Sql;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;

import backend.RestCall;

/**
 * Meter reading (menu 7715): download the project's meters, enter a reading (a reading below the
 * last one is refused), upload; the server then holds the reading.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class MeterReadTest extends EquipTestBase {

    @Test
    public void readAMeterAndUpload() {
        MeterReadActivity list = downloadAndTapTheMeter(MeterReadActivity.class);
        // Taking the started intent removes it from the shadow's queue, so each test reads it
        // exactly once, right after the tap that started it.
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(MeterReadDetail.class.getName(), open.getComponent().getClassName());

        // The detail is built from the list's own intent so it opens on the same meter; setup runs
        // create, start and resume.
        MeterReadDetail detail = Robolectric.buildActivity(MeterReadDetail.class, open).setup().get();
        EditText degree = detail.findViewById(R.id.txtCurrentReadDegree);
        // A value of 100 is refused as lower than the meter's last reading, and the screen must
        // stay open for a new try.
        degree.setText("100");
        detail.findViewById(R.id.lnlTopOp).performClick();
        assertEquals("本期读数不能小于上期读数！", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        degree.setText("100000"); // above the meter's range of 99999
        detail.findViewById(R.id.lnlTopOp).performClick();
        assertEquals("本期读数不能大于仪表回程！", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
        // 130.5 lies above the last reading and within the range, so the save is accepted and the
        // detail closes; a decimal reading is allowed.
        degree.setText("130.5");
        detail.findViewById(R.id.lnlTopOp).performClick();
        assertTrue(detail.isFinishing());

        // The upload runs in the background, so its effects are awaited rather than asserted at
        // once.
        list.findViewById(R.id.lnlUp).performClick();
        // Comparing doubles exactly is sound here because 130.5 has an exact binary form.
        await(() -> server.store.first("meters", "ID", 3001).get("CurrentReadDegree").getAsDouble() == 130.5);
        // Besides the value, the uploaded row carries the reader's ID, 1001.
        assertEquals(1001, server.store.first("meters", "ID", 3001).get("ReaderID").getAsInt());
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())); // the upload has ended
    }

    /** Meter reading per project (menu 7724): the same meters through the "Equip" requests. */
    @Test
    public void projectMeterReadAndUpload() {
        // The same helper works for the project screen; its type parameter returns the list typed
        // as this activity.
        ProjectMeterReadActivity list = downloadAndTapTheMeter(ProjectMeterReadActivity.class);
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        MeterReadDetail detail = Robolectric.buildActivity(MeterReadDetail.class, open).setup().get();
        // the meter's last reading (5230) is held where the screen reads it, so a lower one is refused
        ((EditText) detail.findViewById(R.id.txtCurrentReadDegree)).setText("5200");
        // 5200 is below the held 5230, so the save is refused.
        detail.findViewById(R.id.lnlTopOp).performClick();
        assertEquals("本期读数不能小于上期读数！", ShadowToast.getTextOfLatestToast());
        ((EditText) detail.findViewById(R.id.txtCurrentReadDegree)).setText("5300");
        detail.findViewById(R.id.lnlTopOp).performClick();
        // The toast text is the failure message, so a refused save shows why the screen did not
        // close.
        assertTrue(ShadowToast.getTextOfLatestToast(), detail.isFinishing());

        list.findViewById(R.id.lnlUp).performClick();
        // The int 5300 widens exactly to a double, so the exact comparison holds.
        await(() -> server.store.first("meters", "ID", 3002).get("CurrentReadDegree").getAsDouble() == 5300);
        await(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast())); // the upload has ended
    }

    /** A project reading's photo whose upload fails stays on the phone for the next upload. */
    @Test
    public void projectMeterPhotoStaysWhenItsUploadFails() throws Exception {
        ProjectMeterReadActivity list = downloadAndTapTheMeter(ProjectMeterReadActivity.class);
        MeterReadDetail detail = Robolectric.buildActivity(MeterReadDetail.class, shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        GridView photos = detail.findViewById(R.id.gvPhotos);
        // Tapping the grid's last cell opens the dialog that offers 拍照.
        photos.performItemClick(null, photos.getAdapter().getCount() - 1, 0);
        findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照").performClick();
        // A small file on disk is enough, because the screen records the photo by its path.
        File photo = File.createTempFile("meter", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // The camera's result is fed back with the file path under the extra "ImagaName", the key
        // the detail reads.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("ImagaName", photo.getPath()));
        ((EditText) detail.findViewById(R.id.txtCurrentReadDegree)).setText("5300");
        detail.findViewById(R.id.lnlTopOp).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), detail.isFinishing());

        // The 503 handler is set only after the save, so the reading is stored locally first and
        // only the file post of the upload fails.
        server.rest("OfficeManagement/SystemManager/system/FileUpload.aspx", call -> new RestCall.Raw(503, "text/plain;charset=UTF-8",
                "Service Unavailable".getBytes(StandardCharsets.UTF_8)));
        list.findViewById(R.id.lnlUp).performClick();
        // String.valueOf turns a null toast text into "null", so polling before any toast appears
        // does not throw.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("附件上传失败"));
        // The photo is still listed locally for meter 3002 under the detail's file kind, so the
        // next upload can send it again.
        assertEquals(1, new B_Photo_Sql(list).GetPhotoNameList(3002, MeterReadDetail.FILE_KIND).size());
    }

    /** Opens the list screen for the project 阳光花园, downloads its one meter and taps it. */
    private static <T extends Activity> T downloadAndTapTheMeter(Class<T> screen) {
        // The project is set before the screen is built so that its download asks for project
        // 101's meters.
        com.brirador.wygljava.agent.helper.LocalStoreSingleton.getInstance().updateResPrecinctIDs("101", "阳光花园", "阳光花园");
        T list = Robolectric.buildActivity(screen, new Intent()).setup().get();
        // Idling runs the work that setup posted to the main thread before download is tapped.
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.lnlDown).performClick();
        ListView rows = list.findViewById(R.id.lsvMeter);
        // The poll waits for exactly one row, since the helper always taps row 0.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
        // The tap makes the list start the detail for result; callers read that intent next.
        rows.performItemClick(null, 0, 0);
        return list;
    }
}
