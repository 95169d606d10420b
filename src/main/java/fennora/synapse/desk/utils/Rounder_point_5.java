/*
 * Rounds a double by passing it to MarkupFormulator.computeSalesPrice with a fixed formula; main
 * prints the result for 1.25.
 */
package fennora.synapse.desk.utils;

public class Rounder_point_5 {

    public static double round(double input) {
        String formula = "0%@5";
        return MarkupFormulator.computeSalesPrice(input, formula);
    }

    public static void main(String args[]) {
        double input = 1.25;
        double output = round(input);
        System.out.println(output);
    }
}
