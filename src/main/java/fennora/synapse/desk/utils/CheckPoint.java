/*
 * Collects Swing components, each with named validation rules, and ok runs every rule against each
 * component's text in the order the components were added. Plain rules are the string constants
 * below. Rules with a bound carry the number in their name: the static helpers at the bottom build
 * them, n parses the number back, and check dispatches each rule to Check. Any RuntimeException
 * from a rule ends the run, is logged, and makes ok return false.
 */
package fennora.synapse.desk.utils;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;

public class CheckPoint {
    public static final String not_empty = "not_empty";

    public static final String numbers_only = "numbers_only";
    public static final String not_zero = "not_zero";

    public static final String letters_only = "letters_only";

    /**
     * Each entry has the shape {component, String[] rules}, which ok reads back as index 0 and
     * index 1.
     */
    private final List<Object[]> checks = new ArrayList<Object[]>();

    /**
     * Entries keep their insertion order, and ok checks them in that order.
     */
    public void add(JTextComponent tf, halt_callback hc, String...rules) {
        checks.add(new Object[]{tf, rules});
    }

    public void add(JCheckBox chk, halt_callback hc, String...rules) {
        checks.add(new Object[]{chk, rules});
    }

    public void add(JList lst, halt_callback hc, String...rules) {
        checks.add(new Object[]{lst, rules});
    }

    public void add(JComboBox cb, halt_callback hc, String...rules) {
        checks.add(new Object[]{cb, rules});
    }

    public void add(JXDatePicker dp, halt_callback hc, String...rules) {
        checks.add(new Object[]{dp, rules});
    }

    public void add(ButtonGroup opt, halt_callback hc, String...rules) {
        checks.add(new Object[]{opt, rules});
    }

    /**
     * True when every added component passes every one of its rules, each run through Check on
     * the component's text: a text field's own text, a date picker's editor text, otherwise the
     * selected item's text (a check box's or button's label), "" when nothing is selected. The
     * first failure stops the run, and Check focuses a failing text field.
     */
    public boolean ok() {
        try {
            for (Object[] check : checks) {
                // Non-text components are first turned into a text field, so every rule sees plain
                // text.
                JTextComponent field = field_of(check[0]);
                for (String rule : (String[]) check[1]) {
                    check(field, rule);
                }
            }
            return true;
        } catch (RuntimeException e) {
            // A failed rule arrives here as its exception. Only the message is logged, and the
            // remaining checks are skipped.
            Lg.$.info(e.getMessage());
            return false;
        }
    }

    /**
     * Wraps a non-text component's value in a new JTextField that is never placed in a window, so
     * Check receives this detached copy rather than the real control.
     */
    private static JTextComponent field_of(Object c) {
        if (c instanceof JTextComponent) {
            return (JTextComponent) c;
        }
        if (c instanceof JXDatePicker) {
            return ((JXDatePicker) c).getEditor();
        }
        Object value = null;
        // An unchecked box yields null here, which becomes "" below. A ticked box yields its
        // label.
        if (c instanceof JCheckBox) {
            value = ((JCheckBox) c).isSelected() ? ((JCheckBox) c).getText() : null;
        } else if (c instanceof JList) {
            value = ((JList) c).getSelectedValue();
        } else if (c instanceof JComboBox) {
            value = ((JComboBox) c).getSelectedItem();
        } else {
            // Walks every button of the group and takes the text of a selected one. If none is
            // selected, value stays null and the result is "".
            for (Enumeration<AbstractButton> e = ((ButtonGroup) c).getElements(); e.hasMoreElements();) {
                AbstractButton b = e.nextElement();
                if (b.isSelected()) {
                    value = b.getText();
                }
            }
        }
        return new JTextField(value == null ? "" : value.toString());
    }

    /**
     * The longer names go first, since "greater_than_or_equals5" also starts with "greater_than_".
     */
    private static void check(JTextComponent field, String rule) {
        // A rule string that matches none of these names falls through every branch and adds no
        // check.
        if (rule.equals(not_empty)) {
            Check.not_empty(field);
        } else if (rule.equals(numbers_only)) {
            Check.not_empty_double(field);
        } else if (rule.equals(not_zero)) {
            // not_zero is the same test as the not_equals_to rule with a bound of 0.
            Check.not_equal_to(field, 0);
        } else if (rule.equals(letters_only)) {
            Check.do_match(field, "\\p{L}+");
        } else if (rule.startsWith("greater_than_or_equals")) {
            // Example: "greater_than_or_equals5" matches here, and n strips the 22-character
            // prefix, leaving "5", which parses as 5.0.
            Check.greater_than_or_equal(field, n(rule, "greater_than_or_equals"));
        } else if (rule.startsWith("greater_than_")) {
            Check.greater_than(field, n(rule, "greater_than_"));
        } else if (rule.startsWith("less_than_or_equals")) {
            Check.lesser_than_or_equal(field, n(rule, "less_than_or_equals"));
        } else if (rule.startsWith("less_than_")) {
            Check.lesser_than(field, n(rule, "less_than_"));
        } else if (rule.startsWith("equals_to_")) {
            Check.equal_to(field, n(rule, "equals_to_"));
        } else if (rule.startsWith("not_equals_to_")) {
            Check.not_equal_to(field, n(rule, "not_equals_to_"));
        } else if (rule.startsWith("length_of_")) {
            // The double is truncated, so "length_of_3" and "length_of_3.7" both pass 3 as both
            // the minimum and the maximum length.
            int n = (int) n(rule, "length_of_");
            Check.length_min_max(field, n, n);
        }
    }

    /**
     * Parses everything after the prefix as a double. Text that does not parse throws
     * NumberFormatException, which ok catches as a failed check.
     */
    private static double n(String rule, String name) {
        return Double.parseDouble(rule.substring(name.length()));
    }

    public interface halt_callback {

    }

    /**
     * Each builder appends the bound to the same prefix that check looks for, so the builders and
     * check must stay in step.
     */
    public static String greater_than(double n) {
        return "greater_than_" + FitIn.fmt_woc(n);
    }

    public static String greater_than_or_equals(double n) {
        return "greater_than_or_equals" + FitIn.fmt_woc(n);
    }

    public static String less_than(double n) {
        return "less_than_" + FitIn.fmt_woc(n);
    }

    public static String less_than_or_equals(double n) {
        return "less_than_or_equals" + FitIn.fmt_woc(n);
    }

    public static String equals_to(double n) {
        return "equals_to_" + FitIn.fmt_woc(n);
    }

    public static String not_equals_to(double n) {
        return "not_equals_to_" + FitIn.fmt_woc(n);
    }

    public static String length_of(int n) {
        return "length_of_" + FitIn.fmt_woc(n);
    }
}
