/*
 * Checks small Swing field helpers on the event thread: Toggler locking and unlocking a field
 * through a toggle button, reading numbers, observing input, selecting all on focus, and a custom
 * focus traversal order used by PrimaryFocus. The seen list records callbacks and focus requests
 * in order, so one string comparison checks them.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class FieldHelpersTest {

    private final List<Object> seen = new ArrayList<Object>();

    @Test
    public void toggler_and_text_field_helpers() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField f = new JTextField("12.5");
            JToggleButton tog = new JToggleButton();
            // sealed disables the field, makes it unfocusable, deselects the toggle and labels it
            // with the locked text.
            Toggler.sealed(f, tog, "Locked");
            assertFalse(f.isEnabled() || f.isFocusable() || tog.isSelected());
            assertEquals("Locked", tog.getText());
            tog.setSelected(true);
            // With the toggle selected, flop unlocks the field, returns true, paints the toggle
            // red and sets the tooltip.
            assertTrue(Toggler.flop(f, tog, "Locked", "Open", "tip"));
            assertTrue(f.isEditable() && f.isEnabled());
            assertEquals(Color.RED, tog.getForeground());
            assertEquals("tip", tog.getToolTipText());

            assertEquals(12.5, TextFieldNumberTransformer.transform(f), 0);
            // A component whose text is not a number, here a JLabel reading abc, gives 0.
            assertEquals(0, TextFieldNumberTransformer.transform(new JLabel("abc")), 0);

            TextFieldInputObserver.observe(f, () -> seen.add(f.getText()));
            f.setText("7");
            // setText fires the observer twice: once for the removal, which leaves the field
            // empty, and once for the insertion of 7.
            assertEquals("[, 7]", seen.toString());

            TextFieldFocusAllSelector.set(f);
            f.setCaretPosition(0);
            for (FocusListener l : f.getFocusListeners()) {
                // The focus listeners are called directly, so no real focused window is needed.
                // The added listener selects all of the text 7.
                l.focusGained(new FocusEvent(f, FocusEvent.FOCUS_GAINED));
            }
            assertEquals("7", f.getSelectedText());
        });
    }

    @Test
    public void traversal_order_skips_disabled_and_wraps_and_primary_focus_takes_first() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JPanel panel = new JPanel();
            JButton skip = new JButton("x");
            // skip is unfocusable and left out of the order array. b is disabled after packing.
            skip.setFocusable(false);
            JTextField a = new JTextField(5) {
                public boolean requestFocusInWindow() {
                    seen.add("a");
                    return true;
                }
            };
            JTextField b = new JTextField(5), c = new JTextField(5);
            for (Component comp : new Component[]{skip, a, b, c}) {
                panel.add(comp);
            }
            JFrame frame = new JFrame();
            frame.add(panel);
            frame.pack();
            b.setEnabled(false);
            TraversalNexing.set(panel, new Component[]{a, b, c});
            // The order given is a, b, c. The disabled b is skipped in both directions and the
            // ends wrap, so after c comes a and before a comes c.
            assertSame(c, panel.getFocusTraversalPolicy().getComponentAfter(panel, a));
            assertSame(a, panel.getFocusTraversalPolicy().getComponentAfter(panel, c));
            assertSame(c, panel.getFocusTraversalPolicy().getComponentBefore(panel, a));
            assertSame(a, panel.getFocusTraversalPolicy().getDefaultComponent(panel));
            PrimaryFocus.setPanel(panel);
            // PrimaryFocus asks the first component in the order for focus, which shows up through
            // a's overridden requestFocusInWindow.
            assertEquals("[a]", seen.toString());
            frame.dispose();
        });
    }
}
