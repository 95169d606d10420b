/*
 * Exercises DateUtil's day arithmetic and its parsing and formatting, checking each result against
 * a known date. compareAndMove works from the current time and from days moved away from it, so
 * its expectations are relative. parseAndFormat uses fixed calendar strings, so its expected text
 * is exact.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void compareAndMove() {
        Date now = new Date();
        // back3 lies three days before now. It counts as more than two days back but not more than
        // four, which pins isDaysBefore between 2 and 4.
        Date back3 = DateUtil.moveToDays(-3);
        assertTrue(DateUtil.isDaysBefore(2, back3));
        assertFalse(DateUtil.isDaysBefore(4, back3));
        // The expected value is positive 3, so compareAsDays returns the second date minus the
        // first, in days.
        assertEquals(3, DateUtil.compareAsDays(back3, now), 0.001);
        assertTrue(DateUtil.is_this_date_history(back3));
        assertTrue(DateUtil.is_this_date_advance(DateUtil.moveToDays(2)));
        assertTrue(DateUtil.is_this_date_now(now));
        assertTrue(DateUtil.isDateAdvanced(1, DateUtil.moveToDays(2)));
        assertFalse(DateUtil.isDateAdvanced(3, DateUtil.moveToDays(1)));
        assertTrue(DateUtil.is_middle_of(2, 3, DateUtil.moveToDays(-1)));
        assertFalse(DateUtil.is_middle_of(2, 3, back3));
        Date d = new Date(0);
        // 90000 ms after the epoch is 1.5 minutes. Swapping the order in the next check gives -2
        // hours, so it is also second minus first.
        assertEquals(1.5, DateUtil.compareAsMins(d, new Date(90000)), 0);
        assertEquals(-2, DateUtil.compareAsHours(new Date(2 * DateUtil.ONE_HR), d), 0);
        assertEquals(1, DateUtil.compareAsYears(d, new Date(DateUtil.ONE_YR)), 0);
        // Formatting now as yyyyMMdd and parsing it back drops the time of day and gives today's
        // midnight, which isDateNow with 0 still accepts.
        Date midnight = DateUtil.parseDate("yyyyMMdd", DateUtil.toStringDate("yyyyMMdd", now));
        assertTrue(DateUtil.isDateNow(0, midnight));
        assertFalse(DateUtil.isDateNow(0, DateUtil.moveToDays(1)));
        // A date one day ahead passes isDateNow only when the allowance is 1.
        assertTrue(DateUtil.isDateNow(1, DateUtil.moveToDays(1)));
    }

    @Test
    public void parseAndFormat() {
        String p = DateUtil.FMT_Ascii_format;
        Date late = DateUtil.parseDate(p, "2024-03-10 23:59:00");
        // 23:59 and 00:01 on one day compare equal, and an earlier first date gives a negative
        // result, so compareByDate ignores the clock.
        assertEquals(0, DateUtil.compareByDate(late, DateUtil.parseDate(p, "2024-03-10 00:01:00")));
        assertTrue(DateUtil.compareByDate(late, DateUtil.parseDate(p, "2024-03-11 00:01:00")) < 0);
        assertEquals("10 Mar, 2024", DateUtil.formatDate(DateUtil.FMT_Date_dd_MMM_yyyy, late));
        assertEquals("03/10/2024", DateUtil.toStringDate(DateUtil.FMT_Slash_month_day_year, late));
        // asDate takes a zero-based month, so 0 is January.
        assertEquals("2024-01-05", DateUtil.formatDate("yyyy-MM-dd", DateUtil.asDate(2024, 0, 5)));
        // formatDate also accepts a yyyy-MM-dd string in place of a Date.
        assertEquals("05 Jan, 2024", DateUtil.formatDate(DateUtil.FMT_Date_dd_MMM_yyyy, "2024-01-05"));
        assertEquals(DateUtil.asDateAsciiFormat("2024-03-10"), DateUtil.parseDate("yyyy-MM-dd", "2024-03-10"));
        try {
            // A slash-separated date does not fit the ASCII pattern and surfaces as a
            // RuntimeException.
            DateUtil.asDateAsciiFormat("10/03/2024");
            fail();
        } catch (RuntimeException e) {
        }
    }
}
