/*
 * Rounds a double to at most two decimals, half up, by formatting it with DecimalFormat and
 * parsing the text back.
 */
package fennora.synapse.desk.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RoundOff2 {

    public static double roundOff2(double in) throws Exception {
        DecimalFormat df = new DecimalFormat("#.##");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.parse(df.format(in)).doubleValue();
    }
}
