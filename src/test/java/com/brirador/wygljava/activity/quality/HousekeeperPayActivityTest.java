package com.brirador.wygljava.activity.quality;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.HXQualitySheetView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * Housekeeper dues dashboard (menu 7705C): for the stored project it asks the server for this
 * year's figures (5312) and shows the yearly receivable and collection KPIs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class HousekeeperPayActivityTest extends QualityTestBase {

    @Test
    public void showsTheYearlyCollectionFiguresOfTheProject() {
        LocalStoreSingleton.getInstance().updateResPrecinctIDs("101", "阳光花园", "阳光花园");
        HousekeeperPayActivity activity = start(HousekeeperPayActivity.class, new Intent()).get();
        await(() -> shows(activity, "1200000"));
        assertTrue(shows(activity, "管家催缴"));
    }

    /** Figures that arrive before the sheet has its data are ignored, not a crash. */
    @Test
    public void sheetTakesProgressBeforeItsData() {
        HousekeeperPayActivity activity = start(HousekeeperPayActivity.class, new Intent()).get();
        new HXQualitySheetView(activity).setProgress(new ArrayList<>(), new ArrayList<>());
    }
}
