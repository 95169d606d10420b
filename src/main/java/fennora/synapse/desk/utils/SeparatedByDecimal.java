/*
 * Immutable pair holding a number's whole part and its signed fractional part.
 * separateDecimalValue splits a double through its decimal text, and both equality and hashing
 * compare the text of the recombined sum.
 */
package fennora.synapse.desk.utils;

import java.math.BigDecimal;
import java.util.StringTokenizer;

public final class SeparatedByDecimal {

  private SeparatedByDecimal() {
    wholeValue = 0;
    decimalValue = 0;
  }

  public SeparatedByDecimal(long wholeValue, double decimalValue) {
    this.wholeValue = wholeValue;
    this.decimalValue = decimalValue;
  }
  public final long wholeValue;
  public final double decimalValue;

  @Override
  public String toString() {
    // The sum is a double, so (2, 0.5) and (1, 1.5) both print "2.5" and count as equal.
    var value = wholeValue + decimalValue;
    return value + "";
  }

  @Override
  public boolean equals(Object o) {
    if (!(o instanceof SeparatedByDecimal)) {
      return false;
    }
    SeparatedByDecimal oSeparatedDecimal = (SeparatedByDecimal) o;
    if (!oSeparatedDecimal.toString().equals(toString())) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  public static SeparatedByDecimal separateDecimalValue(double value) {
    // valueOf goes through Double.toString, so 2.675 splits into 2 and 0.675; toPlainString avoids
    // exponent notation. The fraction takes the value's sign, so -2.5 splits into -2 and -0.5.
    BigDecimal bd = BigDecimal.valueOf(value);
    var strValue = bd.toPlainString();
    StringTokenizer token = new StringTokenizer(strValue, ".");
    var whole = token.nextToken();
    // large values print without a fractional part
    var floaT = token.hasMoreTokens() ? token.nextToken() : "0";
    
        // The fraction digits stay as text, so leading zeros survive: 3.05 gives "05", which
        // parses as 0.05. A whole part of "-0" from -0.5 parses as 0.
        return new SeparatedByDecimal(Long.parseLong(whole), Double.parseDouble((value < 0 ? "-0." : "0.") + floaT));
  }
  
}
