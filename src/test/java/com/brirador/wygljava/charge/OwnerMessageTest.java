/*
 * Walks from the owner profile's entry at position 3 to the repair list, and checks the pending
 * tab's count and the empty finished tab. It then opens the one pending repair and checks that the
 * page URL joins the server address, the repair's ID and the stored login token.
 */
package com.brirador.wygljava.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.work.OwnerInfoActivity;
import com.brirador.wygljava.activity.work.OwnerInfoMesssageActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.views.basic_views.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The owner's repairs (维修) from the owner profile: listed by state, and one opens as the service
 * record's page on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class OwnerMessageTest extends ChargeTestBase {

    @Test
    public void repairsAreListedByStateAndOpenTheirPage() throws Exception {
        // The token is stored before the profile starts because the repair page's URL carries it
        // as the session parameter, and the final prefix check expects it there.
        LocalStoreSingleton.getInstance().storeLoginUserToken("token-1001"); // as the log-in leaves it
        OwnerInfoActivity owner = start(OwnerInfoActivity.class, new Intent(app, OwnerInfoActivity.class)
                .putExtra("OwnerID", 7001).putExtra("HouseID", 5001));
        ListView entries = owner.findViewById(R.id.gridview);
        // A count of 1 at position 3 shows that the profile's counts have loaded; the same
        // position is tapped next.
        await(() -> "1".equals(((TextView) entries.getAdapter().getView(3, null, entries).findViewById(android.R.id.text2)).getText().toString()));
        entries.performItemClick(null, 3, 3);
        OwnerInfoMesssageActivity repairs = open(shadowOf(owner).getNextStartedActivity());
        ListView list = repairs.findViewById(R.id.owner_info_message_list);
        assertEquals(1, list.getAdapter().getCount());
        assertNotNull(rowShowing(list, "厨房水管漏水"));
        assertEquals("1", ((TextView) repairs.findViewById(R.id.tab_needtodo_count)).getText().toString());

        // none finished yet
        click(repairs.findViewById(R.id.tab_complete));
        assertEquals(View.VISIBLE, repairs.findViewById(R.id.empty_txt).getVisibility());
        // Switching back to the pending tab before tapping row 0 makes that row the pending repair
        // rather than a row of the empty finished list.
        click(repairs.findViewById(R.id.tab_needtodo));
        list.performItemClick(null, 0, 0);
        WebViewActivity page = open(shadowOf(repairs).getNextStartedActivity());
        String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
        // The URL is checked with startsWith, so parameters added after the session value do not
        // fail the test.
        assertTrue(url, url.startsWith(server.url() + "Mobile/CrmManagement/ServiceManagement/ServiceView.aspx?NoTopBar=1&mode=read&ID=6001&session=token-1001"));
    }
}
