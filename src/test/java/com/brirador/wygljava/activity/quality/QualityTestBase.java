package com.brirador.wygljava.activity.quality;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brirador.testing.ServerTestBase;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/**
 * The quality screens against the stand-in server on 127.0.0.1: the app's own server setting
 * points at it and the user admin (1001) of precinct 101 is logged in.
 */
public abstract class QualityTestBase extends ServerTestBase {
    protected Context context;

    @Override
    protected void connect() throws Exception {
        context = app;
        super.connect();
    }

    protected static <T extends Activity> ActivityController<T> start(Class<T> clazz, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(clazz, intent).setup();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Runs the main looper until the condition holds (replies and syncs run on other threads). */
    protected static void await(BooleanSupplier condition) {
        await(15000, condition);
    }

    /** Presses the positive button of the dialog shown last. */
    protected static void confirmDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
        ShadowLooper.idleMainLooper();
    }
}
