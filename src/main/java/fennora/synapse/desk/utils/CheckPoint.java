package fennora.synapse.desk.utils;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.text.JTextComponent;

import org.jdesktop.swingx.JXDatePicker;

/**
 * Rules are plain strings. They are either the constants below or ones built by the static
 * helpers, which append n as formatted by FitIn.fmt_woc.
 */
public class CheckPoint {
    /**
     * Each add overload takes any number of these names as its rules argument.
     */
    public static final String not_empty = "not_empty";

    public static final String numbers_only = "numbers_only";
    public static final String not_zero = "not_zero";

    public static final String letters_only = "letters_only";

    public void add(JTextComponent tf, halt_callback hc, String...rules) {
    }

    public void add(JCheckBox chk, halt_callback hc, String...rules) {
    }

    public void add(JList lst, halt_callback hc, String...rules) {
    }

    public void add(JComboBox cb, halt_callback hc, String...rules) {
    }

    public void add(JXDatePicker dp, halt_callback hc, String...rules) {
    }

    public void add(ButtonGroup opt, halt_callback hc, String...rules) {
    }

    public boolean ok() {
        return false;
    }

    /**
     * Passed to every add overload together with the rules for that component.
     */
    public interface halt_callback {

    }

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
