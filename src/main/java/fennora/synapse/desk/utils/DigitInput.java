/*
 * Formats values as fixed-width strings left-padded with the character 0, each method rendering
 * its value first and then padding to offset characters. Text longer than offset raises a
 * RuntimeException, and text of exactly offset characters comes back unpadded.
 */
package fennora.synapse.desk.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DigitInput {
    /**
     * For offset 5 and input 42, three zeros are prepended, giving 00042.
     */
    public static String inputString(int offset,String input) {
        final char[] chs = input.toCharArray();
        if (offset < chs.length) {
            throw new RuntimeException("input too long for an offset specified");
        }
        final int prefix = offset - chs.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < prefix; i++) {
            // Appending the int 0 adds the character 0.
            sb.append(0);
        }
        sb.append(input);
        return sb.toString();
    }

    /**
     * SimpleDateFormat uses the default locale and time zone, so the width depends on the pattern
     * and, for text fields such as month names, on the locale.
     */
    public static String inputDate(int offset, final Date date, final String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        final String input = sdf.format(date);

        final char[] chs = input.toCharArray();
        if (offset < chs.length) {
            throw new RuntimeException("date format too long for an offset specified");
        }
        final int prefix = offset - chs.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < prefix; i++) {
            sb.append(0);
        }
        sb.append(input);
        return sb.toString();
    }

    public static String inputDecimal(int offset, double decimal) {
        // The pattern keeps exactly two decimals and requires no integer digit, so 0.5 renders as
        // .50 and 3.14159 as 3.14, using DecimalFormat's default half-even rounding and the
        // default locale's separator.
        DecimalFormat df = new DecimalFormat("#.00");
        final String input = df.format(decimal);

        final char[] chs = input.toCharArray();
        if (offset < chs.length) {
            throw new RuntimeException("decimal format too long for an offset specified");
        }
        final int prefix = offset - chs.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < prefix; i++) {
            sb.append(0);
        }
        sb.append(input);
        return sb.toString();
    }

    public static String inputReal(int offset, int real) {
        DecimalFormat df = new DecimalFormat("#");
        final String input = df.format(real);

        final char[] chs = input.toCharArray();
        if (offset < chs.length) {
            throw new RuntimeException("real format too long for an offset specified");
        }
        final int prefix = offset - chs.length;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < prefix; i++) {
            sb.append(0);
        }
        sb.append(input);
        return sb.toString();
    }
    
    /**
     * Prints 0000001234.
     */
    public static void main(String[] args) {
        System.out.println(inputReal(10, 1234));
    }
}
