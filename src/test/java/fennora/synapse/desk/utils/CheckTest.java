/*
 * Tests Check's field validators, which throw a RuntimeException with a fixed message. It also
 * tests CheckPoint, which collects components with rule lists and answers ok() only when every
 * rule holds. The fails helper runs a check and returns its message, failing the test if nothing
 * is thrown.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.junit.Test;

public class CheckTest {

    private static String fails(Runnable check) {
        try {
            check.run();
        } catch (RuntimeException e) {
            return e.getMessage();
        }
        fail("passed");
        // Never reached after fail(), but the method still needs a return.
        return null;
    }

    @Test
    public void checks_throw_their_messages() {
        JTextField f = new JTextField("3");
        assertEquals("Should be greater than 5", fails(() -> Check.greater_than(f, 5)));
        assertEquals("Should be lesser than 2.5", fails(() -> Check.lesser_than(f, 2.5)));
        // The message reports length 1 against bounds 2 and 4, and the check leaves the selection
        // ending at 1, the end of the text.
        assertEquals("ur length: 1 min no char: 2 max no char: 4", fails(() -> Check.length_min_max(f, 2, 4)));
        assertEquals(1, f.getSelectionEnd());
        f.setText("1,234.50");
        // Grouped text reads as 1234.5, above 1234, so no exception is thrown.
        Check.greater_than(f, 1234);
        f.setText("");
        // Empty text fails as Required before any comparison is made.
        assertEquals("Required", fails(() -> Check.greater_than(f, 5)));
        assertEquals("Nothing Selected", fails(() -> Check.has_selected(new JComboBox())));
        // A combo with items selects the first one, "a", which is a String, so the check against
        // Integer fails.
        assertEquals("Not of type Integer", fails(() -> Check.has_selected(new JComboBox(new Object[]{"a"}), Integer.class)));
    }

    @Test
    public void is_a_number_reads_the_whole_text() {
        JTextField f = new JTextField("-1,234.5");
        // Grouping commas and a leading minus are accepted.
        Check.is_a_number(f);
        f.setText("1abc");
        // Trailing letters fail, so the whole text must be numeric, not just a leading part.
        fails(() -> Check.is_a_number(f));
        f.setText("-x");
        fails(() -> Check.is_a_number(f));
    }

    private static boolean ok(String text, String... rules) {
        CheckPoint cp = new CheckPoint();
        cp.add(new JTextField(text), null, rules);
        return cp.ok();
    }

    @Test
    public void checkpoint_passes_only_when_every_rule_holds() {
        // "12" is non-empty, digits only, above 5 and exactly 2 characters long.
        assertTrue(ok("12", CheckPoint.not_empty, CheckPoint.numbers_only, CheckPoint.greater_than(5), CheckPoint.length_of(2)));
        assertFalse(ok("3", CheckPoint.not_empty, CheckPoint.greater_than(5)));
        assertFalse(ok("123", CheckPoint.length_of(2)));
        assertFalse(ok("", CheckPoint.not_empty));
        assertFalse(ok("1a", CheckPoint.numbers_only));
        assertFalse(ok("0", CheckPoint.not_zero));
        assertTrue(ok("Ann", CheckPoint.letters_only));
        assertFalse(ok("Ann2", CheckPoint.letters_only));
        assertTrue(ok("5", CheckPoint.greater_than_or_equals(5), CheckPoint.less_than_or_equals(5), CheckPoint.equals_to(5)));
        assertFalse(ok("4.5", CheckPoint.greater_than_or_equals(5)));
        // less_than is strict: 2.5 is not below 2.5.
        assertFalse(ok("2.5", CheckPoint.less_than(2.5)));
        assertFalse(ok("5.01", CheckPoint.less_than_or_equals(5)));
        assertFalse(ok("7", CheckPoint.equals_to(5)));
        assertFalse(ok("5", CheckPoint.not_equals_to(5)));
        // Negative values compare by number: -1 is below -0.5.
        assertTrue(ok("-1", CheckPoint.less_than(-0.5), CheckPoint.not_equals_to(5)));
        // A CheckPoint with no components passes.
        assertTrue(new CheckPoint().ok());
    }

    @Test
    public void checkpoint_reads_selections_of_other_components() {
        CheckPoint cp = new CheckPoint();
        JComboBox cb = new JComboBox(new Object[]{"7", "x"});
        JCheckBox chk = new JCheckBox("agree");
        ButtonGroup opt = new ButtonGroup();
        JRadioButton cash = new JRadioButton("cash");
        opt.add(cash);
        // A combo is judged by its selected item, a check box by whether it is selected, and a
        // button group by whether any button is selected.
        cp.add(cb, null, CheckPoint.numbers_only);
        cp.add(chk, null, CheckPoint.not_empty);
        cp.add(opt, null, CheckPoint.not_empty);
        // It fails until both the box and the group are selected; choosing "x" afterwards breaks
        // numbers_only.
        assertFalse(cp.ok());
        chk.setSelected(true);
        assertFalse(cp.ok());
        cash.setSelected(true);
        assertTrue(cp.ok());
        cb.setSelectedItem("x");
        assertFalse(cp.ok());
    }
}
