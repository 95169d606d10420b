/*
 * Covers the input verifiers and the CheckField helpers, which show a message when a field holds
 * bad input. RegexpInputVerifier reports each checked value and its validity to an error callback.
 * ValidatorLinker tells its notifier whether every linked field is valid. CompulsoryInputVerifier
 * and DoubleOnlyInputVerifier flag empty and non-numeric text through their callbacks. All
 * callbacks and the dialog closer append to the list told, so the order of its entries is part of
 * each assertion.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.Test;

public class InputVerifiersTest {

    private final List<Object> told = new ArrayList<Object>();

    private JTextField regexField(ValidatorLinker linker, String text) {
        JTextField f = new JTextField(text);
        // The pattern needs at least one digit, so both the letters and the empty text of field b
        // start out invalid.
        f.setInputVerifier(new RegexpInputVerifier("[0-9]+").setErrorCallback(new RegexpInputVerifier.ErrorCallback() {
            public void notifyEntry(String value, boolean valid) {
                told.add(value + "=" + valid);
            }
        }));
        linker.addTextComponent(f);
        return f;
    }

    @Test
    public void regexp_verifier_and_linker_approve_only_all_valid() {
        ValidatorLinker linker = new ValidatorLinker();
        linker.setNotifier(new ValidatorLinker.Notifier() {
            public void ok(boolean approved) {
                told.add(approved);
            }
        });
        JTextField a = regexField(linker, "abc");
        JTextField b = regexField(linker, "");
        assertFalse(a.getInputVerifier().verify(a));
        // A failed check leaves the selection ending at 3, the end of "abc".
        assertEquals(3, a.getSelectionEnd());
        a.setText("12");
        assertTrue(a.getInputVerifier().verify(a));
        b.setText("7");
        assertTrue(b.getInputVerifier().verify(b));
        // The linker's notifications stay false until b also holds digits, and only then does it
        // report true.
        assertEquals("[abc=false, false, false, 12=true, true, 7=true]", told.toString());
    }

    @Test
    public void compulsory_and_double_only_verifiers() {
        JTextField f = new JTextField("");
        CompulsoryInputVerifier must = new CompulsoryInputVerifier(new CompulsoryInputVerfierCallback() {
            public void empty() {
                told.add("empty");
            }
        });
        DoubleOnlyInputVerifier num = new DoubleOnlyInputVerifier(new DoubleOnlyInputVerfierCallback() {
            public void notADouble() {
                told.add("nan");
            }
        });
        assertFalse(must.verify(f));
        // Empty text passes the double check, leaving emptiness to the compulsory verifier.
        assertTrue(num.verify(f));
        f.setText("abc");
        assertTrue(must.verify(f));
        assertFalse(num.verify(f));
        f.setText("1,234.50");
        // Text with grouping commas and decimals counts as a valid double.
        assertTrue(num.verify(f));
        // Each callback fired once, only on a failed check, and never on a passing one.
        assertEquals("[empty, nan]", told.toString());
    }

    @Test(timeout = 10000)
    public void check_field_shows_message_and_refocuses_on_bad_input() throws Exception {
        final JTextField f = new JTextField("1.5");
        final boolean[] r = new boolean[3];
        // closes each message dialog from the dialog's own event loop
        final Timer closer = new Timer(200, e -> {
            for (Window w : Window.getWindows()) {
                // Only dialogs that are showing are closed, and each title is recorded so the test
                // can count the messages that appeared.
                if (w instanceof JDialog && w.isShowing()) {
                    told.add(((JDialog) w).getTitle());
                    w.dispose();
                }
            }
        });
        // Each modal message blocks this task on the event thread until the timer's tick disposes
        // it, and then the next call runs.
        SwingUtilities.invokeAndWait(() -> {
            closer.start();
            // "1.5" is not an integer, so a message appears and false comes back. The recorded
            // selection shows the text is left selected.
            r[0] = CheckField.forInteger("Qty", null, f);
            told.add(f.getSelectedText());
            // The same text passes as a double, so no message appears here.
            r[1] = CheckField.forDouble("Qty", null, f);
            f.setText("");
            // Empty text fails this check and brings up the second message.
            r[2] = CheckField.forEmpty("Qty", null, f);
            closer.stop();
        });
        assertFalse(r[0]);
        assertTrue(r[1]);
        assertFalse(r[2]);
        assertEquals("[Message, 1.5, Message]", told.toString());
    }
}
