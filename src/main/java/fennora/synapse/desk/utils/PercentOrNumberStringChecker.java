/*
 * Checks and converts text that is either a plain number or a number followed by %. Only the text
 * before the first % is parsed, so "1%2%" passes as 1. A null argument throws NullPointerException
 * from endsWith.
 */
package fennora.synapse.desk.utils;

public class PercentOrNumberStringChecker {

    public static boolean verified(String percent) {
        String number = "0";
        if (percent.endsWith("%")) {
            String dec[] = percent.split("%", -1);
            number = dec[0];
        } else {
            number = percent;
        }
        try {
            Double.parseDouble(number);
            return true;

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Examples: "12.5%" gives 12.5 / 100 = 0.125, and "3" gives 3.0. Text that does not parse
     * gives 0.0, so call verified to tell bad input from zero.
     */
    public static double convert(String percent) {
        String number = "0";
        if (percent.endsWith("%")) {
            String dec[] = percent.split("%", -1);
            number = dec[0];
            try {
                double retval = Double.parseDouble(number);
                retval /= 100;
                return retval;

            } catch (Exception e) {
                return 0.0;
            }
        } else {
            number = percent;
            try {
                double retval = Double.parseDouble(number);
                return retval;

            } catch (Exception e) {
                return 0.0;
            }
        }

    }
}
