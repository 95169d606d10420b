/*
 * Formats numeric strings to at most or exactly two decimals with MessageFormat patterns, and
 * parses grouped text back to numbers. The format methods read their input with Double.valueOf,
 * which rejects grouped text such as 1,234.5, so formatted output must come back through the Back
 * methods.
 */
package fennora.synapse.desk.utils;

import java.text.MessageFormat;
import java.text.ParsePosition;

public final class Round2 {

  private Round2() {
  }

  /**
   * Up to two decimals, trailing zeros dropped, thousands grouped: 1234.5 gives 1,234.5.
   */
  public static String noZero(String value) {
    String pattern = "{0,number,#,###.##}";
    Object[] args = {Double.valueOf(value)};
    String strFormat = MessageFormat.format(pattern, args);
    return strFormat;
  }

  public static String noCommaZero(String value) {
    String pattern = "{0,number,##.##}";
    Object[] args = {Double.valueOf(value)};
    String strFormat = MessageFormat.format(pattern, args);
    return strFormat;
  }

  public static Number noZeroBack(String value) {
    String pattern = "{0,number,#,###.##}";
    MessageFormat mf = new MessageFormat(pattern);
    // Blank input parses as 0; the result is a Long for whole values and a Double otherwise, so
    // 1,234.5 gives 1234.5.
    String sv = (value.trim().isEmpty() ? "0" : value.trim());
    Object[] os = mf.parse(sv, new ParsePosition(0));
    return (Number) os[0];
  }

  /**
   * Always two decimals: 1234.5 gives 1,234.50, and withNoCommaAtZero gives 1234.50.
   */
  public static String withZero(String value) {
    String pattern = "{0,number,#,##0.00}";
    Object[] args = {Double.valueOf(value)};
    String strFormat = MessageFormat.format(pattern, args);
    return strFormat;
  }

  public static String withNoCommaAtZero(String value) {
    String pattern = "{0,number,#0.00}";
    Object[] args = {Double.valueOf(value)};
    String strFormat = MessageFormat.format(pattern, args);
    return strFormat;
  }

  public static Number withZeroBack(String value) {
    String pattern = "{0,number,#,##0.00}";
    MessageFormat mf = new MessageFormat(pattern);
    String sv = (value.trim().isEmpty() ? "0" : value.trim());
    Object[] os = mf.parse(sv, new ParsePosition(0));
    return (Number) os[0];
  }
}
