/*
 * Sends synthetic key presses to a text field on the event thread and records their effects in a
 * list, checked after invokeAndWait returns. One test ties arrow keys in the field to the table's
 * selected row; the other binds actions by keystroke string and by modifier and key code, then
 * unbinds one. Frames are made visible so the field sits in a showing window before keys are sent.
 */
package fennora.synapse.desk.utils;

import static org.junit.Assert.assertEquals;

import java.awt.BorderLayout;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class TableNoFocusCursorTest {

    /**
     * Each test gets an empty list, because JUnit creates a fresh instance for every test method.
     */
    private final List<Object> seen = new ArrayList<Object>();

    private static void press(JTextField f, int mod, int key) {
        // Sends only KEY_PRESSED with CHAR_UNDEFINED; no typed or released events follow.
        f.dispatchEvent(new KeyEvent(f, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), mod, key, KeyEvent.CHAR_UNDEFINED));
    }

    @Test
    public void arrows_in_the_field_move_the_table_row_within_its_ends() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = new JFrame();
            JTextField f = new JTextField(10);
            JTable table = new JTable(3, 1);
            frame.add(f, BorderLayout.NORTH);
            frame.add(table);
            frame.pack();
            frame.setVisible(true);
            TableNoFocusCursor.navigate(f, table);
            for (int key : new int[]{KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN, KeyEvent.VK_DOWN,
                    KeyEvent.VK_UP, KeyEvent.VK_UP, KeyEvent.VK_UP}) {
                press(f, 0, key);
                seen.add(table.getSelectedRow());
            }
            frame.dispose();
        });
        // Down from no selection selects row 0 and stops at the last row, 2; up stops at row 0.
        // Four downs give 0, 1, 2, 2 and three ups give 1, 0, 0.
        assertEquals("[0, 1, 2, 2, 1, 0, 0]", seen.toString());
    }

    @Test
    public void key_mapping_binds_and_unbinds() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTextField f = new JTextField();
            KeyMapping.mapKeyWF(f, "control S", e -> seen.add("save"));
            KeyMapping.mapKeyWF(f, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F2, e -> seen.add("f2"));
            JFrame frame = new JFrame();
            frame.add(f);
            frame.pack();
            frame.setVisible(true);
            press(f, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_S);
            press(f, InputEvent.SHIFT_DOWN_MASK, KeyEvent.VK_F2);
            // Plain F2 matches no binding, since the binding needs Shift.
            press(f, 0, KeyEvent.VK_F2);
            KeyMapping.unmapKeyWF(f, "control S");
            // After unmapping, control S fires nothing, so only save and f2 are recorded.
            press(f, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_S);
            frame.dispose();
        });
        assertEquals("[save, f2]", seen.toString());
    }
}
