/*
 * Moves a table's row selection with the Up and Down arrow keys while keyboard focus is in another
 * component. navigate removes the table's plain Up/Down bindings from its WHEN_IN_FOCUSED_WINDOW
 * map. It then maps those keys on the given component, through KeyMapping.mapKeyWIFW, to a Helper
 * that shifts the single selected row.
 */
package fennora.synapse.desk.utils;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

public class TableNoFocusCursor {

    private TableNoFocusCursor() {
    }

    private static class Helper {

        private JTable table;

        public Helper(JTable table) {
            this.table = table;
            InputMap im = table.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
            im.remove(KeyStroke.getKeyStroke(KeyEvent.VK_UP, 0));
            im.remove(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0));
        }

        /**
         * Selects the previous row; nothing moves above the first.
         */
        public void up() {
            int row = table.getSelectedRow();
            // getSelectedRow gives -1 when nothing is selected, so Up then selects nothing, just
            // as it does on row 0.
            if (row > 0) {
                table.setRowSelectionInterval(row - 1, row - 1);
            }
        }

        /**
         * Selects the next row (the first when none is selected); nothing moves past the last.
         */
        public void down() {
            int row = table.getSelectedRow();
            // Example: with 5 rows and row 4 selected, 5 < 5 fails and nothing moves; in an empty
            // table, -1 + 1 = 0 is not below 0, so nothing is selected.
            if (row + 1 < table.getRowCount()) {
                table.setRowSelectionInterval(row + 1, row + 1);
            }
        }
    }

    public static void navigate(JComponent comp, JTable table) {
        Helper helper = new Helper(table);
        KeyMapping.mapKeyWIFW(comp, KeyEvent.VK_DOWN, new KeyMapping.KeyAction() {

            public void actionPerformed(ActionEvent e) {
                helper.down();
            }
        });

        KeyMapping.mapKeyWIFW(comp, KeyEvent.VK_UP, new KeyMapping.KeyAction() {

            public void actionPerformed(ActionEvent e) {
                helper.up();
            }
        });
    }
}
