/*
 * Checks FitIn's number, boolean and date conversions, and that its parsers read back what its
 * formatters produce.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class FitInTest {

    @Test
    public void formatsReadBackByParsers() {
        assertEquals("5", FitIn.fmt_woc(5));
        assertEquals("2.5", FitIn.fmt_woc(2.5));
        // fmt_wc_0 groups thousands with commas and keeps two decimals. fmt_woc_0 keeps two
        // decimals without grouping.
        assertEquals("1,234.50", FitIn.fmt_wc_0(1234.5));
        assertEquals("1.30", FitIn.fmt_woc_0(1.3));
        assertEquals(1234.5, FitIn.toDouble(FitIn.fmt_wc_0(1234.5)), 0);
        // toInt drops the fraction of 1,234.50. Blank text gives 0, and only the word true, after
        // trimming, counts as true.
        assertEquals(1234, FitIn.toInt("1,234.50"));
        assertEquals(9876543210L, FitIn.toLong("9,876,543,210"));
        assertEquals(0, FitIn.toLong(" "));
        assertTrue(FitIn.toBoolean(" true "));
        assertFalse(FitIn.toBoolean("yes"));
        String p = "yyyy-MM-dd HH:mm:ss";
        assertEquals("2024-02-29 13:05:00", FitIn.fmt_date(FitIn.to_date("2024-02-29 13:05:00", p), p));
    }

    @Test(expected = RuntimeException.class)
    public void badDateThrows() {
        FitIn.to_date("29/02/2024", "yyyy-MM-dd");
    }
}
