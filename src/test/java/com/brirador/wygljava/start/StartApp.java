/*
 * A main method runs the class's single test through JUnitCore, outside a build's test runner. It
 * prints each failure's trace and a count line, and exits with 0 on success and 1 otherwise. The
 * test walks Launcher through a granted permission result and the splash, through the guide when
 * it appears, and then through login to MainActivity. At each screen show prints the decor view
 * tree with the server URL, and renders the view into a PNG once it has a size.
 */
package com.brirador.wygljava.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.brirador.core.permission.PermissionHelper;
import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.GuideActivity;
import com.brirador.wygljava.activity.Launcher;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertTrue;

/**
 * The start command: starts the stand-in server on 127.0.0.1, points the app's server setting at
 * it, then runs the app in Robolectric from Launcher (guide on first run) to the login screen and,
 * with the stand-in's account admin / 123456, to MainActivity; prints each screen's view tree and
 * writes screenshots under target/screenshots/.
 * Run: mvn -q test-compile exec:java -Dexec.mainClass=com.brirador.wygljava.start.StartApp -Dexec.classpathScope=test
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends StartTestBase {

    public static void main(String[] args) {
        // Set before runClasses, so the Robolectric runner sees the property when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        Result r = JUnitCore.runClasses(StartApp.class);
        for (Failure f : r.getFailures()) {
            System.err.println(f.getTrace());
        }
        System.out.println(r.getRunCount() + " run, " + r.getFailureCount() + " failed");
        // The exit status tells a calling shell whether every test passed.
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    private static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("==== " + activity.getClass().getName() + " (server " + com.brirador.wygljava.agent.helper.LocalStoreSingleton.ServerUrl + ")");
        System.out.print(viewTree(root, ""));
        // A view with zero width or height has not been laid out, and Bitmap.createBitmap rejects
        // zero sizes. In that case only the tree is printed.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bmp));
            File out = new File("target/screenshots/" + name + ".png");
            // Creates target/screenshots the first time a screenshot is written.
            out.getParentFile().mkdirs();
            try (FileOutputStream fos = new FileOutputStream(out)) {
                // PNG is lossless, so the quality argument of 100 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("screenshot: " + out.getAbsolutePath());
        }
    }

    @Test
    public void startToLoginToMain() throws Exception {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        show(launcher, "1-launcher");
        // A grant result of 0 is PackageManager.PERMISSION_GRANTED, so Launcher sees its request
        // as granted and moves past the permission step.
        launcher.onRequestPermissionsResult(PermissionHelper.REQUEST_CODE, new String[]{"*"}, new int[]{0});
        Activity next = followSplash(launcher);
        if (next instanceof GuideActivity) {
            show(next, "2-guide");
            next.findViewById(R.id.guide_btn_start).performClick();
            next = follow(next);
        }
        show(next, "3-login");
        Activity main = login(next, "admin", "123456");
        assertTrue("login did not reach MainActivity", main != null);
        // The await condition depends only on the clock, so it holds for 1.5 s before the last
        // screenshot while the main screen loads.
        long until = System.currentTimeMillis() + 1500;
        await(() -> System.currentTimeMillis() > until);
        show(main, "4-main");
    }
}
