/*
 * Advances the trailing digit run of a sequence string while keeping its prefix and its
 * zero-padded width. Each method finds the last non-digit, parses the digits after it as a long,
 * adds to that value, then left-pads with zeros back to the original digit count. append adds num
 * and increment adds one.
 */
package fennora.synapse.desk.utils;

import java.util.logging.Level;

public class SeqInc {

  /**
   * appends new numbers to 3 digits index 0 which could when incremented be 1
   * becomes 1000
   */
  public static String append(String seq, int num) {
    Lg.$.severe(seq);
    //300  -  number count
    int f9 = 0, s_at = 0;//from behind
    char chs[] = seq.toCharArray();

    // f9 counts digits since the last non-digit, and s_at marks the index just after it. For
    // "INV-0099" the prefix is "INV-" and f9 is 4. With no trailing digits, the number parses as
    // 0.
    for (int i = 0; i < chs.length; i++) {
      if (Character.isDigit(chs[i])) {
        f9++;
      } else {
        f9 = 0;
        s_at = i + 1;
      }
    }

    var prepend = seq.substring(0, s_at);
    var sb9 = new StringBuilder();
    for (int i = 0; i < f9; i++) {
      sb9.append("9");
    }
    var sb9s = sb9.toString();
    var limit = Long.parseLong(sb9s.isEmpty() ? "0" : sb9s);
    Lg.$.log(Level.SEVERE, "limit{0}", limit);

    var slast_no = seq.substring(s_at, seq.length());
    var last_no = Long.parseLong(slast_no.isEmpty() ? "0" : slast_no);

    last_no += num;

    slast_no = last_no + "";
    //incremented_number - aded to prepended
    var z0 = f9 - slast_no.length();// if inc is 10 becomes 010

    var sb_app = new StringBuilder();
    sb_app.append(prepend);
    // When the sum needs more digits than f9, z0 is negative and no zeros are added. So "000" plus
    // 1000 gives "1000", and "INV-0099" incremented gives "INV-0100".
    for (int i = 0; i < z0; i++) {
      sb_app.append(0);
    }
    sb_app.append(slast_no);

    return sb_app.toString();
  }

  public static String increment(String seq) {
    Lg.$.severe(seq);
    //300  -  number count
    int f9 = 0, s_at = 0;//from behind
    char chs[] = seq.toCharArray();

    for (int i = 0; i < chs.length; i++) {
      if (Character.isDigit(chs[i])) {
        f9++;
      } else {
        f9 = 0;
        s_at = i + 1;
      }
    }

    var prepend = seq.substring(0, s_at);
    var sb9 = new StringBuilder();
    for (int i = 0; i < f9; i++) {
      sb9.append("9");
    }
    var sb9s = sb9.toString();
    var limit = Long.parseLong(sb9s.isEmpty() ? "0" : sb9s);
    Lg.$.log(Level.SEVERE, "limit{0}", limit);

    var slast_no = seq.substring(s_at, seq.length());
    var last_no = Long.parseLong(slast_no.isEmpty() ? "0" : slast_no);

    // The remaining steps match append with num equal to 1.
    last_no++;

    slast_no = last_no + "";
    //incremented_number - aded to prepended
    var z0 = f9 - slast_no.length();// if inc is 10 becomes 010

    var sb_app = new StringBuilder();
    sb_app.append(prepend);
    for (int i = 0; i < z0; i++) {
      sb_app.append(0);
    }
    sb_app.append(slast_no);

    return sb_app.toString();
  }

  public static void main(String[] args) {
    System.out.println(SeqInc.append("000", 1000));
  }
}
