/*
 * Opens owner 7001's profile on house 5001, taps the first profile entry once it shows a count of
 * 1, and checks that the houses screen lists exactly one row, which shows 101.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.work.OwnerHouseDetilListActivity;
import com.brirador.wygljava.activity.work.OwnerInfoActivity;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The owner's houses (房屋) from the owner profile list the houses the server holds for the owner. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class OwnerHousesTest extends ChargeTestBase {

    @Test
    public void housesOfTheOwnerAreListed() throws Exception {
        OwnerInfoActivity owner = start(OwnerInfoActivity.class, new Intent(app, OwnerInfoActivity.class)
                .putExtra("OwnerID", 7001).putExtra("HouseID", 5001));
        ListView entries = owner.findViewById(R.id.gridview);
        // Entry 0's count is read from a fresh adapter view's text2 field. Waiting for "1" makes
        // the tap happen only after the profile's data has reached the list.
        await(() -> "1".equals(((TextView) entries.getAdapter().getView(0, null, entries).findViewById(android.R.id.text2)).getText().toString()));
        entries.performItemClick(null, 0, 0);
        // The houses screen is built from the intent the profile started, so it gets the same
        // extras the app passes.
        OwnerHouseDetilListActivity houses = open(shadowOf(owner).getNextStartedActivity());
        ListView list = houses.findViewById(R.id.lsvHouse);
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(rowShowing(list, "101"));
    }
}
