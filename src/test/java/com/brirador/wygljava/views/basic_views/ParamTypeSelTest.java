/*
 * Opens the goods apply form, taps its category field and follows the started intent into the
 * parameter picker. Once the picker has loaded two values, the test taps the second; the picker
 * finishes, and its result is passed back to the form.
 */
package com.brirador.wygljava.views.basic_views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.warehouse.GoodsApplyAddActivity;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The parameter picker lists the server's values of the type its caller asks for and hands the tapped one back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ParamTypeSelTest extends ScreenTestBase {

    @Test
    public void pickedCategoryGoesBackToTheApply() throws Exception {
        GoodsApplyAddActivity apply = start(GoodsApplyAddActivity.class, new Intent(app, GoodsApplyAddActivity.class));
        click(apply.findViewById(R.id.tv_category));
        Intent toPicker = shadowOf(apply).getNextStartedActivity();
        ParamTypeSelActivity picker = open(toPicker);
        ListView list = picker.findViewById(R.id.param_type_selector_list);
        // The list is filled from the server after the picker starts, so the test waits for both
        // values.
        await(() -> list.getAdapter().getCount() == 2);
        // The second entry (position 1) must come back as 办公用品, and the picker closes right after
        // the tap with no further step.
        list.performItemClick(null, 1, 1);
        assertEquals(true, picker.isFinishing());
        // Robolectric does not route the result by itself, so the picker's code and intent are
        // handed to the form by hand.
        shadowOf(apply).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("办公用品", ((TextView) apply.findViewById(R.id.tv_category)).getText().toString());
    }
}
