/*
 * Robolectric tests of the delegate pickers: each loads its list from the test server, and a tap
 * returns the item. Pickers started by a caller are built from the caller's next started intent,
 * so they see the extras their start helpers set; the others are set up directly. Each test clicks
 * a row by label through clickRow, which waits for the server data. It then reads the picked bean
 * from the result intent, or for the project picker, from LocalManager.
 */
package com.brirador.delegate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brirador.delegate.bean.DepartmentBean;
import com.brirador.delegate.bean.DictionaryItemBean;
import com.brirador.delegate.bean.HouseBean;
import com.brirador.delegate.bean.TypeWrapperBean;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.ui.SelectDepartmentActivity;
import com.brirador.delegate.ui.SelectDictionaryActivity;
import com.brirador.delegate.ui.SelectHouseActivity;
import com.brirador.delegate.ui.SelectPrecinctActivity;
import com.brirador.delegate.ui.SelectTypeActivity;
import com.brirador.delegate.ui.SelectUserActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The pickers as their callers start them: each loads from the server, and a tap returns the item.
 */
@RunWith(RobolectricTestRunner.class)
public class PickerScreensTest extends LibsTestSupport {

    @Test
    public void picksDictionaryItem() throws Exception {
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The caller passes a dictionary key, a title and 7; the screen is built from that started
        // intent.
        SelectDictionaryActivity.startSelectDictionary(caller, "serviceStyle", "工单类型", 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        SelectDictionaryActivity screen = Robolectric.buildActivity(SelectDictionaryActivity.class, started).setup().get();

        clickRow(screen.findViewById(R.id.recycler_view), R.id.tv_item_name, "投诉");

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        DictionaryItemBean item = (DictionaryItemBean) shadow.getResultIntent().getSerializableExtra(SelectDictionaryActivity.EXTRA_RESULT);
        // The tapped row's item code on the server is 2.
        assertEquals(2, item.dictionaryitemItemcode);
    }

    @Test
    public void picksPrecinctAndStoresIt() throws Exception {
        SelectPrecinctActivity screen = Robolectric.setupActivity(SelectPrecinctActivity.class);

        clickRow(screen.findViewById(R.id.recycler_view), R.id.tv_item_name, "翠湖苑");

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Picking also stores the project: id 102 replaces the 101 set in setUpApp, and the name
        // changes with it.
        assertEquals(102, LocalManager.getInstance().getWOPrecinctId());
        assertEquals("翠湖苑", LocalManager.getInstance().getWOPrecinctName());
    }

    @Test
    public void picksDepartmentFromTree() throws Exception {
        SelectDepartmentActivity screen = Robolectric.setupActivity(SelectDepartmentActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        clickRow(list, R.id.tv_item_name, "工程部");

        DepartmentBean result = (DepartmentBean) shadowOf(screen).getResultIntent().getSerializableExtra(SelectDepartmentActivity.EXTRA_RESULT);
        // The tapped department's id on the server is 12.
        assertEquals(12, result.organizationId);
    }

    @Test
    public void picksUserOfDepartment() throws Exception {
        SelectUserActivity screen = Robolectric.setupActivity(SelectUserActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        // The first click opens the department's users in the same list; the second waits until
        // the user row appears there.
        clickRow(list, R.id.tv_item_name, "工程部");
        clickRow(list, R.id.tv_item_name, "王芳");

        UserBean user = (UserBean) shadowOf(screen).getResultIntent().getSerializableExtra(SelectUserActivity.EXTRA_RESULT_USER);
        assertEquals(1002, user.userId);
    }

    @Test
    public void picksBackStepOfOrder() throws Exception {
        JsonObject working = new JsonObject();
        // Order 9001 is put in status 20 on the server before the step list is loaded for it.
        working.addProperty("serviceStatus", 20);
        server.store.update("woOrders", "id", 9001, working);
        Activity caller = Robolectric.setupActivity(Activity.class);
        // The order id goes in as text, with a title and 3.
        SelectTypeActivity.startSelectType(caller, "9001", "选择退回步骤", 3);
        SelectTypeActivity screen = Robolectric.buildActivity(SelectTypeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();

        clickRow(screen.findViewById(R.id.recycler_view), R.id.tv_item_name, "待接单");

        TypeWrapperBean step = (TypeWrapperBean) shadowOf(screen).getResultIntent().getSerializableExtra(SelectTypeActivity.EXTRA_RESULT);
        // The picked step's id is 13.
        assertEquals(13, step.id);
    }

    @Test
    public void picksRoomFromBuildingTree() throws Exception {
        SelectHouseActivity screen = Robolectric.setupActivity(SelectHouseActivity.class);

        // the project's buildings on the left; the first one's rooms open in the grid
        waitFor(() -> rowWithText(screen.findViewById(R.id.recycler_view_list), R.id.tv_item_name, "1栋") != null);
        // The building list is awaited first; clickRow then waits again for the room row in the
        // grid.
        clickRow(screen.findViewById(R.id.recycler_view_grid), R.id.tv_item_name, "1栋1单元102");

        HouseBean house = (HouseBean) shadowOf(screen).getResultIntent().getSerializableExtra(SelectHouseActivity.EXTRA_RESULT);
        // The picked room's id is 5002.
        assertEquals(5002, house.houseId);
    }
}
