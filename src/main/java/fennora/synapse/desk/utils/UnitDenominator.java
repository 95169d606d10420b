package fennora.synapse.desk.utils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * UnitDenominator class converts a quantity to a named unit denomination.
 * <p>
 * Each conversion unit tells how many of itself make one base unit, e.g.
 * 
 * <code>Sack 1
 * Kilo 25
 * Gram 25000</code>
 * <p>
 * A quantity in the base unit is then written as whole values of the units,
 * from the smallest conversion value upward, joined by " &amp;".
 */
public final class UnitDenominator {

    private UnitDenominator() {

    }

    /**
     * Two units are equal when their names match, whatever their conversion values.
     */
    public static class ConversionUnit {

        public final String unitName;
        public final double convertPcs;

        public ConversionUnit(String unitName, double convertPcs) {
            this.unitName = unitName;
            this.convertPcs = convertPcs;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof ConversionUnit)) {
                return false;
            }
            ConversionUnit oConversionUnit = (ConversionUnit) o;
            if (!oConversionUnit.unitName.equals(this.unitName)) {
                return false;
            }
            return true;
        }

        @Override
        public String toString() {
            return this.unitName + ":" + BigDecimal.valueOf(convertPcs).toPlainString();
        }
    }

    /**
     * Denominate the quantity over the units of the conversion list.
     * The list is sorted by conversion value, ascending.
     * @param conversionList the conversion units
     * @param quantity the quantity in the base unit
     * @return a denominated amount as String
     */
    public static String denominate(List<ConversionUnit> conversionList, Double quantity) {

        // This sorts the caller's list in place, smallest conversion value first, so the largest
        // unit (such as Sack 1) is used first.
        Collections.sort(conversionList, new Comparator() {

            @Override
            public int compare(Object o1, Object o2) {
                ConversionUnit cu1 = (ConversionUnit) o1;
                ConversionUnit cu2 = (ConversionUnit) o2;
                return Double.valueOf(cu1.convertPcs).compareTo(cu2.convertPcs);
            }
        });

        // The sign is stripped and put back as a leading "-". An empty list throws
        // IllegalArgumentException, and a null quantity fails on unboxing.
        if (quantity < 0) {
            quantity = quantity * -1.0;
            return "-" + processDenomination(conversionList.iterator(), quantity);
        }
        else {
            return processDenomination(conversionList.iterator(), quantity);
        }
    }

    /**
     * Each unit takes the whole part, and the fraction is carried back into base units for the
     * next unit. For example, with Sack 1 and Kilo 25, 1.5 gives 1 Sack and 0.5 is carried over.
     * 0.5 × 25 = 12.5 is the last unit, so the output is "1 Sack &12.5 Kilos".
     */
    private static String processDenomination(Iterator convIter, double quantity) {

        if (!convIter.hasNext()) {
            throw new IllegalArgumentException("Should be checked first if convIter has next.");
        }
        ConversionUnit cu = (ConversionUnit) convIter.next();

        //extractComponents
        String unitName = cu.unitName;
        double convertPcs = cu.convertPcs;

        //separate both decimal and whole value of the converted quantity
        double convQty = quantity * convertPcs;
        SeparatedByDecimal sbdValue = SeparatedByDecimal.separateDecimalValue(convQty);

        double wholeValue = sbdValue.wholeValue;
        double decimalValue = sbdValue.decimalValue;

        //no float, absolute number
        if (!hasFloating(decimalValue)) {
            return Round2.noZero(BigDecimal.valueOf(wholeValue).toPlainString()) + addS(unitName, wholeValue);
        }

        //case: a float and no other conversion
        //return the unitName and quantity as is
        if (!hasAnotherConversion(convIter)) {
            // The last unit keeps its fraction, because nothing smaller remains.
            return Round2.noZero(BigDecimal.valueOf(convQty).toPlainString()) + addS(unitName, convQty);
        }

        //case: a float and another exists
        //return a wholeValue and decimalValue
        String strWhole = Round2.noZero(BigDecimal.valueOf(wholeValue).toPlainString()) + addS(unitName, wholeValue);

        //join to quantity
        double qtyBroke = decimalValue / convertPcs;

        // A zero whole part leaves this unit and its " &" out of the output entirely.
        if (!hasWholeValue(wholeValue)) {
            return processDenomination(convIter, qtyBroke);
        }

        return strWhole + " &" + processDenomination(convIter, qtyBroke);
    }

    /**
     * The plural is used only above 1, so 1 and fractions stay singular. Names ending in "x" get
     * "es".
     */
    private static String addS(String unitName, double value) {

        if (value > 1) {
            if (unitName.toLowerCase().endsWith("x")) {
                return unitName + "es";
            }
            else {
                return unitName + "s";
            }
        }

        return unitName;
    }

    private static boolean hasWholeValue(double wvalue) {
        return  wvalue != 0;
    }

    private static boolean hasFloating(double dvalue) {
        return  dvalue != 0;
    }

    private static boolean hasAnotherConversion(Iterator convIter) {
        return  convIter.hasNext();
    }

    private static double normalize(double unNormalizeAmount, double normalizer) {
        return unNormalizeAmount / normalizer;
    }

    public static void main(String[] args) {
        String answer = null;

        List<ConversionUnit> conversionList = new ArrayList<ConversionUnit>();

        ConversionUnit sack = new ConversionUnit("Sack", 1);
        ConversionUnit kilo = new ConversionUnit("Kilo", 25); // 1kil -> 0.04sack
        ConversionUnit grams = new ConversionUnit("Gram", 25 * 1000);

        conversionList.add(sack);

        answer = denominate(conversionList, -1.0008);
        System.out.println(answer);

    }
}
