/*
 * Checks the online, read-only path. QualityOnlineViewActivity is started with extra_data "601"
 * and loads its plan list from the test server. A tap sends the whole QualityPlanE as a
 * Serializable extra to QualityOnlineItemActivity, which loads that plan's items. A tap on an item
 * opens QualityAbnormal with the item ID and extra_read_only set to true. The test builds each
 * screen from the intent the previous screen started.
 */
package com.brirador.wygljava.activity.quality;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.agent.data.entity.quality.QualityPlanE;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A scanned check point's items (the IDs MainActivity puts in extra_data after 610101): the
 * screen lists their quality plans from the server and opens one plan's items, read-only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualityOnlineViewActivityTest extends QualityTestBase {

    @Test
    public void showsThePlansOfTheScannedItemsAndOpensOne() {
        Intent intent = new Intent(context, QualityOnlineViewActivity.class).putExtra("extra_data", "601");
        QualityOnlineViewActivity screen = start(QualityOnlineViewActivity.class, intent).get();
        ListView plans = (ListView) screen.findViewById(R.id.list_view);
        // The list fills from the server in the background, so the row count is awaited before the
        // plan title is looked for.
        await(() -> plans.getAdapter().getCount() == 1);
        await(() -> shows(screen, "绿化养护检查"));

        plans.performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(QualityOnlineItemActivity.class.getName(), open.getComponent().getClassName());
        // The plan arrives as a serialized QualityPlanE rather than as a bare ID, and its ID must
        // be 5001.
        assertEquals(5001, ((QualityPlanE) open.getSerializableExtra("extra_data")).ID);

        // the plan's items are listed read-only; a row opens its item screen read-only
        QualityOnlineItemActivity items = start(QualityOnlineItemActivity.class, open).get();
        ListView rows = (ListView) items.findViewById(R.id.list_view);
        // Both the row text and a count of two are awaited, because the items also load in the
        // background.
        await(() -> rowShowing(rows, "无枯枝落叶") != null && rows.getAdapter().getCount() == 2);
        // Position 1, the second of the two rows, must open item 51002 with extra_read_only set to
        // true.
        rows.performItemClick(null, 1, 0);
        Intent item = shadowOf(items).getNextStartedActivity();
        assertEquals(QualityAbnormal.class.getName(), item.getComponent().getClassName());
        assertEquals(51002, item.getIntExtra("ID", 0));
        assertEquals(true, item.getBooleanExtra("extra_read_only", false));
    }
}
