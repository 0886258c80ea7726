/*
 * Walks the consent screen for user 1001. The test first ticks only one box and checks that
 * nothing opens and nothing is stored. It then ticks the second box and checks both the opened
 * page and the server's authorisation records.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.hospital.LCHospitalAuthenticationActivity;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Hospital service (menu 7748): a user not yet authorised sees the consent options; only with both
 * boxes ticked is the authorisation sent, and the hospital page then opens with the user's token.
 */
@RunWith(RobolectricTestRunner.class)
public class LCHospitalAuthenticationTest extends OfficeTestBase {

    @Test
    public void consentAuthorisesAndOpensTheHospitalPage() throws Exception {
        // The page address given here is the base that the token is appended to.
        LCHospitalAuthenticationActivity screen = launch(LCHospitalAuthenticationActivity.class,
                new Intent().putExtra(LCHospitalAuthenticationActivity.EXTRA_URL, "http://hospital.example/index"));
        // The consent options are shown only once the screen has loaded, so the taps wait for the
        // wrapper.
        await(() -> screen.findViewById(R.id.ll_wrapper).isShown());

        tap(screen.findViewById(R.id.ll_agree_public_info));
        tap(screen.findViewById(R.id.tv_auth_login));
        assertNull(shadowOf(screen).peekNextStartedActivity());
        // The predicate r -> true matches every row, so this asserts that no authorisation exists
        // at all.
        assertTrue(server.store.find("hospitalAuths", r -> true).isEmpty());

        tap(screen.findViewById(R.id.ll_agree_personal_info));
        tap(screen.findViewById(R.id.tv_auth_login));
        // The page opens only after the authorisation reply arrives.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent page = started(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("matterUrl").startsWith("http://hospital.example/index?token="));
        // There is exactly one record, and it is for 1001, the user set in OfficeTestBase.connect.
        assertEquals(1, server.store.find("hospitalAuths", r -> r.get("UserID").getAsLong() == 1001).size());
    }
}
