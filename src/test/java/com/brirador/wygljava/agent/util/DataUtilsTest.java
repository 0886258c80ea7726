package com.brirador.wygljava.agent.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Server dates ("/Date(ms+0800)/") and the charge proration rule.
 */
@RunWith(RobolectricTestRunner.class)
public class DataUtilsTest {

    @Test
    public void serverDatesAreParsedAndWrittenBack() {
        assertEquals(1577836800000L, DataUtils.getDate("/Date(1577836800000+0800)/").getTime());
        String sent = DataUtils.getDateTimeStr("2020-03-05 08:30");
        assertEquals("2020-03-05 08:30", DataUtils.getDateTimeFormatNormal(sent));
        assertNull(DataUtils.getDate("not a date"));
    }

    @Test
    public void serverDateWithNoMillisIsNoDate() {
        // an empty date as the server writes it: the marker with nothing inside
        assertNull(DataUtils.getDate("/Date()/"));
        assertEquals("", DataUtils.getDateTimeFormatShort("/Date(null)/"));
    }

    @Test
    public void chargeOfWholeMonthsPlusProratedDays() {
        // Jan + Feb whole, then 15 of March's 31 days
        assertEquals(2, DataUtils.diffOfMonth("2020-01-01", "2020-03-15"));
        assertEquals(770.0, DataUtils.getMoney("2020-01-01", "2020-03-15", 310).doubleValue(), 0.001);
        // a period ending the day before the start day is whole months
        assertEquals(620.0, DataUtils.getMoney("2020-01-15", "2020-03-14", 310).doubleValue(), 0.001);
    }
}
