/*
 * Opens the search screen with a keyword and checks that the results are filtered. A tap on the
 * result must start the card with that colleague's numeric id.
 */
package com.brirador.wygljava.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.ListView;

import com.brirador.wygljava.R;
import com.brirador.wygljava.activity.colleague.SearchListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Colleague search: only the colleagues matching the keyword are listed; tapping one opens their
 * contact card.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchListTest extends OfficeTestBase {

    @Test
    public void aFoundColleagueOpensTheirCard() throws Exception {
        SearchListActivity screen = launch(SearchListActivity.class, new Intent().putExtra("searchKey", "李强"));
        ListView list = screen.findViewById(R.id.search_listView);
        await(() -> listShows(list, "李强"));
        // This is checked after the match appears, so a missing 王芳 means the list was filtered,
        // not that it had not loaded yet.
        assertFalse(listShows(list, "王芳"));
        // A plain ListView has no header, so position 0 is the first match.
        list.performItemClick(null, 0, 0);
        // The card receives the colleague as an int UserId extra.
        assertEquals(1003, started(screen).getIntExtra("UserId", 0));
    }
}
