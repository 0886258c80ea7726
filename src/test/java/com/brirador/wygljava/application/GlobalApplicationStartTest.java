package com.brirador.wygljava.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brirador.wygljava.agent.helper.LocalStoreSingleton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * Job 1: the application starts (GlobalApplication.onCreate) and the local store holds its defaults.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class GlobalApplicationStartTest {

    @Test
    public void applicationStartsAndLocalStoreHoldsItsDefaults() {
        GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
        assertSame(app, GlobalApplication.getInstance());

        // storage folders and window size from start()
        assertTrue(new File(Constants.CACHE_PIC).isDirectory());
        assertTrue(Constants.WINDOWS_WIDTH_PX > 0);

        // the local store: session not logged in, guide version from assets/system.properties,
        // a device id kept for requests
        LocalStoreSingleton store = LocalStoreSingleton.getInstance();
        assertFalse(store.isLogin());
        assertEquals("1", LocalStoreSingleton.getProperties("SYSTEM_SHOW_GUIDE_VERSION"));
        assertFalse(store.getMacAddress().isEmpty());
        assertNotNull(store.AppVersionName);
    }
}
