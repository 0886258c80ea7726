/*
 * Checks that a customer signature drawn on the palette screen ends up as a confirmation photo on
 * the completion screen. The test grants camera and storage permissions first, then opens
 * completion for an order in handling with template 2. It opens the signature option from the
 * confirmation photo layout and builds the palette from the intent that screen started. Then it
 * draws one stroke, confirms, and checks that one non-empty file was added.
 */
package com.brirador.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brirador.delegate.camera.PaletteActivity;
import com.brirador.delegate.widget.photo.TakePhotoLayout;
import com.brirador.order.ui.WOOrderCompletionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class WOCustomerSignatureTest extends WOTestBase {

    /** The customer signs on the palette; the drawing joins the completion's confirmation photos. */
    @Test
    public void signatureDrawnOnPaletteJoinsConfirmationPhotos() throws Exception {
        // The permissions are granted before the screen starts, so the photo and signature paths
        // do not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent intent = new Intent(app, WOOrderCompletionActivity.class);
        intent.putExtras(startIntent("accomplish", order(20)));
        intent.putExtra("extra_template", templates(2));
        WOOrderCompletionActivity screen = start(WOOrderCompletionActivity.class, intent);
        TakePhotoLayout confirm = screen.findViewById(R.id.take_photo_confirm);
        // The layout's last child is the tile that opens the photo-source choice; tapDialog then
        // answers that choice.
        click(confirm.getChildAt(confirm.getChildCount() - 1));
        tapDialog("签名");

        // The palette is built from the intent the completion screen started, so it gets the same
        // extras the app passes.
        PaletteActivity palette = Robolectric.buildActivity(PaletteActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().visible().get();
        // The drawing view is the first child of the content root's first child, so a layout
        // change on the palette will break this lookup.
        View pad = ((ViewGroup) ((ViewGroup) palette.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // One stroke is sent as down, move and up events at 0, 50 and 100 ms after t, so the pad
        // has a real line to save.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 120, 80, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 60, 0));
        tap(palette, "确定");
        await(palette::isFinishing);

        // Exactly one file is expected, so the signature counts as a single confirmation photo.
        assertEquals(1, confirm.getFileList().size());
        // A length above zero shows the drawing was actually written to disk, not just listed.
        assertTrue(new File(confirm.getFileList().get(0)).length() > 0);
    }
}
