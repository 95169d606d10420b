/*
 * Thin static wrappers: text-to-number parsing and number formatting go through Round2, and date
 * work goes through DateUtil, so every caller shares one set of formats.
 */
package fennora.synapse.desk.utils;

import java.util.Date;

/**
 * Static conversions between text, numbers and dates, over the formats of Round2 and DateUtil.
 * The parsers read what fmt_wc_0 writes ("1,234.50"), and read blank text as 0.
 */
public final class FitIn {

    private FitIn() {
    }

    public static int toInt(String value) {
        return Round2.withZeroBack(value).intValue();
    }

    public static long toLong(String value) {
        return Round2.withZeroBack(value).longValue();
    }

    public static double toDouble(String value) {
        return Round2.withZeroBack(value).doubleValue();
    }

    public static boolean toBoolean(String value) {
        // Trimming lets " true " parse. Anything other than a case-insensitive "true" gives false,
        // and a null value throws at trim.
        return Boolean.parseBoolean(value.trim());
    }

    /**
     * No grouping, no forced decimals: 5 gives "5", 2.5 gives "2.5".
     */
    public static String fmt_woc(double value) {
        // String.valueOf renders the double first, so values of 10^7 and above reach Round2 in
        // exponent form, such as "1.0E7".
        return Round2.noCommaZero(String.valueOf(value));
    }

    /**
     * Grouped, two decimals: "1,234.50".
     */
    public static String fmt_wc_0(double value) {
        return Round2.withZero(String.valueOf(value));
    }

    /**
     * No grouping, two decimals: "1234.50".
     */
    public static String fmt_woc_0(double value) {
        return Round2.withNoCommaAtZero(String.valueOf(value));
    }

    public static String fmt_date(Date date, String pattern) {
        // The argument order flips here: DateUtil takes the pattern first, then the value.
        return DateUtil.formatDate(pattern, date);
    }

    public static Date to_date(String date, String pattern) {
        return DateUtil.parseDate(pattern, date);
    }
}
