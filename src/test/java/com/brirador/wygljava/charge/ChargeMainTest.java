/*
 * Opens the charging home and the owner look-up screens on the test server's house tree and checks
 * that a building node, 1栋, is drawn. The last test removes the buildings under the project node
 * 101 and checks that an owner search by name still returns rows.
 */
package com.brirador.wygljava.charge;

import android.content.Intent;
import android.widget.EditText;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.charge.ChargeMainActivity;
import com.brirador.wygljava.activity.work.OwnerQueryActivity;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The charging home (menu 7705A) and the owner look-up (menu 7705) open on the project's house tree.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class ChargeMainTest extends ChargeTestBase {

    @Test
    public void chargeHomeShowsTheHouseTree() {
        // the server's version (data.json) is the one already known: no upgrade prompt
        LocalStoreSingleton.getInstance().storeVersionName("3.3.20220322");
        ChargeMainActivity activity = start(ChargeMainActivity.class, new Intent(app, ChargeMainActivity.class));
        await(() -> shows(activity.getWindow().getDecorView(), "1栋"));
    }

    @Test
    public void ownerQueryShowsTheHouseTree() {
        OwnerQueryActivity activity = start(OwnerQueryActivity.class, new Intent(app, OwnerQueryActivity.class));
        await(() -> shows(activity.getWindow().getDecorView(), "1栋"));
    }

    @Test
    public void ownerQueryOfAProjectWithoutHousesStillFindsOwnersByName() {
        // the project's house tree has no buildings yet
        server.store.delete("chargeTree", "ParentID", 101);
        OwnerQueryActivity activity = start(OwnerQueryActivity.class, new Intent(app, OwnerQueryActivity.class));
        ((EditText) activity.findViewById(R.id.search_content)).setText("赵敏");
        activity.findViewById(R.id.search_icon).performClick();
        // With no buildings under the project, a row for 赵敏 can only come from the name search.
        await(() -> rowShowing(activity.findViewById(R.id.ownerquery_menu_list), "赵敏") != null);
    }
}
