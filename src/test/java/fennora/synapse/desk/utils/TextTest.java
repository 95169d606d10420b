/*
 * Checks the small text helpers: zero-padded fixed-width fields, sequence incrementing, splitting
 * and trimming strings, HTML label wrapping, placeholder templates that render JSON or SQL
 * literals, and the validation predicates.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;

public class TextTest {

    @Test
    public void digitInput() {
        // Values are zero-padded on the left to the given width. 12.3 is first written with two
        // decimals ("12.30") and then padded to 8 characters.
        assertEquals("00042", DigitInput.inputString(5, "42"));
        assertEquals("00012.30", DigitInput.inputDecimal(8, 12.3));
        assertEquals("0000001234", DigitInput.inputReal(10, 1234));
        // The month passed to DateUtil.asDate is zero-based, so (2024, 0, 5) formats with yyMMdd
        // as 240105, padded to 10.
        assertEquals("0000240105", DigitInput.inputDate(10, DateUtil.asDate(2024, 0, 5), "yyMMdd"));
        try {
            // A value longer than the width throws instead of being cut.
            DigitInput.inputString(1, "42");
            fail();
        } catch (RuntimeException e) {
        }
    }

    @Test
    public void increments() {
        // SeqInc keeps the zero-padded digit count (INV0099 gives INV0100) and widens when the
        // digits run out (A9 gives A10). append adds the given amount, so 99 + 6 gives 0105.
        assertEquals("INV0100", SeqInc.increment("INV0099"));
        assertEquals("INV-0105", SeqInc.append("INV-0099", 6));
        assertEquals("A10", SeqInc.increment("A9"));
        assertEquals("INV0100", ReceiptIncrementor.increment("INV0099"));
        // ReceiptIncrementor grows past the original width (INV9999 gives INV10000). When the text
        // ends in a non-digit, it appends 1 rather than incrementing the earlier digits (A1B gives
        // A1B1).
        assertEquals("INV10000", ReceiptIncrementor.increment("INV9999"));
        assertEquals("A1B1", ReceiptIncrementor.increment("A1B"));
    }

    @Test
    public void smallHelpers() {
        // The result is a sorted set. Empty pieces are dropped and duplicates merge, but spaces
        // are kept, so " a" and "a" are separate entries.
        assertEquals(new TreeSet<>(Arrays.asList(" a", "a", "b")), CommaSeparated.separateIt("b,a,,a, a"));
        assertEquals("123", Limiter.input("12345", 3));
        assertEquals("12", Limiter.input("12", 3));
        String s = LabelStrikethrough.forLabel("x");
        assertEquals("<html><strike>x</strike></html>", s);
        assertEquals("x", LabelStrikethrough.removeStrike(s));
        assertEquals("<html><p align=\"right\">x</p>", RightAligner.forLabel("x"));
    }

    @Test
    public void stringTemplate() {
        // Each ':name' placeholder is replaced by its formatted value. 'nx' is never set, so ':nx'
        // stays as it is. set("m", "0.0", 2) formats 2 as "2.0", and a null boolean prints null.
        // ok_jsn turns the single quotes into double quotes.
        String out = StringTemplate.parse("{'n'::n,'d'::d,'s'::s,'b'::b,'x'::nx,'m'::m}")
                .setNumber("n", 1234.5, "#,##0.00").setDate("d", DateUtil.asDate(2024, 0, 5), "yyyy-MM-dd")
                .setString("s", "it").setBoolean("b", null).set("m", "0.0", 2).ok_jsn();
        assertEquals("{\"n\":1,234.50,\"d\":2024-01-05,\"s\":it,\"b\":null,\"x\"::nx,\"m\":2.0}", out);
        // "$" and "\" in a value come out literally, so they are not read as regex replacement
        // syntax.
        assertEquals("Pay $20 to C:\\pos", StringTemplate.parse(":s").setString("s", "Pay $20 to C:\\pos").ok());
    }

    @Test
    public void sqlString() {
        // In the SQL literals, a single quote, a backslash, a double quote and a newline are each
        // escaped with a backslash. The date is written as 'yyyy-MM-dd HH:mm:ss', while a null
        // number and a boolean appear unquoted.
        String sql = SqlStringUtil.parse("select :n, :m, :d, :q, :b")
                .setString("n", "Sam'son").setString("m", "a\\b\"c\nd")
                .setDate("d", FitIn.to_date("2024-01-05 10:00:00", "yyyy-MM-dd HH:mm:ss"))
                .setNumber("q", null).setBoolean("b", true).ok();
        assertEquals("select 'Sam\\'son', 'a\\\\b\\\"c\\nd', '2024-01-05 10:00:00', null, true", sql);
        assertEquals("null", SqlStringUtil.parse(":n", true).setString("n", null).ok());
        assertEquals("'a-b'", SqlStringUtil.parse(":n", true).setString("n", "a-b").ok());
        // With the parse flag set to true, a quote followed by a statement break or a comment, and
        // either half of a block comment, are rejected with IllegalArgumentException. Null and
        // plain text still pass.
        for (String bad : new String[] {"x'; drop table t; --", "a /* b", "a */"}) {
            try {
                SqlStringUtil.parse(":n", true).setString("n", bad);
                fail(bad);
            } catch (IllegalArgumentException e) {
            }
        }
        try {
            // The per-value true flag rejects "1; --" even without the parse flag. The default
            // call below only quotes it.
            SqlStringUtil.parse(":n").setString("n", "1; --", true);
            fail();
        } catch (IllegalArgumentException e) {
        }
        assertEquals("'1; --'", SqlStringUtil.parse(":n").setString("n", "1; --").ok());
        // The "$" is kept and the single backslash is doubled.
        assertEquals("'US$ 5 C:\\\\pos'", SqlStringUtil.parse(":n").setString("n", "US$ 5 C:\\pos").ok());
    }

    @Test
    public void validations() {
        assertTrue(Validations.isDigit("123"));
        assertFalse(Validations.isDigit("12a"));
        assertTrue(Validations.isBlank(" "));
        assertFalse(Validations.isOverLength("abc", 3));
        assertTrue(Validations.isOverLength("abcd", 3));
        // isPositive needs a number strictly above zero, so "0" and non-numeric text both give
        // false.
        assertTrue(Validations.isPositive("0.5"));
        assertFalse(Validations.isPositive("0"));
        assertFalse(Validations.isPositive("x"));
        // isRegexValid succeeds when the pattern matches anywhere: \d+ finds "12" inside "ab12",
        // but the anchored ^\d+$ does not match.
        assertTrue(Validations.isRegexValid("ab12", "\\d+"));
        assertFalse(Validations.isRegexValid("ab12", "^\\d+$"));
    }
}
