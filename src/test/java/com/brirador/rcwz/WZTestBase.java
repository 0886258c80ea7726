package com.brirador.rcwz;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brirador.rcwz.global.WZSDK;
import com.brirador.rcwz.ui.WZMainActivity;
import com.brirador.testing.ScreenTestBase;

import org.robolectric.Robolectric;

/**
 * The materials module as the app starts it: WZSDK.YDWGinit pointed at the stand-in back end on
 * 127.0.0.1, screens opened from the intents the module itself starts.
 */
public abstract class WZTestBase extends ScreenTestBase {

    @Override
    protected void connect() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        WZSDK.YDWGinit(app, 0, server.serverUrl());
    }

    /** The module's start page as the host app's menu opens it (WZSDK.YDWGlaunch), menu loaded. */
    protected WZMainActivity launch(int pageParam) throws Exception {
        // the host app's menu screen launches the module
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WZSDK.YDWGlaunch(host, "session-1", "admin", "张伟", 1001, pageParam);
        WZMainActivity main = open(started(host));
        RecyclerView menu = main.findViewById(R.id.recycler_view);
        await(() -> menu.getAdapter().getItemCount() == 11);
        return main;
    }

    /** The row view at a layout position (XRecyclerView rows come after its refresh header). */
    protected static View row(RecyclerView recyclerView, int layoutPosition) {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        recyclerView.layout(0, 0, 720, 4000);
        return recyclerView.findViewHolderForLayoutPosition(layoutPosition).itemView;
    }

    protected static void clickRow(RecyclerView recyclerView, int layoutPosition) {
        row(recyclerView, layoutPosition).performClick();
    }

    /** The intent the activity started last (for a result or not). */
    protected static Intent started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent == null) {
            fail("no activity started");
        }
        return intent;
    }
}
