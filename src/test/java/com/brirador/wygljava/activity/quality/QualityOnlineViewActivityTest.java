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
 * screen lists their quality plans from the server and opens one plan's items.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualityOnlineViewActivityTest extends QualityTestBase {

    @Test
    public void showsThePlansOfTheScannedItemsAndOpensOne() {
        Intent intent = new Intent(context, QualityOnlineViewActivity.class).putExtra("extra_data", "601");
        QualityOnlineViewActivity screen = start(QualityOnlineViewActivity.class, intent).get();
        ListView plans = (ListView) screen.findViewById(R.id.list_view);
        await(() -> plans.getAdapter().getCount() == 1);
        await(() -> shows(screen, "绿化养护检查"));

        plans.performItemClick(null, 0, 0);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(QualityOnlineItemActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(5001, ((QualityPlanE) open.getSerializableExtra("extra_data")).ID);
    }
}
