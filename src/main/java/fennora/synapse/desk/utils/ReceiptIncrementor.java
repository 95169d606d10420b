/*
 * Increments the number at the end of a receipt code, keeping the prefix and, where it fits, the
 * width of the digit run.
 */
package fennora.synapse.desk.utils;

import java.util.logging.Level;

public class ReceiptIncrementor {

    public static String increment(String receipt) {
        System.out.println(receipt);
        int f9 = 0;
        int s_at = 0;
        char chs[] = receipt.toCharArray();
        // Traced on "INV0099": each non-digit resets the count, leaving f9 = 4 trailing digits
        // that start at s_at = 3, so the prefix is "INV". An empty code gives "1", and a code with
        // no trailing digits such as "AB" gives "AB1".
        for (int i = 0; i < chs.length; i++) {
            if (Character.isDigit(chs[i])) {
                f9++;
            } else {
                f9 = 0;
                s_at = i + 1;
            }
        }

        String prepend = receipt.substring(0, s_at);

        StringBuilder sb9 = new StringBuilder();
        for (int i = 0; i < f9; i++) {
            sb9.append("9");
        }
        String sb9s = sb9.toString();
        long limit = Long.parseLong(sb9s.isEmpty() ? "0" : sb9s);
        Lg.$.log(Level.SEVERE, "limit{0}", limit);

        String slast_no = receipt.substring(s_at, receipt.length());
        long last_no = Long.parseLong(slast_no.isEmpty() ? "0" : slast_no);
        if (last_no < limit) {
            last_no += 1;
        } else {
            last_no += 1;
        }
        slast_no = last_no + "";

        // 99 + 1 = 100 has 3 digits, so one zero pads it to "INV0100". When the number outgrows
        // its width, as "A99" becomes "A100", z0 is negative and no padding is added.
        int z0 = f9 - slast_no.length();
        StringBuilder sb_app = new StringBuilder();
        sb_app.append(prepend);
        for (int i = 0; i < z0; i++) {
            sb_app.append(0);
        }
        sb_app.append(slast_no);
        return sb_app.toString();
    }

    public static void main(String[] args) {
        ReceiptIncrementor.increment("");
    }
}
