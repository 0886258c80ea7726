/*
 * Walks the report classification tree for style 1 down to a leaf. The test taps a top-level
 * class, waits for its children, and taps a child. That tap has no further level, so the screen
 * finishes and returns the classification bean with id 11.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.brirador.delegate.bean.work_order.WorkOrderBean;
import com.brirador.order.ui.WOSelectReportClassifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import backend.Store;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOSelectReportClassifyActivityTest extends WOTestBase {

    /** Walks down the classification tree of the order style and returns the leaf picked. */
    @Test
    public void picksALeafClassification() {
        Intent intent = new Intent(app, WOSelectReportClassifyActivity.class);
        // The style id limits the tree to the classifications of that order style.
        intent.putExtra(WOSelectReportClassifyActivity.EXTRA_STYLE_ID, 1);
        WOSelectReportClassifyActivity screen = start(WOSelectReportClassifyActivity.class, intent);
        await(() -> findText(screen.getWindow().getDecorView(), "水电维修") != null);
        tap(screen, "水电维修");
        // Children load only after the parent tap, so each level is awaited before it is tapped.
        await(() -> findText(screen.getWindow().getDecorView(), "水管漏水") != null);
        tap(screen, "水管漏水");
        // A leaf tap ends the screen at once, while tapping a parent opened the next level
        // instead.
        assertTrue(screen.isFinishing());
        com.brirador.delegate.bean.work_order.WOClassifyBean leaf = (com.brirador.delegate.bean.work_order.WOClassifyBean)
                shadowOf(screen).getResultIntent().getSerializableExtra(WOSelectReportClassifyActivity.EXTRA_RESULT);
        assertEquals(11L, leaf.id);
    }
}
