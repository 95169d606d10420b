/*
 * Formats numeric strings to at most or exactly four decimals and parses grouped text back; the
 * format methods go through Double.valueOf, and the Back methods return a Long or a Double.
 */
package fennora.synapse.desk.utils;

import java.text.MessageFormat;
import java.text.ParsePosition;

public final class Round4
{
  private Round4()
  {
  }
  
  /**
   * At most four decimals with grouping: 1234.56789 gives 1,234.5679 under the default half-even
   * rounding.
   */
  public static String noZero(String value)
  {
    String pattern = "{0,number,#,###.####}";
    Object[] args = {Double.valueOf(value)};
    String strFormat = MessageFormat.format(pattern, args);
    return strFormat;
  }

  public static String noCommaZero(String value)
  {
    String pattern = "{0,number,##.####}";
    Object[] args = {Double.valueOf(value)};
    String strFormat = MessageFormat.format(pattern, args);
    return strFormat;
  }

  public static Number noZeroBack(String value)
  {
    String pattern = "{0,number,#,###.####}";
    MessageFormat mf = new MessageFormat(pattern);
    // The value is neither trimmed nor defaulted to 0 when blank before parsing.
    Object[] os = mf.parse(value, new ParsePosition(0));
    return (Number) os[0];
  }

  public static String withZero(String value)
  {
    // Always four decimals: 2.5 gives 2.5000.
    String pattern = "{0,number,#,##0.0000}";
    Object[] args = {Double.valueOf(value)};
    String strFormat = MessageFormat.format(pattern, args);
    return strFormat;
  }

  public static String withNoCommaAtZero(String value)
  {
    String pattern = "{0,number,#0.0000}";
    Object[] args = {Double.valueOf(value)};
    String strFormat = MessageFormat.format(pattern, args);
    return strFormat;
  }

  public static Number withZeroBack(String value)
  {
    String pattern = "{0,number,#,##0.0000}";
    MessageFormat mf = new MessageFormat(pattern);
    Object[] os = mf.parse(value, new ParsePosition(0));
    return (Number) os[0];
  }
}
