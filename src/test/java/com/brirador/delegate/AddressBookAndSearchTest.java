/*
 * Drives the address book, search and house picker screens. Results between screens are handed
 * over by hand: the started intent is read from the shadow, a result is fed back with
 * receiveResult, and the screen's own result intent is checked, with waitFor covering asynchronous
 * loads.
 */
package com.brirador.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.brirador.delegate.bean.HistoryRecordBean;
import com.brirador.delegate.bean.HouseBean;
import com.brirador.delegate.db.DaoSupportFactory;
import com.brirador.delegate.bean.UserBean;
import com.brirador.delegate.ui.AddressBookActivity;
import com.brirador.delegate.ui.SearchActivity;
import com.brirador.delegate.ui.SelectHouseActivity;
import com.brirador.delegate.ui.SelectUserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import android.view.KeyEvent;

/**
 * The address book (company tree, then the picked person is kept as a common contact), the search
 * screen with its history, and the house picker's search.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookAndSearchTest extends LibsTestSupport {

    /**
     * Types the keyword and sends an Enter key-up to the field, then drains the main looper so
     * work queued by that key runs before the caller looks at the list.
     */
    private static void search(SearchActivity screen, String keyword) {
        EditText input = screen.findViewById(R.id.et_title_search);
        input.setText(keyword);
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void picksPersonAndKeepsAsCommonContact() throws Exception {
        AddressBookActivity book = Robolectric.setupActivity(AddressBookActivity.class);
        // Tapping the company row starts the user picker for a result.
        book.findViewById(R.id.rl_company).performClick();
        Intent toPicker = shadowOf(book).getNextStartedActivityForResult().intent;
        assertEquals(SelectUserActivity.class.getName(), toPicker.getComponent().getClassName());

        UserBean picked = new UserBean();
        picked.userId = 1002;
        picked.userName = "王芳";
        // The picked user comes back as the picker's result, and the address book passes it on as
        // its own result.
        shadowOf(book).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra(SelectUserActivity.EXTRA_RESULT_USER, picked));
        assertEquals(1002, ((UserBean) shadowOf(book).getResultIntent().getSerializableExtra(AddressBookActivity.EXTRA_RESULT_USER)).userId);

        // 再次打开通讯录：刚选的人出现在常用联系人中
        waitFor(() -> DaoSupportFactory.getInstance().getDao(HistoryRecordBean.class).select(HistoryRecordBean.SQL_SELECT_ADDRESS_BOOK_COMMON_USE_USER).size() == 1);
        // Reopened only once the history table holds one row for that query, so the new screen has
        // it to load.
        AddressBookActivity again = Robolectric.setupActivity(AddressBookActivity.class);
        waitFor(() -> ((ListView) again.findViewById(R.id.list_view)).getCount() == 1);
    }

    @Test
    public void searchesUsersAndRemembersKeyword() throws Exception {
        // SEARCH_USER makes the screen search people; the same intent is reused below for a second
        // screen.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra(SearchActivity.EXTRA_SEARCH_TYPE, SearchActivity.SEARCH_USER);
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, intent).setup();
        SearchActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.list_view);

        search(screen, "王");
        clickRow(list, R.id.tv_item_name, "王芳");
        assertEquals(1002, ((UserBean) shadowOf(screen).getResultIntent().getSerializableExtra(AddressBookActivity.EXTRA_RESULT_USER)).userId);

        // 清空关键字后列出搜索历史
        SearchActivity next = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // The second screen starts with an empty field and must show the earlier keyword as a
        // history row.
        waitFor(() -> rowWithText(next.findViewById(R.id.list_view), R.id.tv_item_name, "王") != null);
    }

    @Test
    public void picksRoomBySearchFromHousePicker() throws Exception {
        SelectHouseActivity picker = Robolectric.setupActivity(SelectHouseActivity.class);
        picker.findViewById(R.id.tv_search).performClick();
        Intent toSearch = shadowOf(picker).getNextStartedActivityForResult().intent;
        // Built from the picker's own intent so the search screen gets whatever extras the picker
        // set.
        SearchActivity screen = Robolectric.buildActivity(SearchActivity.class, toSearch).setup().get();

        search(screen, "102");
        clickRow(screen.findViewById(R.id.list_view), R.id.tv_item_name, "1栋1单元102");
        // Passes the search screen's result code and intent back to the picker, as the system
        // would.
        shadowOf(picker).receiveResult(toSearch, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        HouseBean house = (HouseBean) shadowOf(picker).getResultIntent().getSerializableExtra(SelectHouseActivity.EXTRA_RESULT);
        assertNotNull(house);
        // The picker returns the chosen house under its EXTRA_RESULT; 5002 is the room found by
        // the search.
        assertEquals(5002, house.houseId);
    }
}
