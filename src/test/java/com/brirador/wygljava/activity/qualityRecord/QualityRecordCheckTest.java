/*
 * Opens the parent list of audit record 3003 the way its caller would, passing the record's ID and
 * its JSON taken from the server store. One test downloads and checks the local tables through
 * UndertakeSql; the other checks that an unsubmitted record offers its submit button.
 */
package com.brirador.wygljava.activity.qualityRecord;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.quality.QualityTestBase;
import com.brirador.wygljava.activity.undertake.bean.UndertakeSql;
import com.brirador.wygljava.agent.data.entity.common.GetListByQueryE;
import com.brirador.wygljava.agent.data.entity.common.ReturnCodeE;
import com.brirador.wygljava.application.GlobalApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Quality audit check: the record's parent items are downloaded with their details into the local
 * store (6303, 6304), ready to be checked offline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class QualityRecordCheckTest extends QualityTestBase {

    @Test
    public void downloadsTheParentsOfARecord() {
        // The ID is passed as a long: a bundle read with getLongExtra returns its default when the
        // value was stored as an int.
        Intent intent = new Intent().putExtra("RecordID", 3003L)
                .putExtra("Json", server.store.first("qualityRecords", "ID", 3003).toString());
        QualityRecordParentList list = start(QualityRecordParentList.class, intent).get();
        click(list.findViewById(R.id.lnlDown));
        UndertakeSql sql = new UndertakeSql(context);
        GetListByQueryE g = new GetListByQueryE();
        g.Condition = " and a.RecordID=3003";
        // Only the parent count is polled; the detail rows for the same record are asserted right
        // after.
        await(() -> sql.Parent_GetCountByQuery(g, new ReturnCodeE()) == 1);
        assertEquals(1, sql.Detail_GetByQuery(g, new ReturnCodeE()).size());
    }

    @Test
    public void offersTheSubmitOfARecordNotYetSubmitted() {
        // SubmitStatus 0 is passed as a short, in the type the screen is given.
        Intent intent = new Intent().putExtra("RecordID", 3003L).putExtra("SubmitStatus", (short) 0)
                .putExtra("Json", server.store.first("qualityRecords", "ID", 3003).toString());
        QualityRecordParentList list = start(QualityRecordParentList.class, intent).get();
        assertEquals(View.VISIBLE, list.findViewById(R.id.lnlTopOp).getVisibility());
    }
}
