package app.billing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Paging in the three bill-history tabs steps back one month, also across a new year. */
@RunWith(RobolectricTestRunner.class)
public class BillHistoryRulesTest {
    @Test
    public void eachTabPagesToTheMonthBeforeAcrossTheYear() {
        assertEquals("2018-12", new ConsumeFragment().previousMonth("2019-01"));
        assertEquals("2018-12", new RechargeFragment().previousMonth("2019-01"));
        assertEquals("2018-12", new GiftFragment().previousMonth("2019-01"));
    }
}
