/*
 * Checks the house-binding review screen end to end. routeToServer sends the named host to the
 * test server, and pending rows are located with rowShowing. Approval is confirmed both in the
 * result dialog and in the server's hgjHouseCustomers record 901. Closing the dialog then
 * refreshes the list.
 */
package com.brirador.wygljava.modules;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.MainActivity;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.mvpmodule.houseReview.HouseReviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/**
 * House-binding review (menu 7716): the precinct's community comes from the HGJ host the code names
 * (reached through the proxy setting), its pending applications are listed, an approved one is stored
 * as approved and leaves the refreshed list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class HouseReviewTest extends ModulesTestBase {

    @Test
    public void approvedApplicationLeavesThePendingList() {
        routeToServer("opendev.service.example");
        HouseReviewActivity review = start(HouseReviewActivity.class,
                new Intent(app, HouseReviewActivity.class).putExtra(MainActivity.EXTRA_TITLE, "房屋审核"));
        View lv = review.findViewById(R.id.lv_house_customer);
        // Rows arrive asynchronously, so the test waits for the applicant's row before reading its
        // address text.
        await(() -> rowShowing(lv, "周杰") != null);
        assertEquals("阳光花园1栋1单元101", findText(rowShowing(lv, "周杰"), "阳光花园").getText().toString());

        click(rowShowing(lv, "周杰").findViewById(R.id.tv_pass));
        await(() -> ShadowDialog.getLatestDialog() != null && findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "已通过") != null);
        // The name field of the stored status object proves the approval was written on the
        // server, not only shown on screen.
        assertEquals("已通过", Store.str(server.store.first("hgjHouseCustomers", "id", 901).getAsJsonObject("status"), "name"));

        Dialog done = ShadowDialog.getLatestDialog();
        // Confirming the dialog triggers the refresh. The approved row must vanish while the other
        // pending applicant stays, so an empty list would also fail.
        click(done.findViewById(R.id.tv_dialog_confirm));
        await(() -> rowShowing(lv, "周杰") == null && rowShowing(lv, "吴倩") != null);
    }
}
