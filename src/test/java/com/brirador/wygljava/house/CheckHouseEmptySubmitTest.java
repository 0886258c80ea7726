package com.brirador.wygljava.house;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.brirador.delegate.bean.check_house.BatchBean;
import com.brirador.delegate.bean.check_house.RoomBean;
import com.brirador.delegate.bean.check_house.RoomProblemBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.wygljava.R;
import com.brirador.wygljava.application.GlobalApplication;
import com.brirador.wygljava.house.type.CheckStage;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The handover screens submitted with nothing filled in answer with the field's own prompt (its hint).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApplication.class)
public class CheckHouseEmptySubmitTest extends HouseTestBase {

    @Test
    public void emptyRectificationAsksForWhatWasDone() {
        Intent intent = new Intent(app, CheckHouseProblemDetailActivity.class)
                .putExtra(CheckHouseProblemDetailActivity.EXTRA_PROBLEM_BEAN_ID, 1001)
                .putExtra(CheckHouseProblemDetailActivity.EXTRA_CHECK_STAGE, CheckStage.CheckTheDetails);
        CheckHouseProblemDetailActivity activity = start(CheckHouseProblemDetailActivity.class, intent);
        await(() -> shows(activity, "客厅墙面空鼓"));

        TextView submit = activity.findViewById(R.id.tv_submit);
        assertEquals("完成修复", submit.getText().toString());
        click(submit);
        assertEquals("请输入问题整改情况", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyMeterReadingAsksForTheReceiveState() {
        LocalManager.getInstance().storeCommunityId(CheckStage.CheckFocusOnDelivering.getStage(), 101);
        RoomBean room = new RoomBean();
        room.houseId = 702;
        BatchBean batch = new BatchBean();
        batch.id = 503;
        RoomProblemBean roomProblem = new RoomProblemBean();
        roomProblem.problemList = new ArrayList<>();
        // the extras CheckHouseRoomModelFragment hands the meter-reading screen
        Bundle extras = new Bundle();
        extras.putSerializable(CheckHouseRecordMeterActivity.EXTRA_ROOM, room);
        extras.putSerializable(CheckHouseRecordMeterActivity.EXTRA_BATCH, batch);
        extras.putSerializable(CheckHouseRecordMeterActivity.EXTRA_ROOM_PROBLEM, roomProblem);
        extras.putSerializable(CheckHouseRecordMeterActivity.EXTRA_CHECK_STAGE, CheckStage.CheckFocusOnDelivering);
        CheckHouseRecordMeterActivity activity = start(CheckHouseRecordMeterActivity.class,
                new Intent(app, CheckHouseRecordMeterActivity.class).putExtras(extras));
        await(() -> shows(activity, "李四"));

        click(activity.findViewById(R.id.tv_submit));
        assertEquals("请选择收房状态", ShadowToast.getTextOfLatestToast());
    }
}
