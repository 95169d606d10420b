package fennora.synapse.desk.utils;

import com.toedter.calendar.JDateChooser;

import java.text.MessageFormat;
import java.text.ParsePosition;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

public class Check {

    /**
     * Bounds are inclusive: with min 3 and max 5, "abcd" passes while "ab" and "abcdef" fail.
     * Spaces count, since the text is not trimmed.
     */
    public static void length_min_max(JTextComponent field, int min, int max) {
        String value = field.getText();
        if (!(value != null && value.length() >= min && value.length() <= max)) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("ur length: " + value.length() + " min no char: " + min+" max no char: " + max);
        }
    }

    /**
     * Empty text passes, since only the upper bound is checked.
     */
    public static void length_max(JTextComponent field, int max) {
        String value = field.getText();
        if (!(value != null && value.length() <= max)) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("ur length: " + value.length() + " max no char: " + max);
        }
    }

    /**
     * Empty text fails with "Required" before the prefix is tested, so even an empty prefix
     * rejects an empty field.
     */
    public static void starts_with(JTextComponent field, String with) {
        String value = field.getText();
        if (value != null && !value.isEmpty()) {
            if (!value.startsWith(with)) {
                field.requestFocusInWindow();
                field.selectAll();
                throw new RuntimeException("Not starts with " + with);
            }
        } else {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
    }

    /**
     * Uses the same empty-text rule as starts_with, but tests the suffix instead.
     */
    public static void ends_with(JTextComponent field, String with) {
        String value = field.getText();
        if (value != null && !value.isEmpty()) {
            if (!value.endsWith(with)) {
                field.requestFocusInWindow();
                field.selectAll();
                throw new RuntimeException("Not ends with " + with);
            }
        } else {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
    }

    /**
     * Uses the same empty-text rule; the part may appear anywhere, e.g. "@" in "a@b".
     */
    public static void contains_a(JTextComponent field, String part) {
        String value = field.getText();
        if (value != null && !value.isEmpty()) {
            if (!value.contains(part)) {
                field.requestFocusInWindow();
                field.selectAll();
                throw new RuntimeException("Not contains a " + part);
            }
        } else {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
    }

    /**
     * Exact, case-sensitive match: "Yes" fails against "yes", which equals_to_anycase accepts.
     */
    public static void equals_to_case(JTextComponent field, String expected) {
        String value = field.getText();
        if (value != null && !value.isEmpty()) {
            if (!value.equals(expected)) {
                field.requestFocusInWindow();
                field.selectAll();
                throw new RuntimeException("Not equals to " + expected);
            }
        } else {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
    }

    public static void equals_to_anycase(JTextComponent field, String expected) {
        String value = field.getText();
        if (value != null && !value.isEmpty()) {
            if (!value.equalsIgnoreCase(expected)) {
                field.requestFocusInWindow();
                field.selectAll();
                throw new RuntimeException("Not case equals to " + expected);
            }
        } else {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
    }

    /**
     * The first character must be a minus sign, a dot or a digit, and the whole trimmed text must
     * parse as a number, so "1abc" and "-x" fail.
     */
    public static void is_a_number(JTextComponent field) {
        String value = field.getText();
        try {
            if (value != null && !value.isEmpty()) {
                // The first-character test runs on the untrimmed text, so a leading space fails
                // here even though the parse below trims.
                if (!(value.charAt(0) == '-' || value.charAt(0) == '.' || Character.isDigit(value.charAt(0)))) {
                    field.requestFocusInWindow();
                    field.selectAll();
                    throw new RuntimeException("Not a number");
                }
                String pattern = "{0,number,#,###.##}";
                // MessageFormat builds its number format for the default locale, so the grouping
                // and decimal symbols it accepts follow that locale.
                MessageFormat mf = new MessageFormat(pattern);
                String sv = value.trim();
                ParsePosition pos = new ParsePosition(0);
                // Requiring the parse position to reach the end rejects trailing text; "1,234.5"
                // is consumed in full and passes.
                if (mf.parse(sv.isEmpty() ? "0" : sv, pos) == null || pos.getIndex() < sv.length()) {
                    field.requestFocusInWindow();
                    field.selectAll();
                    throw new RuntimeException("Not a number");
                }
            } else {
                field.requestFocusInWindow();
                field.selectAll();
                throw new RuntimeException("Required");
            }
        } catch (Exception e) {
            // Any exception in the try block, including the three thrown inside it, reaches the
            // caller only with this message.
            throw new RuntimeException("Not ax number");
        }
    }

    public static void do_match(JTextComponent field, String regex) {
        String input = field.getText();
        // String.matches needs the whole text to match, so a four-digit regex rejects "12345";
        // empty text fails as "Required" before the regex runs.
        if (input.isEmpty()) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
        if (!input.matches(regex)) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Does not match " + regex);
        }
    }

    public static void not_empty_double(JTextComponent field) {
        String input = field.getText();
        if (input.isEmpty()) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
        try {
            // parseDouble trims surrounding whitespace and also accepts forms such as "1e3", "NaN"
            // and "Infinity".
            Double.parseDouble(input);
        } catch (Exception e) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Not A Number");
        }
    }

    public static void greater_than(JTextComponent field, double d) {
        String input = field.getText();
        if (input.isEmpty()) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
        // The comparison is negated, so a NaN value fails as well; with d = 0, "0" fails and
        // "0.01" passes. The other ordered comparisons below follow the same pattern.
        if (!(FitIn.toDouble(input) > d)) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Should be greater than " + FitIn.fmt_woc(d));
        }
    }

    public static void greater_than_or_equal(JTextComponent field, double d) {
        String input = field.getText();
        if (input.isEmpty()) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
        // The pre-check gives non-numeric text the "Not A Number" message before any comparison is
        // made.
        try {
            Double.parseDouble(input);
        } catch (Exception e) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Not A Number");
        }
        if (!(FitIn.toDouble(input) >= d)) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Should be greater than or equal " + FitIn.fmt_woc(d));
        }
    }

    public static void lesser_than(JTextComponent field, double d) {
        String input = field.getText();
        if (input.isEmpty()) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
        try {
            Double.parseDouble(input);
        } catch (Exception e) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Not A Number");
        }
        if (!(FitIn.toDouble(input) < d)) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Should be lesser than " + FitIn.fmt_woc(d));
        }
    }

    public static void lesser_than_or_equal(JTextComponent field, double d) {
        String input = field.getText();
        if (input.isEmpty()) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
        try {
            Double.parseDouble(input);
        } catch (Exception e) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Not A Number");
        }
        if (!(FitIn.toDouble(input) <= d)) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Should be lesser than or equal" + FitIn.fmt_woc(d));
        }
    }

    public static void equal_to(JTextComponent field, double d) {
        String input = field.getText();
        if (input.isEmpty()) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
        try {
            Double.parseDouble(input);
        } catch (Exception e) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Not A Number");
        }
        // Exact floating-point equality, with no tolerance.
        if (!(FitIn.toDouble(input) == d)) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Should be equal to " + FitIn.fmt_woc(d));
        }
    }

    public static void not_equal_to(JTextComponent field, double d) {
        String input = field.getText();
        if (input.isEmpty()) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
        try {
            Double.parseDouble(input);
        } catch (Exception e) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Not A Number");
        }
        // A NaN value never equals d, so it passes this check.
        if (FitIn.toDouble(input) == d) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Should be not equal to " + FitIn.fmt_woc(d));
        }
    }

    public static void not_empty_integer(JTextComponent field) {
        String input = field.getText();
        if (input.isEmpty()) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
        // parseInt neither trims nor accepts decimals, so " 7", "7.0" and values outside the int
        // range all fail.
        try {
            Integer.parseInt(input);
        } catch (Exception e) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Not A Number");
        }
    }

    public static void not_empty(JTextComponent field) {
        String input = field.getText();
        // Whitespace-only text passes, since only emptiness is tested.
        if (input.isEmpty()) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Required");
        }
    }

    /**
     * Fails only when no item is selected; focus is left alone.
     */
    public static void has_selected(JComboBox cb) {
        Object selected = cb.getSelectedItem();
        if (selected == null) {
            throw new RuntimeException("Nothing Selected");
        }
    }

    public static void has_selected(JComboBox cb, Class clazz) {
        Object selected = cb.getSelectedItem();
        if (selected == null) {
            throw new RuntimeException("Nothing Selected");
        }
        // Requires an exact class match, so an instance of a subclass of clazz fails.
        if (!selected.getClass().equals(clazz)) {
            throw new RuntimeException("Not of type " + clazz.getSimpleName());
        }
    }

    public static void not_after_of(JDateChooser dc, int days) {
        // Whether the date passes is decided by DateUtil.isDaysBefore; the message shows the limit
        // date in "dd MMM, yyyy" form.
        if (!DateUtil.isDaysBefore(days, dc.getDate())) {
            throw new RuntimeException("Days should be before " + FitIn.fmt_date(DateUtil.moveToDays(days), "dd MMM, yyyy"));
        }
    }

    public static void not_before_of(JDateChooser dc, int days) {
        if (!DateUtil.isDateAdvanced(days, dc.getDate())) {
            // The limit date shown is moveToDays with days negated.
            throw new RuntimeException("Days should be before " + FitIn.fmt_date(DateUtil.moveToDays(days * -1), "dd MMM, yyyy"));
        }
    }

    public static void now(JDateChooser dc) {
        if (!DateUtil.is_this_date_now(dc.getDate())) {
            throw new RuntimeException("Date should be now " + FitIn.fmt_date(new Date(), "dd MMM, yyyy"));
        }
    }

    public static void not_before_or_after(JDateChooser dc, int before, int after) {
        Date date = dc.getDate();
        // When building the message's two bounds, before is negated and after is not.
        if (!DateUtil.is_middle_of(before, after, date)) {
            throw new RuntimeException("Days should be between " + FitIn.fmt_date(DateUtil.moveToDays(before * -1), "dd MMM, yyyy") + " and " + FitIn.fmt_date(DateUtil.moveToDays(after), "dd MMM, yyyy"));
        }
    }

    public static void already_have(JTextComponent field, ISearcher searcher) {
        String input = field.getText();
        // The raw text is passed on without an emptiness check, so empty input reaches the
        // searcher; any count above 0 is treated as a duplicate.
        if (searcher.get_entered(input) > 0) {
            field.requestFocusInWindow();
            field.selectAll();
            throw new RuntimeException("Already Have");
        }
    }

    /**
     * Caller-supplied lookup that returns how many stored entries match the input.
     */
    public interface ISearcher {

        public int get_entered(String input);
    }
}
