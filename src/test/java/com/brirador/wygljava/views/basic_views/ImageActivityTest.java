/*
 * Checks that the image pager opens on the photo tapped in a task's detail and that its delete
 * control behaves with duplicate photos and with none. The first test seeds task 8001 with two
 * file IDs on the test server, opens the detail, taps the second grid cell and follows the started
 * intent into ImageActivity. The other two start ImageActivity directly with IsCanEdit set, tap
 * the delete control and check that the screen stays open.
 */
package com.brirador.wygljava.views.basic_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.brirador.testing.ScreenTestBase;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.task.HXTaskDetailActivity;
import com.brirador.wygljava.application.GlobalApplication;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A task's photo tapped in its detail opens the full-screen pager on that photo. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ImageActivityTest extends ScreenTestBase {

    @Test
    public void tappedPhotoOpensAtItsPlace() throws Exception {
        JsonObject files = new JsonObject();
        // FileList gets two entries, so the detail's photo grid should hold exactly two cells.
        files.add("FileList", JsonParser.parseString("[{\"ID\": 9001}, {\"ID\": 9002}]").getAsJsonArray());
        server.store.update("tasks", "ID", 8001, files);
        HXTaskDetailActivity detail = start(HXTaskDetailActivity.class, new Intent(app, HXTaskDetailActivity.class).putExtra("ID", 8001L));
        GridView photos = detail.findViewById(R.id.gvPhotos);
        // The grid fills only after the detail has loaded its data, so the tap waits until both
        // cells are there.
        await(() -> photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
        // Position 1 is the second photo. The pager is zero-based and the title is one-based, so
        // the same tap gives title 2/2 and current item 1.
        photos.performItemClick(null, 1, 1);
        Intent toImages = shadowOf(detail).getNextStartedActivity();
        ImageActivity images = open(toImages);
        assertEquals("图片(2/2)", ((TextView) images.findViewById(R.id.txvTopTitle)).getText().toString());
        assertEquals(1, ((ViewPager) images.findViewById(R.id.viewPager)).getCurrentItem());
        // The IDs reach the pager as one comma-joined string in FileList order.
        assertEquals("9001,9002", toImages.getStringExtra("ImgUrls"));
    }

    @Test
    public void deletingOneOfTwoEqualPhotosKeepsTheOther() throws Exception {
        // Two equal entries: removing every entry that matches the value would leave 0 pages,
        // while removing only the shown page leaves the 1 page checked below.
        ImageActivity images = start(ImageActivity.class, new Intent(app, ImageActivity.class).putExtra("IsCanEdit", true).putExtra("ImgUrls", "9001,9001"));
        images.findViewById(R.id.lnlTopOp).performClick();
        assertFalse(images.isFinishing());
        assertEquals(1, ((ViewPager) images.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void deleteWithNoPhotosKeepsTheScreen() throws Exception {
        // No ImgUrls extra is given, so delete runs on an empty photo list.
        ImageActivity images = start(ImageActivity.class, new Intent(app, ImageActivity.class).putExtra("IsCanEdit", true));
        images.findViewById(R.id.lnlTopOp).performClick();
        assertFalse(images.isFinishing());
    }
}
