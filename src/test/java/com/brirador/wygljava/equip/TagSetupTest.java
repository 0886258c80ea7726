package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.equip.EquipInspectDesk;
import com.brirador.wygljava.activity.equip.EquipInspectItemList;
import com.brirador.wygljava.activity.my.ModuleForRFIDSettingActivity;
import com.brirador.wygljava.activity.my.RFIDSettingActivity;
import com.brirador.wygljava.activity.my.RecognitionForRFIDActivity;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.RadarView;
import com.brirador.wygljava.views.basic_views.SearchView;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

/**
 * Tag set-up (menu 7799A): the equipment RFID entry opens the point list of the project, read
 * from the server, and 写入 binds a chosen point to the tag at the reader; a tag read on the
 * recognition screen opens the task of its point.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class TagSetupTest extends EquipTestBase {

    @Test
    public void equipmentPointsForTags() {
        RFIDSettingActivity menu = Robolectric.buildActivity(RFIDSettingActivity.class, new Intent()).setup().get();
        menu.findViewById(R.id.tv_equit_rfid).performClick();
        Intent open = shadowOf(menu).getNextStartedActivity();
        assertEquals(ModuleForRFIDSettingActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2, open.getIntExtra("type", 0));

        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ModuleForRFIDSettingActivity points = Robolectric.buildActivity(ModuleForRFIDSettingActivity.class, open).setup().get();
        await(() -> findText(points.getWindow().getDecorView(), "1号生活水泵") != null);
        await(() -> findText(points.getWindow().getDecorView(), "未写入") != null);

        System.setProperty("ivrjack.tag", "E20000172211014418900ABC"); // a blank tag at the reader: 写入 binds the chosen point
        ((PullToRefreshListView) points.findViewById(R.id.lv_data)).getRefreshableView().performItemClick(null, 1, 1);
        points.findViewById(R.id.llyt_ss).performClick();
        await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the write follows the read after a second
            return server.store.first("rfidPoints", "ID", 2902).get("IsRelated").getAsInt() == 1;
        });
    }

    /** After a single write is cancelled, 写入 with no point chosen asks for one instead of writing the old point. */
    @Test
    public void batchWriteWithNoPointChosenAsksForOne() {
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ModuleForRFIDSettingActivity points = Robolectric.buildActivity(ModuleForRFIDSettingActivity.class, new Intent()
                .putExtra("type", 2).putExtra(ModuleForRFIDSettingActivity.ISRFID, true)).setup().get();
        await(() -> rowShowing(points.findViewById(R.id.lv_data), "1号生活水泵") != null);
        rowShowing(points.findViewById(R.id.lv_data), "1号生活水泵").findViewById(R.id.tv_write).performClick();
        ShadowDialog.getLatestDialog().cancel();
        points.findViewById(R.id.llyt_ss).performClick();
        assertEquals("请选择关联项", ShadowToast.getTextOfLatestToast());
    }

    /** Refusing the audio permission closes the tag set-up screen without a crash. */
    @Test
    public void refusedAudioPermissionClosesTheScreen() {
        ModuleForRFIDSettingActivity.service = null; // no reader left open by an earlier screen
        ActivityController<ModuleForRFIDSettingActivity> screen = Robolectric.buildActivity(ModuleForRFIDSettingActivity.class,
                new Intent().putExtra("type", 2).putExtra(ModuleForRFIDSettingActivity.ISRFID, true)).setup();
        screen.get().onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    /** A cancelled permission request (no results) closes the screen too. */
    @Test
    public void cancelledAudioPermissionClosesTheScreen() {
        ModuleForRFIDSettingActivity screen = Robolectric.buildActivity(ModuleForRFIDSettingActivity.class,
                new Intent().putExtra("type", 2).putExtra(ModuleForRFIDSettingActivity.ISRFID, true)).setup().get();
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO}, new int[0]);
        assertTrue(screen.isFinishing());
    }

    /** Another tag (text that is not a type and hex ID) is ignored on the NFC reader, and the next tag of ours is read. */
    @Test
    public void nfcTagOfAnotherKindIsIgnored() {
        ActivityController<RecognitionForRFIDActivity> reader = nfcReader();
        reader.newIntent(nfcTag("hello world, not ours"));
        assertNull(shadowOf(reader.get()).getNextStartedActivityForResult());
        reader.newIntent(nfcTag("04000002BD"));
        assertTrue(reader.get().isFinishing());
    }

    /** Another kind of RFID tag (EPC E200…) is ignored on the audio-jack reader. */
    @Test
    public void rfidTagOfAnotherKindIsIgnored() {
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        System.setProperty("ivrjack.tag", "E20000172211014418900ABC");
        RecognitionForRFIDActivity reader = Robolectric.buildActivity(RecognitionForRFIDActivity.class, new Intent()
                .putExtra(RecognitionForRFIDActivity.TYPE, 2).putExtra(RecognitionForRFIDActivity.ISRFID, true)).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(reader).getNextStartedActivityForResult());
    }

    /** Closing the dialog midway through a batch uploads the tags written so far. */
    @Test
    public void batchClosedMidwayUploadsWrittenTags() {
        JsonObject second = new JsonObject();
        second.addProperty("ID", 2904);
        second.addProperty("Kind", 2);
        second.addProperty("PrecinctID", 101);
        second.addProperty("EquipName", "2号生活水泵");
        second.addProperty("IsRelated", 0);
        server.store.insert("rfidPoints", "ID", second);
        ModuleForRFIDSettingActivity points = equipmentPoints();
        await(() -> rowShowing(points.findViewById(R.id.lv_data), "2号生活水泵") != null);
        System.setProperty("ivrjack.tag", "E20000172211014418900ABC");
        points.findViewById(R.id.lylt_checkall).performClick();
        points.findViewById(R.id.llyt_ss).performClick();
        await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the first point is written, the next waits for a new tag
            return findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), t -> t.startsWith("写入成功")) != null;
        });
        ShadowDialog.getLatestDialog().cancel();
        await(() -> server.store.first("rfidPoints", "ID", 2902).get("IsRelated").getAsInt() == 1);
    }

    /** After paging down, another project's list replaces the rows instead of adding its later page to them. */
    @Test
    public void otherProjectAfterPagingReplacesTheRows() {
        ModuleForRFIDSettingActivity points = equipmentPoints();
        nextPage(points);
        points.findViewById(R.id.lnlTopTitle).performClick();
        LocalStoreSingleton.getInstance().updatePrecinctID(102, "其他项目"); // as the project picker leaves it
        shadowOf(points).receiveResult(shadowOf(points).getNextStartedActivity(), 1, new Intent());
        await(() -> rowShowing(points.findViewById(R.id.lv_data), "1号生活水泵") == null);
    }

    /** After paging through search results, cancelling the search shows the first page of all points. */
    @Test
    public void cancelledSearchAfterPagingShowsAllPoints() {
        ModuleForRFIDSettingActivity points = equipmentPoints();
        SearchView search = points.findViewById(R.id.search_content);
        search.setText("无此设备");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> rowShowing(points.findViewById(R.id.lv_data), "1号生活水泵") == null);
        nextPage(points);
        points.findViewById(R.id.search_cancel).performClick();
        await(() -> rowShowing(points.findViewById(R.id.lv_data), "1号生活水泵") != null);
    }

    /** After paging through filtered points, clearing the filter shows the first page of all points. */
    @Test
    public void clearedFilterAfterPagingShowsAllPoints() {
        ModuleForRFIDSettingActivity points = equipmentPoints();
        points.findViewById(R.id.iv_type).performClick();
        ((ListView) points.findViewById(R.id.lsvFilter)).performItemClick(null, 2, 2); // 已关联
        points.findViewById(R.id.btnOk).performClick();
        await(() -> rowShowing(points.findViewById(R.id.lv_data), "1号生活水泵") == null);
        nextPage(points);
        points.findViewById(R.id.iv_type).performClick();
        points.findViewById(R.id.btnClear).performClick();
        points.findViewById(R.id.btnOk).performClick();
        await(() -> rowShowing(points.findViewById(R.id.lv_data), "1号生活水泵") != null);
    }

    /** A point-name search with a bracket on the patrol-point screen (type 4) searches for it instead of crashing. */
    @Test
    public void patrolPointSearchWithBracket() {
        ModuleForRFIDSettingActivity points = Robolectric.buildActivity(ModuleForRFIDSettingActivity.class,
                new Intent().putExtra("type", 4)).setup().get();
        SearchView search = points.findViewById(R.id.search_content);
        search.setText("1栋[大堂");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertNull(rowShowing(points.findViewById(R.id.lv_data), "1栋"));
    }

    private ModuleForRFIDSettingActivity equipmentPoints() {
        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ModuleForRFIDSettingActivity points = Robolectric.buildActivity(ModuleForRFIDSettingActivity.class, new Intent()
                .putExtra("type", 2).putExtra(ModuleForRFIDSettingActivity.ISRFID, true)).setup().get();
        await(() -> rowShowing(points.findViewById(R.id.lv_data), "1号生活水泵") != null);
        return points;
    }

    /** Pulls the list up for its next page and waits until that page is in. */
    private static void nextPage(ModuleForRFIDSettingActivity points) {
        PullToRefreshListView list = points.findViewById(R.id.lv_data);
        pull(list, false);
        await(() -> {
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            return !list.isRefreshing();
        });
    }

    /** Tapping the radar off and on again keeps one sweep running: one degree a millisecond. */
    @Test
    public void radarTappedOffAndOnSweepsAtOneSpeed() throws Exception {
        RecognitionForRFIDActivity reader = nfcReader().get();
        View radar = reader.findViewById(R.id.redarView);
        radar.performClick();
        radar.performClick();
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        Field rotate = RadarView.class.getDeclaredField("rotate");
        rotate.setAccessible(true);
        int before = rotate.getInt(radar);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        assertEquals(50, rotate.getInt(radar) - before);
    }

    /** On the NFC reader a tag of a type that opens nothing, or an equipment tag with no downloaded plan, leaves the next tag to be read. */
    @Test
    public void nfcTagWithNoPlanLetsTheNextTagBeRead() {
        ActivityController<RecognitionForRFIDActivity> reader = nfcReader();
        reader.newIntent(nfcTag("09000002BD"));
        reader.newIntent(nfcTag("02000002BD"));
        assertEquals("你尚未下载巡检任务或此设备暂不需巡检！", ShadowToast.getTextOfLatestToast());
        reader.newIntent(nfcTag("04000002BD"));
        assertTrue(reader.get().isFinishing());
    }

    /** The equipment reader (type 2) on a phone with NFC switched on. */
    private ActivityController<RecognitionForRFIDActivity> nfcReader() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
        return Robolectric.buildActivity(RecognitionForRFIDActivity.class,
                new Intent().putExtra(RecognitionForRFIDActivity.TYPE, 2)).setup();
    }

    private static Intent nfcTag(String text) {
        return new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES,
                new NdefMessage[]{new NdefMessage(NdefRecord.createTextRecord("en", text))});
    }

    @After
    public void noTag() {
        System.clearProperty("ivrjack.tag");
    }

    /** Tag reading (device inspection): the reader's tag 02 000002BD is equipment 701, whose downloaded plan opens. */
    @Test
    public void equipmentTagOpensItsInspection() {
        EquipInspectDesk desk = Robolectric.buildActivity(EquipInspectDesk.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        B_InspectTask_Sql sql = new B_InspectTask_Sql(desk);
        desk.findViewById(R.id.lnlDown).performClick();
        await(() -> sql.plan_GetByEquipID(701, new ReturnCodeE()) != null);

        shadowOf((android.app.Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);
        System.setProperty("ivrjack.tag", "02000002BD");
        RecognitionForRFIDActivity reader = Robolectric.buildActivity(RecognitionForRFIDActivity.class, new Intent()
                .putExtra(RecognitionForRFIDActivity.TYPE, 2).putExtra(RecognitionForRFIDActivity.ISRFID, true)).setup().get();
        await(() -> shadowOf(reader).peekNextStartedActivityForResult() != null);
        Intent open = shadowOf(reader).getNextStartedActivityForResult().intent;
        assertEquals(EquipInspectItemList.class.getName(), open.getComponent().getClassName());
        assertEquals(701L, open.getLongExtra("EquipID", 0));
        assertEquals("EQ-0701", open.getStringExtra("EquipCode"));
    }
}
