package com.brirador.testing;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** A server test that starts the screens itself (the quality tests start theirs as controllers). */
public abstract class ScreenTestBase extends ServerTestBase {

    protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        T activity = Robolectric.buildActivity(clazz, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Starts the activity of an intent the code under test started (an explicit intent). */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }
}
