package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.ModuleForRFIDSettingActivity;
import com.brirador.wygljava.activity.my.RFIDSettingActivity;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Tag set-up (menu 7799A): the equipment RFID entry opens the point list of the project, read
 * from the server.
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
    }
}
