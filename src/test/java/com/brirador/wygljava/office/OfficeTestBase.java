package com.brirador.wygljava.office;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.brirador.testing.ServerTestBase;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

/**
 * Office screens against the stand-in back end on 127.0.0.1, reached through the app's own server
 * setting, as user 1001 (张伟) of project 101.
 */
@Config(application = GlobalApplication.class)
public abstract class OfficeTestBase extends ServerTestBase {

    @Override
    protected void connect() {
        useServerSetting();
        LocalStoreSingleton store = LocalStoreSingleton.getInstance();
        LocalStoreSingleton.IsOnline = true;
        store.storeUserId(1001);
        store.storeUserName("张伟", "13800000001");
        store.updatePrecinctID(101, "阳光花园");
        store.storeDepartmentID("11");
        store.storeDepartmentName("客服部");
    }

    /** Runs the main looper until the condition holds (replies arrive on loopj's threads). */
    protected static void await(BooleanSupplier condition) {
        awaitSettled(condition);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A tap (ButterKnife's listeners ignore a second tap until the main looper has run). */
    protected static void tap(View view) {
        click(view);
    }

    /** The next activity the screen started (and takes it off the queue). */
    protected static Intent started(Activity screen) {
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Whether some row the list's adapter makes shows text containing part. */
    protected static boolean listShows(View list, String part) {
        return rowShowing(list, part) != null;
    }

    /** Whether some TextView under root shows text containing part. */
    protected static boolean shows(View root, String part) {
        return findText(root, t -> t.contains(part)) != null;
    }
}
