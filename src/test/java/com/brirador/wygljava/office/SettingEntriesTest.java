/*
 * Drives four entries of the settings screen in turn, each of which starts another activity.
 * launchStarted opens whatever activity the settings screen last started, so each block taps an
 * entry and then works on the screen that entry opened. The steps check that the cache screen
 * reports and clears a file written into the cache directory, that the login screen stores a
 * gesture typed into its dialog, that the printer screen stores the address of a paired Bluetooth
 * device, and that the preference page opens.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.my.SettingActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/**
 * Settings entries: the cache is cleared, a gesture password is set, a paired printer is chosen,
 * and the preference page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingEntriesTest extends OfficeTestBase {

    @Test
    public void entriesDoTheirJobs() throws Exception {
        SettingActivity settings = launch(SettingActivity.class, new Intent());
        // A 64 KiB file under the cache directory gives the cache screen a known size: 65536 /
        // 1048576 = 0.0625 MB, shown as 0.06MB.
        File cached = new File(settings.getCacheDir(), "img/photo.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[64 * 1024]);
        }
        tap(settings.findViewById(R.id.my_setting_menu_ClearCache));
        Activity cache = launchStarted(settings);
        assertTrue(shows(cache.getWindow().getDecorView(), "缓存：0.06MB"));
        tap(cache.findViewById(R.id.btnClear));
        // Clearing has to delete the file itself, and the size shown must drop to 0.00MB.
        assertTrue(!cached.exists() && shows(cache.getWindow().getDecorView(), "缓存：0.00MB"));

        // A gesture is stored first, so the later check reads the value typed into the dialog and
        // not one left by earlier steps.
        LocalStoreSingleton.getInstance().storeGestureNum("");
        tap(settings.findViewById(R.id.my_setting_menu_Login));
        Activity login = launchStarted(settings);
        tap(login.findViewById(R.id.chk_login_gesture));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("2580");
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("2580", LocalStoreSingleton.getInstance().getGestureNum());

        // The permission, the enabled adapter and the one bonded device must all be set before the
        // printer screen opens, so its device list holds just this printer at position 0.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(printer).setName("票据打印机");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(printer));
        tap(settings.findViewById(R.id.my_setting_menu_Ptint));
        Activity print = launchStarted(settings);
        ListView devices = print.findViewById(R.id.lsvDevice);
        // A click on position 0 picks the only paired device; no row view is needed.
        devices.performItemClick(null, 0, 0);
        assertEquals("00:11:22:33:44:55", LocalStoreSingleton.getInstance().getPrint_Address());

        tap(settings.findViewById(R.id.my_setting_menu_preference));
        assertTrue(shows(launchStarted(settings).getWindow().getDecorView(), "偏好设置"));
    }

    /**
     * Reads the intent that the given activity last started, turns its component class name back
     * into a class and launches that activity with the same intent. The cast is unchecked because
     * Class.forName returns a wildcard class.
     */
    @SuppressWarnings("unchecked")
    private static Activity launchStarted(Activity from) throws Exception {
        Intent next = started(from);
        return launch((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
    }
}
