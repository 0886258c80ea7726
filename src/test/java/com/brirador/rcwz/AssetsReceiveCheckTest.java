/*
 * Takes asset applications from start-page menu row 10 into a screen with two fragment lists:
 * index 0 holds applications to check and index 1 those to return. Confirming the check dialog for
 * the first row moves it into the return list and sets application 1's Status to 1. Confirming the
 * dialog for return row 1 then sets application 2's Status to 2.
 */
package com.brirador.rcwz;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.brirador.rcwz.dialog.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Asset applications from the start page: one to check is approved and moves to the assets to
 * return, one out is returned.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetsReceiveCheckTest extends WZTestBase {

    /**
     * Reads Status straight from the stored row keyed by ID, so the value is what the server
     * holds, not what the screen shows.
     */
    private int statusOf(int id) {
        return server.store.first("wzAssetsApplies", "ID", id).get("Status").getAsInt();
    }

    @Test
    public void applicationIsApprovedThenItsAssetReturned() throws Exception {
        Activity main = launch(0);
        clickRow(main.findViewById(R.id.recycler_view), 10);
        FragmentActivity check = open(started(main));
        RecyclerView toCheck = check.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.recycler_view);
        RecyclerView toReturn = check.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.recycler_view);
        // Both lists load asynchronously, so the test waits until each holds one row.
        await(() -> toCheck.getAdapter().getItemCount() == 1 && toReturn.getAdapter().getItemCount() == 1);

        clickRow(toCheck, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getView(R.id.tv_confirm).performClick();
        // The move is judged from both lists at once: the return list grows to two rows while the
        // check list empties.
        await(() -> toReturn.getAdapter().getItemCount() == 2 && toCheck.getAdapter().getItemCount() == 0);
        assertEquals(1, statusOf(1));

        clickRow(toReturn, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getView(R.id.tv_confirm).performClick();
        // The return is confirmed only through the server, by polling application 2's Status until
        // it reads 2.
        await(() -> statusOf(2) == 2);
    }
}
