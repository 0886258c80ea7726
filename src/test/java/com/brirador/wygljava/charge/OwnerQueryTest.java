/*
 * Opens the profile for owner 7001 on house 5001 and passes once the name field shows 赵敏, the name
 * the server holds.
 */
package com.brirador.wygljava.charge;

import android.content.Intent;
import android.widget.TextView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.work.OwnerInfoActivity;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The owner profile reached from the owner look-up (menu 7705).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class OwnerQueryTest extends ChargeTestBase {

    @Test
    public void profileShowsTheOwnerFromTheServer() {
        Intent intent = new Intent(app, OwnerInfoActivity.class).putExtra("OwnerID", 7001).putExtra("HouseID", 5001);
        OwnerInfoActivity activity = start(OwnerInfoActivity.class, intent);
        TextView name = activity.findViewById(R.id.ownerinfo_name);
        // The name is filled in after the server answers, not at creation, and this wait is the
        // test's only check.
        await(() -> "赵敏".equals(name.getText().toString()));
    }
}
