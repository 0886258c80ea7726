package com.brirador.delegate;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brirador.delegate.bean.DepartmentBean;
import com.brirador.delegate.bean.DictionaryItemBean;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.globle.LocalManager;
import com.brirador.delegate.ui.SelectDepartmentActivity;
import com.brirador.delegate.ui.SelectDictionaryActivity;
import com.brirador.delegate.ui.SelectPrecinctActivity;
import com.brirador.delegate.ui.SelectUserActivity;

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
        SelectDictionaryActivity.startSelectDictionary(caller, "serviceStyle", "工单类型", 7);
        Intent started = shadowOf(caller).getNextStartedActivity();
        SelectDictionaryActivity screen = Robolectric.buildActivity(SelectDictionaryActivity.class, started).setup().get();

        clickRow(screen.findViewById(R.id.recycler_view), R.id.tv_item_name, "投诉");

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        DictionaryItemBean item = (DictionaryItemBean) shadow.getResultIntent().getSerializableExtra(SelectDictionaryActivity.EXTRA_RESULT);
        assertEquals(2, item.dictionaryitemItemcode);
    }

    @Test
    public void picksPrecinctAndStoresIt() throws Exception {
        SelectPrecinctActivity screen = Robolectric.setupActivity(SelectPrecinctActivity.class);

        clickRow(screen.findViewById(R.id.recycler_view), R.id.tv_item_name, "翠湖苑");

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(102, LocalManager.getInstance().getWOPrecinctId());
        assertEquals("翠湖苑", LocalManager.getInstance().getWOPrecinctName());
    }

    @Test
    public void picksDepartmentFromTree() throws Exception {
        SelectDepartmentActivity screen = Robolectric.setupActivity(SelectDepartmentActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        clickRow(list, R.id.tv_item_name, "工程部");

        DepartmentBean result = (DepartmentBean) shadowOf(screen).getResultIntent().getSerializableExtra(SelectDepartmentActivity.EXTRA_RESULT);
        assertEquals(12, result.organizationId);
    }

    @Test
    public void picksUserOfDepartment() throws Exception {
        SelectUserActivity screen = Robolectric.setupActivity(SelectUserActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_view);

        clickRow(list, R.id.tv_item_name, "工程部");
        clickRow(list, R.id.tv_item_name, "王芳");

        UserBean user = (UserBean) shadowOf(screen).getResultIntent().getSerializableExtra(SelectUserActivity.EXTRA_RESULT_USER);
        assertEquals(1002, user.userId);
    }
}
