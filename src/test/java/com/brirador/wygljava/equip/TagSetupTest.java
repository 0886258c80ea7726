package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.equip.EquipInspectDesk;
import com.brirador.wygljava.activity.equip.EquipInspectItemList;
import com.brirador.wygljava.activity.my.ModuleForRFIDSettingActivity;
import com.brirador.wygljava.activity.my.RFIDSettingActivity;
import com.brirador.wygljava.activity.my.RecognitionForRFIDActivity;
import com.brirador.wygljava.agent.data.bean.equip.B_InspectTask_Sql;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.application.GlobalApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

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
