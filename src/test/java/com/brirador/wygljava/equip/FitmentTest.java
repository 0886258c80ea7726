package com.brirador.wygljava.equip;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.fitmentInspect.FitmentInspectActivity;
import com.brirador.wygljava.activity.fitmentInspect.FitmentReorganizeDetail;
import com.brirador.wygljava.activity.fitmentInspect.FitmentReorganizeList;
import com.brirador.wygljava.agent.helper.LocalStoreSingleton;
import com.brirador.wygljava.application.GlobalApplication;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Renovation patrol (menu 7707): the chosen projects' patrols download into the local list; a
 * rectification order is followed up and closed, and the server then holds the follow-up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class FitmentTest extends EquipTestBase {

    @Test
    public void downloadPatrols() {
        LocalStoreSingleton.getInstance().updateResPrecinctIDs("101", "阳光花园", "阳光花园");
        FitmentInspectActivity list = Robolectric.buildActivity(FitmentInspectActivity.class, new Intent()).setup().get();
        ShadowLooper.idleMainLooper();
        list.findViewById(R.id.lnlDown).performClick();
        await(() -> findText(list.getWindow().getDecorView(), "1栋1单元102") != null);
    }

    @Test
    public void followUpAndCloseARectification() {
        FitmentReorganizeList list = Robolectric.buildActivity(FitmentReorganizeList.class, new Intent()).setup().resume().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.lsvReorganize)).getRefreshableView();
        await(() -> findText(list.getWindow().getDecorView(), "强弱电同管敷设") != null);
        rows.performItemClick(null, 1, 1); // row 0 is the pull-to-refresh header
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals(FitmentReorganizeDetail.class.getName(), open.getComponent().getClassName());

        FitmentReorganizeDetail detail = Robolectric.buildActivity(FitmentReorganizeDetail.class, open).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) detail.findViewById(R.id.edtContent)).setText("已重新分管敷设");
        ((CheckBox) detail.findViewById(R.id.chkDone)).setChecked(true);
        detail.findViewById(R.id.btnSave).performClick();
        await(() -> server.store.first("fitmentReorganizes", "ID", 2701).get("FollowStatus").getAsInt() == 1);
        await(() -> ((ListView) detail.findViewById(R.id.lsvFollow)).getAdapter().getCount() == 1);
        assertEquals("张伟", server.store.first("fitmentFollows", "FitmentCheckDetailID", 2701).get("FollowUserName").getAsString());
    }
}
