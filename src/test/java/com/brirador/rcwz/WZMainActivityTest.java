/*
 * Drives the materials module's start screen and checks where it leads by reading the intent it
 * starts next. Each test comes through launch, which waits for the server's eleven-entry menu,
 * except the login test. The scan test links two screens by handing the scanner's result back to
 * the main screen.
 */
package com.brirador.rcwz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.brirador.rcwz.ui.MaterialInventoryActivity;
import com.brirador.rcwz.ui.MaterialReceiveActivity;
import com.brirador.rcwz.ui.WZMainActivity;
import com.brirador.rcwz.ui.qrcode.ScanQRCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * WZMainActivity as WZSDK.YDWGlaunch opens it: the module's menu from the server, its pages, the
 * page parameter and the scan button.
 */
@RunWith(RobolectricTestRunner.class)
public class WZMainActivityTest extends WZTestBase {

    @Test
    public void menuOfTheServerOpensMaterialReceive() throws Exception {
        WZMainActivity main = launch(0);
        // Layout position 1 is the first menu row, because position 0 holds the refresh header.
        // Tapping it must start MaterialReceiveActivity with that row's menu id.
        clickRow(main.findViewById(R.id.recycler_view), 1);
        Intent intent = started(main);
        assertEquals(MaterialReceiveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("30502023", intent.getStringExtra(MaterialReceiveActivity.EXTRA_MENU_ID));
    }

    @Test
    public void pageParamJumpsToMaterialInventory() throws Exception {
        // With page parameter 3, the screen starts MaterialInventoryActivity without any tap.
        // launch has already waited for the menu, so the intent is there to read.
        WZMainActivity main = launch(3);
        assertEquals(MaterialInventoryActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void accountLoginWithWrongPasswordShowsTheServerError() {
        // started without extras: mode "1" logs in with the built-in account, which the server refuses
        WZMainActivity main = Robolectric.buildActivity(WZMainActivity.class).setup().get();
        // The toast is compared exactly. An empty menu afterwards shows that the refused login
        // loaded no rows.
        await(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    @Test
    public void scannedAssetCodeOpensItsPage() throws Exception {
        WZMainActivity main = launch(0);
        main.findViewById(R.id.rl_page_right).performClick();
        Intent scanIntent = started(main);
        // open() builds the scanner from the very intent main started, so it receives the same
        // extras.
        ScanQRCodeActivity scan = open(scanIntent);
        // the scanner stand-in: the code typed into its field, then its confirm button
        LinearLayout panel = (LinearLayout) ((android.view.ViewGroup) scan.findViewById(R.id.zxing_view)).getChildAt(1);
        ((EditText) panel.getChildAt(0)).setText("2|A0001");
        panel.getChildAt(1).performClick();
        // Confirming finishes the scanner with its result set. Robolectric does not hand that
        // result back by itself, so receiveResult delivers it to main for the scan intent.
        assertTrue(scan.isFinishing());
        shadowOf(main).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        Intent page = started(main);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The whole data string is the assertion message, so a failure shows the URL that was
        // built.
        assertTrue(page.getDataString(), page.getDataString().contains("#/archivesAssetsDetails?")
                && page.getDataString().contains("AssetsCode=A0001"));
    }
}
