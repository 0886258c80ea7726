package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.VoteAndVerifyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Vote verification (menu 7708): a blank code is refused on the device, before any request (the
 * check itself goes to an outside vote service the code names, which no test calls).
 */
@RunWith(RobolectricTestRunner.class)
public class VoteAndVerifyTest extends OfficeTestBase {

    @Test
    public void blankCodeIsRefused() {
        VoteAndVerifyActivity screen = launch(VoteAndVerifyActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_content)).setText("   ");
        tap(screen.findViewById(R.id.tv_submit));
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }
}
