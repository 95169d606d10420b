/*
 * Pins the number helpers with worked examples. These cover fixed-place formatting with and
 * without grouping commas, rounding, amounts written as peso and centavo words, markup formulas,
 * splitting a quantity across units, and reading text as a percent or a plain number. Each
 * assertion gives an input and its exact expected output, including doubled spaces in the word
 * forms, so any change to a helper's rounding or wording shows up here.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import fennora.synapse.desk.utils.UnitDenominator.ConversionUnit;

public class NumbersTest {

    @Test
    public void rounding() throws Exception {
        // withZero keeps four decimals and adds grouping commas, and withZeroBack reads that form
        // back into a number.
        assertEquals("12,345.5000", Round4.withZero("12345.5"));
        assertEquals(12345.5, Round4.withZeroBack("12,345.5000").doubleValue(), 0);
        // 1234.56789 rounded to four places ends in .5679.
        assertEquals("1,234.5679", Round4.noZero("1234.56789"));
        assertEquals("1234.5000", Round4.withNoCommaAtZero("1234.5"));
        assertEquals("1,234.5", Round2.noZero("1234.5"));
        assertEquals("1234.57", Round2.noCommaZero("1234.567"));
        // 2.125 is exact in binary, so this checks that an exact half rounds up to 2.13.
        assertEquals(2.13, RoundOff2.roundOff2(2.125), 0);
        // Values go up to the next multiple of 0.05: 1.23 gives 1.25, 1.96 gives 2.0, and 1.2 is
        // already a multiple, so it stays.
        assertEquals(1.25, Rounder_point_5.round(1.23), 0);
        assertEquals(1.2, Rounder_point_5.round(1.2), 0);
        assertEquals(2.0, Rounder_point_5.round(1.96), 0);
    }

    @Test
    public void amountInWords() {
        assertEquals("twenty nine centavos.", DigitToWord.translateTo(0.29).trim());
        // 0.57 × 100 is slightly below 57 in double arithmetic, so "fifty seven" shows the cents
        // are not cut off.
        assertEquals("fifty seven centavos.", DigitToWord.translateTo(0.57).trim());
        // 2.675 ends in sixty eight centavos, so the cents are rounded, not truncated.
        assertTrue(DigitToWord.translateTo(2.675).endsWith("pesos and  sixty eight centavos."));
        // 1.999 rounds to two whole pesos, so the cents disappear and the words end in "only".
        assertEquals("two pesos only.", DigitToWord.translateTo(1.999).trim());
        assertEquals("two pesos only.", DigitToWord.translateTo2(1.999).trim());
        // 0.125 gives thirteen centavos, so a half cent rounds up.
        assertEquals("thirteen centavos.", DigitToWord.translateTo(0.125).trim());
        // One peso and one centavo take the singular forms.
        assertEquals("one peso and  one centavo.", DigitToWord.translateTo(1.01).trim());
        assertEquals("zero peso only.", DigitToWord.translateTo(0));
        // A negative amount returns this message text instead of words.
        assertEquals("Negative is not accepted", DigitToWord.translateTo(-1));
        // translateTo2 writes the cents as a fraction over 100 instead of words.
        assertEquals("29/100  centavos.", DigitToWord.translateTo2(0.29).trim());
        assertEquals("two pesos and 68/100  centavos.", DigitToWord.translateTo2(2.675).trim());
        assertEquals("one thousand two hundred thirty four pesos and  fifty  centavos.",
                new DigitToWord().translate("1,234.50").trim());
        // The empty thousands and millions groups are skipped, leaving a double space before
        // "five".
        assertEquals("one billion  five", DigitToWord.convertToWordsIn(1000000005).trim());
    }

    @Test
    public void markup() {
        // The base price of 177 with a 10% markup gives 194.7 before the @2 suffix, which yields
        // the expected 194.75.
        assertEquals(194.75, MarkupFormulator.computeSalesPrice(177, "10%@2"), 0);
        // Markups compound: 100 × 1.10 × 1.05 = 115.5, which comes out as 116 with the ^ suffix.
        assertEquals(116, MarkupFormulator.computeSalesPrice(100, "10%,5%^"), 0);
        // 100 × 1.109 = 110.9, which comes out as 110 with the _ suffix.
        assertEquals(110, MarkupFormulator.computeSalesPrice(100, "10.9%_"), 0);
        assertEquals(100, MarkupFormulator.computeSalesPrice(100.4, "0%@"), 0);
        // A space after the comma is accepted.
        MarkupFormulator.checkFormula("10%, 5%^");
        // A number without % and a non-numeric percentage both fail with
        // MarkupFormulatorException.
        for (String bad : new String[] {"10", "abc%"}) {
            try {
                MarkupFormulator.checkFormula(bad);
                fail(bad);
            } catch (MarkupFormulatorException e) {
            }
        }
    }

    @Test
    public void denominate() {
        List<ConversionUnit> units = new ArrayList<>(Arrays.asList(
                new ConversionUnit("Kilo", 25), new ConversionUnit("Sack", 1)));
        // The factors count units per whole: Sack 1 and Kilo 25. So 1.5 becomes one sack plus 0.5
        // × 25 = 12.5 kilos, and more than one of a unit adds an s.
        assertEquals("1Sack &12.5Kilos", UnitDenominator.denominate(units, 1.5));
        assertEquals("-2Sacks", UnitDenominator.denominate(units, -2.0));
        // A zero whole part is left out of the text.
        assertEquals("12.5Kilos", UnitDenominator.denominate(units, 0.5));
        List<ConversionUnit> box = new ArrayList<>(Arrays.asList(
                new ConversionUnit("Box", 1), new ConversionUnit("Pc", 12)));
        // The whole unit can come first in the list: 2.5 becomes two boxes plus 0.5 × 12 = 6
        // pieces.
        assertEquals("2Boxes &6Pcs", UnitDenominator.denominate(box, 2.5));
        SeparatedByDecimal s = SeparatedByDecimal.separateDecimalValue(2.675);
        assertEquals(2, s.wholeValue);
        // The decimal part must equal the literal 0.675 exactly, since the delta is zero.
        assertEquals(0.675, s.decimalValue, 0);
        s = SeparatedByDecimal.separateDecimalValue(-2.5);
        // For a negative value only the sum of the parts is fixed.
        assertEquals(-2.5, s.wholeValue + s.decimalValue, 0);
        try {
            // An empty unit list is rejected with IllegalArgumentException.
            UnitDenominator.denominate(new ArrayList<>(), 1.0);
            fail();
        } catch (IllegalArgumentException e) {
        }
    }

    @Test
    public void percentOrNumber() {
        // A trailing % divides the number by 100, and a plain number comes back unchanged.
        assertEquals(0.5, PercentOrNumberStringChecker.convert("50%"), 0);
        assertEquals(50, PercentOrNumberStringChecker.convert("50"), 0);
        // Text that cannot be read converts to 0 instead of throwing.
        assertEquals(0, PercentOrNumberStringChecker.convert("x%"), 0);
        assertTrue(PercentOrNumberStringChecker.verified("12.5%"));
        assertFalse(PercentOrNumberStringChecker.verified("x%"));
        assertFalse(PercentOrNumberStringChecker.verified("12a"));
        // A bare % fails verification and also converts to 0.
        assertFalse(PercentOrNumberStringChecker.verified("%"));
        assertEquals(0, PercentOrNumberStringChecker.convert("%"), 0);
    }
}
